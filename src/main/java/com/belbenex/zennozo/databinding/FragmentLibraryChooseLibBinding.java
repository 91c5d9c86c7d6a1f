/*
 * Gives typed, final access to the views of the fragment_library_choose_lib layout, so callers
 * need no lookups of their own. inflate builds the view tree from that layout and hands its root
 * to bind. bind finds each required child by id and stops at the first one that is absent,
 * throwing a NullPointerException that names it. When every child is found, bind passes them all
 * to the private constructor. The top view must be a RelativeLayout, and it fills both getRoot and
 * the parent-layout field.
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
 * Instances come only from bind, because the constructor is private. Every field is final and set
 * once, so a binding stays tied to one view tree for its whole life.
 */
public final class FragmentLibraryChooseLibBinding implements ViewBinding {
  /**
   * Top of the tree, returned by getRoot. The same object is also stored in
   * fragmentLibraryLoginParentLayout.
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
   * This view is not looked up by id. bind stores the root view itself here, so this field and
   * getRoot return one object.
   */
  @NonNull
  public final RelativeLayout fragmentLibraryLoginParentLayout;

  @NonNull
  public final TextView fragmentLibraryLoginTextViewChooseLibTitle;

  @NonNull
  public final NumberPicker fragmentLibraryStatePicker;

  @NonNull
  public final ScrollView loginScrollview;

  private FragmentLibraryChooseLibBinding(@NonNull RelativeLayout rootView,
      @NonNull Button fragmentLibraryButtonNext,
      @NonNull ImageView fragmentLibraryLoginImageViewZennoZoCover,
      @NonNull LinearLayout fragmentLibraryLoginLibraryPickerLayout,
      @NonNull RelativeLayout fragmentLibraryLoginParentLayout,
      @NonNull TextView fragmentLibraryLoginTextViewChooseLibTitle,
      @NonNull NumberPicker fragmentLibraryStatePicker, @NonNull ScrollView loginScrollview) {
    this.rootView = rootView;
    this.fragmentLibraryButtonNext = fragmentLibraryButtonNext;
    this.fragmentLibraryLoginImageViewZennoZoCover = fragmentLibraryLoginImageViewZennoZoCover;
    this.fragmentLibraryLoginLibraryPickerLayout = fragmentLibraryLoginLibraryPickerLayout;
    this.fragmentLibraryLoginParentLayout = fragmentLibraryLoginParentLayout;
    this.fragmentLibraryLoginTextViewChooseLibTitle = fragmentLibraryLoginTextViewChooseLibTitle;
    this.fragmentLibraryStatePicker = fragmentLibraryStatePicker;
    this.loginScrollview = loginScrollview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLibraryChooseLibBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container and is attached
    // to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLibraryChooseLibBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build the root's layout parameters
    // from parent without adding it. The next step adds it only when asked. If attachToParent is
    // true and parent is null, parent.addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_library_choose_lib, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLibraryChooseLibBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      // The lookups run in this fixed order, so when several views are absent, the first one in
      // this sequence is reported. Each result is assigned to a typed local, so a view of another
      // class under the same id throws ClassCastException rather than being reported as missing.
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

      // This cast throws ClassCastException if the layout's top view is not a RelativeLayout. It
      // runs before the last three ids are checked.
      RelativeLayout fragmentLibraryLoginParentLayout = (RelativeLayout) rootView;

      id = R.id.fragment_library_login_text_view_choose_lib_title;
      TextView fragmentLibraryLoginTextViewChooseLibTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLibraryLoginTextViewChooseLibTitle == null) {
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

      // This line is reached only when all six lookups succeed, so no field of the new binding is
      // null.
      return new FragmentLibraryChooseLibBinding((RelativeLayout) rootView,
          fragmentLibraryButtonNext, fragmentLibraryLoginImageViewZennoZoCover,
          fragmentLibraryLoginLibraryPickerLayout, fragmentLibraryLoginParentLayout,
          fragmentLibraryLoginTextViewChooseLibTitle, fragmentLibraryStatePicker,
          loginScrollview);
    }
    // This line is reached only through a break. id still holds the id whose lookup failed, and
    // getResourceName turns it into a name of the form package:id/login_scrollview for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
