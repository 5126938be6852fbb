/*
 * Supplies the rows of the today-task widget list from the static `mList`, which the widget
 * provider fills and recolors; this factory never loads data itself. `getCount` and `getViewAt`
 * read that shared list directly. `getViewAt` builds one row layout per entry and tints its text
 * with the entry's color string. When that color is exactly "#FFFFFF", it swaps icons and
 * backgrounds to their dark-theme variants. Each row gets a fill-in intent carrying the task id,
 * which the host merges with the list's pending-intent template when the row is tapped, and
 * `onDestroy` empties the shared list.
 */
package cc.tomato.calendar.widget.today4_2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import cc.tomato.calendar.R;
import cc.tomato.calendar.utils.StringUtil;
import cc.tomato.calendar.widget.TaskItemInfo;

import java.util.ArrayList;

public class MyRemoteViewsFactory4_2 implements RemoteViewsService.RemoteViewsFactory {

    /**
     * Shared by every factory instance and written by the provider's `updateFactoryData` and
     * `configColor`, so clearing it in `onDestroy` also empties what the provider filled.
     */
    public static ArrayList<TaskItemInfo> mList = new ArrayList<TaskItemInfo>();
    private final Context mContext;

    /**
     * The adapter intent is accepted but not read; only the context is kept, for the package name
     * and display metrics.
     */
    public MyRemoteViewsFactory4_2(Context context, Intent intent) {
        mContext = context;
    }

    public void onCreate() {

    }

    /**
     * Nothing is reloaded here: after `notifyAppWidgetViewDataChanged` the host calls `getCount`
     * and `getViewAt` again, so fresh, colored data must already be in `mList`.
     */
    public void onDataSetChanged() {
        Log.d("Jet", "factory:onDataSetChanged");
    }

    public void onDestroy() {
        mList.clear();
    }

    public int getCount() {
        return mList.size();
    }

