/*
 * Holds one task row for the widget and parses a JSON array of such rows. fromJson reads each
 * object's keys with the opt getters, so a missing key becomes a default value instead of an
 * error. It returns an empty list on null, empty or unparsable input, and a failure partway
 * through keeps the rows already read. The provider copies the result into the factory's shared
 * list and later overwrites each row's color with the theme's text colour.
 */
package cc.tomato.calendar.widget;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskItemInfo {
    //字段
    private String id;
    /**
     * Hex colour text passed to Color.parseColor; the widget's theme code replaces whatever the
     * JSON supplied.
     */
    private String color;
    private String taskTitle;
    private String taskHaveDistribute;
    /**
     * A fraction whose 0.4 and 0.6 thresholds pick one of the three progress bars; it is NaN when
     * the key is missing.
     */
    private double complianceRate;
    private String taskTimeTitle;
    private String duringTitle;
    private String subTaskInfoTitle;
    private Boolean taskHaveRemind;
    private Boolean taskHaveRepeat;
    /**
     * fromJson never sets this field, so it stays null on parsed rows; completion state comes from
     * taskComplete.
     */
    private Boolean completed;// 是否已完成

    private Boolean taskComplete;
    private int quadrant_type;

    /**
     * A non-empty description makes the row show the memo icon.
     */
    private String task_description;
    private int completeSubTaskCount;
    private int allSubTaskCount;

    public String getTaskDescription() {
        return task_description;
    }

    public void setTaskDescription(String taskDescription) {
        this.task_description = taskDescription;
    }

    public int getCompleteSubTaskCount() {
        return completeSubTaskCount;
    }

    public void setCompleteSubTaskCount(int completeSubTaskCount) {
        this.completeSubTaskCount = completeSubTaskCount;
    }

    public int getAllSubTaskCount() {
        return allSubTaskCount;
    }

    public void setAllSubTaskCount(int allSubTaskCount) {
        this.allSubTaskCount = allSubTaskCount;
    }

    public Boolean getCompleted() {
        return completed;
    }

    public void setCompleted(Boolean completed) {
        this.completed = completed;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    public void setTaskTitle(String taskTitle) {
        this.taskTitle = taskTitle;
    }

    public String getTaskHaveDistribute() {
        return taskHaveDistribute;
    }

    public void setTaskHaveDistribute(String taskHaveDistribute) {
        this.taskHaveDistribute = taskHaveDistribute;
    }

    public double getComplianceRate() {
        return complianceRate;
    }

    public void setComplianceRate(double complianceRate) {
        this.complianceRate = complianceRate;
    }

    public String getTaskTimeTitle() {
        return taskTimeTitle;
    }

    public void setTaskTimeTitle(String taskTimeTitle) {
        this.taskTimeTitle = taskTimeTitle;
    }

    public String getDuringTitle() {
        return duringTitle;
    }

    public void setDuringTitle(String duringTitle) {
        this.duringTitle = duringTitle;
    }

    public String getSubTaskInfoTitle() {
        return subTaskInfoTitle;
    }

    public void setSubTaskInfoTitle(String subTaskInfoTitle) {
        this.subTaskInfoTitle = subTaskInfoTitle;
    }

    public Boolean getTaskHaveRemind() {
        return taskHaveRemind;
    }

    public void setTaskHaveRemind(Boolean taskHaveRemind) {
        this.taskHaveRemind = taskHaveRemind;
    }

    public Boolean getTaskHaveRepeat() {
        return taskHaveRepeat;
    }

    public void setTaskHaveRepeat(Boolean taskHaveRepeat) {
        this.taskHaveRepeat = taskHaveRepeat;
    }

    /**
     * getViewAt unboxes this Boolean, which works for parsed rows because optBoolean never yields
     * null.
     */
    public Boolean getTaskComplete() {
        return taskComplete;
    }

    public void setTaskComplete(Boolean taskComplete) {
        this.taskComplete = taskComplete;
    }

    public int getQuadrant_type() {
        return quadrant_type;
    }

    public void setQuadrant_type(int quadrant_type) {
        this.quadrant_type = quadrant_type;
    }

    /**
     * Parses a JSON array of task objects into a list, returning the list rather than throwing on
     * bad input.
     */
    public static ArrayList<TaskItemInfo> fromJson(String value) {
        ArrayList<TaskItemInfo> taskItemInfos = new ArrayList<>();
        // Null or empty text returns an empty list without attempting a parse.
        if (value == null || value.length() == 0) {
            return taskItemInfos;
        }
        try {
            // Text that is not a JSON array throws JSONException here, and the catch returns the
            // still-empty list.
            JSONArray jsonArray = new JSONArray(value);
            if (jsonArray.length() <= 0) {
                return taskItemInfos;
            }
            JSONObject jsonObject = null;
            for(int i=0; i<jsonArray.length(); i++){
                // An element that is not an object throws and ends the loop, so only the rows
                // before it are returned.
                jsonObject = jsonArray.getJSONObject(i);
                TaskItemInfo taskItemInfo = new TaskItemInfo();
                // optString gives an empty string for a missing key; an empty id makes getViewAt
                // hide the title and rate blocks.
                taskItemInfo.setId(jsonObject.optString("id"));
                taskItemInfo.setColor(jsonObject.optString("color"));
                taskItemInfo.setTaskTitle(jsonObject.optString("taskTitle"));
                taskItemInfo.setTaskHaveDistribute(jsonObject.optString("taskHaveDistribute"));
                // optDouble gives NaN for a missing or non-numeric value.
                taskItemInfo.setComplianceRate(jsonObject.optDouble("complianceRate"));

                // optInt gives 0 for missing counts and for a missing quadrant_type.
                taskItemInfo.setCompleteSubTaskCount(jsonObject.optInt("completeSubTaskCount"));
                taskItemInfo.setAllSubTaskCount(jsonObject.optInt("allSubTaskCount"));
                taskItemInfo.setTaskDescription(jsonObject.optString("task_description"));

                taskItemInfo.setTaskTimeTitle(jsonObject.optString("taskTimeTitle"));
                taskItemInfo.setDuringTitle(jsonObject.optString("duringTitle"));
                taskItemInfo.setSubTaskInfoTitle(jsonObject.optString("subTaskInfoTitle"));
                // optBoolean gives false for missing keys, so these Boolean fields are never null
                // and getViewAt can unbox them.
                taskItemInfo.setTaskHaveRemind(jsonObject.optBoolean("taskHaveRemind"));
                taskItemInfo.setTaskHaveRepeat(jsonObject.optBoolean("taskHaveRepeat"));
                taskItemInfo.setTaskComplete(jsonObject.optBoolean("taskComplete"));
                taskItemInfo.setQuadrant_type(jsonObject.optInt("quadrant_type"));
                taskItemInfos.add(taskItemInfo);
            }
        } catch (JSONException e) {
            // The error is only printed; the caller receives whatever rows were parsed before it.
            e.printStackTrace();
        }
        return taskItemInfos;
    }
}
