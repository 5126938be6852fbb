package cc.tomato.calendar.widget.square;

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
 * The today square widget: today's tasks split by quadrant type into four lists, each list view
 * bound to its own service. It does for today's tasks what TomatoAppWidgetFutureSquare does for
 * future ones.
 */
public class TomatoAppWidgetSquare extends AppWidgetProvider {

    private static final int[] LIST_VIEWS = {R.id.list_view1, R.id.list_view2, R.id.list_view3, R.id.list_view4};
    private static final int[] EMPTY_VIEWS = {R.id.ll_empty_view1, R.id.ll_empty_view2, R.id.ll_empty_view3, R.id.ll_empty_view4};
    private static final int[] SPLIT_VIEWS = {R.id.ll_top_split, R.id.ll_mid_split_upper, R.id.ll_mid_split_lower, R.id.ll_mid_split_horizontal};
    private static final Class<?>[] SERVICES = {MyRemoteViewsSquareService1.class, MyRemoteViewsSquareService2.class,
            MyRemoteViewsSquareService3.class, MyRemoteViewsSquareService4.class};

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
            String type = intent.getStringExtra("type");
            if ("UPDATE_TYPE_TODAY".equals(type)) {
                updateFactoryData(intent.getStringExtra("taskListData"));
                // With this provider's ids, super.onReceive passes the broadcast on to onUpdate.
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, getAppWidgetIds(context));
                updateToStoredThemeMode(context);
            } else if ("UPDATE_TODAY_WHITE_COLOR_MODE".equals(type)) {
                updateThemeMode(context, false);
            } else if ("UPDATE_TODAY_BLACK_COLOR_MODE".equals(type)) {
                updateThemeMode(context, true);
            }
        }
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // The static lists do not outlive the process, so they are rebuilt from the stored JSON.
        updateFactoryData((String) SharedPreferencesUtils.getParam(context, "taskListDataToday", ""));
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
        // The theme goes onto the full views just sent.
        updateToStoredThemeMode(context);
    }

    @Override
    public void onEnabled(Context context) {
        updateFactoryData((String) SharedPreferencesUtils.getParam(context, "taskListDataToday", ""));
        updateToStoredThemeMode(context);
    }

    /**
     * Rebuilds the four lists; tasks whose quadrant type is outside 1 to 4 are dropped.
     */
    private void updateFactoryData(String list) {
        for (ArrayList<TaskItemInfo> quadrant : MyRemoteViewsSquareFactory.mLists) {
            quadrant.clear();
        }
        for (TaskItemInfo taskItemInfo : TaskItemInfo.fromJson(list)) {
            int quadrantType = taskItemInfo.getQuadrant_type();
            if (quadrantType >= 1 && quadrantType <= MyRemoteViewsSquareFactory.mLists.length) {
                MyRemoteViewsSquareFactory.mLists[quadrantType - 1].add(taskItemInfo);
            }
        }
    }

    private static int[] getAppWidgetIds(Context context) {
        return AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, TomatoAppWidgetSquare.class));
    }

    private static PendingIntent getActivity(Context context, int requestCode, String widgetAction) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setData(Uri.parse(widgetAction));
        // From Android 12 a mutability flag is required; the list template must be mutable so that
        // each row's fill-in intent can be merged into it.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        return PendingIntent.getActivity(context, requestCode, intent, flags);
    }

    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.tomato_app_widget_square);
        PendingIntent editTask = getActivity(context, 101, "WIDGET_ACTION_TODAY_EDIT_TASK");
        PendingIntent jumpTask = getActivity(context, 100, "WIDGET_ACTION_TODAY_JUMP_TASK");
        for (int i = 0; i < LIST_VIEWS.length; i++) {
            views.setEmptyView(LIST_VIEWS[i], EMPTY_VIEWS[i]);
            Intent intent = new Intent(context, SERVICES[i]);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            views.setRemoteAdapter(LIST_VIEWS[i], intent);
            views.setPendingIntentTemplate(LIST_VIEWS[i], editTask);
            views.setOnClickPendingIntent(EMPTY_VIEWS[i], jumpTask);
        }
        views.setOnClickPendingIntent(R.id.ib_add, getActivity(context, 100, "WIDGET_ACTION_TODAY_ADD_TASK"));
        views.setOnClickPendingIntent(R.id.rl_root_view, jumpTask);
        views.setOnClickPendingIntent(R.id.ll_title, jumpTask);
        // Updating by component name replaces the views of every instance of this provider.
        appWidgetManager.updateAppWidget(new ComponentName(context, TomatoAppWidgetSquare.class), views);
    }

    /**
     * Dark, ordinal 0, is the default when nothing is stored; any other value selects light.
     */
    private void updateToStoredThemeMode(Context context) {
        int colorMode = (int) SharedPreferencesUtils.getParam(context, "colorMode", 0);
        updateThemeMode(context, ColorMode.Dark.ordinal() == colorMode);
    }

    /**
     * Dark: white text on a #1C1C1E card with #2F2F31 dividers. Light: #1C1C1E text on a white card
     * with #D4D2D2 dividers.
     */
    private void updateThemeMode(Context context, boolean dark) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] widgetIds = getAppWidgetIds(context);
        for (ArrayList<TaskItemInfo> quadrant : MyRemoteViewsSquareFactory.mLists) {
            for (TaskItemInfo itemInfo : quadrant) {
                itemInfo.setColor(dark ? "#FFFFFF" : "#1C1C1E");
            }
        }
        // Notify only after the colours are set, so that getViewAt parses the new text colour.
        for (int listView : LIST_VIEWS) {
            appWidgetManager.notifyAppWidgetViewDataChanged(widgetIds, listView);
        }
        for (int widgetId : widgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.tomato_app_widget_square);
            for (int splitView : SPLIT_VIEWS) {
                views.setInt(splitView, "setBackgroundColor", Color.parseColor(dark ? "#2F2F31" : "#D4D2D2"));
            }
            views.setInt(R.id.rl_root_view, "setBackgroundResource", dark ? R.drawable.bg_list_circle : R.drawable.bg_list_circle_white);
            // Merged into the widget's full views, which keep their lists and clicks.
            appWidgetManager.partiallyUpdateAppWidget(widgetId, views);
        }
    }
}
