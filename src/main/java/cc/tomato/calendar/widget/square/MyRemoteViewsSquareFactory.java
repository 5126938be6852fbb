package cc.tomato.calendar.widget.square;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import cc.tomato.calendar.R;
import cc.tomato.calendar.utils.StringUtil;
import cc.tomato.calendar.widget.TaskItemInfo;

import java.util.ArrayList;

/**
 * Supplies the rows of one quadrant's list view. The four lists are static, shared by every widget
 * instance, and only TomatoAppWidgetSquare fills and recolours them.
 */
public class MyRemoteViewsSquareFactory implements RemoteViewsService.RemoteViewsFactory {

    @SuppressWarnings("unchecked")
    public static final ArrayList<TaskItemInfo>[] mLists = new ArrayList[]{
            new ArrayList<TaskItemInfo>(), new ArrayList<TaskItemInfo>(), new ArrayList<TaskItemInfo>(), new ArrayList<TaskItemInfo>()};

    private final Context mContext;
    private final ArrayList<TaskItemInfo> mList;

    /**
     * @param quadrant 0 to 3, for quadrant types 1 to 4
     */
    public MyRemoteViewsSquareFactory(Context context, int quadrant) {
        mContext = context;
        mList = mLists[quadrant];
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
        // Nothing is reloaded here; the provider refills the list before it notifies.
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
        if (i < 0 || i >= mList.size()) {
            return null;
        }
        TaskItemInfo itemInfo = mList.get(i);
        RemoteViews rv = new RemoteViews(mContext.getPackageName(), R.layout.tomato_app_widget_square_item);
        rv.setTextViewText(R.id.title_tv, StringUtil.isEmpty(itemInfo.getTaskTitle()) ? "" : itemInfo.getTaskTitle());
        rv.setTextViewText(R.id.date_info_tv, StringUtil.isEmpty(itemInfo.getTaskTimeTitle()) ? "" : itemInfo.getTaskTimeTitle());
        rv.setTextColor(R.id.title_tv, Color.parseColor(itemInfo.getColor()));
        // The task id goes into the list's edit-task template.
        rv.setOnClickFillInIntent(R.id.rl_widget_list_item_layout, new Intent().putExtra("id", itemInfo.getId()));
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
