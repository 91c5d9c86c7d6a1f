/*
 * Binds the parent-random layout: a ConstraintLayout root with four TextInputEditText inputs, four
 * TextViews, a LinearLayout, a RelativeLayout, a ScrollView and an included number field wrapped
 * in its own ViewNumberFieldBinding. inflate produces the view tree and passes it to bind. bind
 * looks up all twelve children in a fixed order and binds the included field as soon as it is
 * found. It constructs the object only if every lookup succeeds; otherwise the first absent id is
 * reported in a NullPointerException.
 */
package com.belbenex.zennozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.belbenex.zennozo.R;

public final class FragmentParentRandomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText fragmentParentRandomEdittextInputOne;

  @NonNull
  public final TextInputEditText fragmentParentRandomEdittextInputThree;

  @NonNull
  public final TextInputEditText fragmentParentRandomEdittextInputTwo;

  @NonNull
  public final TextInputEditText fragmentParentRandomEdittextInputZero;

  @NonNull
  public final TextView fragmentParentRandomEdittextPasswordDescription;

  @NonNull
  public final LinearLayout fragmentParentRandomEdittextPasswordEnterPin;

  /**
   * Unlike the other fields, this holds a nested binding rather than a view, built by
   * ViewNumberFieldBinding.bind from the view found under the number field id.
   */
  @NonNull
  public final ViewNumberFieldBinding fragmentParentRandomEdittextPasswordNumberField;

  @NonNull
  public final TextView fragmentParentRandomEdittextPasswordTitle;

  @NonNull
  public final TextView fragmentParentRandomPasswordText;

  @NonNull
  public final RelativeLayout fragmentParentRandomRelativeLayoutRoot;

  @NonNull
  public final ScrollView parentGateScrollview;

  @NonNull
  public final TextView textViewExit;

  /**
   * Private, so instances come only from bind, which has already checked every view argument for
   * null.
   */
  private FragmentParentRandomBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText fragmentParentRandomEdittextInputOne,
      @NonNull TextInputEditText fragmentParentRandomEdittextInputThree,
      @NonNull TextInputEditText fragmentParentRandomEdittextInputTwo,
      @NonNull TextInputEditText fragmentParentRandomEdittextInputZero,
      @NonNull TextView fragmentParentRandomEdittextPasswordDescription,
      @NonNull LinearLayout fragmentParentRandomEdittextPasswordEnterPin,
      @NonNull ViewNumberFieldBinding fragmentParentRandomEdittextPasswordNumberField,
      @NonNull TextView fragmentParentRandomEdittextPasswordTitle,
      @NonNull TextView fragmentParentRandomPasswordText,
      @NonNull RelativeLayout fragmentParentRandomRelativeLayoutRoot,
      @NonNull ScrollView parentGateScrollview, @NonNull TextView textViewExit) {
    this.rootView = rootView;
    this.fragmentParentRandomEdittextInputOne = fragmentParentRandomEdittextInputOne;
    this.fragmentParentRandomEdittextInputThree = fragmentParentRandomEdittextInputThree;
    this.fragmentParentRandomEdittextInputTwo = fragmentParentRandomEdittextInputTwo;
    this.fragmentParentRandomEdittextInputZero = fragmentParentRandomEdittextInputZero;
    this.fragmentParentRandomEdittextPasswordDescription = fragmentParentRandomEdittextPasswordDescription;
    this.fragmentParentRandomEdittextPasswordEnterPin = fragmentParentRandomEdittextPasswordEnterPin;
    this.fragmentParentRandomEdittextPasswordNumberField = fragmentParentRandomEdittextPasswordNumberField;
    this.fragmentParentRandomEdittextPasswordTitle = fragmentParentRandomEdittextPasswordTitle;
    this.fragmentParentRandomPasswordText = fragmentParentRandomPasswordText;
    this.fragmentParentRandomRelativeLayoutRoot = fragmentParentRandomRelativeLayoutRoot;
    this.parentGateScrollview = parentGateScrollview;
    this.textViewExit = textViewExit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentParentRandomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentParentRandomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root, not the parent, is returned and can be cast in
    // bind. The parent only contributes layout params, and attaching happens in the next step when
    // requested.
    View root = inflater.inflate(R.layout.fragment_parent_random, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentParentRandomBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups follow id-name order, which puts the inputs as one, three, two, zero. If inputs
      // two and three are both absent, the exception names input_three, not input_two.
      id = R.id.fragment_parent_random_edittext_input_one;
      TextInputEditText fragmentParentRandomEdittextInputOne = ViewBindings.findChildViewById(rootView, id);
      if (fragmentParentRandomEdittextInputOne == null) {
        break missingId;
      }

      id = R.id.fragment_parent_random_edittext_input_three;
      TextInputEditText fragmentParentRandomEdittextInputThree = ViewBindings.findChildViewById(rootView, id);
      if (fragmentParentRandomEdittextInputThree == null) {
        break missingId;
      }

      id = R.id.fragment_parent_random_edittext_input_two;
      TextInputEditText fragmentParentRandomEdittextInputTwo = ViewBindings.findChildViewById(rootView, id);
      if (fragmentParentRandomEdittextInputTwo == null) {
        break missingId;
      }

      id = R.id.fragment_parent_random_edittext_input_zero;
      TextInputEditText fragmentParentRandomEdittextInputZero = ViewBindings.findChildViewById(rootView, id);
      if (fragmentParentRandomEdittextInputZero == null) {
        break missingId;
      }

      id = R.id.fragment_parent_random_edittext_password_description;
      TextView fragmentParentRandomEdittextPasswordDescription = ViewBindings.findChildViewById(rootView, id);
      if (fragmentParentRandomEdittextPasswordDescription == null) {
        break missingId;
      }

      id = R.id.fragment_parent_random_edittext_password_enter_pin;
      LinearLayout fragmentParentRandomEdittextPasswordEnterPin = ViewBindings.findChildViewById(rootView, id);
      if (fragmentParentRandomEdittextPasswordEnterPin == null) {
        break missingId;
      }

      id = R.id.fragment_parent_random_edittext_password_number_field;
      // Typed as plain View because it is only handed to the nested binding's bind, which does its
      // own typing of the included layout.
      View fragmentParentRandomEdittextPasswordNumberField = ViewBindings.findChildViewById(rootView, id);
      if (fragmentParentRandomEdittextPasswordNumberField == null) {
        break missingId;
      }
      // This runs before the title and later ids are checked, so anything thrown by
      // ViewNumberFieldBinding.bind leaves this method ahead of a missing-id error for those later
      // views.
      ViewNumberFieldBinding binding_fragmentParentRandomEdittextPasswordNumberField = ViewNumberFieldBinding.bind(fragmentParentRandomEdittextPasswordNumberField);

      id = R.id.fragment_parent_random_edittext_password_title;
      TextView fragmentParentRandomEdittextPasswordTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentParentRandomEdittextPasswordTitle == null) {
        break missingId;
      }

      id = R.id.fragment_parent_random_password_text;
      TextView fragmentParentRandomPasswordText = ViewBindings.findChildViewById(rootView, id);
      if (fragmentParentRandomPasswordText == null) {
        break missingId;
      }

      id = R.id.fragment_parent_random_relative_layout_root;
      RelativeLayout fragmentParentRandomRelativeLayoutRoot = ViewBindings.findChildViewById(rootView, id);
      if (fragmentParentRandomRelativeLayoutRoot == null) {
        break missingId;
      }

      id = R.id.parent_gate_scrollview;
      ScrollView parentGateScrollview = ViewBindings.findChildViewById(rootView, id);
      if (parentGateScrollview == null) {
        break missingId;
      }

      id = R.id.textView_exit;
      TextView textViewExit = ViewBindings.findChildViewById(rootView, id);
      if (textViewExit == null) {
        break missingId;
      }

      // Reached only when all twelve lookups found a view; the cast throws ClassCastException if
      // the view given to bind is not a ConstraintLayout.
      return new FragmentParentRandomBinding((ConstraintLayout) rootView,
          fragmentParentRandomEdittextInputOne, fragmentParentRandomEdittextInputThree,
          fragmentParentRandomEdittextInputTwo, fragmentParentRandomEdittextInputZero,
          fragmentParentRandomEdittextPasswordDescription,
          fragmentParentRandomEdittextPasswordEnterPin,
          binding_fragmentParentRandomEdittextPasswordNumberField,
          fragmentParentRandomEdittextPasswordTitle, fragmentParentRandomPasswordText,
          fragmentParentRandomRelativeLayoutRoot, parentGateScrollview, textViewExit);
    }
    // id still holds the last value assigned before the break, the first missing view;
    // getResourceName turns it into a name of the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
