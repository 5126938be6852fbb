/*
 * Keeps a home-screen widget of four quadrant task lists in step with task data and a light or
 * dark theme. Task JSON, taken from a broadcast extra or the stored taskListDataFuture preference,
 * is parsed and split by quadrant type into the four factories' static lists. updateAppWidget then
 * sends the full layout with one remote adapter per list and the activity click intents. The theme
 * methods recolor the cached items, notify each list so its factory rebuilds its rows, and
 * partially update the backgrounds of each widget id, which needs the full views to have been sent
 * first.
 */
package cc.tomato.calendar.widget.future;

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

public class TomatoAppWidgetFutureSquare extends AppWidgetProvider {


    /**
     * Custom update broadcasts are told apart by the "type" extra and handled before
     * super.onReceive, which then runs the standard provider callbacks for the same intent.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName componentName = new ComponentName(context, TomatoAppWidgetFutureSquare.class);

        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
            String type = intent.getStringExtra("type");
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
            if ("UPDATE_TYPE_FUTURE".equals(type)) {
                String taskListData = intent.getStringExtra("taskListData");
                // The lists are refilled before the theme step below, so the new items get the
                // current title color before the lists are notified.
                updateFactoryData(taskListData);

                // With the ids in the intent, super.onReceive below calls onUpdate, which rebuilds
                // the full views and reloads the lists from the stored taskListDataFuture
                // preference, replacing what was just parsed from the extra.
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);

                // The mode is stored as an enum ordinal with default 0; any value other than
                // Dark's ordinal, including a missing one, selects the light theme.
                int colorMode = (int) SharedPreferencesUtils.getParam(context, "colorMode", 0);
                if (ColorMode.Dark.ordinal() == colorMode) {
                    updateToDarkThemeMode(context);
                } else {
                    updateToLightThemeMode(context);
                }
            } else if ("UPDATE_TODAY_WHITE_COLOR_MODE".equals(type)) {
                // The two color-mode types only recolor and repaint; the lists keep their current
                // tasks.
                updateToLightThemeMode(context);
            } else if ("UPDATE_TODAY_BLACK_COLOR_MODE".equals(type)) {
                updateToDarkThemeMode(context);
            }

        }

        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        // An empty string is the default when nothing has been stored yet.
        String taskListData = (String) SharedPreferencesUtils.getParam(context,"taskListDataFuture", "");
        // 更新数据
        updateFactoryData(taskListData);

        for (int appWidgetId : appWidgetIds) {
            // updateAppWidget sends to the ComponentName, so each pass replaces the views of every
            // instance; after the loop all of them carry the adapter intents built with the last
            // id.
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }

        // The theme goes onto the full views just sent.
        int colorMode = (int) SharedPreferencesUtils.getParam(context, "colorMode", 0);
        if (ColorMode.Dark.ordinal() == colorMode) {
            updateToDarkThemeMode(context);
        } else {
            updateToLightThemeMode(context);
        }
    }


    /**
     * Runs when the first instance is placed: it loads the lists and applies the theme, while the
     * layout and adapters are set only through onUpdate.
     */
    @Override
    public void onEnabled(Context context) {
        String taskListData = (String) SharedPreferencesUtils.getParam(context,"taskListDataFuture", "");
        // 更新数据
        updateFactoryData(taskListData);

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

    /**
     * Clears all four lists first so that no task from an earlier load survives, then sends each
     * task to at most one list by its quadrant type. For types [1, 3, 3, 7], list 1 gets one item,
     * list 3 gets two, and the type-7 task is dropped. The result of fromJson is used with no null
     * check.
     */
    private void updateFactoryData(String list) {
        ArrayList<TaskItemInfo> taskListData = TaskItemInfo.fromJson(list);

        MyRemoteViewsFutureSquareFactory1.mList.clear();
        MyRemoteViewsFutureSquareFactory2.mList.clear();
        MyRemoteViewsFutureSquareFactory3.mList.clear();
        MyRemoteViewsFutureSquareFactory4.mList.clear();
        if (taskListData.size() > 0) {

            for (int i = 0; i < taskListData.size(); i++) {
                if (QUADRANT_TYPE_1 == taskListData.get(i).getQuadrant_type()) {
                    MyRemoteViewsFutureSquareFactory1.mList.add(taskListData.get(i));
                } else if (QUADRANT_TYPE_2 == taskListData.get(i).getQuadrant_type()) {
                    MyRemoteViewsFutureSquareFactory2.mList.add(taskListData.get(i));
                } else if (QUADRANT_TYPE_3 == taskListData.get(i).getQuadrant_type()) {
                    MyRemoteViewsFutureSquareFactory3.mList.add(taskListData.get(i));
                } else if (QUADRANT_TYPE_4 == taskListData.get(i).getQuadrant_type()) {
                    MyRemoteViewsFutureSquareFactory4.mList.add(taskListData.get(i));
                }
            }
        }
    }

    /**
     * Quadrant codes compared with getQuadrant_type; code N routes a task to factory N and so to
     * list_view N.
     */
    private static final int QUADRANT_TYPE_1 = 1;
    private static final int QUADRANT_TYPE_2 = 2;
    private static final int QUADRANT_TYPE_3 = 3;
    private static final int QUADRANT_TYPE_4 = 4;

    /**
     * Builds the whole layout for one id: each list shows its empty view while its factory reports
     * zero items, and each list is bound to its own service.
     */
    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {

        ComponentName componentName = new ComponentName(context, TomatoAppWidgetFutureSquare.class);
        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.tomato_app_widget_future_square);

        // 设置空布局
        views.setEmptyView(R.id.list_view1, R.id.ll_empty_view1);
        views.setEmptyView(R.id.list_view2, R.id.ll_empty_view2);
        views.setEmptyView(R.id.list_view3, R.id.ll_empty_view3);
        views.setEmptyView(R.id.list_view4, R.id.ll_empty_view4);

        // 设置Adapter
        Intent intent1 = new Intent(context, MyRemoteViewsFutureSquareService1.class);
        intent1.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        views.setRemoteAdapter(R.id.list_view1, intent1);

        Intent intent2 = new Intent(context, MyRemoteViewsFutureSquareService2.class);
        intent2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        views.setRemoteAdapter(R.id.list_view2, intent2);

        Intent intent3 = new Intent(context, MyRemoteViewsFutureSquareService3.class);
        intent3.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        views.setRemoteAdapter(R.id.list_view3, intent3);

        Intent intent4 = new Intent(context, MyRemoteViewsFutureSquareService4.class);
        intent4.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        views.setRemoteAdapter(R.id.list_view4, intent4);

        // 编辑任务
        Intent editTaskIntent = new Intent(context, MainActivity.class);
        // The data URI tells MainActivity which action was chosen and makes the three activity
        // intents differ under Intent.filterEquals, so their PendingIntents do not overwrite one
        // another.
        editTaskIntent.setData(Uri.parse("WIDGET_ACTION_FUTURE_EDIT_TASK"));
        PendingIntent pEditTaskIntent;
        // From Android S on, a PendingIntent must declare mutability, and a list template has to
        // be mutable so each row's fill-in intent, which carries the task id, can be merged into
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pEditTaskIntent = PendingIntent.getActivity(context, 10001, editTaskIntent, PendingIntent.FLAG_MUTABLE);
        } else {
            pEditTaskIntent = PendingIntent.getActivity(context, 10001, editTaskIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // One template serves all four lists, so a row click opens MainActivity with the edit URI
        // and that row's "id" extra.
        views.setPendingIntentTemplate(R.id.list_view1, pEditTaskIntent);
        views.setPendingIntentTemplate(R.id.list_view2, pEditTaskIntent);
        views.setPendingIntentTemplate(R.id.list_view3, pEditTaskIntent);
        views.setPendingIntentTemplate(R.id.list_view4, pEditTaskIntent);

        // 添加任务
        Intent addTaskIntent = new Intent(context, MainActivity.class);
        addTaskIntent.setData(Uri.parse("WIDGET_ACTION_FUTURE_ADD_TASK"));
        PendingIntent pAddTaskIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pAddTaskIntent = PendingIntent.getActivity(context, 100, addTaskIntent, PendingIntent.FLAG_MUTABLE);
        } else {
            pAddTaskIntent = PendingIntent.getActivity(context, 100, addTaskIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        views.setOnClickPendingIntent(R.id.ib_add, pAddTaskIntent);

        // 跳到首页
        Intent jumpTaskIntent = new Intent(context, MainActivity.class);
        jumpTaskIntent.setData(Uri.parse("WIDGET_ACTION_FUTURE_JUMP_TASK"));
        PendingIntent pJumpTaskIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pJumpTaskIntent = PendingIntent.getActivity(context, 10000, jumpTaskIntent, PendingIntent.FLAG_MUTABLE);
        } else {
            pJumpTaskIntent = PendingIntent.getActivity(context, 10000, jumpTaskIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // The root, the title and each empty view all open MainActivity with the jump URI, so
        // tapping an empty quadrant still opens the app.
        views.setOnClickPendingIntent(R.id.rl_root_view, pJumpTaskIntent);
        views.setOnClickPendingIntent(R.id.ll_title, pJumpTaskIntent);

        views.setOnClickPendingIntent(R.id.ll_empty_view1, pJumpTaskIntent);
        views.setOnClickPendingIntent(R.id.ll_empty_view2, pJumpTaskIntent);
        views.setOnClickPendingIntent(R.id.ll_empty_view3, pJumpTaskIntent);
        views.setOnClickPendingIntent(R.id.ll_empty_view4, pJumpTaskIntent);

        // Sending to the ComponentName replaces the views of every placed instance, not only
        // appWidgetId.
        appWidgetManager.updateAppWidget(componentName, views);
    }



    /**
     * The light title color is written into the cached items before the notify calls, so the rows
     * rebuilt by each factory's getViewAt pick it up; the backgrounds are then merged into each
     * id.
     */
    private void updateToLightThemeMode(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] widgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, TomatoAppWidgetFutureSquare.class));
        // 设置字体颜色
        configColor(MyRemoteViewsFutureSquareFactory1.mList, "#1C1C1E");
        configColor(MyRemoteViewsFutureSquareFactory2.mList, "#1C1C1E");
        configColor(MyRemoteViewsFutureSquareFactory3.mList, "#1C1C1E");
        configColor(MyRemoteViewsFutureSquareFactory4.mList, "#1C1C1E");
        appWidgetManager.notifyAppWidgetViewDataChanged(widgetIds, R.id.list_view1);
        appWidgetManager.notifyAppWidgetViewDataChanged(widgetIds, R.id.list_view2);
        appWidgetManager.notifyAppWidgetViewDataChanged(widgetIds, R.id.list_view3);
        appWidgetManager.notifyAppWidgetViewDataChanged(widgetIds, R.id.list_view4);

        for (int widgetId : widgetIds) {
            updateWidgetWhiteBackground(context, appWidgetManager, widgetId);
        }
    }

