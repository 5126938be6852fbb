/*
 * Drives the home-screen task widget: it loads today's task JSON from shared preferences or from a
 * broadcast, parses it into the factory's shared list and applies a dark or light theme. onUpdate
 * first sends the full layout, binding the list to MyRemoteViewsService and setting the add,
 * edit-template and title clicks. Each theme switch sets every task's color, notifies the list so
 * the factory rebuilds its rows, and sends each widget a partial update with background colours.
 * The stored colorMode int is compared with ColorMode.Dark's ordinal to choose the theme.
 */
package cc.tomato.calendar.widget;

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

import java.util.ArrayList;

/**
 * Implementation of App Widget functionality.
 */

public class TomatoAppWidget extends AppWidgetProvider {

    /**
     * 更新widget,需连接到远程服务
     * @param context context
     * @param appWidgetManager appWidgetManager
     * @param appWidgetId appWidgetId
     */
    private void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // 通过包名和类名指向组件
        ComponentName widget = new ComponentName(context, TomatoAppWidget.class);
        // 通过布局配置文件创建，remoteViews表示一个远程的View
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.tomato_app_widget);

        // 列表没有数据时显示此布局
        remoteViews.setEmptyView(R.id.list_view, R.id.ll_empty_view);

        // 绑定远程服务，为列表提供数据
        Intent serviceIntent = new Intent(context, MyRemoteViewsService.class);
        serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        remoteViews.setRemoteAdapter(R.id.list_view, serviceIntent);
        Intent addTaskIntent = new Intent(context, MainActivity.class);
        // Intent data takes part in Intent.filterEquals, so the three otherwise identical intents
        // to MainActivity stay distinct PendingIntents even though the add and jump intents share
        // request code 100.
        addTaskIntent.setData(Uri.parse("WIDGET_ACTION_TODAY_ADD_TASK"));
        // setOnClickPendingIntent 单击事件响应方法
        PendingIntent pAddTaskIntent;
        // From Android 12 a PendingIntent must declare FLAG_MUTABLE or FLAG_IMMUTABLE, or creating
        // it throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pAddTaskIntent = PendingIntent.getActivity(context, 100, addTaskIntent, PendingIntent.FLAG_MUTABLE);
        } else {
            pAddTaskIntent = PendingIntent.getActivity(context, 100, addTaskIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        remoteViews.setOnClickPendingIntent(R.id.ib_add, pAddTaskIntent);


        Intent editTaskIntent = new Intent(context, MainActivity.class);
        editTaskIntent.setData(Uri.parse("WIDGET_ACTION_TODAY_EDIT_TASK"));
        // setPendingIntentTemplate 列表项点击事件的模板
        PendingIntent pEditTaskIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The template has to be mutable so that each row's fill-in intent can merge its id
            // extra into it.
            pEditTaskIntent = PendingIntent.getActivity(context, 101, editTaskIntent, PendingIntent.FLAG_MUTABLE);
        } else {
            pEditTaskIntent = PendingIntent.getActivity(context, 101, editTaskIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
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
        // Tapping the empty view opens the same jump intent as the title bar.
        remoteViews.setOnClickPendingIntent(R.id.ll_empty_view, pJumpTaskIntent);
        // Updating by ComponentName replaces the views of every instance of this provider, so each
        // loop iteration in onUpdate sends the same full layout to all of them.
        appWidgetManager.updateAppWidget(widget, remoteViews);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // With the default empty string and no stored data, fromJson returns an empty list and the
        // widget shows its empty view.
        String value = (String) SharedPreferencesUtils.getParam(context, "taskListDataToday", "");

        // The list is filled before the adapter is bound, so the factory's first getCount already
        // sees the data.
        updateFactoryData(value);

        // There may be multiple widgets active, so update all of them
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
        // Runs when the first instance is added; it refills the list and applies the stored theme
        // but does not send the full layout itself.
        String value = (String) SharedPreferencesUtils.getParam(context, "taskListDataToday", "");
        updateFactoryData(value);

        int colorMode = (int) SharedPreferencesUtils.getParam(context, "colorMode", 0);
        if (ColorMode.Dark.ordinal() == colorMode) {
            updateToDarkThemeMode(context);
        } else {
            updateToLightThemeMode(context);
        }
    }

    @Override
    public void onDisabled(Context context) {
        // 当最后一个widget被从桌面删除时，此方法被调用
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // These are the ids of every placed instance of this provider, and the broadcast's own ids
        // are not used.
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, TomatoAppWidget.class));

        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
            // The type extra selects one of three custom refreshes; any other type is handled only
            // by super.onReceive.
            String type = intent.getStringExtra("type");
            if ("UPDATE_TYPE_TODAY".equals(type)) {
                // 收到今日任务数据更新时，刷新列表数据并按当前主题重绘
                String value = intent.getStringExtra("taskListData");
                updateFactoryData(value);
                // super.onReceive calls onUpdate for an update broadcast that carries these ids,
                // and onUpdate then refills the list from the stored preference and resends the
                // full layout.
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
                int colorMode = (int) SharedPreferencesUtils.getParam(context, "colorMode", 0);
                if (ColorMode.Dark.ordinal() == colorMode) {
                    updateToDarkThemeMode(context);
                }else {
                    updateToLightThemeMode(context);
                }
            } else if ("UPDATE_TODAY_WHITE_COLOR_MODE".equals(type)) {
                // The explicit theme switches do not write colorMode, so a later onUpdate themes
                // by whatever value is stored.
                updateToLightThemeMode(context);
            } else if ("UPDATE_TODAY_BLACK_COLOR_MODE".equals(type)) {
                updateToDarkThemeMode(context);
            }
        }
        super.onReceive(context, intent);
    }

    /**
     * The shared list is cleared and refilled in place, so the factory keeps reading the same
     * object; empty or unparsable JSON leaves it empty.
     */
    private void updateFactoryData(String value) {
        ArrayList<TaskItemInfo> taskItemInfos = TaskItemInfo.fromJson(value);
        MyRemoteViewsFactory.mList.clear();
        if (taskItemInfos.size() > 0) {
            MyRemoteViewsFactory.mList.addAll(taskItemInfos);
        }
    }

    /**
     * 切换桌面小组件为白色主题模式
     *
     * @param context context
     */
    private void updateToLightThemeMode(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, TomatoAppWidget.class));
        // Colours are written before the notify, so the rows the factory rebuilds already use the
        // new text colour.
        configColor(MyRemoteViewsFactory.mList, "#1C1C1E");
        // This notify triggers the factory's onDataSetChanged, and the host then fetches every row
        // again.
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.list_view);
        for (int appWidgetId : appWidgetIds) {
            updateWidgetWhiteBackground(context, appWidgetManager, appWidgetId);
        }
    }


    /**
     * 切换桌面小组件为黑色主题模式
     *
     * @param context context
     */
    private void updateToDarkThemeMode(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, TomatoAppWidget.class));
        // White is the value getViewAt checks to choose the dark-theme circles and placeholder
        // background.
        configColor(MyRemoteViewsFactory.mList, "#FFFFFF");
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.list_view);
        for (int appWidgetId : appWidgetIds) {
            updateWidgetBlackBackground(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * A null or empty list is left unchanged.
     */
    private void configColor(ArrayList<TaskItemInfo> taskItemInfos, String mColor) {
        if (taskItemInfos != null && taskItemInfos.size() > 0) {
            for (TaskItemInfo taskItemInfo : taskItemInfos) {
                taskItemInfo.setColor(mColor);
            }
        }
    }

    private void updateWidgetBlackBackground(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // Carries only the colours set here; a partial update merges them into the widget's full
        // views, keeping its list adapter, empty view and clicks.
        RemoteViews remoteViews = buildUpdate(context, Color.parseColor("#1C1C1E"));
        remoteViews.setInt(R.id.ll_top_split, "setBackgroundColor", Color.parseColor("#2F2F31"));
        remoteViews.setInt(R.id.rl_root_view, "setBackgroundResource", R.drawable.bg_list_circle);
        remoteViews.setInt(R.id.ll_add_task, "setBackgroundColor", Color.parseColor("#262626"));
        remoteViews.setTextColor(R.id.tv_add_task, Color.parseColor("#F66E33"));
        remoteViews.setInt(R.id.iv_empty_view, "setBackgroundResource", R.drawable.widget_empty);
        appWidgetManager.partiallyUpdateAppWidget(appWidgetId, remoteViews);
    }

    /**
     * Sets the same five views as the black variant, so each theme switch overwrites every value
     * the other theme wrote.
     */
    private void updateWidgetWhiteBackground(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        RemoteViews remoteViews = buildUpdate(context, Color.parseColor("#FFFFFF"));
        remoteViews.setInt(R.id.ll_top_split, "setBackgroundColor", Color.parseColor("#D4D2D2"));
        remoteViews.setInt(R.id.rl_root_view, "setBackgroundResource", R.drawable.bg_list_circle_white);
        remoteViews.setInt(R.id.ll_add_task, "setBackgroundColor", Color.parseColor("#F66E33"));
        remoteViews.setTextColor(R.id.tv_add_task, Color.parseColor("#FFFFFF"));
        remoteViews.setInt(R.id.iv_empty_view, "setBackgroundResource", R.drawable.widget_empty_orange);
        appWidgetManager.partiallyUpdateAppWidget(appWidgetId, remoteViews);
    }

    /**
     * Builds a fresh copy of the full layout that carries only the list background action; the
     * callers add their colours and send it as a partial update.
     */
    private RemoteViews buildUpdate(Context context, int backgroundColor) {
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.tomato_app_widget);
        rv.setInt(R.id.list_view, "setBackgroundColor", backgroundColor);
        return rv;
    }
}
