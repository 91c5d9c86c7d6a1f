/*
 * Wraps the view_number_button layout, a RelativeLayout root holding one AppCompatButton, and
 * hands that button out as a typed field. Both inflate methods end in bind, and an already
 * inflated root can also go to bind directly. bind looks the button up by id and builds an
 * instance only when it is found.
 */
package com.belbenex.zennozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belbenex.zennozo.R;

public final class ViewNumberButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Set once by the private constructor, which only bind calls, so it always refers to the button
   * found under this root.
   */
  @NonNull
  public final AppCompatButton viewNumberButtonButton;

  private ViewNumberButtonBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton viewNumberButtonButton) {
    this.rootView = rootView;
    this.viewNumberButtonButton = viewNumberButtonButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNumberButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNumberButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params for the root
    // from parent without adding it; the add happens by hand below.
    View root = inflater.inflate(R.layout.view_number_button, parent, false);
    // When attachToParent is true, parent must be non-null, or the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNumberButtonBinding bind(@NonNull View rootView) {
    // A missing required child breaks out of the block with its id set.
    int id;
    missingId: {
      id = R.id.view_number_button_button;
      AppCompatButton viewNumberButtonButton = ViewBindings.findChildViewById(rootView, id);
      if (viewNumberButtonButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a RelativeLayout, even when the
      // button was found.
      return new ViewNumberButtonBinding((RelativeLayout) rootView, viewNumberButtonButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
