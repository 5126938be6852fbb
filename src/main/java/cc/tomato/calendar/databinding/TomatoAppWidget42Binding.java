/*
 * Gives typed access to the views of the tomato_app_widget_4_2 layout through final fields that
 * are never null. The inflate methods build the view tree and hand its root to bind. bind looks up
 * each required child by ID and casts the root to RelativeLayout. It constructs the object only if
 * every lookup succeeds and throws otherwise. Once built, an instance never changes, and getRoot
 * returns the same RelativeLayout that rlRootView holds.
 */
package cc.tomato.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.tomato.calendar.R;

public final class TomatoAppWidget42Binding implements ViewBinding {
  /**
   * Root of the inflated tree, reachable only through getRoot; bind sets it to the same object it
   * stores in rlRootView.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView appwidgetText;

  @NonNull
  public final ImageButton ibAdd;

  @NonNull
  public final ImageView ivEmptyView;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ListView listView;

  @NonNull
  public final LinearLayout llAddTask;

  @NonNull
  public final RelativeLayout llEmptyView;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final LinearLayout llTopSplit;

  /**
   * Not found by ID: bind fills it by casting the root view itself, so it is identical to
   * getRoot().
   */
  @NonNull
  public final RelativeLayout rlRootView;

  @NonNull
  public final TextView tvAddTask;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private TomatoAppWidget42Binding(@NonNull RelativeLayout rootView,
      @NonNull TextView appwidgetText, @NonNull ImageButton ibAdd, @NonNull ImageView ivEmptyView,
      @NonNull ImageView ivLogo, @NonNull ListView listView, @NonNull LinearLayout llAddTask,
      @NonNull RelativeLayout llEmptyView, @NonNull LinearLayout llTitle,
      @NonNull LinearLayout llTopSplit, @NonNull RelativeLayout rlRootView,
      @NonNull TextView tvAddTask) {
    this.rootView = rootView;
    this.appwidgetText = appwidgetText;
    this.ibAdd = ibAdd;
    this.ivEmptyView = ivEmptyView;
    this.ivLogo = ivLogo;
    this.listView = listView;
    this.llAddTask = llAddTask;
    this.llEmptyView = llEmptyView;
    this.llTitle = llTitle;
    this.llTopSplit = llTopSplit;
    this.rlRootView = rlRootView;
    this.tvAddTask = tvAddTask;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root comes back detached for the caller
   * to place.
   */
  @NonNull
  public static TomatoAppWidget42Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TomatoAppWidget42Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching and adds the root by hand afterwards, so bind
    // receives the same root either way; parent must be non-null when attachToParent is true, or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.tomato_app_widget_4_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TomatoAppWidget42Binding bind(@NonNull View rootView) {
    // Holds the ID of the most recent lookup, so after a failed lookup leaves the block it still
    // names the view that was missing.
    int id;
    // Lookups run in a fixed order and the first missing view ends the block: if ib_add is absent,
    // id still equals R.id.ib_add, the later lookups never run, and the exception below names that
    // resource.
    missingId: {
      id = R.id.appwidget_text;
      TextView appwidgetText = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetText == null) {
        break missingId;
      }

      id = R.id.ib_add;
      ImageButton ibAdd = ViewBindings.findChildViewById(rootView, id);
      if (ibAdd == null) {
        break missingId;
      }

      id = R.id.iv_empty_view;
      ImageView ivEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (ivEmptyView == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.list_view;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.ll_add_task;
      LinearLayout llAddTask = ViewBindings.findChildViewById(rootView, id);
      if (llAddTask == null) {
        break missingId;
      }

      id = R.id.ll_empty_view;
      RelativeLayout llEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (llEmptyView == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.ll_top_split;
      LinearLayout llTopSplit = ViewBindings.findChildViewById(rootView, id);
      if (llTopSplit == null) {
        break missingId;
      }

      // The root is cast rather than searched for; a root that is not a RelativeLayout throws
      // ClassCastException here, before tv_add_task is checked.
      RelativeLayout rlRootView = (RelativeLayout) rootView;

      id = R.id.tv_add_task;
      TextView tvAddTask = ViewBindings.findChildViewById(rootView, id);
      if (tvAddTask == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned a view.
      return new TomatoAppWidget42Binding((RelativeLayout) rootView, appwidgetText, ibAdd,
          ivEmptyView, ivLogo, listView, llAddTask, llEmptyView, llTitle, llTopSplit, rlRootView,
          tvAddTask);
    }
    // Turns the numeric ID into its resource name for the message; getResourceName throws
    // Resources.NotFoundException if the ID has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException, in keeping with the non-null contract of
    // every field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
