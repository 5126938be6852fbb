/*
 * Wraps the root of the tomato_app_widget_empty layout, which has no child views bound by ID;
 * inflate creates the tree and bind only checks and casts its root.
 */
package cc.tomato.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cc.tomato.calendar.R;

public final class TomatoAppWidgetEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private TomatoAppWidgetEmptyBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TomatoAppWidgetEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TomatoAppWidgetEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attaching is done with addView, which requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.tomato_app_widget_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TomatoAppWidgetEmptyBinding bind(@NonNull View rootView) {
    // Checked explicitly because @NonNull is not enforced at run time; a null root fails here with
    // the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The only requirement is that the root be a LinearLayout; any other type throws
    // ClassCastException.
    return new TomatoAppWidgetEmptyBinding((LinearLayout) rootView);
  }
}
