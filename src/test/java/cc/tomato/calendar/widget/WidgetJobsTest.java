/*
 * Places home-screen widgets through the Launcher helpers, feeds task JSON into the
 * RNWidgetDataProvider module as JavaScript would, and reads back what the widgets show through
 * their list services and the views held for each widget. Most tests place a widget before
 * recording tasks and then call idle, since the widget update waits on the main looper. The theme
 * test also rebuilds each widget from its held views, and the tap test feeds each started intent
 * back into a running MainActivity and compares the events the bridge records.
 */
package cc.tomato.calendar.widget;

import static cc.tomato.calendar.widget.Launcher.allWidgetsViews;
import static cc.tomato.calendar.widget.Launcher.app;
import static cc.tomato.calendar.widget.Launcher.background;
import static cc.tomato.calendar.widget.Launcher.factory;
import static cc.tomato.calendar.widget.Launcher.idle;
import static cc.tomato.calendar.widget.Launcher.ids;
import static cc.tomato.calendar.widget.Launcher.place;
import static cc.tomato.calendar.widget.Launcher.row;
import static cc.tomato.calendar.widget.Launcher.shown;
import static cc.tomato.calendar.widget.Launcher.tapRow;
import static cc.tomato.calendar.widget.Launcher.text;
import static cc.tomato.calendar.widget.Launcher.textColor;
import static cc.tomato.calendar.widget.Launcher.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RemoteViewsService;

