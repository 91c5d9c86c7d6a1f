/*
 * Gives typed access to the fragment_age_range_picker layout: a ConstraintLayout root holding a
 * bar layout, cancel and save text views, minimum and maximum NumberPickers, another text view and
 * a wrapper ConstraintLayout. Callers inflate through either overload, which hands the new root to
 * bind. bind finds all seven children below the root and either returns a fully populated binding
 * or throws, so no field is ever null. Pickers and buttons are exposed as their concrete classes,
 * so callers can set ranges and listeners on them directly.
 */
package com.belbenex.zennozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belbenex.zennozo.R;

public final class FragmentAgeRangePickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A second ConstraintLayout besides the root, found by ID beneath it, so it is never the same
   * object as rootView.
   */
  @NonNull
  public final ConstraintLayout fragmentAgeRangePickerBar;

  @NonNull
  public final TextView fragmentAgeRangePickerBarCancelButton;

  @NonNull
  public final TextView fragmentAgeRangePickerBarSaveButton;

  /**
   * The maximum and minimum pickers are separate NumberPicker instances, and nothing in this class
   * links their values, so keeping min at or below max is up to the caller.
   */
  @NonNull
  public final NumberPicker fragmentAgeRangePickerMaxPicker;

  @NonNull
  public final NumberPicker fragmentAgeRangePickerMinPicker;

  @NonNull
  public final TextView fragmentAgeRangePickerToTextView;

  @NonNull
  public final ConstraintLayout fragmentAgeRangePickerWrapper;

  private FragmentAgeRangePickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout fragmentAgeRangePickerBar,
      @NonNull TextView fragmentAgeRangePickerBarCancelButton,
      @NonNull TextView fragmentAgeRangePickerBarSaveButton,
      @NonNull NumberPicker fragmentAgeRangePickerMaxPicker,
      @NonNull NumberPicker fragmentAgeRangePickerMinPicker,
      @NonNull TextView fragmentAgeRangePickerToTextView,
      @NonNull ConstraintLayout fragmentAgeRangePickerWrapper) {
    this.rootView = rootView;
    this.fragmentAgeRangePickerBar = fragmentAgeRangePickerBar;
    this.fragmentAgeRangePickerBarCancelButton = fragmentAgeRangePickerBarCancelButton;
    this.fragmentAgeRangePickerBarSaveButton = fragmentAgeRangePickerBarSaveButton;
    this.fragmentAgeRangePickerMaxPicker = fragmentAgeRangePickerMaxPicker;
    this.fragmentAgeRangePickerMinPicker = fragmentAgeRangePickerMinPicker;
    this.fragmentAgeRangePickerToTextView = fragmentAgeRangePickerToTextView;
    this.fragmentAgeRangePickerWrapper = fragmentAgeRangePickerWrapper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAgeRangePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, so the view has no parent and no layout
    // parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAgeRangePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed to the inflater so it returns the layout root; the attach step is done
    // separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_age_range_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAgeRangePickerBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing child view.
    int id;
    missingId: {
      // The order of these assignments decides which ID is reported. If both pickers were missing,
      // the max picker is looked up first, so the exception names
      // fragment_age_range_picker_max_picker.
      id = R.id.fragment_age_range_picker_bar;
      ConstraintLayout fragmentAgeRangePickerBar = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAgeRangePickerBar == null) {
        break missingId;
      }

      id = R.id.fragment_age_range_picker_bar_cancel_button;
      TextView fragmentAgeRangePickerBarCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAgeRangePickerBarCancelButton == null) {
        break missingId;
      }

      id = R.id.fragment_age_range_picker_bar_save_button;
      TextView fragmentAgeRangePickerBarSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAgeRangePickerBarSaveButton == null) {
        break missingId;
      }

      id = R.id.fragment_age_range_picker_max_picker;
      NumberPicker fragmentAgeRangePickerMaxPicker = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAgeRangePickerMaxPicker == null) {
        break missingId;
      }

      id = R.id.fragment_age_range_picker_min_picker;
      NumberPicker fragmentAgeRangePickerMinPicker = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAgeRangePickerMinPicker == null) {
        break missingId;
      }

      id = R.id.fragment_age_range_picker_to_text_view;
      TextView fragmentAgeRangePickerToTextView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAgeRangePickerToTextView == null) {
        break missingId;
      }

      id = R.id.fragment_age_range_picker_wrapper;
      ConstraintLayout fragmentAgeRangePickerWrapper = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAgeRangePickerWrapper == null) {
        break missingId;
      }

      // The cast comes only after all lookups, so a root that is not a ConstraintLayout is
      // detected after the child checks, not before.
      return new FragmentAgeRangePickerBinding((ConstraintLayout) rootView,
          fragmentAgeRangePickerBar, fragmentAgeRangePickerBarCancelButton,
          fragmentAgeRangePickerBarSaveButton, fragmentAgeRangePickerMaxPicker,
          fragmentAgeRangePickerMinPicker, fragmentAgeRangePickerToTextView,
          fragmentAgeRangePickerWrapper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
