/*
 * Gives typed access to the views of the tomato_app_widget layout. inflate creates the tree and
 * passes its root to bind. bind resolves nine child IDs in a fixed order, takes the root itself as
 * rlRootView and builds the immutable holder only when nothing is missing. A failed lookup throws
 * instead of returning a partly filled object.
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

public final class TomatoAppWidgetBinding implements ViewBinding {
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
  public final LinearLayout llEmptyView;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final LinearLayout llTopSplit;

  /**
   * Filled by casting the root rather than by an ID lookup, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout rlRootView;

  @NonNull
  public final TextView tvAddTask;

  /**
   * Reachable only through bind, so every field is guaranteed non-null.
   */
  private TomatoAppWidgetBinding(@NonNull RelativeLayout rootView, @NonNull TextView appwidgetText,
      @NonNull ImageButton ibAdd, @NonNull ImageView ivEmptyView, @NonNull ImageView ivLogo,
      @NonNull ListView listView, @NonNull LinearLayout llEmptyView, @NonNull LinearLayout llTitle,
      @NonNull LinearLayout llTopSplit, @NonNull RelativeLayout rlRootView,
      @NonNull TextView tvAddTask) {
    this.rootView = rootView;
    this.appwidgetText = appwidgetText;
    this.ibAdd = ibAdd;
    this.ivEmptyView = ivEmptyView;
    this.ivLogo = ivLogo;
    this.listView = listView;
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
   * Passes a null parent and no attaching, leaving the returned root unattached.
   */
  @NonNull
  public static TomatoAppWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TomatoAppWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done with addView rather than by the inflater, so the root view handed to bind
    // is the same in both cases; with attachToParent true, a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.tomato_app_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TomatoAppWidgetBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so the failure path can report which one was absent.
    int id;
    // Leaving this block early skips construction and falls through to the throw; finishing it
    // returns normally.
    missingId: {
      id = R.id.appwidget_text;
      // findChildViewById has a generic return type, so each assignment casts implicitly; a view
      // of the wrong class under the expected ID throws ClassCastException.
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

      id = R.id.ll_empty_view;
      LinearLayout llEmptyView = ViewBindings.findChildViewById(rootView, id);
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

      // A root that is not a RelativeLayout fails here with ClassCastException.
      RelativeLayout rlRootView = (RelativeLayout) rootView;

      id = R.id.tv_add_task;
      TextView tvAddTask = ViewBindings.findChildViewById(rootView, id);
      if (tvAddTask == null) {
        break missingId;
      }

      // Reached only after all nine lookups found their views.
      return new TomatoAppWidgetBinding((RelativeLayout) rootView, appwidgetText, ibAdd,
          ivEmptyView, ivLogo, listView, llEmptyView, llTitle, llTopSplit, rlRootView, tvAddTask);
    }
    // The message uses the full resource name of the first missing ID, for example the ll_title
    // entry if only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