import cc.tomato.calendar.MainActivity;
import cc.tomato.calendar.R;
import cc.tomato.calendar.ReactBridge;
import cc.tomato.calendar.newarchitecture.modules.widget.ShortcutPermissionDialog;
import cc.tomato.calendar.newarchitecture.modules.widget.WidgetDataProviderModule;
import cc.tomato.calendar.utils.SharedPreferencesUtils;
import cc.tomato.calendar.widget.future.MyRemoteViewsFutureSquareService1;
import cc.tomato.calendar.widget.future.MyRemoteViewsFutureSquareService2;
import cc.tomato.calendar.widget.future.MyRemoteViewsFutureSquareService3;
import cc.tomato.calendar.widget.future.MyRemoteViewsFutureSquareService4;
import cc.tomato.calendar.widget.future.TomatoAppWidgetFutureSquare;
import cc.tomato.calendar.widget.square.MyRemoteViewsSquareService1;
import cc.tomato.calendar.widget.square.TomatoAppWidgetSquare;
import cc.tomato.calendar.widget.today2_2.MyRemoteViewsService2_2;
import cc.tomato.calendar.widget.today2_2.TomatoAppWidget2_2;
import cc.tomato.calendar.widget.today4_2.MyRemoteViewsService4_2;
import cc.tomato.calendar.widget.today4_2.TomatoAppWidget4_2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Jobs 3 to 12: JavaScript's calls to RNWidgetDataProvider reach the five home-screen widgets, and
 * their taps come back to JavaScript.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetJobsTest {
    /**
     * Four tasks that each hit a different row case: a full task, one whose title is the literal
     * text "null", a completed one, and one with neither id nor title. Their quadrant types run 1
     * to 4, so each of the four square lists receives exactly one, and the compliance rates appear
     * as percentages on the rows' progress bars.
     */
    static final String TASKS = "["
            + "{\"id\":\"1\",\"taskTitle\":\"Write report\",\"taskTimeTitle\":\"09:00\",\"duringTitle\":\"1h\","
            + "\"complianceRate\":0.456,\"taskHaveRemind\":true,\"taskHaveRepeat\":true,\"subTaskInfoTitle\":\"1/3\","
            + "\"task_description\":\"Outline first\",\"quadrant_type\":1},"
            + "{\"id\":\"2\",\"taskTitle\":\"null\",\"taskTimeTitle\":\"10:00\",\"complianceRate\":0.2,\"quadrant_type\":2},"
            + "{\"id\":\"3\",\"taskTitle\":\"Call back\",\"taskComplete\":true,\"complianceRate\":0.9,\"quadrant_type\":3},"
            + "{\"taskTimeTitle\":\"12:00\",\"duringTitle\":\"30m\",\"quadrant_type\":4}]";

    /**
     * Each test instance gets its own bridge, and setUp looks the widget module up by its
     * JavaScript name.
     */
    final ReactBridge bridge = new ReactBridge();
    WidgetDataProviderModule widgets;

    @Before
    public void setUp() {
        widgets = bridge.module("RNWidgetDataProvider");
    }

    /** Today's rows, as each today list widget must show them. */
    static void assertTodayRows(RemoteViewsService.RemoteViewsFactory factory) {
        // All four tasks become rows, including the one without id or title.
        assertEquals(4, factory.getCount());
        View first = row(factory, 0);
        assertEquals("Write report", text(first, R.id.title_tv));
        assertEquals("09:00", text(first, R.id.time_title_tv));
        assertEquals("1h", text(first, R.id.time_duration_tv));
        // 0.456 shows as 45, not 46, so the rate times 100 is cut down to a whole number rather
        // than rounded to the nearest.
        assertEquals(45, ((ProgressBar) first.findViewById(R.id.progress2)).getProgress());
        assertTrue(visible(first, R.id.progress2));
        // Only one of the three bars is visible in this row; the rows below read progress1 and
        // progress3 instead.
        assertFalse(visible(first, R.id.progress1) || visible(first, R.id.progress3));
        assertTrue(visible(first, R.id.complete_ring_iv) && visible(first, R.id.complete_repeat_type_iv)
                && visible(first, R.id.subtask_iv) && visible(first, R.id.memo_iv));
        assertEquals("1/3", text(first, R.id.subtask_tv));

        // The literal title "null" turns the row into the placeholder: the empty block shows and
        // the title hides, yet progress1 still holds 20 from the rate 0.2.
        View placeholder = row(factory, 1);
        assertTrue(visible(placeholder, R.id.ll_null));
        assertFalse(visible(placeholder, R.id.title_tv));
        assertEquals(20, ((ProgressBar) placeholder.findViewById(R.id.progress1)).getProgress());

        View completed = row(factory, 2);
        // A completed task draws the gray circle; the marker icons hide for this task, which also
        // has no remind, repeat, subtask or memo fields.
        assertEquals(R.drawable.circle_gray,
                shadowOf(((ImageView) completed.findViewById(R.id.complete_iv)).getDrawable()).getCreatedFromResId());
        assertEquals(90, ((ProgressBar) completed.findViewById(R.id.progress3)).getProgress());
        assertFalse(visible(completed, R.id.complete_ring_iv) || visible(completed, R.id.complete_repeat_type_iv)
                || visible(completed, R.id.subtask_iv) || visible(completed, R.id.memo_iv));
    }

    @Test
    public void todayListWidgetShowsTodaysTasks() {
        // The widget is placed before the tasks are recorded so that the provider-wide update has
        // a widget id to reach, and idle delivers it.
        place(TomatoAppWidget.class, R.layout.tomato_app_widget);
        widgets.recordTodayTask(TASKS);
        idle();
        assertTodayRows(factory(MyRemoteViewsService.class));
        assertEquals(TASKS, SharedPreferencesUtils.getParam(app(), "taskListDataToday", ""));
    }

    /**
     * The wide and small today widgets use their own list services but must show the same rows as
     * the list widget.
     */
    @Test
    public void todayWideWidgetShowsTodaysTasks() {
        place(TomatoAppWidget4_2.class, R.layout.tomato_app_widget_4_2);
        widgets.recordTodayTask(TASKS);
        idle();
        assertTodayRows(factory(MyRemoteViewsService4_2.class));
    }

    @Test
    public void todaySmallWidgetShowsTodaysTasks() {
        place(TomatoAppWidget2_2.class, R.layout.tomato_app_widget_2_2);
        widgets.recordTodayTask(TASKS);
        idle();
        assertTodayRows(factory(MyRemoteViewsService2_2.class));
    }

    @Test
    public void todaySquareWidgetShowsTodaysTasksByQuadrant() {
        place(TomatoAppWidgetSquare.class, R.layout.tomato_app_widget_square);
        widgets.recordTodayTask(TASKS);
        idle();
        // The first square service holds quadrant 1 only, so of the four tasks it lists just the
        // full one, without its date line.
        RemoteViewsService.RemoteViewsFactory urgent = factory(MyRemoteViewsSquareService1.class);
        assertEquals(1, urgent.getCount());
        View row = row(urgent, 0);
        assertEquals("Write report", text(row, R.id.title_tv));
        assertFalse(visible(row, R.id.date_info_tv));
    }

    @Test
    public void futureSquareWidgetShowsFutureTasksByQuadrant() {
        place(TomatoAppWidgetFutureSquare.class, R.layout.tomato_app_widget_future_square);
        // The colour mode is passed as the enum's ordinal.
        widgets.recordFutureTask(TASKS, ColorMode.Dark.ordinal());
        idle();
        List<String> titles = new ArrayList<>();
        for (Class<? extends RemoteViewsService> service : Arrays.asList(MyRemoteViewsFutureSquareService1.class,
                MyRemoteViewsFutureSquareService2.class, MyRemoteViewsFutureSquareService3.class,
                MyRemoteViewsFutureSquareService4.class)) {
            RemoteViewsService.RemoteViewsFactory factory = factory(service);
            assertEquals(1, factory.getCount());
            titles.add(text(row(factory, 0), R.id.title_tv));
        }
        // Services 1 to 4 map to quadrants 1 to 4 in order. Here the literal "null" title is shown
        // as text rather than as a placeholder, and the task without a title shows an empty
        // string.
        assertEquals(Arrays.asList("Write report", "null", "Call back", ""), titles);
        assertEquals(TASKS, SharedPreferencesUtils.getParam(app(), "taskListDataFuture", ""));
    }

    @Test
    public void themeSwitchRecoloursEveryWidget() {
        // The order matters: the rebuild check picks list_view for the first three widgets and
        // list_view1 for the two squares by index.
        int[] widgetIds = {place(TomatoAppWidget.class, R.layout.tomato_app_widget),
                place(TomatoAppWidget4_2.class, R.layout.tomato_app_widget_4_2),
                place(TomatoAppWidget2_2.class, R.layout.tomato_app_widget_2_2),
                place(TomatoAppWidgetSquare.class, R.layout.tomato_app_widget_square),
                place(TomatoAppWidgetFutureSquare.class, R.layout.tomato_app_widget_future_square)};
        widgets.recordTodayTask(TASKS);
        widgets.recordFutureTask(TASKS, ColorMode.Dark.ordinal());
        idle();
        for (boolean light : new boolean[]{true, false}) {
            if (light) {
                widgets.updateTodayWhiteColorMode();
            } else {
                widgets.updateTodayBlackColorMode();
            }
            idle();
            // Row titles must read #1C1C1E in light mode and #FFFFFF in dark, in every list
            // service.
            int textColour = Color.parseColor(light ? "#1C1C1E" : "#FFFFFF");
            for (Class<? extends RemoteViewsService> service : Arrays.asList(MyRemoteViewsService.class,
                    MyRemoteViewsService4_2.class, MyRemoteViewsService2_2.class, MyRemoteViewsSquareService1.class,
                    MyRemoteViewsFutureSquareService1.class)) {
                assertEquals(service.getName(), textColour, textColor(row(factory(service), 0), R.id.title_tv));
            }
            assertRebuiltWidgetsKeepThemeAndTaps(widgetIds, light);
            assertEquals(light ? 1 : 0, SharedPreferencesUtils.getParam(app(), "colorMode", -1));
            // Recording tasks again after a switch must not bring back the other theme, in the
            // shown views or in rebuilt ones; the mode itself is stored as 1 for light and 0 for
            // dark.
            widgets.recordTodayTask(TASKS);
            widgets.recordFutureTask(TASKS, ColorMode.Dark.ordinal());
            idle();
            assertRebuiltWidgetsKeepThemeAndTaps(widgetIds, light);
        }
    }

    /** The launcher rebuilds a widget from the views that Android holds for it, as on rotation. */
    private static void assertRebuiltWidgetsKeepThemeAndTaps(int[] widgetIds, boolean light) {
        for (int i = 0; i < widgetIds.length; i++) {
            // The divider colour, #D4D2D2 in light and #2F2F31 in dark, is first checked on the
            // last views shown.
            assertEquals(Color.parseColor(light ? "#D4D2D2" : "#2F2F31"), background(shown(widgetIds[i]), R.id.ll_top_split));
            // Rebuilding uses only the views held for the widget, where a partial update is merged
            // into the last full one and dropped if none came before, so the theme must be in
            // those held views.
            shadowOf(AppWidgetManager.getInstance(app())).reconstructWidgetViewAsIfPhoneWasRotated(widgetIds[i]);
            View rebuilt = shown(widgetIds[i]);
            assertEquals(Color.parseColor(light ? "#D4D2D2" : "#2F2F31"), background(rebuilt, R.id.ll_top_split));
            // The rebuilt list must keep its empty view, and the add button must still start
            // MainActivity.
            assertNotNull(((ListView) rebuilt.findViewById(i < 3 ? R.id.list_view : R.id.list_view1)).getEmptyView());
            rebuilt.findViewById(R.id.ib_add).performClick();
            assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void pinningAWidgetAsksForThePermissionFirst() {
        // With the install shortcut permission not granted, asking to pin a widget opens the
        // shortcut permission dialog instead of pinning.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        bridge.context.onHostResume(activity);
        List<String> called = new ArrayList<>();

        widgets.addWidget(WidgetDataProviderModule.WIDGET_TYPE_TODAY_4_4, args -> called.add("called"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShortcutPermissionDialog && dialog.isShowing());
        dialog.findViewById(R.id.tv_set_up).performClick();
        Intent settings = shadowOf(app()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:cc.tomato.calendar", settings.getDataString());
        assertFalse(dialog.isShowing());

        widgets.addWidget(WidgetDataProviderModule.WIDGET_TYPE_TODAY_4_4, args -> called.add("called"));
        dialog = ShadowDialog.getLatestDialog();
        // A second request shows the dialog again; cancelling closes it and starts nothing, and
        // the callback is never called on either path.
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertTrue(called.isEmpty());
    }

    @Test
    public void pinningAWidgetAsksTheLauncherForTheRightProvider() {
        // With the permission granted and pinning supported, each call pins one widget of the
        // matching provider and calls the callback.
        shadowOf(app()).grantPermissions("com.android.launcher.permission.INSTALL_SHORTCUT");
        shadowOf(AppWidgetManager.getInstance(app())).setRequestPinAppWidgetSupported(true);
        List<String> called = new ArrayList<>();
        String[] types = {WidgetDataProviderModule.WIDGET_TYPE_TODAY_4_4, WidgetDataProviderModule.WIDGET_TYPE_TODAY_4_2,
                WidgetDataProviderModule.WIDGET_TYPE_TODAY_2_2, WidgetDataProviderModule.WIDGET_TYPE_TODAY_SQUARE_4_4,
                WidgetDataProviderModule.WIDGET_TYPE_FUTURE_SQUARE_4_4, "today_1_1"};
        List<Class<? extends AppWidgetProvider>> providers = Arrays.asList(TomatoAppWidget.class, TomatoAppWidget4_2.class,
                TomatoAppWidget2_2.class, TomatoAppWidgetSquare.class, TomatoAppWidgetFutureSquare.class);
        // Trace: after type i, providers 0 to i hold one widget each and the rest none. For the
        // last type, today_1_1, i is 5, so all five providers must still hold exactly one: the
        // unknown type pins nothing, yet its callback still runs, giving six calls.
        for (int i = 0; i < types.length; i++) {
            widgets.addWidget(types[i], args -> called.add("called"));
            assertEquals(i + 1, called.size());
            for (int p = 0; p < providers.size(); p++) {
                assertEquals(types[i] + " " + providers.get(p).getSimpleName(), p <= i ? 1 : 0, ids(providers.get(p)).length);
            }
        }
    }

    @Test
    public void tapsOpenTheAppAndTellJavaScript() throws Exception {
        // The running MainActivity receives each widget intent through newIntent; after
        // bridge.run, the events that reach JavaScript are collected in bridge.events.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        bridge.run();
        List<Class<? extends AppWidgetProvider>> providers = Arrays.asList(TomatoAppWidget.class, TomatoAppWidget4_2.class,
                TomatoAppWidget2_2.class, TomatoAppWidgetSquare.class, TomatoAppWidgetFutureSquare.class);
        int[] layouts = {R.layout.tomato_app_widget, R.layout.tomato_app_widget_4_2, R.layout.tomato_app_widget_2_2,
                R.layout.tomato_app_widget_square, R.layout.tomato_app_widget_future_square};
        List<RemoteViewsService.RemoteViewsFactory> rows = Arrays.asList(factory(MyRemoteViewsService.class),
                factory(MyRemoteViewsService4_2.class), factory(MyRemoteViewsService2_2.class),
                factory(MyRemoteViewsSquareService1.class), factory(MyRemoteViewsFutureSquareService1.class));
        widgets.recordTodayTask(TASKS);
        widgets.recordFutureTask(TASKS, ColorMode.Dark.ordinal());
        for (int i = 0; i < providers.size(); i++) {
            place(providers.get(i), layouts[i]);
            idle();
            // allWidgetsViews reruns the provider's update into a mock manager, since the views
            // sent to all its widgets at once carry the list adapter and the click intents.
            View views = allWidgetsViews(providers.get(i));
            // Each tap's started intent is handed to the activity, so JavaScript sees the add,
            // jump and edit events in that order.
            views.findViewById(R.id.ib_add).performClick();
            controller.newIntent(shadowOf(app()).getNextStartedActivity());
            views.findViewById(R.id.ll_title).performClick();
            controller.newIntent(shadowOf(app()).getNextStartedActivity());
            ListView list = views.findViewById(i < 3 ? R.id.list_view : R.id.list_view1);
            // The row's fill-in merged into the list's template must open MainActivity.
            tapRow(list, row(rows.get(i), 0));
            Intent rowTap = shadowOf(app()).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), rowTap.getComponent().getClassName());
            controller.newIntent(rowTap);

            // Only the future square, index 4, sends isFuture 1: its edit event reads
            // {"isFuture":1,"id":"1"}, the id coming from the first task's row.
            String data = "{\"isFuture\":" + (i == 4 ? 1 : 0) + "}";
            assertEquals(providers.get(i).getSimpleName(), Arrays.asList("fromWidgetToAddTask " + data,
                    "fromWidgetToJump " + data, "fromWidgetToEditTask " + data.replace("}", ",\"id\":\"1\"}")), bridge.events);
            bridge.events.clear();
        }
    }
}
