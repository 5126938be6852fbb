/*
 * Builds the rows of the widget's task list from the static list `mList`, which
 * `TomatoAppWidget2_2` fills and recolors. The host calls `getCount` and then `getViewAt` for each
 * position. Each row's text and icons are tinted from the item's color string, and the exact value
 * `"#FFFFFF"` selects the drawables meant for a dark background. Rows with a non-empty id show the
 * title, completion circle, remind and repeat icons, one of three progress bars, and the subtask
 * and memo icons; rows without an id hide all of these. `onDataSetChanged` only logs, so each row
 * reflects whatever `mList` holds when the host asks for it.
 */
package cc.tomato.calendar.widget.today2_2;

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

public class MyRemoteViewsFactory2_2 implements RemoteViewsService.RemoteViewsFactory {

    private final Context mContext;
    /**
     * Static and shared by every factory instance. The provider writes it directly, clearing it
     * and re-adding items in `updateFactoryData` and setting each item's color in `configColor`,
     * before notifying the host to rebuild the list.
     */
    public static ArrayList<TaskItemInfo> mList = new ArrayList<TaskItemInfo>();

    public MyRemoteViewsFactory2_2(Context context, Intent intent) {
        mContext = context;
    }


    @Override
    public void onCreate() {

    }

    @Override
    public void onDataSetChanged() {
        // Nothing is reloaded here; the provider has already put new items and colors into `mList`
        // before calling `notifyAppWidgetViewDataChanged`.
        Log.d("Jet", "factory:onDataSetChanged");
    }

