/*
 * Binds the views of the fragment_login layout into typed final fields so callers reach the login
 * form without repeated lookups. Either inflate overload produces the root view and hands it to
 * bind. Bind resolves each required child by id and passes them all to the private constructor, so
 * a binding exists only when every view was found. getRoot returns the inflated RelativeLayout,
 * which callers attach or use as the fragment's view.
 */
package com.belbenex.zennozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView coverImgView;

  @NonNull
  public final TextInputEditText emailTextInput;

  @NonNull
  public final TextInputLayout fragmentLoginInputLayoutEmail;

  @NonNull
  public final TextInputLayout fragmentLoginInputLayoutPassword;

  /**
   * Same object as the root returned by getRoot, since bind casts rootView itself rather than
   * searching for a child.
   */
  @NonNull
  public final RelativeLayout fragmentLoginParentLayout;

  @NonNull
  public final TextView fragmentLoginTextViewEmailTitle;

  @NonNull
  public final TextView fragmentLoginTextViewPasswordTitle;

  @NonNull
  public final LinearLayout layoutEmail;

  @NonNull
  public final LinearLayout layoutPass;

  @NonNull
  public final TextView libraryForgotPassTxtView;

  @NonNull
  public final Button loginBtn;

  @NonNull
  public final ScrollView loginScrollview;

  @NonNull
  public final TextInputEditText passwordTextInput;

  @NonNull
  public final TextView warningTxtView;

  /**
   * Only bind calls this, after checking that every argument is non-null, so each public field is
   * set once and never null.
   */
  private FragmentLoginBinding(@NonNull RelativeLayout rootView, @NonNull ImageView coverImgView,
      @NonNull TextInputEditText emailTextInput,
      @NonNull TextInputLayout fragmentLoginInputLayoutEmail,
      @NonNull TextInputLayout fragmentLoginInputLayoutPassword,
      @NonNull RelativeLayout fragmentLoginParentLayout,
      @NonNull TextView fragmentLoginTextViewEmailTitle,
      @NonNull TextView fragmentLoginTextViewPasswordTitle, @NonNull LinearLayout layoutEmail,
      @NonNull LinearLayout layoutPass, @NonNull TextView libraryForgotPassTxtView,
      @NonNull Button loginBtn, @NonNull ScrollView loginScrollview,
      @NonNull TextInputEditText passwordTextInput, @NonNull TextView warningTxtView) {
    this.rootView = rootView;
    this.coverImgView = coverImgView;
    this.emailTextInput = emailTextInput;
    this.fragmentLoginInputLayoutEmail = fragmentLoginInputLayoutEmail;
    this.fragmentLoginInputLayoutPassword = fragmentLoginInputLayoutPassword;
    this.fragmentLoginParentLayout = fragmentLoginParentLayout;
    this.fragmentLoginTextViewEmailTitle = fragmentLoginTextViewEmailTitle;
    this.fragmentLoginTextViewPasswordTitle = fragmentLoginTextViewPasswordTitle;
    this.layoutEmail = layoutEmail;
    this.layoutPass = layoutPass;
    this.libraryForgotPassTxtView = libraryForgotPassTxtView;
    this.loginBtn = loginBtn;
    this.loginScrollview = loginScrollview;
    this.passwordTextInput = passwordTextInput;
    this.warningTxtView = warningTxtView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root itself, the same instance as fragmentLoginParentLayout.
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout params until it is added to
    // one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params that suit that container, while false
    // holds off attaching. When attachToParent is true, parent must be non-null because addView is
    // called on it.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each lookup writes its id into id before the check, so a break leaves the block with id
    // naming the view that failed. The checks run in a fixed order, so only the first missing view
    // is reported even if several are absent.
    missingId: {
      id = R.id.coverImgView;
      ImageView coverImgView = ViewBindings.findChildViewById(rootView, id);
      if (coverImgView == null) {
        break missingId;
      }

      id = R.id.email_textInput;
      TextInputEditText emailTextInput = ViewBindings.findChildViewById(rootView, id);
      if (emailTextInput == null) {
        break missingId;
      }

      id = R.id.fragment_login_input_layout_email;
      TextInputLayout fragmentLoginInputLayoutEmail = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLoginInputLayoutEmail == null) {
        break missingId;
      }

      id = R.id.fragment_login_input_layout_password;
      TextInputLayout fragmentLoginInputLayoutPassword = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLoginInputLayoutPassword == null) {
        break missingId;
      }

      // No lookup here: the root itself serves as the parent layout, so rootView must be a
      // RelativeLayout or the cast throws ClassCastException.
      RelativeLayout fragmentLoginParentLayout = (RelativeLayout) rootView;

      id = R.id.fragment_login_text_view_email_title;
      TextView fragmentLoginTextViewEmailTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLoginTextViewEmailTitle == null) {
        break missingId;
      }

      id = R.id.fragment_login_text_view_password_title;
      TextView fragmentLoginTextViewPasswordTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLoginTextViewPasswordTitle == null) {
        break missingId;
      }

      id = R.id.layout_email;
      LinearLayout layoutEmail = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmail == null) {
        break missingId;
      }

      id = R.id.layout_pass;
      LinearLayout layoutPass = ViewBindings.findChildViewById(rootView, id);
      if (layoutPass == null) {
        break missingId;
      }

      id = R.id.libraryForgotPassTxtView;
      TextView libraryForgotPassTxtView = ViewBindings.findChildViewById(rootView, id);
      if (libraryForgotPassTxtView == null) {
        break missingId;
      }

      id = R.id.loginBtn;
      Button loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.login_scrollview;
      ScrollView loginScrollview = ViewBindings.findChildViewById(rootView, id);
      if (loginScrollview == null) {
        break missingId;
      }

      id = R.id.password_textInput;
      TextInputEditText passwordTextInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextInput == null) {
        break missingId;
      }

      id = R.id.warningTxtView;
      TextView warningTxtView = ViewBindings.findChildViewById(rootView, id);
      if (warningTxtView == null) {
        break missingId;
      }

      // Every argument reaching here passed its null check, which matches the constructor's
      // non-null contract.
      return new FragmentLoginBinding((RelativeLayout) rootView, coverImgView, emailTextInput,
          fragmentLoginInputLayoutEmail, fragmentLoginInputLayoutPassword, fragmentLoginParentLayout,
          fragmentLoginTextViewEmailTitle, fragmentLoginTextViewPasswordTitle, layoutEmail,
          layoutPass, libraryForgotPassTxtView, loginBtn, loginScrollview, passwordTextInput,
          warningTxtView);
    }
    // Example: if every view before loginBtn is found but loginBtn is absent, id still holds
    // R.id.loginBtn. The message then ends with its full resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException that carries the id's resource name,
    // not as a null dereference.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
