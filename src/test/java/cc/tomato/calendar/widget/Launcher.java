package cc.tomato.calendar.widget;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import org.mockito.ArgumentCaptor;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays the home screen's part for the widget tests: it places widgets, asks the list services for
 * rows and shows what a provider sends.
 */
final class Launcher {

    private Launcher() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static int place(Class<? extends AppWidgetProvider> provider, int layout) {
        return shadowOf(AppWidgetManager.getInstance(app())).createWidgets(provider, layout, 1)[0];
    }

    static int[] ids(Class<? extends AppWidgetProvider> provider) {
        return AppWidgetManager.getInstance(app()).getAppWidgetIds(new ComponentName(app(), provider));
    }

    /** Delivers the broadcasts and answers that wait on the main thread. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static RemoteViewsService.RemoteViewsFactory factory(Class<? extends RemoteViewsService> service) {
        return Robolectric.setupService(service).onGetViewFactory(new Intent(app(), service));
    }

    /** Row i of a list, as the home screen's list adapter shows it. */
    static View row(RemoteViewsService.RemoteViewsFactory factory, int i) {
        RemoteViews views = factory.getViewAt(i);
        views.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
        return views.apply(app(), new FrameLayout(app()));
    }

    /** The views of the last update that a widget got by its id. */
    static View shown(int widgetId) {
        return shadowOf(AppWidgetManager.getInstance(app())).getViewFor(widgetId);
    }

    /** The views that the provider's update sends to all its widgets at once (adapter and clicks). */
    static View allWidgetsViews(Class<? extends AppWidgetProvider> type) throws ReflectiveOperationException {
        AppWidgetManager manager = mock(AppWidgetManager.class);
        type.getDeclaredConstructor().newInstance().onUpdate(app(), manager, ids(type));
        ArgumentCaptor<RemoteViews> views = ArgumentCaptor.forClass(RemoteViews.class);
        verify(manager, atLeastOnce()).updateAppWidget(any(ComponentName.class), views.capture());
        return views.getValue().apply(app(), new FrameLayout(app()));
    }

    /** Taps the row in the list, as the home screen does: the row's fill-in goes into the template. */
    static void tapRow(ListView list, View row) {
        list.setAdapter(new ArrayAdapter<String>(app(), 0, new String[]{""}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return row;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 400);
        list.performItemClick(list.getChildAt(0), 0, 0);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int textColor(View root, int id) {
        return ((TextView) root.findViewById(id)).getCurrentTextColor();
    }

    static int background(View root, int id) {
        return ((ColorDrawable) root.findViewById(id).getBackground()).getColor();
    }

    static boolean visible(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
