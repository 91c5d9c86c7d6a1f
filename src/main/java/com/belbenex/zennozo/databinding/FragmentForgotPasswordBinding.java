/*
 * Binds the fragment_forgot_password layout, whose root is a RelativeLayout. It holds a
 * TextInputEditText with a TextInputLayout, text labels, an image, a ScrollView and a reset
 * Button. inflate inflates the resource and hands the root to bind, which resolves the eight
 * required children one by one. The binding is built only when every lookup succeeds; the first
 * absent id stops the search and is reported in a NullPointerException carrying its resource name.
 */
package com.belbenex.zennozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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

public final class FragmentForgotPasswordBinding implements ViewBinding {
  /**
   * Kept private; the same root is handed out through getRoot, typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Text entry view. The TextInputLayout in emailLayout is resolved by a separate id and is
   * required as well.
   */
  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final TextView emailLabel;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final TextView fragmentForgotPasswordTextViewTitle;

  @NonNull
  public final ImageView fragmentForgotPasswordZennozoCover;

  @NonNull
  public final TextView infoLabel;

  @NonNull
  public final ScrollView loginScrollview;

  @NonNull
  public final Button resetPasswordButton;

  /**
   * Private; bind calls it only after all eight views are found, so none of these fields is null.
   */
  private FragmentForgotPasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull TextInputEditText emailInput, @NonNull TextView emailLabel,
      @NonNull TextInputLayout emailLayout, @NonNull TextView fragmentForgotPasswordTextViewTitle,
      @NonNull ImageView fragmentForgotPasswordZennozoCover, @NonNull TextView infoLabel,
      @NonNull ScrollView loginScrollview, @NonNull Button resetPasswordButton) {
    this.rootView = rootView;
    this.emailInput = emailInput;
    this.emailLabel = emailLabel;
    this.emailLayout = emailLayout;
    this.fragmentForgotPasswordTextViewTitle = fragmentForgotPasswordTextViewTitle;
    this.fragmentForgotPasswordZennozoCover = fragmentForgotPasswordZennozoCover;
    this.infoLabel = infoLabel;
    this.loginScrollview = loginScrollview;
    this.resetPasswordButton = resetPasswordButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind receives the layout root; passing the parent only lets
    // the root's layout attributes become layout params.
    View root = inflater.inflate(R.layout.fragment_forgot_password, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgotPasswordBinding bind(@NonNull View rootView) {
    // Kept outside missingId so the failing id survives the break.
    int id;
    missingId: {
      id = R.id.emailInput;
      // The variable's declared type fixes what the found view is cast to. A view with this id but
      // of another type therefore fails with ClassCastException here, not on the missing-id path.
      TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.emailLabel;
      TextView emailLabel = ViewBindings.findChildViewById(rootView, id);
      if (emailLabel == null) {
        break missingId;
      }

      id = R.id.email_layout;
      TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.fragment_forgot_password_text_view_title;
      TextView fragmentForgotPasswordTextViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentForgotPasswordTextViewTitle == null) {
        break missingId;
      }

      id = R.id.fragment_forgot_password_zennozo_cover;
      ImageView fragmentForgotPasswordZennozoCover = ViewBindings.findChildViewById(rootView, id);
      if (fragmentForgotPasswordZennozoCover == null) {
        break missingId;
      }

      id = R.id.infoLabel;
      TextView infoLabel = ViewBindings.findChildViewById(rootView, id);
      if (infoLabel == null) {
        break missingId;
      }

      id = R.id.login_scrollview;
      ScrollView loginScrollview = ViewBindings.findChildViewById(rootView, id);
      if (loginScrollview == null) {
        break missingId;
      }

      id = R.id.resetPasswordButton;
      Button resetPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (resetPasswordButton == null) {
        break missingId;
      }

      // Fails with ClassCastException when the root is not a RelativeLayout.
      return new FragmentForgotPasswordBinding((RelativeLayout) rootView, emailInput, emailLabel,
          emailLayout, fragmentForgotPasswordTextViewTitle, fragmentForgotPasswordZennozoCover,
          infoLabel, loginScrollview, resetPasswordButton);
    }
    // For example, with the reset button absent but all earlier views present, the message ends
    // with that id's full resource name, of the form package:id/resetPasswordButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
