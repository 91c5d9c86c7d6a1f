/*
 * Gives typed, final access to the views of the fragment_library_federal_state layout. It uses the
 * same ids as the choose-lib binding, plus a progress/warning RelativeLayout and a warning
 * TextView. inflate creates the tree and always ends in bind, and bind is also the only way to get
 * an instance. bind checks eight child ids in turn and fails on the first one absent, naming it in
 * a NullPointerException. The RelativeLayout root is reused as the parent-layout field rather than
 * found by id.
 */
package com.belbenex.zennozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belbenex.zennozo.R;

/**
 * Holds nine view references, all final and set once by the private constructor, which only bind
 * calls.
 */
public final class FragmentLibraryFederalStateBinding implements ViewBinding {
  /**
   * Returned unchanged by getRoot. It is the same object as fragmentLibraryLoginParentLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button fragmentLibraryButtonNext;

  @NonNull
  public final ImageView fragmentLibraryLoginImageViewZennoZoCover;

  @NonNull
  public final LinearLayout fragmentLibraryLoginLibraryPickerLayout;

  /**
   * This is the root view cast to RelativeLayout, not a separate child. Changes made through it
   * affect the whole tree.
   */
  @NonNull
  public final RelativeLayout fragmentLibraryLoginParentLayout;

  /**
   * This view and fragmentLibraryLoginTextViewWarning are the two lookups this binding adds to the
   * choose-lib set. Both are required, so a layout without them fails in bind.
   */
  @NonNull
  public final RelativeLayout fragmentLibraryLoginProgressWarningLayout;

  @NonNull
  public final TextView fragmentLibraryLoginTextViewChooseLibTitle;

  @NonNull
  public final TextView fragmentLibraryLoginTextViewWarning;

  @NonNull
  public final NumberPicker fragmentLibraryStatePicker;

  @NonNull
  public final ScrollView loginScrollview;

  private FragmentLibraryFederalStateBinding(@NonNull RelativeLayout rootView,
      @NonNull Button fragmentLibraryButtonNext,
      @NonNull ImageView fragmentLibraryLoginImageViewZennoZoCover,
      @NonNull LinearLayout fragmentLibraryLoginLibraryPickerLayout,
      @NonNull RelativeLayout fragmentLibraryLoginParentLayout,
      @NonNull RelativeLayout fragmentLibraryLoginProgressWarningLayout,
      @NonNull TextView fragmentLibraryLoginTextViewChooseLibTitle,
      @NonNull TextView fragmentLibraryLoginTextViewWarning,
      @NonNull NumberPicker fragmentLibraryStatePicker, @NonNull ScrollView loginScrollview) {
    this.rootView = rootView;
    this.fragmentLibraryButtonNext = fragmentLibraryButtonNext;
    this.fragmentLibraryLoginImageViewZennoZoCover = fragmentLibraryLoginImageViewZennoZoCover;
    this.fragmentLibraryLoginLibraryPickerLayout = fragmentLibraryLoginLibraryPickerLayout;
    this.fragmentLibraryLoginParentLayout = fragmentLibraryLoginParentLayout;
    this.fragmentLibraryLoginProgressWarningLayout = fragmentLibraryLoginProgressWarningLayout;
    this.fragmentLibraryLoginTextViewChooseLibTitle = fragmentLibraryLoginTextViewChooseLibTitle;
    this.fragmentLibraryLoginTextViewWarning = fragmentLibraryLoginTextViewWarning;
    this.fragmentLibraryStatePicker = fragmentLibraryStatePicker;
    this.loginScrollview = loginScrollview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLibraryFederalStateBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root is returned detached and without
    // container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLibraryFederalStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, even when a parent is given; parent only shapes the layout
    // parameters. Attaching is a separate step so that bind always receives the root view itself.
    // A true flag with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_library_federal_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLibraryFederalStateBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      // Example: if every view is present except the warning TextView, the six checks before it
      // pass, and id is left at R.id.fragment_library_login_text_view_warning when the break jumps
      // out.
      id = R.id.fragment_library_button_next;
      Button fragmentLibraryButtonNext = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLibraryButtonNext == null) {
        break missingId;
      }

      id = R.id.fragment_library_login_image_view_tiger_books_cover;
      ImageView fragmentLibraryLoginImageViewZennoZoCover = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLibraryLoginImageViewZennoZoCover == null) {
        break missingId;
      }

      id = R.id.fragment_library_login_library_picker_layout;
      LinearLayout fragmentLibraryLoginLibraryPickerLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLibraryLoginLibraryPickerLayout == null) {
        break missingId;
      }

      // This cast throws ClassCastException for a non-RelativeLayout top view. The three lookups
      // before it have already passed at that point, and the remaining five have not run.
      RelativeLayout fragmentLibraryLoginParentLayout = (RelativeLayout) rootView;

      id = R.id.fragment_library_login_progress_warning_layout;
      RelativeLayout fragmentLibraryLoginProgressWarningLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLibraryLoginProgressWarningLayout == null) {
        break missingId;
      }

      id = R.id.fragment_library_login_text_view_choose_lib_title;
      TextView fragmentLibraryLoginTextViewChooseLibTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLibraryLoginTextViewChooseLibTitle == null) {
        break missingId;
      }

      id = R.id.fragment_library_login_text_view_warning;
      TextView fragmentLibraryLoginTextViewWarning = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLibraryLoginTextViewWarning == null) {
        break missingId;
      }

      id = R.id.fragment_library_state_picker;
      NumberPicker fragmentLibraryStatePicker = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLibraryStatePicker == null) {
        break missingId;
      }

      id = R.id.login_scrollview;
      ScrollView loginScrollview = ViewBindings.findChildViewById(rootView, id);
      if (loginScrollview == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView argument, so the constructor receives the
      // same object twice.
      return new FragmentLibraryFederalStateBinding((RelativeLayout) rootView,
          fragmentLibraryButtonNext, fragmentLibraryLoginImageViewZennoZoCover,
          fragmentLibraryLoginLibraryPickerLayout, fragmentLibraryLoginParentLayout,
          fragmentLibraryLoginProgressWarningLayout, fragmentLibraryLoginTextViewChooseLibTitle,
          fragmentLibraryLoginTextViewWarning, fragmentLibraryStatePicker, loginScrollview);
    }
    // id is the value set just before the failing lookup. getResourceName gives its
    // package-qualified name, which is appended to the fixed message prefix before the throw.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
