/*
 * Supplies the rows of the widget's third quadrant list from the static mList, which
 * TomatoAppWidgetFutureSquare refills with quadrant-type-3 tasks and recolors before calling
 * notifyAppWidgetViewDataChanged. The host then asks for getCount and getViewAt, and each row is
 * built from one TaskItemInfo, with the task id attached as the click fill-in. Every instance
 * reads the same list.
 */
package cc.tomato.calendar.widget.future;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import cc.tomato.calendar.R;
import cc.tomato.calendar.widget.TaskItemInfo;

import com.tencent.cos.xml.utils.StringUtils;

import java.util.ArrayList;

public class MyRemoteViewsFutureSquareFactory3 implements RemoteViewsService.RemoteViewsFactory {
    private final Context mContext;
    public MyRemoteViewsFutureSquareFactory3(Context context, Intent intent) {
        mContext = context;
    }

    /**
     * Static, so the provider fills it without holding a factory; all instances of this factory
     * share it, and onDestroy empties it for all of them.
     */
    public static ArrayList<TaskItemInfo> mList = new ArrayList<>();
    @Override
    public void onCreate() {
    }

    /**
     * Only logs, because the provider has already replaced mList before notifying, so getCount and
     * getViewAt read the new tasks directly.
     */
    @Override
    public void onDataSetChanged() {
        Log.d("Jet", "factory:onDataSetChanged");
    }

    @Override
    public void onDestroy() {
        mList.clear();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public RemoteViews getViewAt(int i) {
        // An index past the end, say 5 after the list shrank to 3 items, yields null rather than
        // an IndexOutOfBoundsException.
        if (i < 0 || i >= mList.size()) {
            return null;
        }
        TaskItemInfo itemInfo = mList.get(i);
        RemoteViews rv = new RemoteViews(mContext.getPackageName(), R.layout.tomato_app_widget_square_item);

        String content = itemInfo.getTaskTitle();
        rv.setTextViewText(R.id.title_tv, StringUtils.isEmpty(content) ? "" : content);

        String timeTitle = itemInfo.getTaskTimeTitle();
        rv.setTextViewText(R.id.date_info_tv, StringUtils.isEmpty(timeTitle) ? "" : timeTitle);

        // The color string comes from the provider's theme methods; Color.parseColor throws
        // IllegalArgumentException for an unrecognized one.
        rv.setTextColor(R.id.title_tv, Color.parseColor(itemInfo.getColor()));

        Intent fillInIntent = new Intent();
        // The task id goes into the pending intent template that the list view carries.
        fillInIntent.putExtra("id", itemInfo.getId());
        rv.setOnClickFillInIntent(R.id.rl_widget_list_item_layout, fillInIntent);

        // The date text is set above but hidden here, so only the title shows.
        rv.setViewVisibility(R.id.date_info_tv, View.GONE);
        return rv;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
