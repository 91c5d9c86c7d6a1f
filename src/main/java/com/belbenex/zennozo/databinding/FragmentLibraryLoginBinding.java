/*
 * Gives typed, final access to the fifteen views of the fragment_library_login layout. The layout
 * holds email and password text inputs, each with its own input layout, wrapping layout and title.
 * It also has an image, a progress bar, a warning area with its text, the login button and a
 * scroll view. inflate creates the tree from the layout, optionally attaches it to a parent, and
 * always finishes in bind. bind looks up fourteen children by id in a fixed order and throws a
 * NullPointerException naming the first one absent. The RelativeLayout root itself fills the
 * parent-layout field.
 */
package com.belbenex.zennozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.belbenex.zennozo.R;

/**
 * The only way to get an instance is through bind, since the constructor is private. All sixteen
 * stored references are final, so one binding never switches to another view tree.
 */
public final class FragmentLibraryLoginBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object as fragmentLibraryLoginParentLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Email and password each appear as both a TextInputEditText and a TextInputLayout. Each of
   * these is found under its own id, so all four ids must exist in the layout.
   */
  @NonNull
  public final TextInputEditText fragmentLibraryLoginEditTextEmail;

  @NonNull
  public final TextInputEditText fragmentLibraryLoginEditTextPassword;

  @NonNull
  public final LinearLayout fragmentLibraryLoginEmailLayout;

  @NonNull
  public final ImageView fragmentLibraryLoginImageViewZennoZoCover;

  @NonNull
  public final TextInputLayout fragmentLibraryLoginInputLayoutEmail;

  @NonNull
  public final TextInputLayout fragmentLibraryLoginInputLayoutPassword;

  /**
   * This field is filled from the root cast in bind rather than from a lookup, so it can never
   * name a separate child view.
   */
  @NonNull
  public final RelativeLayout fragmentLibraryLoginParentLayout;

  @NonNull
  public final LinearLayout fragmentLibraryLoginPasswordLayout;

  /**
   * This field is required like every other, so a layout variant without a progress bar cannot be
   * bound, even if the progress bar is never shown.
   */
  @NonNull
  public final ProgressBar fragmentLibraryLoginProgress;

  @NonNull
  public final RelativeLayout fragmentLibraryLoginProgressWarningLayout;

  @NonNull
  public final TextView fragmentLibraryLoginTextViewEmailTitle;

  @NonNull
  public final TextView fragmentLibraryLoginTextViewPasswordTitle;

  @NonNull
  public final TextView fragmentLibraryLoginTextViewWarning;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final ScrollView loginScrollview;

  private FragmentLibraryLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull TextInputEditText fragmentLibraryLoginEditTextEmail,
      @NonNull TextInputEditText fragmentLibraryLoginEditTextPassword,
      @NonNull LinearLayout fragmentLibraryLoginEmailLayout,
      @NonNull ImageView fragmentLibraryLoginImageViewZennoZoCover,
      @NonNull TextInputLayout fragmentLibraryLoginInputLayoutEmail,
      @NonNull TextInputLayout fragmentLibraryLoginInputLayoutPassword,
      @NonNull RelativeLayout fragmentLibraryLoginParentLayout,
      @NonNull LinearLayout fragmentLibraryLoginPasswordLayout,
      @NonNull ProgressBar fragmentLibraryLoginProgress,
      @NonNull RelativeLayout fragmentLibraryLoginProgressWarningLayout,
      @NonNull TextView fragmentLibraryLoginTextViewEmailTitle,
      @NonNull TextView fragmentLibraryLoginTextViewPasswordTitle,
      @NonNull TextView fragmentLibraryLoginTextViewWarning, @NonNull Button loginButton,
      @NonNull ScrollView loginScrollview) {
    this.rootView = rootView;
    this.fragmentLibraryLoginEditTextEmail = fragmentLibraryLoginEditTextEmail;
    this.fragmentLibraryLoginEditTextPassword = fragmentLibraryLoginEditTextPassword;
    this.fragmentLibraryLoginEmailLayout = fragmentLibraryLoginEmailLayout;
    this.fragmentLibraryLoginImageViewZennoZoCover = fragmentLibraryLoginImageViewZennoZoCover;
    this.fragmentLibraryLoginInputLayoutEmail = fragmentLibraryLoginInputLayoutEmail;
    this.fragmentLibraryLoginInputLayoutPassword = fragmentLibraryLoginInputLayoutPassword;
    this.fragmentLibraryLoginParentLayout = fragmentLibraryLoginParentLayout;
    this.fragmentLibraryLoginPasswordLayout = fragmentLibraryLoginPasswordLayout;
    this.fragmentLibraryLoginProgress = fragmentLibraryLoginProgress;
    this.fragmentLibraryLoginProgressWarningLayout = fragmentLibraryLoginProgressWarningLayout;
    this.fragmentLibraryLoginTextViewEmailTitle = fragmentLibraryLoginTextViewEmailTitle;
    this.fragmentLibraryLoginTextViewPasswordTitle = fragmentLibraryLoginTextViewPasswordTitle;
    this.fragmentLibraryLoginTextViewWarning = fragmentLibraryLoginTextViewWarning;
    this.loginButton = loginButton;
    this.loginScrollview = loginScrollview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLibraryLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the three-argument inflate with no parent and attach set to false. The caller
    // gets a detached root and must add it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLibraryLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false. parent, when non-null, only supplies layout parameters,
    // and attaching happens below so that root stays the layout's own top view for bind. If
    // attachToParent is true and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_library_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The whole binding succeeds or none of it does. No partial binding is returned, because the
   * constructor call sits after the last lookup inside the labelled block.
   */
  @NonNull
  public static FragmentLibraryLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      // The order matters for diagnosis. When several ids are absent, only the first in this
      // sequence is named. For example, if both the progress bar and the login button are missing,
      // the message names fragment_library_login_progress.
      id = R.id.fragment_library_login_edit_text_email;
      // The generic lookup result is stored in a TextInputEditText local. A view of an unrelated
      // class under this id therefore throws ClassCastException here instead of breaking to the
      // missing-view message.
      TextInputEditText fragmentLibraryLoginEditTextEmail = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLibraryLoginEditTextEmail == null) {
        break missingId;
      }

      id = R.id.fragment_library_login_edit_text_password;
      TextInputEditText fragmentLibraryLoginEditTextPassword = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLibraryLoginEditTextPassword == null) {
        break missingId;
      }

      id = R.id.fragment_library_login_email_layout;
      LinearLayout fragmentLibraryLoginEmailLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLibraryLoginEmailLayout == null) {
        break missingId;
      }

      id = R.id.fragment_library_login_image_view_tiger_books_cover;
      ImageView fragmentLibraryLoginImageViewZennoZoCover = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLibraryLoginImageViewZennoZoCover == null) {
        break missingId;
      }

      id = R.id.fragment_library_login_input_layout_email;
      TextInputLayout fragmentLibraryLoginInputLayoutEmail = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLibraryLoginInputLayoutEmail == null) {
        break missingId;
      }

      id = R.id.fragment_library_login_input_layout_password;
      TextInputLayout fragmentLibraryLoginInputLayoutPassword = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLibraryLoginInputLayoutPassword == null) {
        break missingId;
      }

      // Six lookups have passed by this point. A top view that is not a RelativeLayout throws
      // ClassCastException here, before the remaining eight ids are checked, so a missing later
      // view goes unreported in that case.
      RelativeLayout fragmentLibraryLoginParentLayout = (RelativeLayout) rootView;

      id = R.id.fragment_library_login_password_layout;
      LinearLayout fragmentLibraryLoginPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLibraryLoginPasswordLayout == null) {
        break missingId;
      }

      id = R.id.fragment_library_login_progress;
      ProgressBar fragmentLibraryLoginProgress = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLibraryLoginProgress == null) {
        break missingId;
      }

      id = R.id.fragment_library_login_progress_warning_layout;
      RelativeLayout fragmentLibraryLoginProgressWarningLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLibraryLoginProgressWarningLayout == null) {
        break missingId;
      }

      id = R.id.fragment_library_login_text_view_email_title;
      TextView fragmentLibraryLoginTextViewEmailTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLibraryLoginTextViewEmailTitle == null) {
        break missingId;
      }

      id = R.id.fragment_library_login_text_view_password_title;
      TextView fragmentLibraryLoginTextViewPasswordTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLibraryLoginTextViewPasswordTitle == null) {
        break missingId;
      }

      id = R.id.fragment_library_login_text_view_warning;
      TextView fragmentLibraryLoginTextViewWarning = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLibraryLoginTextViewWarning == null) {
        break missingId;
      }

      // Worked case: if only this button is absent, thirteen lookups succeed, id is left at
      // R.id.login_button, and the break skips the constructor call.
      id = R.id.login_button;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.login_scrollview;
      ScrollView loginScrollview = ViewBindings.findChildViewById(rootView, id);
      if (loginScrollview == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument. It reaches the constructor both as
      // rootView and as fragmentLibraryLoginParentLayout.
      return new FragmentLibraryLoginBinding((RelativeLayout) rootView,
          fragmentLibraryLoginEditTextEmail, fragmentLibraryLoginEditTextPassword,
          fragmentLibraryLoginEmailLayout, fragmentLibraryLoginImageViewZennoZoCover,
          fragmentLibraryLoginInputLayoutEmail, fragmentLibraryLoginInputLayoutPassword,
          fragmentLibraryLoginParentLayout, fragmentLibraryLoginPasswordLayout,
          fragmentLibraryLoginProgress, fragmentLibraryLoginProgressWarningLayout,
          fragmentLibraryLoginTextViewEmailTitle, fragmentLibraryLoginTextViewPasswordTitle,
          fragmentLibraryLoginTextViewWarning, loginButton, loginScrollview);
    }
    // Reached only by a break, with id holding the failed lookup. For the login button case above,
    // getResourceName yields a name of the form package:id/login_button, and the thrown message is
    // the fixed prefix followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
