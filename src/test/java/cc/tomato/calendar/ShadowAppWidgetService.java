package cc.tomato.calendar;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays Android's widget service behind AppWidgetManager: it holds each widget's views, which the
 * launcher rebuilds the widget from. An update by provider reaches each of its widgets; a partial
 * update merges into the held views, and is ignored before the widget's first full update.
 */
@Implements(AppWidgetManager.class)
public class ShadowAppWidgetService extends ShadowAppWidgetManager {
    private final Map<Integer, RemoteViews> held = new HashMap<>();

    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        for (int appWidgetId : getAppWidgetIds(provider)) {
            updateAppWidget(appWidgetId, views);
        }
    }

    @Override
    @Implementation
    protected void updateAppWidget(int appWidgetId, RemoteViews views) {
        held.put(appWidgetId, new RemoteViews(views));
        super.updateAppWidget(appWidgetId, held.get(appWidgetId));
    }

    @Implementation
    protected void partiallyUpdateAppWidget(int appWidgetId, RemoteViews views) {
        RemoteViews full = held.get(appWidgetId);
        if (full != null) {
            full.mergeRemoteViews(views);
            super.updateAppWidget(appWidgetId, full);
        }
    }
}
