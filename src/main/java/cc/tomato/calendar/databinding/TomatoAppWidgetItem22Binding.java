/*
 * Wraps one inflated copy of the tomato_app_widget_item_2_2 layout and hands out typed references
 * to 22 child views looked up by id, plus the root itself. Callers either use an inflate overload,
 * which inflates the layout and passes its root to bind, or call bind directly on a view they
 * already hold. bind checks every required child in a fixed order and stops at the first absent
 * one, so a returned instance never holds a null field. The binding keeps no other state; the
 * views stay owned by their view hierarchy.
 */
package cc.tomato.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.tomato.calendar.R;

/**
 * Every public field is final and set once by the private constructor, so the references cannot be
 * swapped later; to bind another inflated view, call bind again and use the new instance.
 */
public final class TomatoAppWidgetItem22Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView completeIv;

  @NonNull
  public final ImageView completeRepeatTypeIv;

  @NonNull
  public final ImageView completeRingIv;

  @NonNull
  public final LinearLayout complianceRateLl;

  @NonNull
  public final TextView complianceRateTv;

  @NonNull
  public final LinearLayout llNull;

  @NonNull
  public final ImageView memoIv;

  @NonNull
  public final ProgressBar progress1;

  @NonNull
  public final ProgressBar progress2;

  @NonNull
  public final ProgressBar progress3;

  @NonNull
  public final ImageView splitLineCircle;

  @NonNull
  public final LinearLayout splitLineLl;

  @NonNull
  public final ImageView subtaskIv;

  @NonNull
  public final TextView subtaskTv;

  @NonNull
  public final TextView timeDurationTv;

  @NonNull
  public final RelativeLayout timeRl;

  @NonNull
  public final TextView timeTitleTv;

  @NonNull
  public final RelativeLayout titleRl;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView tvBottom;

  @NonNull
  public final TextView tvNull;

  @NonNull
  public final TextView tvTop;

  /**
   * Not looked up by id: bind fills this with the root view itself, cast to RelativeLayout.
   */
  @NonNull
  public final RelativeLayout widgetListItemLayout;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null;
   * the constructor only stores them and checks nothing itself.
   */
  private TomatoAppWidgetItem22Binding(@NonNull RelativeLayout rootView, @NonNull ImageView completeIv,
      @NonNull ImageView completeRepeatTypeIv, @NonNull ImageView completeRingIv,
      @NonNull LinearLayout complianceRateLl, @NonNull TextView complianceRateTv,
      @NonNull LinearLayout llNull, @NonNull ImageView memoIv, @NonNull ProgressBar progress1,
      @NonNull ProgressBar progress2, @NonNull ProgressBar progress3,
      @NonNull ImageView splitLineCircle, @NonNull LinearLayout splitLineLl,
      @NonNull ImageView subtaskIv, @NonNull TextView subtaskTv, @NonNull TextView timeDurationTv,
      @NonNull RelativeLayout timeRl, @NonNull TextView timeTitleTv, @NonNull RelativeLayout titleRl,
      @NonNull TextView titleTv, @NonNull TextView tvBottom, @NonNull TextView tvNull,
      @NonNull TextView tvTop, @NonNull RelativeLayout widgetListItemLayout) {
    this.rootView = rootView;
    this.completeIv = completeIv;
    this.completeRepeatTypeIv = completeRepeatTypeIv;
    this.completeRingIv = completeRingIv;
    this.complianceRateLl = complianceRateLl;
    this.complianceRateTv = complianceRateTv;
    this.llNull = llNull;
    this.memoIv = memoIv;
    this.progress1 = progress1;
    this.progress2 = progress2;
    this.progress3 = progress3;
    this.splitLineCircle = splitLineCircle;
    this.splitLineLl = splitLineLl;
    this.subtaskIv = subtaskIv;
    this.subtaskTv = subtaskTv;
    this.timeDurationTv = timeDurationTv;
    this.timeRl = timeRl;
    this.timeTitleTv = timeTitleTv;
    this.titleRl = titleRl;
    this.titleTv = titleTv;
    this.tvBottom = tvBottom;
    this.tvNull = tvNull;
    this.tvTop = tvTop;
    this.widgetListItemLayout = widgetListItemLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TomatoAppWidgetItem22Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater has nothing to resolve the root's layout_ attributes against
    // and drops them, so the caller must supply layout params when adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TomatoAppWidgetItem22Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching: the parent only supplies layout params
    // here, and adding the view separately below keeps root pointing at the inflated layout
    // instead of at the parent that inflate would otherwise return.
    View root = inflater.inflate(R.layout.tomato_app_widget_item_2_2, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TomatoAppWidgetItem22Binding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id, which is reported below.
    int id;
    // id is set before each lookup so that after a break it still holds the id that failed. For
    // example, if complete_iv, complete_repeat_type_iv and complete_ring_iv are found but
    // compliance_rate_ll is not, control leaves the block with id equal to R.id.compliance_rate_ll
    // and the message names that entry.
    missingId: {
      id = R.id.complete_iv;
      // The lookup's result type is inferred from this local, so a view with this id that is not
      // an ImageView throws ClassCastException at the assignment rather than yielding null.
      ImageView completeIv = ViewBindings.findChildViewById(rootView, id);
      if (completeIv == null) {
        break missingId;
      }

      id = R.id.complete_repeat_type_iv;
      ImageView completeRepeatTypeIv = ViewBindings.findChildViewById(rootView, id);
      if (completeRepeatTypeIv == null) {
        break missingId;
      }

      id = R.id.complete_ring_iv;
      ImageView completeRingIv = ViewBindings.findChildViewById(rootView, id);
      if (completeRingIv == null) {
        break missingId;
      }

      id = R.id.compliance_rate_ll;
      LinearLayout complianceRateLl = ViewBindings.findChildViewById(rootView, id);
      if (complianceRateLl == null) {
        break missingId;
      }

      id = R.id.compliance_rate_tv;
      TextView complianceRateTv = ViewBindings.findChildViewById(rootView, id);
      if (complianceRateTv == null) {
        break missingId;
      }

      id = R.id.ll_null;
      LinearLayout llNull = ViewBindings.findChildViewById(rootView, id);
      if (llNull == null) {
        break missingId;
      }

      id = R.id.memo_iv;
      ImageView memoIv = ViewBindings.findChildViewById(rootView, id);
      if (memoIv == null) {
        break missingId;
      }

      id = R.id.progress1;
      ProgressBar progress1 = ViewBindings.findChildViewById(rootView, id);
      if (progress1 == null) {
        break missingId;
      }

      id = R.id.progress2;
      ProgressBar progress2 = ViewBindings.findChildViewById(rootView, id);
      if (progress2 == null) {
        break missingId;
      }

      id = R.id.progress3;
      ProgressBar progress3 = ViewBindings.findChildViewById(rootView, id);
      if (progress3 == null) {
        break missingId;
      }

      id = R.id.split_line_circle;
      ImageView splitLineCircle = ViewBindings.findChildViewById(rootView, id);
      if (splitLineCircle == null) {
        break missingId;
      }

      id = R.id.split_line_ll;
      LinearLayout splitLineLl = ViewBindings.findChildViewById(rootView, id);
      if (splitLineLl == null) {
        break missingId;
      }

      id = R.id.subtask_iv;
      ImageView subtaskIv = ViewBindings.findChildViewById(rootView, id);
      if (subtaskIv == null) {
        break missingId;
      }

      id = R.id.subtask_tv;
      TextView subtaskTv = ViewBindings.findChildViewById(rootView, id);
      if (subtaskTv == null) {
        break missingId;
      }

      id = R.id.time_duration_tv;
      TextView timeDurationTv = ViewBindings.findChildViewById(rootView, id);
      if (timeDurationTv == null) {
        break missingId;
      }

      id = R.id.time_rl;
      RelativeLayout timeRl = ViewBindings.findChildViewById(rootView, id);
      if (timeRl == null) {
        break missingId;
      }

      id = R.id.time_title_tv;
      TextView timeTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTitleTv == null) {
        break missingId;
      }

      id = R.id.title_rl;
      RelativeLayout titleRl = ViewBindings.findChildViewById(rootView, id);
      if (titleRl == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.tv_bottom;
      TextView tvBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvBottom == null) {
        break missingId;
      }

      id = R.id.tv_null;
      TextView tvNull = ViewBindings.findChildViewById(rootView, id);
      if (tvNull == null) {
        break missingId;
      }

      id = R.id.tv_top;
      TextView tvTop = ViewBindings.findChildViewById(rootView, id);
      if (tvTop == null) {
        break missingId;
      }

      // The root is taken as-is with no id lookup; a root that is not a RelativeLayout throws
      // ClassCastException here.
      RelativeLayout widgetListItemLayout = (RelativeLayout) rootView;

      // The root is passed twice, as rootView and as widgetListItemLayout, so both fields point to
      // one object.
      return new TomatoAppWidgetItem22Binding((RelativeLayout) rootView, completeIv,
          completeRepeatTypeIv, completeRingIv, complianceRateLl, complianceRateTv, llNull, memoIv,
          progress1, progress2, progress3, splitLineCircle, splitLineLl, subtaskIv, subtaskTv,
          timeDurationTv, timeRl, timeTitleTv, titleRl, titleTv, tvBottom, tvNull, tvTop,
          widgetListItemLayout);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name and throws Resources.NotFoundException if the id is unknown to these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at bind time with the missing entry's name, so a layout that lacks a required view
    // breaks here instead of later when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
