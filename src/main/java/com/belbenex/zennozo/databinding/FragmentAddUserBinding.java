/*
 * Gives typed access to the fragment_add_user layout: a RelativeLayout root holding a scroll view,
 * an avatar RecyclerView, nickname and age-range text inputs with their titles, create and dismiss
 * text views, a progress bar and a warning area. inflate creates the tree and passes its root to
 * bind, which looks up fourteen children by ID in the order the fields are declared. A binding is
 * returned only if every one is found. fragmentAddUserParentLayout is the one field not looked up:
 * it is the root cast to RelativeLayout, so it is the same object getRoot() returns.
 */
package com.belbenex.zennozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.belbenex.zennozo.R;

public final class FragmentAddUserBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView avatarRecyclerView;

  @NonNull
  public final TextView create;

  @NonNull
  public final TextView dismiss;

  @NonNull
  public final LinearLayout fragmentAddUserInfoLayout;

  @NonNull
  public final RelativeLayout fragmentAddUserMainLayout;

  @NonNull
  public final TextView fragmentAddUserNickname;

  /**
   * Typed as TextInputEditText, so callers get EditText methods such as getText() without casting.
   */
  @NonNull
  public final TextInputEditText fragmentAddUserNicknameInput;

  /**
   * Same object as rootView, assigned in bind from the root rather than found by ID.
   */
  @NonNull
  public final RelativeLayout fragmentAddUserParentLayout;

  @NonNull
  public final RelativeLayout fragmentAddUserProgressWarningLayout;

  @NonNull
  public final TextView fragmentAddUserWarning;

  /**
   * The lookup result is cast to this field's class, so a different widget carrying this ID fails
   * with ClassCastException rather than being stored.
   */
  @NonNull
  public final TextInputEditText fragmentAgeRangeInput;

  @NonNull
  public final TextView fragmentAgeRangeTitle;

  @NonNull
  public final TextView fragmentAvatarTitle;

  @NonNull
  public final ProgressBar fragmentProgress;

  @NonNull
  public final ScrollView loginScrollview;

  private FragmentAddUserBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView avatarRecyclerView, @NonNull TextView create,
      @NonNull TextView dismiss, @NonNull LinearLayout fragmentAddUserInfoLayout,
      @NonNull RelativeLayout fragmentAddUserMainLayout, @NonNull TextView fragmentAddUserNickname,
      @NonNull TextInputEditText fragmentAddUserNicknameInput,
      @NonNull RelativeLayout fragmentAddUserParentLayout,
      @NonNull RelativeLayout fragmentAddUserProgressWarningLayout,
      @NonNull TextView fragmentAddUserWarning, @NonNull TextInputEditText fragmentAgeRangeInput,
      @NonNull TextView fragmentAgeRangeTitle, @NonNull TextView fragmentAvatarTitle,
      @NonNull ProgressBar fragmentProgress, @NonNull ScrollView loginScrollview) {
    this.rootView = rootView;
    this.avatarRecyclerView = avatarRecyclerView;
    this.create = create;
    this.dismiss = dismiss;
    this.fragmentAddUserInfoLayout = fragmentAddUserInfoLayout;
    this.fragmentAddUserMainLayout = fragmentAddUserMainLayout;
    this.fragmentAddUserNickname = fragmentAddUserNickname;
    this.fragmentAddUserNicknameInput = fragmentAddUserNicknameInput;
    this.fragmentAddUserParentLayout = fragmentAddUserParentLayout;
    this.fragmentAddUserProgressWarningLayout = fragmentAddUserProgressWarningLayout;
    this.fragmentAddUserWarning = fragmentAddUserWarning;
    this.fragmentAgeRangeInput = fragmentAgeRangeInput;
    this.fragmentAgeRangeTitle = fragmentAgeRangeTitle;
    this.fragmentAvatarTitle = fragmentAvatarTitle;
    this.fragmentProgress = fragmentProgress;
    this.loginScrollview = loginScrollview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches because it receives false; with a parent it only supplies layout
    // parameters. The explicit addView below does the attaching, so root, not the parent, is what
    // bind receives.
    View root = inflater.inflate(R.layout.fragment_add_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddUserBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing child view.
    int id;
    missingId: {
      // The first failed lookup ends the block with id still naming that view, so later children
      // are not searched. For example, a layout lacking dismiss stops after avatar_recycler_view
      // and create are found.
      id = R.id.avatar_recycler_view;
      RecyclerView avatarRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (avatarRecyclerView == null) {
        break missingId;
      }

      id = R.id.create;
      TextView create = ViewBindings.findChildViewById(rootView, id);
      if (create == null) {
        break missingId;
      }

      id = R.id.dismiss;
      TextView dismiss = ViewBindings.findChildViewById(rootView, id);
      if (dismiss == null) {
        break missingId;
      }

      id = R.id.fragment_add_user_info_layout;
      LinearLayout fragmentAddUserInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAddUserInfoLayout == null) {
        break missingId;
      }

      id = R.id.fragment_add_user_main_layout;
      RelativeLayout fragmentAddUserMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAddUserMainLayout == null) {
        break missingId;
      }

      id = R.id.fragment_add_user_nickname;
      TextView fragmentAddUserNickname = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAddUserNickname == null) {
        break missingId;
      }

      id = R.id.fragment_add_user_nickname_input;
      TextInputEditText fragmentAddUserNicknameInput = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAddUserNicknameInput == null) {
        break missingId;
      }

      // The root is cast here rather than searched for, because findChildViewById looks only
      // beneath rootView and would not return the root. This step needs no ID, so id is left
      // unchanged and no break can happen here.
      RelativeLayout fragmentAddUserParentLayout = (RelativeLayout) rootView;

      id = R.id.fragment_add_user_progress_warning_layout;
      RelativeLayout fragmentAddUserProgressWarningLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAddUserProgressWarningLayout == null) {
        break missingId;
      }

      id = R.id.fragment_add_user_warning;
      TextView fragmentAddUserWarning = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAddUserWarning == null) {
        break missingId;
      }

      id = R.id.fragment_age_range_input;
      TextInputEditText fragmentAgeRangeInput = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAgeRangeInput == null) {
        break missingId;
      }

      id = R.id.fragment_age_range_title;
      TextView fragmentAgeRangeTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAgeRangeTitle == null) {
        break missingId;
      }

      id = R.id.fragment_avatar_title;
      TextView fragmentAvatarTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAvatarTitle == null) {
        break missingId;
      }

      id = R.id.fragment_progress;
      ProgressBar fragmentProgress = ViewBindings.findChildViewById(rootView, id);
      if (fragmentProgress == null) {
        break missingId;
      }

      // Last of the fourteen lookups; reaching the return below means all of them were non-null.
      id = R.id.login_scrollview;
      ScrollView loginScrollview = ViewBindings.findChildViewById(rootView, id);
      if (loginScrollview == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order exactly. Several parameters
      // share a type (six are TextViews), so a swap would still compile but wire the wrong views.
      return new FragmentAddUserBinding((RelativeLayout) rootView, avatarRecyclerView, create,
          dismiss, fragmentAddUserInfoLayout, fragmentAddUserMainLayout, fragmentAddUserNickname,
          fragmentAddUserNicknameInput, fragmentAddUserParentLayout,
          fragmentAddUserProgressWarningLayout, fragmentAddUserWarning, fragmentAgeRangeInput,
          fragmentAgeRangeTitle, fragmentAvatarTitle, fragmentProgress, loginScrollview);
    }
    // Resolving the name needs rootView's Resources; the message then reads the fixed prefix
    // followed by a package:id/entry string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
