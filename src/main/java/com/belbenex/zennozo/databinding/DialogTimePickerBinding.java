/*
 * Gives typed access to the dialog_time_picker layout: a headline border view, cancel and OK
 * buttons, and hour and minute number pickers under a LinearLayout root. inflate creates the tree
 * and delegates to bind, which finds each of the five children. bind builds the instance only when
 * all five are present and otherwise throws with the missing ID's resource name. Fields are final
 * and set once in the private constructor, so a binding always refers to the views of a single
 * inflation.
 */
package com.belbenex.zennozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belbenex.zennozo.R;

public final class DialogTimePickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View dialogTimePickerBorderBottomHeadline;

  @NonNull
  public final Button dialogTimePickerButtonCancel;

  @NonNull
  public final Button dialogTimePickerButtonOk;

  @NonNull
  public final NumberPicker dialogTimePickerPickerHour;

  @NonNull
  public final NumberPicker dialogTimePickerPickerMinutes;

  private DialogTimePickerBinding(@NonNull LinearLayout rootView,
      @NonNull View dialogTimePickerBorderBottomHeadline,
      @NonNull Button dialogTimePickerButtonCancel, @NonNull Button dialogTimePickerButtonOk,
      @NonNull NumberPicker dialogTimePickerPickerHour,
      @NonNull NumberPicker dialogTimePickerPickerMinutes) {
    this.rootView = rootView;
    this.dialogTimePickerBorderBottomHeadline = dialogTimePickerBorderBottomHeadline;
    this.dialogTimePickerButtonCancel = dialogTimePickerButtonCancel;
    this.dialogTimePickerButtonOk = dialogTimePickerButtonOk;
    this.dialogTimePickerPickerHour = dialogTimePickerPickerHour;
    this.dialogTimePickerPickerMinutes = dialogTimePickerPickerMinutes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false and the view is added afterwards, so the call returns the layout
    // root and bind runs on it. Passing true to the inflater would make it return the parent
    // instead.
    View root = inflater.inflate(R.layout.dialog_time_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTimePickerBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing child view.
    int id;
    missingId: {
      // Each lookup assigns id first, so a missing child exits the block with that view's ID. For
      // example, if the cancel button is absent, id holds R.id.dialog_time_picker_button_cancel
      // and the OK and picker lookups never run.
      id = R.id.dialog_time_picker_border_bottom_headline;
      View dialogTimePickerBorderBottomHeadline = ViewBindings.findChildViewById(rootView, id);
      if (dialogTimePickerBorderBottomHeadline == null) {
        break missingId;
      }

      id = R.id.dialog_time_picker_button_cancel;
      Button dialogTimePickerButtonCancel = ViewBindings.findChildViewById(rootView, id);
      if (dialogTimePickerButtonCancel == null) {
        break missingId;
      }

      id = R.id.dialog_time_picker_button_ok;
      Button dialogTimePickerButtonOk = ViewBindings.findChildViewById(rootView, id);
      if (dialogTimePickerButtonOk == null) {
        break missingId;
      }

      id = R.id.dialog_time_picker_picker_hour;
      NumberPicker dialogTimePickerPickerHour = ViewBindings.findChildViewById(rootView, id);
      if (dialogTimePickerPickerHour == null) {
        break missingId;
      }

      id = R.id.dialog_time_picker_picker_minutes;
      NumberPicker dialogTimePickerPickerMinutes = ViewBindings.findChildViewById(rootView, id);
      if (dialogTimePickerPickerMinutes == null) {
        break missingId;
      }

      return new DialogTimePickerBinding((LinearLayout) rootView,
          dialogTimePickerBorderBottomHeadline, dialogTimePickerButtonCancel,
          dialogTimePickerButtonOk, dialogTimePickerPickerHour, dialogTimePickerPickerMinutes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