    /**
     * Same steps as the light theme, with a white title color and the dark background update.
     */
    private void updateToDarkThemeMode(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] widgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, TomatoAppWidgetFutureSquare.class));

        configColor(MyRemoteViewsFutureSquareFactory1.mList, "#FFFFFF");
        configColor(MyRemoteViewsFutureSquareFactory2.mList, "#FFFFFF");
        configColor(MyRemoteViewsFutureSquareFactory3.mList, "#FFFFFF");
        configColor(MyRemoteViewsFutureSquareFactory4.mList, "#FFFFFF");
        appWidgetManager.notifyAppWidgetViewDataChanged(widgetIds, R.id.list_view1);
        appWidgetManager.notifyAppWidgetViewDataChanged(widgetIds, R.id.list_view2);
        appWidgetManager.notifyAppWidgetViewDataChanged(widgetIds, R.id.list_view3);
        appWidgetManager.notifyAppWidgetViewDataChanged(widgetIds, R.id.list_view4);

        for (int widgetId : widgetIds) {
            updateWidgetBlackBackground(context, appWidgetManager, widgetId);
        }
    }

    /**
     * Changes the items in place, and these are the same objects the factories read; a null or
     * empty list is skipped.
     */
    private void configColor(ArrayList<TaskItemInfo> mList, String color) {
        if (mList != null && mList.size() > 0) {
            for (TaskItemInfo itemInfo : mList) {
                itemInfo.setColor(color);
            }
        }
    }

    /**
     * Merges the dark colors into the views of the one widget id, by a partial update.
     */
    private void updateWidgetBlackBackground(Context context, AppWidgetManager appWidgetManager, int widgetId) {
        // buildUpdate returns a fresh views object with no actions, so the partial update below
        // changes only the separators and root background and leaves the adapters and click
        // intents in place.
        RemoteViews views = buildUpdate(context, Color.parseColor("#1C1C1E"));

        views.setInt(R.id.ll_top_split, "setBackgroundColor", Color.parseColor("#2F2F31"));
        views.setInt(R.id.ll_mid_split_upper, "setBackgroundColor", Color.parseColor("#2F2F31"));
        views.setInt(R.id.ll_mid_split_lower, "setBackgroundColor", Color.parseColor("#2F2F31"));
        views.setInt(R.id.ll_mid_split_horizontal, "setBackgroundColor", Color.parseColor("#2F2F31"));

        // The root gets a drawable resource rather than a plain color.
        views.setInt(R.id.rl_root_view, "setBackgroundResource", R.drawable.bg_list_circle);

        // A partial update is merged onto the views last sent with updateAppWidget, so it must
        // follow a full update to show.
        appWidgetManager.partiallyUpdateAppWidget(widgetId, views);
    }

    /**
     * Merges the light colors into the views of the one widget id, by a partial update.
     */
    private void updateWidgetWhiteBackground(Context context, AppWidgetManager appWidgetManager, int widgetId) {
        RemoteViews views = buildUpdate(context, Color.parseColor("#FFFFFF"));

        views.setInt(R.id.ll_top_split, "setBackgroundColor", Color.parseColor("#D4D2D2"));
        views.setInt(R.id.ll_mid_split_upper, "setBackgroundColor", Color.parseColor("#D4D2D2"));
        views.setInt(R.id.ll_mid_split_lower, "setBackgroundColor", Color.parseColor("#D4D2D2"));
        views.setInt(R.id.ll_mid_split_horizontal, "setBackgroundColor", Color.parseColor("#D4D2D2"));

        // The root gets the white-theme drawable resource.
        views.setInt(R.id.rl_root_view, "setBackgroundResource", R.drawable.bg_list_circle_white);
        appWidgetManager.partiallyUpdateAppWidget(widgetId, views);
    }


    /**
     * Returns the bare widget layout with no actions queued; the color argument is not applied
     * here, since callers add their own setInt actions.
     */
    private RemoteViews buildUpdate(Context context, int color) {
        return new RemoteViews(context.getPackageName(),
                R.layout.tomato_app_widget_future_square);
    }

}