    @Override
    public void onDestroy() {
        // Because the list is static, clearing it also empties the data the provider loaded, until
        // the provider's next `updateFactoryData` call.
        mList.clear();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public RemoteViews getViewAt(int i) {
        // The static list can be replaced between `getCount` and `getViewAt`, so an out-of-range
        // position returns `null` instead of throwing.
        if (i < 0 || i >= mList.size()) {
            return null;
        }
        TaskItemInfo taskItemInfo = mList.get(i);
        RemoteViews rv = new RemoteViews(mContext.getPackageName(), R.layout.tomato_app_widget_item_2_2);

        // The provider sets this to either `"#1C1C1E"` or `"#FFFFFF"`; `Color.parseColor` throws
        // `IllegalArgumentException` on a string it cannot parse.
        String itemColor = taskItemInfo.getColor();
        rv.setTextColor(R.id.time_title_tv, Color.parseColor(itemColor));
        rv.setTextColor(R.id.time_duration_tv, Color.parseColor(itemColor));
        rv.setTextColor(R.id.title_tv, Color.parseColor(itemColor));
        if (StringUtil.isNotEmpty(taskItemInfo.getTaskTimeTitle())) {
            rv.setTextViewText(R.id.time_title_tv, taskItemInfo.getTaskTimeTitle());
        } else {
            rv.setTextViewText(R.id.time_title_tv, "");
        }
        if (StringUtil.isNotEmpty(taskItemInfo.getDuringTitle())) {
            rv.setTextViewText(R.id.time_duration_tv, taskItemInfo.getDuringTitle());
        } else {
            rv.setTextViewText(R.id.time_duration_tv, "");
        }

        rv.setTextColor(R.id.tv_null, Color.parseColor(itemColor));
        // This is an exact string match, so a lowercase `"#ffffff"` would take the else branch and
        // get the white placeholder circle.
        if ("#FFFFFF".equals(itemColor)) {
            rv.setInt(R.id.ll_null, "setBackgroundResource", R.drawable.bg_list_circle_2f2f2f);
        } else {
            rv.setInt(R.id.ll_null, "setBackgroundResource", R.drawable.bg_list_circle_white);
        }

        // A row with an empty id keeps only its two time texts; the title block and compliance
        // block are hidden in the else branch.
        if (StringUtil.isNotEmpty(taskItemInfo.getId())) {
            rv.setViewVisibility(R.id.title_rl, View.VISIBLE);
            if (StringUtil.isNotEmpty(taskItemInfo.getTaskTitle())) {
                rv.setTextViewText(R.id.title_tv, taskItemInfo.getTaskTitle());
                // The literal text `"null"` as a title, unlike an empty title, swaps the title and
                // completion circle for the `ll_null` placeholder.
                if ("null".equals(taskItemInfo.getTaskTitle())) {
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
            // A completed task gets the gray circle in both themes; only incomplete tasks follow
            // the theme color.
            if (taskItemInfo.getTaskComplete()) {
                rv.setImageViewResource(R.id.complete_iv, R.drawable.circle_gray);
            } else {
                if ("#FFFFFF".equals(itemColor)) {
                    rv.setImageViewResource(R.id.complete_iv, R.drawable.circle_white);
                } else {
                    rv.setImageViewResource(R.id.complete_iv, R.drawable.circle_black);
                }
            }
            if ("#FFFFFF".equals(itemColor)) {
                rv.setImageViewResource(R.id.split_line_circle, R.drawable.circle_white);
            } else {
                rv.setImageViewResource(R.id.split_line_circle, R.drawable.circle_black);
            }

            rv.setViewVisibility(R.id.compliance_rate_ll, View.VISIBLE);

            final boolean taskHaveRemind = taskItemInfo.getTaskHaveRemind();
            rv.setViewVisibility(R.id.complete_ring_iv, taskHaveRemind ? View.VISIBLE : View.GONE);

            final boolean taskHaveRepeat = taskItemInfo.getTaskHaveRepeat();
            rv.setViewVisibility(R.id.complete_repeat_type_iv, taskHaveRepeat ? View.VISIBLE : View.GONE);

            // Pick one of three progress bars depending on the compliance rate range
            double complianceRate = taskItemInfo.getComplianceRate();
            // Example: a rate of 0.4 takes the first bar at 40, 0.5 takes the second at 50, and
            // 0.75 takes the third at 75. The cast truncates, so 0.333 becomes 33. Each branch
            // hides the other two bars so only one is visible.
            if (complianceRate <= 0.4) {
                rv.setProgressBar(R.id.progress1, 100, (int) (100 * complianceRate), false);
                rv.setViewVisibility(R.id.progress1, View.VISIBLE);
                rv.setViewVisibility(R.id.progress2, View.GONE);
                rv.setViewVisibility(R.id.progress3, View.GONE);
            } else if (complianceRate <= 0.6) {
                rv.setProgressBar(R.id.progress2, 100, (int) (100 * complianceRate), false);
                rv.setViewVisibility(R.id.progress2, View.VISIBLE);
                rv.setViewVisibility(R.id.progress1, View.GONE);
                rv.setViewVisibility(R.id.progress3, View.GONE);
            } else {
                rv.setProgressBar(R.id.progress3, 100, (int) (100 * complianceRate), false);
                rv.setViewVisibility(R.id.progress3, View.VISIBLE);
                rv.setViewVisibility(R.id.progress1, View.GONE);
                rv.setViewVisibility(R.id.progress2, View.GONE);
            }

            String subTaskInfoTitle = taskItemInfo.getSubTaskInfoTitle();
            if (StringUtil.isNotEmpty(subTaskInfoTitle)) {
                rv.setViewVisibility(R.id.subtask_iv, View.VISIBLE);
                rv.setViewVisibility(R.id.subtask_tv, View.VISIBLE);
            } else {
                rv.setViewVisibility(R.id.subtask_iv, View.GONE);
                rv.setViewVisibility(R.id.subtask_tv, View.GONE);
            }
            // The text is set even when empty, but then the view is already gone.
            rv.setTextViewText(R.id.subtask_tv, subTaskInfoTitle);

            if (StringUtil.isNotEmpty(taskItemInfo.getTaskDescription())) {
                rv.setViewVisibility(R.id.memo_iv, View.VISIBLE);
            } else {
                rv.setViewVisibility(R.id.memo_iv, View.GONE);
            }
        } else {
            rv.setViewVisibility(R.id.compliance_rate_ll, View.GONE);
            rv.setViewVisibility(R.id.title_rl, View.GONE);
        }

        // The fill-in intent is merged with the list's template, so a tap sends the edit-task
        // intent with the row's task id.
        Intent fillInIntent = new Intent();
        // Rows with an empty id also get this intent, carrying their empty id.
        fillInIntent.putExtra("id", taskItemInfo.getId());
        rv.setOnClickFillInIntent(R.id.widget_list_item_layout, fillInIntent);
        return rv;
    }

    /**
     * Uses the horizontal physical dpi rather than the logical density: with an `xdpi` of 320, 10
     * dp gives round(10 × 320 / 160) = 20 px.
     */
    public int dpToPx(double dp) {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        return (int) Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning `null` lets the host show its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // Every row uses the same `tomato_app_widget_item_2_2` layout.
        return 1;
    }

    @Override
    public long getItemId(int i) {
        // The list position itself serves as the item id.
        return i;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
