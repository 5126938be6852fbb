/*
 * Binds the views of the tomato_app_widget_square layout to typed, final fields, so callers need
 * no repeated id lookups. A binding is made either by inflate, which inflates the layout resource
 * and hands the new root to bind, or by calling bind directly on a root that is already inflated.
 * bind looks up every required child by id in a fixed order and builds the object only when all of
 * them are found. Otherwise it throws with the resource name of the first id that was absent.
 * After construction no field changes, and getRoot returns the root that was given to bind.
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

public final class TomatoAppWidgetSquareBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind sets it to the view it was given, cast to RelativeLayout,
   * and getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView appwidgetText;

  @NonNull
  public final ImageButton ibAdd;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ListView listView1;

  @NonNull
  public final ListView listView2;

  @NonNull
  public final ListView listView3;

  @NonNull
  public final ListView listView4;

  @NonNull
  public final LinearLayout llEmptyView1;

  @NonNull
  public final LinearLayout llEmptyView2;

  @NonNull
  public final LinearLayout llEmptyView3;

  @NonNull
  public final LinearLayout llEmptyView4;

  @NonNull
  public final LinearLayout llMidSplitHorizontal;

  @NonNull
  public final LinearLayout llMidSplitLower;

  @NonNull
  public final LinearLayout llMidSplitUpper;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final LinearLayout llTopSplit;

  @NonNull
  public final LinearLayout llView1;

  @NonNull
  public final LinearLayout llView2;

  /**
   * Holds the same object as rootView, since bind fills both from one cast of the root, so it is
   * not a separate child found by id.
   */
  @NonNull
  public final RelativeLayout rlRootView;

  @NonNull
  public final TextView tvTitle1;

  @NonNull
  public final TextView tvTitle2;

  @NonNull
  public final TextView tvTitle3;

  @NonNull
  public final TextView tvTitle4;

  /**
   * Private, so instances come only from bind, which passes in views it has already checked to be
   * non-null.
   */
  private TomatoAppWidgetSquareBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView appwidgetText, @NonNull ImageButton ibAdd, @NonNull ImageView ivLogo,
      @NonNull ListView listView1, @NonNull ListView listView2, @NonNull ListView listView3,
      @NonNull ListView listView4, @NonNull LinearLayout llEmptyView1,
      @NonNull LinearLayout llEmptyView2, @NonNull LinearLayout llEmptyView3,
      @NonNull LinearLayout llEmptyView4, @NonNull LinearLayout llMidSplitHorizontal,
      @NonNull LinearLayout llMidSplitLower, @NonNull LinearLayout llMidSplitUpper,
      @NonNull LinearLayout llTitle, @NonNull LinearLayout llTopSplit,
      @NonNull LinearLayout llView1, @NonNull LinearLayout llView2,
      @NonNull RelativeLayout rlRootView, @NonNull TextView tvTitle1, @NonNull TextView tvTitle2,
      @NonNull TextView tvTitle3, @NonNull TextView tvTitle4) {
    this.rootView = rootView;
    this.appwidgetText = appwidgetText;
    this.ibAdd = ibAdd;
    this.ivLogo = ivLogo;
    this.listView1 = listView1;
    this.listView2 = listView2;
    this.listView3 = listView3;
    this.listView4 = listView4;
    this.llEmptyView1 = llEmptyView1;
    this.llEmptyView2 = llEmptyView2;
    this.llEmptyView3 = llEmptyView3;
    this.llEmptyView4 = llEmptyView4;
    this.llMidSplitHorizontal = llMidSplitHorizontal;
    this.llMidSplitLower = llMidSplitLower;
    this.llMidSplitUpper = llMidSplitUpper;
    this.llTitle = llTitle;
    this.llTopSplit = llTopSplit;
    this.llView1 = llView1;
    this.llView2 = llView2;
    this.rlRootView = rlRootView;
    this.tvTitle1 = tvTitle1;
    this.tvTitle2 = tvTitle2;
    this.tvTitle3 = tvTitle3;
    this.tvTitle4 = tvTitle4;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and stays
   * detached.
   */
  @NonNull
  public static TomatoAppWidgetSquareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced to add the
   * root.
   */
  @NonNull
  public static TomatoAppWidgetSquareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view afterwards still lets a non-null parent supply layout
    // params during inflation. It also means bind runs on the layout root itself, rather than on
    // the parent that LayoutInflater returns when asked to attach.
    View root = inflater.inflate(R.layout.tomato_app_widget_square, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The given view must be a RelativeLayout whose subtree holds every required id. Otherwise it
   * fails, either with a ClassCastException at the cast or with the NullPointerException below for
   * a missing child.
   */
  @NonNull
  public static TomatoAppWidgetSquareBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id held in `id`.
    int id;
    missingId: {
      // Lookups run in a fixed order, so when several ids are absent the message names the
      // earliest in this sequence; for example, with both ib_add and tv_title4 missing, it names
      // ib_add.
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

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.list_view1;
      ListView listView1 = ViewBindings.findChildViewById(rootView, id);
      if (listView1 == null) {
        break missingId;
      }

      id = R.id.list_view2;
      ListView listView2 = ViewBindings.findChildViewById(rootView, id);
      if (listView2 == null) {
        break missingId;
      }

      id = R.id.list_view3;
      ListView listView3 = ViewBindings.findChildViewById(rootView, id);
      if (listView3 == null) {
        break missingId;
      }

      id = R.id.list_view4;
      ListView listView4 = ViewBindings.findChildViewById(rootView, id);
      if (listView4 == null) {
        break missingId;
      }

      id = R.id.ll_empty_view1;
      LinearLayout llEmptyView1 = ViewBindings.findChildViewById(rootView, id);
      if (llEmptyView1 == null) {
        break missingId;
      }

      id = R.id.ll_empty_view2;
      LinearLayout llEmptyView2 = ViewBindings.findChildViewById(rootView, id);
      if (llEmptyView2 == null) {
        break missingId;
      }

      id = R.id.ll_empty_view3;
      LinearLayout llEmptyView3 = ViewBindings.findChildViewById(rootView, id);
      if (llEmptyView3 == null) {
        break missingId;
      }

      id = R.id.ll_empty_view4;
      LinearLayout llEmptyView4 = ViewBindings.findChildViewById(rootView, id);
      if (llEmptyView4 == null) {
        break missingId;
      }

      id = R.id.ll_mid_split_horizontal;
      LinearLayout llMidSplitHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (llMidSplitHorizontal == null) {
        break missingId;
      }

      id = R.id.ll_mid_split_lower;
      LinearLayout llMidSplitLower = ViewBindings.findChildViewById(rootView, id);
      if (llMidSplitLower == null) {
        break missingId;
      }

      id = R.id.ll_mid_split_upper;
      LinearLayout llMidSplitUpper = ViewBindings.findChildViewById(rootView, id);
      if (llMidSplitUpper == null) {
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

      id = R.id.ll_view1;
      LinearLayout llView1 = ViewBindings.findChildViewById(rootView, id);
      if (llView1 == null) {
        break missingId;
      }

      id = R.id.ll_view2;
      LinearLayout llView2 = ViewBindings.findChildViewById(rootView, id);
      if (llView2 == null) {
        break missingId;
      }

      // The root itself is exposed as rlRootView, so it is cast rather than searched for among its
      // children. This cast runs only after the eighteen lookups before it have succeeded.
      RelativeLayout rlRootView = (RelativeLayout) rootView;

      id = R.id.tv_title1;
      TextView tvTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle1 == null) {
        break missingId;
      }

      id = R.id.tv_title2;
      TextView tvTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle2 == null) {
        break missingId;
      }

      id = R.id.tv_title3;
      TextView tvTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle3 == null) {
        break missingId;
      }

      id = R.id.tv_title4;
      TextView tvTitle4 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle4 == null) {
        break missingId;
      }

      // Reached only when all twenty-two child lookups found a view. The root is passed twice:
      // once as the binding root and once as rlRootView.
      return new TomatoAppWidgetSquareBinding((RelativeLayout) rootView, appwidgetText, ibAdd,
          ivLogo, listView1, listView2, listView3, listView4, llEmptyView1, llEmptyView2,
          llEmptyView3, llEmptyView4, llMidSplitHorizontal, llMidSplitLower, llMidSplitUpper,
          llTitle, llTopSplit, llView1, llView2, rlRootView, tvTitle1, tvTitle2, tvTitle3,
          tvTitle4);
    }
    // Reached only through a break, so id holds the id of the missing view. getResourceName turns
    // that id into a full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
