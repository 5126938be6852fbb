/*
 * Builds the rows of the widget's today list from a static task list that the widget provider
 * fills and recolours before it asks the host to refresh. The host calls getCount and then
 * getViewAt for each position. Each row's text colour comes from the task's color field, and white
 * text selects the dark-theme drawables. Rows with an id show the title, completion circle,
 * reminder and repeat icons, a compliance bar chosen by rate, and subtask and memo markers; rows
 * without an id show only time and duration. Each row carries its task id as a click fill-in.
 */
package cc.tomato.calendar.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import cc.tomato.calendar.R;
import cc.tomato.calendar.utils.StringUtil;

import java.util.ArrayList;

public class MyRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    private final Context mContext;
    /**
     * One list shared by every factory instance; TomatoAppWidget clears and refills it in place
     * and sets each item's color, and this class only reads it, apart from onDestroy.
     */
    public static ArrayList<TaskItemInfo> mList;

    static  {
        mList = new ArrayList<>();
    }

    /**
     * Only the context is kept; it supplies the package name for row views and the resources for
     * dpToPx.
     */
    public MyRemoteViewsFactory(Context context, Intent intent) {
        mContext = context;
    }

    @Override
    public void onCreate() {
    }

    /**
     * 当调用notifyAppWidgetViewDataChanged方法时，触发此方法
     */
    @Override
    public void onDataSetChanged() {
        // Nothing is loaded here, because the provider has already written mList before it calls
        // notify; the host's following getCount and getViewAt calls read the new contents
        // directly.
        Log.d("Jet", "factory:onDataSetChanged");
    }

    @Override
    public void onDestroy() {
        // Clearing the shared static list also empties the provider's data, so the list stays
        // empty until the provider next refills it.
        mList.clear();
    }

    @Override
    public int getCount() {
        // Zero rows makes the host show the empty view that the provider registered for the list.
        return mList.size();
    }

    /**
     * 初始化ListView的每一项
     * @param position position
     * @return RemoteViews
     */
    @Override
    public RemoteViews getViewAt(int position) {
        // mList can be cleared by the provider or by onDestroy between getCount and this call, so
        // an out-of-range position yields no view instead of an IndexOutOfBoundsException.
        if(position < 0 || position >= mList.size()) {
            return null;
        }
        TaskItemInfo taskItemInfo = mList.get(position);
        RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.tomato_app_widget_item);

        // Color.parseColor throws IllegalArgumentException for text it cannot parse, such as an
        // empty string, so color must be set on every item before rows are built.
        String color = taskItemInfo.getColor();
        remoteViews.setTextColor(R.id.time_title_tv, Color.parseColor(color));
        remoteViews.setTextColor(R.id.time_duration_tv, Color.parseColor(color));
        remoteViews.setTextColor(R.id.title_tv, Color.parseColor(color));
        // The empty-text branches clear text left over when a row view is reused for another task.
        if (StringUtil.isNotEmpty(taskItemInfo.getTaskTimeTitle())) {
            remoteViews.setTextViewText(R.id.time_title_tv, taskItemInfo.getTaskTimeTitle());
        } else {
            remoteViews.setTextViewText(R.id.time_title_tv, "");
        }

        if (StringUtil.isNotEmpty(taskItemInfo.getDuringTitle())) {
            remoteViews.setTextViewText(R.id.time_duration_tv, taskItemInfo.getDuringTitle());
        } else {
            remoteViews.setTextViewText(R.id.time_duration_tv, "");
        }

        remoteViews.setTextColor(R.id.tv_null, Color.parseColor(color));
        // White text is the colour updateToDarkThemeMode writes, so it selects the dark
        // placeholder background; any other colour selects the white one.
        if ("#FFFFFF".equals(color)) {
            remoteViews.setInt(R.id.ll_null, "setBackgroundResource", R.drawable.bg_list_circle_2f2f2f);
        } else {
            remoteViews.setInt(R.id.ll_null, "setBackgroundResource", R.drawable.bg_list_circle_white);
        }

        if (!StringUtil.isEmpty(taskItemInfo.getId())) {
            remoteViews.setViewVisibility(R.id.title_rl, View.VISIBLE);
            if (StringUtil.isNotEmpty(taskItemInfo.getTaskTitle())) {
                remoteViews.setTextViewText(R.id.title_tv, taskItemInfo.getTaskTitle());
                // A title that is exactly the text "null" swaps the title and completion circle
                // for the ll_null placeholder.
                if ("null".equals(taskItemInfo.getTaskTitle())) {
                    remoteViews.setViewVisibility(R.id.title_tv, View.GONE);
                    remoteViews.setViewVisibility(R.id.complete_iv, View.GONE);
                    remoteViews.setViewVisibility(R.id.ll_null, View.VISIBLE);
                } else {
                    remoteViews.setViewVisibility(R.id.title_tv, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.complete_iv, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.ll_null, View.GONE);
                }
            } else {
                // The host may reapply this row onto a view that last showed a placeholder, so
                // the title's visibility is set here too.
                remoteViews.setTextViewText(R.id.title_tv, "");
                remoteViews.setViewVisibility(R.id.title_tv, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.complete_iv, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.ll_null, View.GONE);
            }


            // A completed task gets the gray circle in both themes; only open tasks follow the
            // text colour.
            if (taskItemInfo.getTaskComplete()) {
                remoteViews.setImageViewResource(R.id.complete_iv, R.drawable.circle_gray);
            } else {
                if ("#FFFFFF".equals(color)) {
                    remoteViews.setImageViewResource(R.id.complete_iv, R.drawable.circle_white);
                } else {
                    remoteViews.setImageViewResource(R.id.complete_iv, R.drawable.circle_black);
                }
            }

            if ("#FFFFFF".equals(color)) {
                remoteViews.setImageViewResource(R.id.split_line_circle, R.drawable.circle_white);
            } else {
                remoteViews.setImageViewResource(R.id.split_line_circle, R.drawable.circle_black);
            }

            remoteViews.setViewVisibility(R.id.compliance_rate_ll, View.VISIBLE);
            if (taskItemInfo.getTaskHaveRemind()) {
                remoteViews.setViewVisibility(R.id.complete_ring_iv, View.VISIBLE);
            } else {
                remoteViews.setViewVisibility(R.id.complete_ring_iv, View.GONE);
            }
            if (taskItemInfo.getTaskHaveRepeat()) {
                remoteViews.setViewVisibility(R.id.complete_repeat_type_iv, View.VISIBLE);
            } else {
                remoteViews.setViewVisibility(R.id.complete_repeat_type_iv, View.GONE);
            }
            // A missing rate parses as NaN, which fails both comparisons and falls to the last
            // branch with progress 0.
            double complianceRate = taskItemInfo.getComplianceRate();
            // Exactly one of the three bars is shown, chosen by rate: for example 0.35 shows
            // progress1 at 35, 0.5 shows progress2 at 50 and 0.75 shows progress3 at 75, each
            // against a max of 100.
            if (complianceRate <= 0.4) {
                remoteViews.setProgressBar(R.id.progress1, 100, (int) (complianceRate * 100), false);
                remoteViews.setViewVisibility(R.id.progress1, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.progress2, View.GONE);
                remoteViews.setViewVisibility(R.id.progress3, View.GONE);
            } else if (complianceRate > 0.4 && complianceRate <= 0.6) {
                remoteViews.setProgressBar(R.id.progress2, 100, (int) (complianceRate * 100), false);
                remoteViews.setViewVisibility(R.id.progress2, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.progress1, View.GONE);
                remoteViews.setViewVisibility(R.id.progress3, View.GONE);
            } else {
                remoteViews.setProgressBar(R.id.progress3, 100, (int) (complianceRate * 100), false);
                remoteViews.setViewVisibility(R.id.progress3, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.progress1, View.GONE);
                remoteViews.setViewVisibility(R.id.progress2, View.GONE);
            }

            String subTaskInfoTitle = taskItemInfo.getSubTaskInfoTitle();
            if (StringUtil.isNotEmpty(subTaskInfoTitle)) {
                remoteViews.setViewVisibility(R.id.subtask_iv, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.subtask_tv, View.VISIBLE);
            } else {
                remoteViews.setViewVisibility(R.id.subtask_iv, View.GONE);
                remoteViews.setViewVisibility(R.id.subtask_tv, View.GONE);
            }
            // The text is set even when the views are hidden, so a reused row never keeps an older
            // subtask line.
            remoteViews.setTextViewText(R.id.subtask_tv, subTaskInfoTitle);

            if (StringUtil.isNotEmpty(taskItemInfo.getTaskDescription())) {
                remoteViews.setViewVisibility(R.id.memo_iv, View.VISIBLE);
            } else {
                remoteViews.setViewVisibility(R.id.memo_iv, View.GONE);
            }
        } else {
            // Rows with an empty id hide the title and rate blocks, leaving only the time and
            // duration lines set above.
            remoteViews.setViewVisibility(R.id.compliance_rate_ll, View.GONE);
            remoteViews.setViewVisibility(R.id.title_rl, View.GONE);
        }

        // The fill-in intent adds the row's task id to the provider's edit-task template.
        Intent fillIntent = new Intent();
        fillIntent.putExtra("id", taskItemInfo.getId());
        // The whole row layout is the click target; a task without an id still sends an empty id
        // extra.
        remoteViews.setOnClickFillInIntent(R.id.widget_list_item_layout, fillIntent);
        return remoteViews;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null makes the host use its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // Every row inflates the same item layout.
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // A row's id is its position in mList, not the task id.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * dp转px，按设备xdpi与默认像素密度160的比例换算
     * @param dp dp值
     * @return px值
     */
    public int dpToPx(double dp) {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        float defaultDpi = DisplayMetrics.DENSITY_DEFAULT;
        // xdpi is the physical horizontal density, not the rounded density bucket; for example, at
        // an xdpi of 320 the scale is 2.0 and 10 dp gives 20 px.
        float deviceDpi = dm.xdpi;
        double scale = deviceDpi / defaultDpi;// 设备像素密度＞默认像素密度，scale＞1,反之<1
        return (int) Math.round(dp * scale);
    }

}
