/*
 * Holds typed references to the onboarding initial page's views: a RelativeLayout root with a
 * title, a description, a logo and a continue button. Both inflate overloads end in bind, which
 * looks up each child by id in a fixed order. It builds the instance only when all four children
 * are found, and otherwise throws with the first missing id.
 */
package com.belbenex.zennozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belbenex.zennozo.R;

public final class FragmentOnboardingInitialPageBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which narrows the return type to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final AppCompatButton fragmentOnboardingInitialPageContinueButton;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView title;

  private FragmentOnboardingInitialPageBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView description,
      @NonNull AppCompatButton fragmentOnboardingInitialPageContinueButton,
      @NonNull ImageView logo, @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.fragmentOnboardingInitialPageContinueButton = fragmentOnboardingInitialPageContinueButton;
    this.logo = logo;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingInitialPageBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false inflates the root without layout params from any container and
    // leaves it detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingInitialPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's own root, which bind casts,
    // rather than the parent. A given parent only supplies layout params, and attaching is done by
    // hand below.
    View root = inflater.inflate(R.layout.fragment_onboarding_initial_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingInitialPageBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.fragment_onboarding_initial_page_continue_button;
      AppCompatButton fragmentOnboardingInitialPageContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentOnboardingInitialPageContinueButton == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a RelativeLayout.
      return new FragmentOnboardingInitialPageBinding((RelativeLayout) rootView, description,
          fragmentOnboardingInitialPageContinueButton, logo, title);
    }
    // Ids are checked in the order description, continue button, logo, title. If logo and title
    // are both absent, the message names the logo id, in the form package:id/logo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
