/*
 * Binds the view_text_input_view_orange layout: a RelativeLayout root that holds a
 * TextInputEditText, a label TextView and a TextView whose id names a password toggle. The inflate
 * methods inflate the layout and pass its root to bind. bind looks up the three children in a
 * fixed order and stops with an exception at the first one missing. The dark, light and white
 * bindings share these ids, so bind would also accept a matching RelativeLayout inflated from one
 * of those layouts.
 */
package com.belbenex.zennozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.belbenex.zennozo.R;

public final class ViewTextInputViewOrangeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as TextInputEditText; bind casts the found view to this type, so a plain EditText with
   * this id would throw ClassCastException.
   */
  @NonNull
  public final TextInputEditText viewTextInputViewEditText;

  @NonNull
  public final TextView viewTextInputViewTextViewLabel;

  @NonNull
  public final TextView viewTextInputViewTextViewTogglePassword;

  private ViewTextInputViewOrangeBinding(@NonNull RelativeLayout rootView,
      @NonNull TextInputEditText viewTextInputViewEditText,
      @NonNull TextView viewTextInputViewTextViewLabel,
      @NonNull TextView viewTextInputViewTextViewTogglePassword) {
    this.rootView = rootView;
    this.viewTextInputViewEditText = viewTextInputViewEditText;
    this.viewTextInputViewTextViewLabel = viewTextInputViewTextViewLabel;
    this.viewTextInputViewTextViewTogglePassword = viewTextInputViewTextViewTogglePassword;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTextInputViewOrangeBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form with no parent; the root stays unattached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTextInputViewOrangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params for the root only, and the explicit addView does any
    // attaching.
    View root = inflater.inflate(R.layout.view_text_input_view_orange, parent, false);
    // With no parent and attachToParent true, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTextInputViewOrangeBinding bind(@NonNull View rootView) {
    // A missing required child breaks out of the block with its id set.
    int id;
    missingId: {
      id = R.id.view_text_input_view_edit_text;
      TextInputEditText viewTextInputViewEditText = ViewBindings.findChildViewById(rootView, id);
      if (viewTextInputViewEditText == null) {
        break missingId;
      }

      // Reached only after the edit text was found, so a missing label reports the label's id.
      id = R.id.view_text_input_view_text_view_label;
      TextView viewTextInputViewTextViewLabel = ViewBindings.findChildViewById(rootView, id);
      if (viewTextInputViewTextViewLabel == null) {
        break missingId;
      }

      id = R.id.view_text_input_view_text_view_toggle_password;
      // Last lookup; reaching the return below means all three children were found.
      TextView viewTextInputViewTextViewTogglePassword = ViewBindings.findChildViewById(rootView, id);
      if (viewTextInputViewTextViewTogglePassword == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new ViewTextInputViewOrangeBinding((RelativeLayout) rootView,
          viewTextInputViewEditText, viewTextInputViewTextViewLabel,
          viewTextInputViewTextViewTogglePassword);
    }
    // getResourceName returns package:type/entry, so a missing toggle gives a message ending in
    // id/view_text_input_view_text_view_toggle_password.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
