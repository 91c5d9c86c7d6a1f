/*
 * Binds the view_number_field layout, a LinearLayout whose twelve children are each a
 * number-button layout: ten digit keys, a delete key and a separate delete background. bind finds
 * each child by id and then wraps it with ViewNumberButtonBinding.bind, so every child must itself
 * be a RelativeLayout that contains view_number_button_button. The inflate methods produce the
 * root and pass it to bind, and the private constructor only stores what bind found. Lookups run
 * in a fixed order, and the first failure ends the whole bind with an exception, so no partly
 * filled instance is returned.
 */
package com.belbenex.zennozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belbenex.zennozo.R;

public final class ViewNumberFieldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Binding for the child with id deleteButton; its button is reached as
   * deleteButton.viewNumberButtonButton.
   */
  @NonNull
  public final ViewNumberButtonBinding deleteButton;

  /**
   * Binding for the child with id deleteButton_bkground, bound the same way as deleteButton but
   * held as a separate object.
   */
  @NonNull
  public final ViewNumberButtonBinding deleteButtonBkground;

  /**
   * number0 through number9 match the digit in their id, so number7 wraps the child with id
   * number7.
   */
  @NonNull
  public final ViewNumberButtonBinding number0;

  @NonNull
  public final ViewNumberButtonBinding number1;

  @NonNull
  public final ViewNumberButtonBinding number2;

  @NonNull
  public final ViewNumberButtonBinding number3;

  @NonNull
  public final ViewNumberButtonBinding number4;

  @NonNull
  public final ViewNumberButtonBinding number5;

  @NonNull
  public final ViewNumberButtonBinding number6;

  @NonNull
  public final ViewNumberButtonBinding number7;

  @NonNull
  public final ViewNumberButtonBinding number8;

  @NonNull
  public final ViewNumberButtonBinding number9;

  private ViewNumberFieldBinding(@NonNull LinearLayout rootView,
      @NonNull ViewNumberButtonBinding deleteButton,
      @NonNull ViewNumberButtonBinding deleteButtonBkground,
      @NonNull ViewNumberButtonBinding number0, @NonNull ViewNumberButtonBinding number1,
      @NonNull ViewNumberButtonBinding number2, @NonNull ViewNumberButtonBinding number3,
      @NonNull ViewNumberButtonBinding number4, @NonNull ViewNumberButtonBinding number5,
      @NonNull ViewNumberButtonBinding number6, @NonNull ViewNumberButtonBinding number7,
      @NonNull ViewNumberButtonBinding number8, @NonNull ViewNumberButtonBinding number9) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.deleteButtonBkground = deleteButtonBkground;
    this.number0 = number0;
    this.number1 = number1;
    this.number2 = number2;
    this.number3 = number3;
    this.number4 = number4;
    this.number5 = number5;
    this.number6 = number6;
    this.number7 = number7;
    this.number8 = number8;
    this.number9 = number9;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNumberFieldBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached view with no parent; the caller adds getRoot() to a hierarchy later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNumberFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build the root's layout params; the real attach, if any, is the
    // addView below.
    View root = inflater.inflate(R.layout.view_number_field, parent, false);
    // With attachToParent true and parent null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNumberFieldBinding bind(@NonNull View rootView) {
    // A missing required child breaks out of the block with its id set.
    int id;
    missingId: {
      // The checks run in this order: deleteButton, deleteButton_bkground, then number0 to
      // number9. If number3 is absent, the first five children are already found and bound, and id
      // holds number3 when the block is left.
      id = R.id.deleteButton;
      View deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }
      // A child that exists but lacks view_number_button_button makes this nested bind throw. Its
      // message then names that inner id, not deleteButton, so the outer exception below is never
      // reached.
      ViewNumberButtonBinding binding_deleteButton = ViewNumberButtonBinding.bind(deleteButton);

      id = R.id.deleteButton_bkground;
      View deleteButtonBkground = ViewBindings.findChildViewById(rootView, id);
      if (deleteButtonBkground == null) {
        break missingId;
      }
      // Each bound child is kept in its own local until all twelve are found, because the
      // constructor needs every one of them at once.
      ViewNumberButtonBinding binding_deleteButtonBkground = ViewNumberButtonBinding.bind(deleteButtonBkground);

      id = R.id.number0;
      View number0 = ViewBindings.findChildViewById(rootView, id);
      if (number0 == null) {
        break missingId;
      }
      ViewNumberButtonBinding binding_number0 = ViewNumberButtonBinding.bind(number0);

      id = R.id.number1;
      View number1 = ViewBindings.findChildViewById(rootView, id);
      if (number1 == null) {
        break missingId;
      }
      ViewNumberButtonBinding binding_number1 = ViewNumberButtonBinding.bind(number1);

      id = R.id.number2;
      View number2 = ViewBindings.findChildViewById(rootView, id);
      if (number2 == null) {
        break missingId;
      }
      ViewNumberButtonBinding binding_number2 = ViewNumberButtonBinding.bind(number2);

      id = R.id.number3;
      View number3 = ViewBindings.findChildViewById(rootView, id);
      if (number3 == null) {
        break missingId;
      }
      ViewNumberButtonBinding binding_number3 = ViewNumberButtonBinding.bind(number3);

      id = R.id.number4;
      View number4 = ViewBindings.findChildViewById(rootView, id);
      if (number4 == null) {
        break missingId;
      }
      ViewNumberButtonBinding binding_number4 = ViewNumberButtonBinding.bind(number4);

      id = R.id.number5;
      View number5 = ViewBindings.findChildViewById(rootView, id);
      if (number5 == null) {
        break missingId;
      }
      ViewNumberButtonBinding binding_number5 = ViewNumberButtonBinding.bind(number5);

      id = R.id.number6;
      View number6 = ViewBindings.findChildViewById(rootView, id);
      if (number6 == null) {
        break missingId;
      }
      ViewNumberButtonBinding binding_number6 = ViewNumberButtonBinding.bind(number6);

      id = R.id.number7;
      View number7 = ViewBindings.findChildViewById(rootView, id);
      if (number7 == null) {
        break missingId;
      }
      ViewNumberButtonBinding binding_number7 = ViewNumberButtonBinding.bind(number7);

      id = R.id.number8;
      View number8 = ViewBindings.findChildViewById(rootView, id);
      if (number8 == null) {
        break missingId;
      }
      ViewNumberButtonBinding binding_number8 = ViewNumberButtonBinding.bind(number8);

      // number9 is the last check, so reaching the return means all twelve ids were found and each
      // nested bind succeeded.
      id = R.id.number9;
      View number9 = ViewBindings.findChildViewById(rootView, id);
      if (number9 == null) {
        break missingId;
      }
      ViewNumberButtonBinding binding_number9 = ViewNumberButtonBinding.bind(number9);

      // Casting rootView to LinearLayout throws ClassCastException for any other root type, after
      // all the lookups above have passed.
      return new ViewNumberFieldBinding((LinearLayout) rootView, binding_deleteButton,
          binding_deleteButtonBkground, binding_number0, binding_number1, binding_number2,
          binding_number3, binding_number4, binding_number5, binding_number6, binding_number7,
          binding_number8, binding_number9);
    }
    // getResourceName returns the package:type/entry form, so a missing number3 gives a message
    // ending in id/number3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
