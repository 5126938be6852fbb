/*
 * Drives the today-task widget in three steps: building full views with the list adapter and click
 * targets, filling the factory's shared list from a JSON string, and applying a light or dark
 * theme. Task data comes from the "taskListDataToday" preference in `onUpdate` and `onEnabled`, or
 * from the "taskListData" extra of an update broadcast typed "UPDATE_TYPE_TODAY". Theming first
 * rewrites every entry's color, then tells the host to re-read the list, then sends per-instance
 * partial updates. That order matters because `getViewAt` parses each entry's color when the rows
 * are rebuilt.
 */
package cc.tomato.calendar.widget.today4_2;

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

/**
 * Implementation of App Widget functionality.
 */
public class TomatoAppWidget4_2 extends AppWidgetProvider {

    /**
     * The views are pushed by component name, so every instance of this widget receives them;
     * `appWidgetId` is used only as an extra on the adapter service intent.
     */
    private void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        ComponentName comp = new ComponentName(context, TomatoAppWidget4_2.class);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.tomato_app_widget_4_2);
        // The host shows `ll_empty_view` in place of the list whenever the adapter count is zero.
        remoteViews.setEmptyView(R.id.list_view, R.id.ll_empty_view);
        Intent intentSvc = new Intent(context, MyRemoteViewsService4_2.class);
        intentSvc.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        remoteViews.setRemoteAdapter(R.id.list_view, intentSvc);

        Intent addTaskIntent = new Intent(context, MainActivity.class);
        // Intent matching for PendingIntents compares data but not extras, so the distinct data
        // strings keep the add and jump intents separate even though both use request code 100.
        addTaskIntent.setData(Uri.parse("WIDGET_ACTION_TODAY_ADD_TASK"));
        PendingIntent pAddTaskIntent;
        // From Android 12 (S) a PendingIntent must declare its mutability; the list template must
        // be mutable so each row's fill-in intent can add its "id".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pAddTaskIntent = PendingIntent.getActivity(context, 100, addTaskIntent, PendingIntent.FLAG_MUTABLE);
        } else {
            pAddTaskIntent = PendingIntent.getActivity(context, 100, addTaskIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        remoteViews.setOnClickPendingIntent(R.id.ib_add, pAddTaskIntent);


        Intent editTaskIntent = new Intent(context, MainActivity.class);
        editTaskIntent.setData(Uri.parse("WIDGET_ACTION_TODAY_EDIT_TASK"));
        PendingIntent pEditTaskIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pEditTaskIntent = PendingIntent.getActivity(context, 101, editTaskIntent, PendingIntent.FLAG_MUTABLE);
        } else {
            pEditTaskIntent = PendingIntent.getActivity(context, 101, editTaskIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // The host combines this template with the fill-in intent each row sets in `getViewAt`, so
        // the tapped row's id reaches `MainActivity`.
        remoteViews.setPendingIntentTemplate(R.id.list_view, pEditTaskIntent);

        Intent jumpTaskIntent = new Intent(context, MainActivity.class);
        jumpTaskIntent.setData(Uri.parse("WIDGET_ACTION_TODAY_JUMP_TASK"));
        PendingIntent pJumpTaskIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pJumpTaskIntent = PendingIntent.getActivity(context, 100, jumpTaskIntent, PendingIntent.FLAG_MUTABLE);
        } else {
            pJumpTaskIntent = PendingIntent.getActivity(context, 100, jumpTaskIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        remoteViews.setOnClickPendingIntent(R.id.ll_title, pJumpTaskIntent);
        remoteViews.setOnClickPendingIntent(R.id.ll_empty_view, pJumpTaskIntent);

        // A full update replaces whatever views the host held, dropping any earlier partial theme
        // changes until the theme is applied again.
        appWidgetManager.updateAppWidget(comp, remoteViews);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Defaults to "" when nothing is stored; the factory list is replaced before any views are
        // sent.
        String widgetDataString = (String) SharedPreferencesUtils.getParam(context, "taskListDataToday", "");
        updateFactoryData(widgetDataString);

        // Each call updates all instances by component, so with n widgets the full views are sent
        // n times.
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
        // The theme goes onto the full views just sent. Dark has ordinal 0, so the default when
        // nothing is stored is the dark theme; any other value selects light.
        int colorMode = (int) SharedPreferencesUtils.getParam(context, "colorMode", 0);
        if (ColorMode.Dark.ordinal() == colorMode) {
            updateToDarkThemeMode(context);
        } else {
            updateToLightThemeMode(context);
        }
    }

    @Override
    public void onEnabled(Context context) {
        String widgetDataString = (String) SharedPreferencesUtils.getParam(context, "taskListDataToday", "");
        updateFactoryData(widgetDataString);
        int colorMode = (int) SharedPreferencesUtils.getParam(context, "colorMode", 0);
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
        ComponentName thisAppWidget = new ComponentName(context, TomatoAppWidget4_2.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);
        // Only update broadcasts with a recognized "type" are handled here; any other intent goes
        // straight to the base class.
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
            String type = intent.getStringExtra("type");
            if ("UPDATE_TYPE_TODAY".equals(type)) {
                String taskListData = intent.getStringExtra("taskListData");
                updateFactoryData(taskListData);
                // Putting every instance id into the intent lets `super.onReceive` call
                // `onUpdate`, which reloads the list from the "taskListDataToday" preference and
                // rebuilds the full views.
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
                int colorMode = (int) SharedPreferencesUtils.getParam(context, "colorMode", 0);
                if (ColorMode.Dark.ordinal() == colorMode) {
                    updateToDarkThemeMode(context);
                } else {
                    updateToLightThemeMode(context);
                }
            } else if ("UPDATE_TODAY_WHITE_COLOR_MODE".equals(type)) {
                updateToLightThemeMode(context);
            } else if ("UPDATE_TODAY_BLACK_COLOR_MODE".equals(type)) {
                updateToDarkThemeMode(context);
            }
        }
        super.onReceive(context, intent);
    }

    /**
     * Mutates the entries in place, so the factory sees the new color without a copy; a null or
     * empty list is left untouched.
     */
    private void configColor(ArrayList<TaskItemInfo> list, String color) {
        if (list != null && list.size() > 0) {
            for (TaskItemInfo info : list) {
                info.setColor(color);
            }
        }
    }

    private void updateFactoryData(String taskListData) {
        // The shared list is cleared before anything is added, so an empty result leaves the
        // widget on its empty view.
        ArrayList<TaskItemInfo> list = TaskItemInfo.fromJson(taskListData);
        MyRemoteViewsFactory4_2.mList.clear();
        if (list.size() > 0) {
            MyRemoteViewsFactory4_2.mList.addAll(list);
        }
    }

    /**
     * 更新Widget为白色主题
     *
     * @param context
     */
    private void updateToLightThemeMode(Context context) {
        // Entries get the dark text color "#1C1C1E" before the host is notified, so the rebuilt
        // rows are drawn with it.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisAppWidget = new ComponentName(context, TomatoAppWidget4_2.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);
        configColor(MyRemoteViewsFactory4_2.mList, "#1C1C1E");
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.list_view);
        for (int appWidgetId : appWidgetIds) {
            updateWidgetWhiteBackground(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * 更新Widget为黑色主题
     *
     * @param context
     */
    private void updateToDarkThemeMode(Context context) {
        // Entries get white text here, which also switches `getViewAt` to its dark-theme icons.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisAppWidget = new ComponentName(context, TomatoAppWidget4_2.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);
        configColor(MyRemoteViewsFactory4_2.mList, "#FFFFFF");
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.list_view);
        for (int appWidgetId : appWidgetIds) {
            updateWidgetBlackBackground(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * These views carry only dark-theme colors. No adapter or click targets are set here, so they
     * are merged into the widget's full views by a partial update.
     */
    private void updateWidgetBlackBackground(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // The list background uses "#1C1C1E", the same value the light theme uses for text.
        RemoteViews views = buildUpdate(context, Color.parseColor("#1C1C1E"));
        //顶部分割线颜色
        views.setInt(R.id.ll_top_split, "setBackgroundColor", Color.parseColor("#2F2F31"));
        // 设置背景
        views.setInt(R.id.rl_root_view, "setBackgroundResource", R.drawable.bg_list_circle);
        // 添加任务按钮
        views.setInt(R.id.ll_add_task, "setBackgroundColor", Color.parseColor("#262626"));
        // 添加任务字体颜色
        views.setTextColor(R.id.tv_add_task, Color.parseColor("#F66E33"));
        // 无数据View
        views.setInt(R.id.iv_empty_view, "setBackgroundResource", R.drawable.widget_empty);
        // Only the color and background actions above are merged into the existing views; the
        // adapter and click targets from `updateAppWidget` stay in place.
        appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views);
    }

    private void updateWidgetWhiteBackground(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        RemoteViews views = buildUpdate(context, Color.parseColor("#FFFFFF"));
        //顶部分割线颜色
        views.setInt(R.id.ll_top_split, "setBackgroundColor", Color.parseColor("#D4D2D2"));
        // 设置白色
        views.setInt(R.id.rl_root_view, "setBackgroundResource", R.drawable.bg_list_circle_white);
        // 添加任务按钮
        views.setInt(R.id.ll_add_task, "setBackgroundColor", Color.parseColor("#F66E33"));
        // 添加任务字体颜色
        views.setTextColor(R.id.tv_add_task, Color.parseColor("#FFFFFF"));
        // 无数据View
        views.setInt(R.id.iv_empty_view, "setBackgroundResource", R.drawable.widget_empty_orange);
        appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views);
    }

    /**
     * Builds a bare view set on the widget layout holding only the list background color, as the
     * starting point for a partial theme update.
     */
    private RemoteViews buildUpdate(Context context, int color) {
        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.tomato_app_widget_4_2);
        views.setInt(R.id.list_view, "setBackgroundColor", color);
        return views;
    }
}
