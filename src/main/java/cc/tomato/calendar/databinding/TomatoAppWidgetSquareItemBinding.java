/*
 * Binds the root and the two text views of the tomato_app_widget_square_item layout to typed
 * fields, by the same path as the square widget binding. inflate creates the view and passes it to
 * bind, which resolves date_info_tv and title_tv by id. If either is absent, bind throws with the
 * resource name of the missing id.
 */
package cc.tomato.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.tomato.calendar.R;

public final class TomatoAppWidgetSquareItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dateInfoTv;

  /**
   * The root itself, taken by the cast in bind, so it and rootView always refer to the same
   * RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rlWidgetListItemLayout;

  @NonNull
  public final TextView titleTv;

  private TomatoAppWidgetSquareItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView dateInfoTv, @NonNull RelativeLayout rlWidgetListItemLayout,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.dateInfoTv = dateInfoTv;
    this.rlWidgetListItemLayout = rlWidgetListItemLayout;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TomatoAppWidgetSquareItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TomatoAppWidgetSquareItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the view afterwards, so that bind receives the item root and
    // not the parent. Passing attachToParent as true needs a non-null parent.
    View root = inflater.inflate(R.layout.tomato_app_widget_square_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TomatoAppWidgetSquareItemBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id held in `id`.
    int id;
    missingId: {
      id = R.id.date_info_tv;
      TextView dateInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (dateInfoTv == null) {
        break missingId;
      }

      // Cast, not looked up. The root must be a RelativeLayout, or this throws ClassCastException
      // before title_tv is checked.
      RelativeLayout rlWidgetListItemLayout = (RelativeLayout) rootView;

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new TomatoAppWidgetSquareItemBinding((RelativeLayout) rootView, dateInfoTv,
          rlWidgetListItemLayout, titleTv);
    }
    // id still holds whichever of the two lookups came back null, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
