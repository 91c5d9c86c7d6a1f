/*
 * Binds the view_text_input_view_light layout, a RelativeLayout root with a TextInputEditText, a
 * label TextView and a TextView whose id names a password toggle. Both inflate methods inflate
 * this layout and hand the root to bind. bind finds the edit text, the label and the toggle in
 * that order and throws on the first missing one. The dark, orange and white bindings use the same
 * three ids, so bind checks only for those ids and the root type, not for which layout was
 * inflated.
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

public final class ViewTextInputViewLightBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextInputEditText viewTextInputViewEditText;

  @NonNull
  public final TextView viewTextInputViewTextViewLabel;

  /**
   * A TextView like the label; nothing in bind treats it differently from the other children.
   */
  @NonNull
  public final TextView viewTextInputViewTextViewTogglePassword;

  private ViewTextInputViewLightBinding(@NonNull RelativeLayout rootView,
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
  public static ViewTextInputViewLightBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached from any parent, so the caller must add getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTextInputViewLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only to build the root's layout params, with attachment deferred to the
    // explicit addView.
    View root = inflater.inflate(R.layout.view_text_input_view_light, parent, false);
    // If attachToParent is true, parent must not be null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTextInputViewLightBinding bind(@NonNull View rootView) {
    // A missing required child breaks out of the block with its id set.
    int id;
    missingId: {
      id = R.id.view_text_input_view_edit_text;
      // The edit text is checked first, so a root missing every child reports the edit text's id.
      TextInputEditText viewTextInputViewEditText = ViewBindings.findChildViewById(rootView, id);
      if (viewTextInputViewEditText == null) {
        break missingId;
      }

      id = R.id.view_text_input_view_text_view_label;
      // A view with this id that is not a TextView throws ClassCastException at this assignment,
      // not the missing-view error.
      TextView viewTextInputViewTextViewLabel = ViewBindings.findChildViewById(rootView, id);
      if (viewTextInputViewTextViewLabel == null) {
        break missingId;
      }

      id = R.id.view_text_input_view_text_view_toggle_password;
      TextView viewTextInputViewTextViewTogglePassword = ViewBindings.findChildViewById(rootView, id);
      if (viewTextInputViewTextViewTogglePassword == null) {
        break missingId;
      }

      // The cast to RelativeLayout runs only after all three lookups succeed, and throws
      // ClassCastException for any other root type.
      return new ViewTextInputViewLightBinding((RelativeLayout) rootView,
          viewTextInputViewEditText, viewTextInputViewTextViewLabel,
          viewTextInputViewTextViewTogglePassword);
    }
    // The message uses the id of the last lookup tried, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
