/*
 * Drives the "today" task widget. It takes the task list as JSON, either from preferences or from
 * a broadcast extra, and loads it into the factory's static list. It sends full views that wire up
 * the remote list adapter and click intents, then applies a light or dark theme. A theme is
 * applied in two steps: every list item is recolored and the list is told to rebuild, then the
 * outer views' backgrounds are merged in with partial updates. The theme helpers only merge into
 * views already sent, so `onUpdate` builds the full views first. The `colorMode` preference picks
 * the theme unless a broadcast names one explicitly.
 */
package cc.tomato.calendar.widget.today2_2;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import cc.tomato.calendar.MainActivity;
import cc.tomato.calendar.R;
import cc.tomato.calendar.utils.SharedPreferencesUtils;
import cc.tomato.calendar.widget.ColorMode;
import cc.tomato.calendar.widget.TaskItemInfo;

import java.util.ArrayList;

public class TomatoAppWidget2_2 extends AppWidgetProvider {

    /**
     * Builds the complete view set and sends it to every instance of this provider through the
     * `ComponentName`, not only to `appWidgetId`; the id goes only into the adapter intent.
     */
    private void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        ComponentName provider = new ComponentName(context, TomatoAppWidget2_2.class);
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.tomato_app_widget_2_2);
        // The host shows `ll_empty_view` whenever the adapter reports zero items, for example
        // after an empty JSON list.
        rv.setEmptyView(R.id.list_view, R.id.ll_empty_view);

        // Set up the intent that starts the service which will
        // provide the views for this collection.
        Intent intent = new Intent(context, MyRemoteViewsService2_2.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        rv.setRemoteAdapter(R.id.list_view, intent);

        // 添加任务按钮
        {
            Intent addTaskIntent = new Intent(context, MainActivity.class);
            // PendingIntents match by request code and `Intent.filterEquals`, which includes data.
            // So the add and jump intents both use request code 100 yet stay distinct, because
            // their data URIs differ.
            addTaskIntent.setData(Uri.parse("WIDGET_ACTION_TODAY_ADD_TASK"));
            PendingIntent pAddTaskIntent;
            // From API S onward a PendingIntent must declare mutability. The edit template needs
            // `FLAG_MUTABLE` so each row's fill-in extras can be merged into it. On older versions
            // `FLAG_UPDATE_CURRENT` replaces the extras of an existing matching PendingIntent.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.S){
                pAddTaskIntent = PendingIntent.getActivity(context,100,addTaskIntent,PendingIntent.FLAG_MUTABLE);

            }else {
                pAddTaskIntent = PendingIntent.getActivity(context,100,addTaskIntent,PendingIntent.FLAG_UPDATE_CURRENT);

            }
            rv.setOnClickPendingIntent(R.id.ib_add, pAddTaskIntent);
        }
        {
            Intent editTaskIntent = new Intent(context, MainActivity.class);
            editTaskIntent.setData(Uri.parse("WIDGET_ACTION_TODAY_EDIT_TASK"));
            PendingIntent pEditTaskIntent;
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.S){
                pEditTaskIntent = PendingIntent.getActivity(context,101,editTaskIntent,PendingIntent.FLAG_MUTABLE);
            }else {
                pEditTaskIntent = PendingIntent.getActivity(context,101,editTaskIntent,PendingIntent.FLAG_UPDATE_CURRENT);
            }
            // Each row's fill-in intent from the factory adds an `"id"` extra to this template, so
            // MainActivity receives the edit URI together with the tapped task's id.
            rv.setPendingIntentTemplate(R.id.list_view, pEditTaskIntent);
        }
        {
            Intent jumpTaskIntent = new Intent(context, MainActivity.class);
            jumpTaskIntent.setData(Uri.parse("WIDGET_ACTION_TODAY_JUMP_TASK"));
            PendingIntent pJumpTaskIntent;
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.S){
                pJumpTaskIntent = PendingIntent.getActivity(context, 100,jumpTaskIntent,PendingIntent.FLAG_MUTABLE);
            }else {
                pJumpTaskIntent = PendingIntent.getActivity(context, 100,jumpTaskIntent,PendingIntent.FLAG_UPDATE_CURRENT);
            }
            rv.setOnClickPendingIntent(R.id.ll_title, pJumpTaskIntent);

            // The title bar and the empty view share one jump intent.
            rv.setOnClickPendingIntent(R.id.ll_empty_view, pJumpTaskIntent);
        }
        appWidgetManager.updateAppWidget(provider, rv);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // The `"taskListDataToday"` preference holds the task JSON; an empty string is the default
        // when it was never saved.
        String taskListData = (String)SharedPreferencesUtils.getParam(context, "taskListDataToday","");
        updateFactoryData(taskListData);
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
        // The theme goes onto the full views just sent.
        int colorMode = (int)SharedPreferencesUtils.getParam(context, "colorMode",0);
        if (ColorMode.Dark.ordinal() == colorMode) {
            updateToDarkThemeMode(context);
        } else {
            updateToLightThemeMode(context);
        }
    }

    @Override
    public void onEnabled(Context context) {
        // Unlike `onUpdate`, this loads data and applies the theme without building full views
        // first, so the partial theme updates merge into whatever views the widgets already have.
        String taskListData = (String)SharedPreferencesUtils.getParam(context, "taskListDataToday","");
        updateFactoryData(taskListData);
        int colorMode = (int)SharedPreferencesUtils.getParam(context, "colorMode",0);
        if (ColorMode.Dark.ordinal() == colorMode) {
            updateToDarkThemeMode(context);
        } else {
            updateToLightThemeMode(context);
        }
    }

    @Override
    public void onDisabled(Context context) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Fetches the ids of all instances of this provider, not only those named in the
        // broadcast.
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, TomatoAppWidget2_2.class));
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
            String updateType = intent.getStringExtra("type");
            // This branch takes the JSON from the intent's `"taskListData"` extra rather than from
            // preferences.
            if ("UPDATE_TYPE_TODAY".equals(updateType)) {
                String taskListData = intent.getStringExtra("taskListData");
                updateFactoryData(taskListData);
                // With these ids added, `super.onReceive` dispatches `onUpdate` for every
                // instance. `onUpdate` rebuilds the full views and reloads the list from the
                // preference. The color-mode broadcasts add no ids, so `super` calls `onUpdate`
                // only if their sender already included ids.
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
                int colorMode = (int)SharedPreferencesUtils.getParam(context, "colorMode",0);
                if (ColorMode.Dark.ordinal() == colorMode) {
                    updateToDarkThemeMode(context);
                } else {
                    updateToLightThemeMode(context);
                }
            } else if ("UPDATE_TODAY_WHITE_COLOR_MODE".equals(updateType)) {
                updateToLightThemeMode(context);
            } else if ("UPDATE_TODAY_BLACK_COLOR_MODE".equals(updateType)) {
                updateToDarkThemeMode(context);
            }
        }
        super.onReceive(context, intent);
    }

    /**
     * Mutates the shared items in place; a `null` or empty list leaves nothing to change.
     */
    private void configColor(ArrayList<TaskItemInfo> dataList, String color) {
        if (dataList != null && dataList.size() > 0) {
            for (TaskItemInfo itemInfo : dataList) {
                itemInfo.setColor(color);
            }
        }
    }

    /**
     * The list is cleared even when parsing yields no items, so an empty JSON list empties the
     * widget and its empty view appears.
     */
    private void updateFactoryData(String taskListData) {
        ArrayList<TaskItemInfo> taskItemInfoArrayList = TaskItemInfo.fromJson(taskListData);
        MyRemoteViewsFactory2_2.mList.clear();
        if (taskItemInfoArrayList.size() > 0) {
            MyRemoteViewsFactory2_2.mList.addAll(taskItemInfoArrayList);
        }
    }

    private void updateToLightThemeMode(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, TomatoAppWidget2_2.class));
        // `"#1C1C1E"` fails the factory's `"#FFFFFF"` checks, so rows get the dark-on-light
        // drawables. The notify call makes the host rebuild every row through the factory.
        configColor(MyRemoteViewsFactory2_2.mList, "#1C1C1E");
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.list_view);
        for (int widgetId : appWidgetIds) {
            updateWidgetWhiteBackground(context, appWidgetManager, widgetId);
        }
    }

    private void updateToDarkThemeMode(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, TomatoAppWidget2_2.class));
        // `"#FFFFFF"` must match the factory's exact-string checks to select the white circles and
        // the dark placeholder background.
        configColor(MyRemoteViewsFactory2_2.mList, "#FFFFFF");
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.list_view);
        for (int widgetId : appWidgetIds) {
            updateWidgetBlackBackground(context, appWidgetManager, widgetId);
        }
    }

    private void updateWidgetBlackBackground(Context context, AppWidgetManager appWidgetManager,
                                             int widgetId) {
        // Used by the dark theme: the list background is `#1C1C1E`, and the split line, root
        // background, add button and empty icon all switch to their dark variants.
        RemoteViews views = buildUpdate(context, Color.parseColor("#1C1C1E"));
        views.setInt(R.id.ll_top_split, "setBackgroundColor", Color.parseColor("#2F2F31"));
        views.setInt(R.id.rl_root_view, "setBackgroundResource", R.drawable.bg_list_circle);
        views.setInt(R.id.ll_add_task, "setBackgroundColor", Color.parseColor("#262626"));
        views.setTextColor(R.id.tv_add_task, Color.parseColor("#F66E33"));
        views.setInt(R.id.iv_empty_view, "setBackgroundResource", R.drawable.widget_empty);
        // updateAppWidget would replace this widget's views with this set; partiallyUpdateAppWidget
        // merges it into them.
        appWidgetManager.partiallyUpdateAppWidget(widgetId, views);
    }

    private void updateWidgetWhiteBackground(Context context, AppWidgetManager appWidgetManager,
                                             int widgetId) {
        // Used by the light theme: the list background is white, and the add bar becomes orange
        // with white text.
        RemoteViews views = buildUpdate(context, Color.parseColor("#FFFFFF"));
        views.setInt(R.id.ll_top_split, "setBackgroundColor", Color.parseColor("#D4D2D2"));
        views.setInt(R.id.rl_root_view, "setBackgroundResource", R.drawable.bg_list_circle_white);
        views.setInt(R.id.ll_add_task, "setBackgroundColor", Color.parseColor("#F66E33"));
        views.setTextColor(R.id.tv_add_task, Color.parseColor("#FFFFFF"));
        views.setInt(R.id.iv_empty_view, "setBackgroundResource", R.drawable.widget_empty_orange);
        appWidgetManager.partiallyUpdateAppWidget(widgetId, views);
    }

    /**
     * Builds a fresh layout with only the list background set. A partial update then changes just
     * the properties set on it and leaves the adapter and click intents from `updateAppWidget` in
     * place.
     */
    private RemoteViews buildUpdate(Context context, int bgColor) {
        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.tomato_app_widget_2_2);
        views.setInt(R.id.list_view, "setBackgroundColor", bgColor);
        return views;
    }

}
