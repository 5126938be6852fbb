/*
 * Robolectric tests that place one widget of each of the five providers, send task JSON through
 * the React Native widget module, run the looper with idle and then read what the widgets show.
 * Rows come from each list service's RemoteViewsFactory through factory and row, and whole widgets
 * through shown or allWidgetsViews. Most tests place first and send afterwards; the theme and
 * storage tests send first, so the widgets placed later must draw on what was sent before they
 * existed.
 */
package cc.tomato.calendar.widget;

import static cc.tomato.calendar.widget.Launcher.allWidgetsViews;
import static cc.tomato.calendar.widget.Launcher.app;
import static cc.tomato.calendar.widget.Launcher.background;
import static cc.tomato.calendar.widget.Launcher.factory;
import static cc.tomato.calendar.widget.Launcher.idle;
import static cc.tomato.calendar.widget.Launcher.place;
import static cc.tomato.calendar.widget.Launcher.row;
import static cc.tomato.calendar.widget.Launcher.shown;
import static cc.tomato.calendar.widget.Launcher.text;
import static cc.tomato.calendar.widget.Launcher.textColor;
import static cc.tomato.calendar.widget.Launcher.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetProvider;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RemoteViewsService;

import cc.tomato.calendar.R;
import cc.tomato.calendar.ReactBridge;
import cc.tomato.calendar.newarchitecture.modules.widget.WidgetDataProviderModule;
import cc.tomato.calendar.utils.SharedPreferencesUtils;
import cc.tomato.calendar.widget.future.MyRemoteViewsFutureSquareFactory1;
import cc.tomato.calendar.widget.future.MyRemoteViewsFutureSquareService1;
import cc.tomato.calendar.widget.future.MyRemoteViewsFutureSquareService2;
import cc.tomato.calendar.widget.future.MyRemoteViewsFutureSquareService3;
import cc.tomato.calendar.widget.future.MyRemoteViewsFutureSquareService4;
import cc.tomato.calendar.widget.future.TomatoAppWidgetFutureSquare;
import cc.tomato.calendar.widget.square.MyRemoteViewsSquareFactory;
import cc.tomato.calendar.widget.square.MyRemoteViewsSquareService1;
import cc.tomato.calendar.widget.square.MyRemoteViewsSquareService2;
import cc.tomato.calendar.widget.square.MyRemoteViewsSquareService3;
import cc.tomato.calendar.widget.square.MyRemoteViewsSquareService4;
import cc.tomato.calendar.widget.square.TomatoAppWidgetSquare;
import cc.tomato.calendar.widget.today2_2.MyRemoteViewsFactory2_2;
import cc.tomato.calendar.widget.today2_2.MyRemoteViewsService2_2;
import cc.tomato.calendar.widget.today2_2.TomatoAppWidget2_2;
import cc.tomato.calendar.widget.today4_2.MyRemoteViewsFactory4_2;
import cc.tomato.calendar.widget.today4_2.MyRemoteViewsService4_2;
import cc.tomato.calendar.widget.today4_2.TomatoAppWidget4_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rules that the widget jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {
    /**
     * The three today-list services whose rows carry the compliance bars, the placeholder row and
     * the time fields; the square services are checked separately.
     */
    private static final List<Class<? extends RemoteViewsService>> TODAY_LISTS = Arrays.asList(
            MyRemoteViewsService.class, MyRemoteViewsService4_2.class, MyRemoteViewsService2_2.class);
    /**
     * Parallel to LAYOUTS: provider i is placed with LAYOUTS[i], and anEmptyListShowsTheEmptyView
     * reads the first four by index, so entries must be added at matching positions and the order
     * kept.
     */
    private static final List<Class<? extends AppWidgetProvider>> PROVIDERS = Arrays.asList(TomatoAppWidget.class,
            TomatoAppWidget4_2.class, TomatoAppWidget2_2.class, TomatoAppWidgetSquare.class, TomatoAppWidgetFutureSquare.class);
    private static final int[] LAYOUTS = {R.layout.tomato_app_widget, R.layout.tomato_app_widget_4_2,
            R.layout.tomato_app_widget_2_2, R.layout.tomato_app_widget_square, R.layout.tomato_app_widget_future_square};

    /**
     * Each test instance gets its own module from a new ReactBridge, looked up by its React Native
     * name.
     */
    private final WidgetDataProviderModule widgets = new ReactBridge().module("RNWidgetDataProvider");

    /**
     * Returns the ids in PROVIDERS order, so widgetIds[i] belongs to PROVIDERS.get(i).
     */
    private int[] placeAll() {
        int[] widgetIds = new int[PROVIDERS.size()];
        for (int i = 0; i < widgetIds.length; i++) {
            widgetIds[i] = place(PROVIDERS.get(i), LAYOUTS[i]);
        }
        return widgetIds;
    }

    @Test
    public void rateBandsSplitAtFortyAndSixtyPercent() {
        placeAll();
        // Rates on both sides of each band edge: 0.4 and 0.41 straddle forty percent, 0.6 and 0.61
        // straddle sixty, and task 5 has no rate at all.
        widgets.recordTodayTask("[{\"id\":\"1\",\"complianceRate\":0.4},{\"id\":\"2\",\"complianceRate\":0.41},"
                + "{\"id\":\"3\",\"complianceRate\":0.6},{\"id\":\"4\",\"complianceRate\":0.61},{\"id\":\"5\"}]");
        idle();
        // The one bar expected visible per row: 0.4 stays in progress1, so the lower band includes
        // forty percent; 0.6 stays in progress2; a missing rate lands in progress3.
        int[] bars = {R.id.progress1, R.id.progress2, R.id.progress2, R.id.progress3, R.id.progress3};
        // The bar value is the rate times 100, so 0.41 gives 41; a missing rate gives 0.
        int[] progress = {40, 41, 60, 61, 0};
        for (Class<? extends RemoteViewsService> service : TODAY_LISTS) {
            RemoteViewsService.RemoteViewsFactory factory = factory(service);
            for (int i = 0; i < bars.length; i++) {
                View row = row(factory, i);
                for (int bar : new int[]{R.id.progress1, R.id.progress2, R.id.progress3}) {
                    // The other two bars of the row must be hidden, so exactly one band shows.
                    assertEquals(service.getSimpleName() + " row " + i, bar == bars[i], visible(row, bar));
                }
                assertEquals(progress[i], ((ProgressBar) row.findViewById(bars[i])).getProgress());
            }
        }
    }

    @Test
    public void quadrantTypeChoosesTheQuadrantAndOthersAreDropped() {
        placeAll();
        // Types 1 and 4 pick quadrants one and four; tasks a and e, with types 0 and 5, must
        // appear in no list.
        String tasks = "[{\"id\":\"a\",\"quadrant_type\":0},{\"id\":\"b\",\"quadrant_type\":1},"
                + "{\"id\":\"c\",\"quadrant_type\":1},{\"id\":\"d\",\"quadrant_type\":4},{\"id\":\"e\",\"quadrant_type\":5}]";
        widgets.recordTodayTask(tasks);
        widgets.recordFutureTask(tasks, 0);
        idle();
        List<Integer> counts = new ArrayList<>();
        for (Class<? extends RemoteViewsService> service : Arrays.asList(MyRemoteViewsSquareService1.class,
                MyRemoteViewsSquareService2.class, MyRemoteViewsSquareService3.class, MyRemoteViewsSquareService4.class,
                MyRemoteViewsFutureSquareService1.class, MyRemoteViewsFutureSquareService2.class,
                MyRemoteViewsFutureSquareService3.class, MyRemoteViewsFutureSquareService4.class)) {
            counts.add(factory(service).getCount());
        }
        // Square services 1 to 4 and then future services 1 to 4: b and c give 2 in quadrant one,
        // d gives 1 in quadrant four, and quadrants two and three stay empty.
        assertEquals(Arrays.asList(2, 0, 0, 1, 2, 0, 0, 1), counts);
    }

    @Test
    public void placeholderRowFollowsTheThemeAndARowWithoutIdShowsOnlyItsTimes() {
        placeAll();
        // The white theme is set before the tasks are sent, and the rows built afterwards must use
        // it.
        widgets.updateTodayWhiteColorMode();
        // A taskTitle holding the text null marks the placeholder row; the second task has times
        // but no id.
        widgets.recordTodayTask("[{\"id\":\"1\",\"taskTitle\":\"null\"},{\"taskTimeTitle\":\"12:00\",\"duringTitle\":\"30m\"}]");
        idle();
        for (Class<? extends RemoteViewsService> service : TODAY_LISTS) {
            RemoteViewsService.RemoteViewsFactory factory = factory(service);
            View placeholder = row(factory, 0);
            assertTrue(visible(placeholder, R.id.ll_null));
            // In white mode the placeholder uses the white circle background and the dark text
            // colour #1C1C1E.
            assertEquals(R.drawable.bg_list_circle_white,
                    shadowOf(placeholder.findViewById(R.id.ll_null).getBackground()).getCreatedFromResId());
            assertEquals(Color.parseColor("#1C1C1E"), textColor(placeholder, R.id.tv_null));

            View idless = row(factory, 1);
            assertFalse(visible(idless, R.id.title_rl) || visible(idless, R.id.compliance_rate_ll));
            assertEquals("12:00 30m", text(idless, R.id.time_title_tv) + " " + text(idless, R.id.time_duration_tv));
        }
    }

    @Test
    public void themeIsTakenFromStorageAndDarkByDefault() {
        // Tasks are sent before any widget exists, and on the first pass nothing is stored under
        // colorMode yet.
        widgets.recordTodayTask("[{\"id\":\"1\",\"taskTitle\":\"Walk\",\"quadrant_type\":1}]");
        widgets.recordFutureTask("[{\"id\":\"1\",\"taskTitle\":\"Walk\",\"quadrant_type\":1}]", 0);
        idle();
        // The first pass checks the default: a dark split #2F2F31 and white titles; the second
        // stores Light and places a fresh set of widgets, expecting #D4D2D2 and #1C1C1E.
        for (boolean light : new boolean[]{false, true}) {
            if (light) {
                // Stored as the enum ordinal, so reordering ColorMode changes what an already
                // stored value means.
                SharedPreferencesUtils.setParam(app(), "colorMode", ColorMode.Light.ordinal());
            }
            int[] widgetIds = placeAll();
            for (int widgetId : widgetIds) {
                assertEquals(Color.parseColor(light ? "#D4D2D2" : "#2F2F31"), background(shown(widgetId), R.id.ll_top_split));
            }
            for (Class<? extends RemoteViewsService> service : Arrays.asList(MyRemoteViewsService.class,
                    MyRemoteViewsService4_2.class, MyRemoteViewsService2_2.class, MyRemoteViewsSquareService1.class,
                    MyRemoteViewsFutureSquareService1.class)) {
                assertEquals(Color.parseColor(light ? "#1C1C1E" : "#FFFFFF"), textColor(row(factory(service), 0), R.id.title_tv));
            }
        }
    }

    @Test
    public void anEmptyListShowsTheEmptyView() throws Exception {
        placeAll();
        widgets.recordTodayTask("[]");
        idle();
        // Covers the first four providers: the three today widgets use list_view and
        // ll_empty_view, while the square widget (i == 3) uses list_view1 and ll_empty_view1; the
        // future square, fed by recordFutureTask, is left out.
        for (int i = 0; i < 4; i++) {
            ListView list = allWidgetsViews(PROVIDERS.get(i)).findViewById(i < 3 ? R.id.list_view : R.id.list_view1);
            assertEquals(i < 3 ? R.id.ll_empty_view : R.id.ll_empty_view1, list.getEmptyView().getId());
        }
        for (Class<? extends RemoteViewsService> service : Arrays.asList(MyRemoteViewsService.class,
                MyRemoteViewsService4_2.class, MyRemoteViewsService2_2.class, MyRemoteViewsSquareService1.class)) {
            assertEquals(0, factory(service).getCount());
        }
    }

    @Test
    public void sentTasksComeBackFromStorageAfterTheListsAreLost() {
        String tasks = "[{\"id\":\"1\",\"taskTitle\":\"Walk\",\"quadrant_type\":1}]";
        widgets.recordTodayTask(tasks);
        widgets.recordFutureTask(tasks, 0);
        idle();
        // Emptying the static lists drops what the send put in memory, so the widgets placed next
        // must fill their rows from storage.
        MyRemoteViewsFactory.mList.clear();
        MyRemoteViewsFactory4_2.mList.clear();
        MyRemoteViewsFactory2_2.mList.clear();
        // Only the first of the square factory's lists is cleared, matching the one square service
        // checked below.
        MyRemoteViewsSquareFactory.mLists[0].clear();
        MyRemoteViewsFutureSquareFactory1.mList.clear();
        placeAll();
        for (Class<? extends RemoteViewsService> service : Arrays.asList(MyRemoteViewsService.class,
                MyRemoteViewsService4_2.class, MyRemoteViewsService2_2.class, MyRemoteViewsSquareService1.class,
                MyRemoteViewsFutureSquareService1.class)) {
            assertEquals(service.getSimpleName(), "Walk", text(row(factory(service), 0), R.id.title_tv));
        }
    }
}