    public RemoteViews getViewAt(int position) {
        // Out-of-range positions give null instead of throwing, because the provider can clear the
        // shared list between the host's `getCount` and `getViewAt` calls.
        if (position < 0 || position >= mList.size()) {
            return null;
        }
        TaskItemInfo entity = mList.get(position);

        RemoteViews rv = new RemoteViews(mContext.getPackageName(), R.layout.tomato_app_widget_item);
        // The color must already be set by the provider's `configColor`, since `Color.parseColor`
        // throws on a string it cannot parse.
        String color = entity.getColor();
        rv.setTextColor(R.id.time_title_tv, Color.parseColor(color));
        rv.setTextColor(R.id.time_duration_tv, Color.parseColor(color));
        rv.setTextColor(R.id.title_tv, Color.parseColor(color));
        if (StringUtil.isNotEmpty(entity.getTaskTimeTitle())) {
            rv.setTextViewText(R.id.time_title_tv, entity.getTaskTimeTitle());
        } else {
            rv.setTextViewText(R.id.time_title_tv, "");
        }
        if (StringUtil.isNotEmpty(entity.getDuringTitle())) {
            rv.setTextViewText(R.id.time_duration_tv, entity.getDuringTitle());
        } else {
            rv.setTextViewText(R.id.time_duration_tv, "");
        }
        rv.setTextColor(R.id.tv_null, Color.parseColor(color));
        // "#FFFFFF" is the dark-theme text color, so only an exact, case-sensitive match picks the
        // dark placeholder background; every other color gets the white one.
        if ("#FFFFFF".equals(color)) {
            rv.setInt(R.id.ll_null, "setBackgroundResource", R.drawable.bg_list_circle_2f2f2f);
        } else {
            rv.setInt(R.id.ll_null, "setBackgroundResource", R.drawable.bg_list_circle_white);
        }
        // An empty id marks a non-task row: the else branch hides both the title area and the
        // compliance bar.
        if (StringUtil.isNotEmpty(entity.getId())) {
            rv.setViewVisibility(R.id.title_rl, View.VISIBLE);
            if (StringUtil.isNotEmpty(entity.getTaskTitle())) {
                rv.setTextViewText(R.id.title_tv, entity.getTaskTitle());
                // The literal title "null" hides the title and completion icon and shows the
                // `ll_null` placeholder in their place.
                if ("null".equals(entity.getTaskTitle())) {
                    rv.setViewVisibility(R.id.title_tv, View.GONE);
                    rv.setViewVisibility(R.id.complete_iv, View.GONE);
                    rv.setViewVisibility(R.id.ll_null, View.VISIBLE);
                } else {
                    rv.setViewVisibility(R.id.title_tv, View.VISIBLE);
                    rv.setViewVisibility(R.id.complete_iv, View.VISIBLE);
                    rv.setViewVisibility(R.id.ll_null, View.GONE);
                }

            } else {
                rv.setTextViewText(R.id.title_tv, "");
                rv.setViewVisibility(R.id.title_tv, View.VISIBLE);
                rv.setViewVisibility(R.id.complete_iv, View.VISIBLE);
                rv.setViewVisibility(R.id.ll_null, View.GONE);
            }
            // A completed task always shows the gray circle; otherwise the circle follows the
            // theme color.
            if (entity.getTaskComplete()) {
                rv.setImageViewResource(R.id.complete_iv, R.drawable.circle_gray);
            } else {
                if ("#FFFFFF".equals(color)) {
                    rv.setImageViewResource(R.id.complete_iv, R.drawable.circle_white);
                } else {
                    rv.setImageViewResource(R.id.complete_iv, R.drawable.circle_black);
                }
            }
            if ("#FFFFFF".equals(color)) {
                rv.setImageViewResource(R.id.split_line_circle, R.drawable.circle_white);
            } else {
                rv.setImageViewResource(R.id.split_line_circle, R.drawable.circle_black);
            }
            rv.setViewVisibility(R.id.compliance_rate_ll, View.VISIBLE);
            rv.setViewVisibility(R.id.complete_ring_iv, entity.getTaskHaveRemind() ? View.VISIBLE : View.GONE);
            rv.setViewVisibility(R.id.complete_repeat_type_iv, entity.getTaskHaveRepeat() ? View.VISIBLE : View.GONE);
            // Three bars split the rate into bands: up to 0.4, above 0.4 up to 0.6, and above 0.6.
            // Only the chosen bar is visible. For example, 0.55 sets `progress2` to 55 of 100. The
            // cast truncates, so 0.29 * 100 (28.999… in double) shows as 28.
            double rate = entity.getComplianceRate();
            if (rate <= 0.4) {
                rv.setProgressBar(R.id.progress1, 100, (int) (rate * 100), false);
                rv.setViewVisibility(R.id.progress1, View.VISIBLE);
                rv.setViewVisibility(R.id.progress2, View.GONE);
                rv.setViewVisibility(R.id.progress3, View.GONE);
            } else if (rate > 0.4 && rate <= 0.6) {
                rv.setProgressBar(R.id.progress2, 100, (int) (rate * 100), false);
                rv.setViewVisibility(R.id.progress2, View.VISIBLE);
                rv.setViewVisibility(R.id.progress1, View.GONE);
                rv.setViewVisibility(R.id.progress3, View.GONE);
            } else {
                rv.setProgressBar(R.id.progress3, 100, (int) (rate * 100), false);
                rv.setViewVisibility(R.id.progress3, View.VISIBLE);
                rv.setViewVisibility(R.id.progress1, View.GONE);
                rv.setViewVisibility(R.id.progress2, View.GONE);
            }
            String subTaskCountTitle = entity.getSubTaskInfoTitle();
            if (StringUtil.isNotEmpty(subTaskCountTitle)) {
                rv.setViewVisibility(R.id.subtask_iv, View.VISIBLE);
                rv.setViewVisibility(R.id.subtask_tv, View.VISIBLE);
            } else {
                rv.setViewVisibility(R.id.subtask_iv, View.GONE);
                rv.setViewVisibility(R.id.subtask_tv, View.GONE);
            }
            // Set even when empty; in that case both subtask views are already hidden.
            rv.setTextViewText(R.id.subtask_tv, subTaskCountTitle);
            if (StringUtil.isNotEmpty(entity.getTaskDescription())) {
                rv.setViewVisibility(R.id.memo_iv, View.VISIBLE);
            } else {
                rv.setViewVisibility(R.id.memo_iv, View.GONE);
            }
        } else {
            rv.setViewVisibility(R.id.compliance_rate_ll, View.GONE);
            rv.setViewVisibility(R.id.title_rl, View.GONE);
        }

        // The fill-in intent adds the row's task id to the list's edit-task template.
        Intent intent = new Intent();
        // Non-task rows still get an intent, carrying their empty id.
        intent.putExtra("id", entity.getId());
        // 设置窗口部件上每个元素的触发Intent
        rv.setOnClickFillInIntent(R.id.widget_list_item_layout, intent);
        return rv;
    }

    public RemoteViews getLoadingView() {
        return null;

    }

    public int getViewTypeCount() {
        return 1;
    }

    /**
     * Ids are list positions, so an id names a slot, not a particular task.
     */
    public long getItemId(int position) {
        return position;
    }

    public boolean hasStableIds() {
        return true;
    }

    /**
     * Scales by horizontal physical dpi over 160, not by logical density; with xdpi 320, 10 dp
     * becomes 10 * 2 = 20 px.
     */
    public int dpToPx(double dp) {
        return (int) Math.round(dp * (mContext.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

}
