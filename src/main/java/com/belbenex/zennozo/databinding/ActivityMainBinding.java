/*
 * Turns the activity_main layout into a typed holder for five toolbar views. Either inflate
 * overload inflates the layout unattached, adds it to the parent only when asked, then passes the
 * root to bind. bind looks the views up by id in a fixed order and builds the holder only when all
 * five exist. Callers read the public final fields instead of calling findViewById themselves.
 */
package com.belbenex.zennozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belbenex.zennozo.R;

/**
 * Binding for R.layout.activity_main, the main screen inside the sliding panel's content frame.
 * Only the toolbar views MainActivity reads are bound; the rest of the layout (toolbar_layout,
 * typeTabLayout, the main fragment) is looked up elsewhere.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView toolbarLoginInfoIcon;

  @NonNull
  public final TextView toolbarPremiumDays;

  @NonNull
  public final SearchView toolbarSearchView;

  @NonNull
  public final ImageButton toolbarSettingsButton;

  /**
   * Private, so instances come only from bind, and only after every lookup returned a view; no
   * field is ever null.
   */
  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
      @NonNull ImageView toolbarLoginInfoIcon, @NonNull TextView toolbarPremiumDays,
      @NonNull SearchView toolbarSearchView, @NonNull ImageButton toolbarSettingsButton) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.toolbarLoginInfoIcon = toolbarLoginInfoIcon;
    this.toolbarPremiumDays = toolbarPremiumDays;
    this.toolbarSearchView = toolbarSearchView;
    this.toolbarSettingsButton = toolbarSettingsButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is returned detached and the three-argument overload never
    // calls addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // MainActivity attaches to the sliding panel's content frame, so parent is non-null there.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // Inflation never attaches, so the root is added here instead; with attachToParent true and a
    // null parent, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // id names the view being looked up, so a break reports the first one missing.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below; the return inside is
    // reached only if all five views were found.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_login_info_icon;
      ImageView toolbarLoginInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLoginInfoIcon == null) {
        break missingId;
      }

      id = R.id.toolbar_premium_days;
      TextView toolbarPremiumDays = ViewBindings.findChildViewById(rootView, id);
      if (toolbarPremiumDays == null) {
        break missingId;
      }

      id = R.id.toolbar_search_view;
      SearchView toolbarSearchView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSearchView == null) {
        break missingId;
      }

      id = R.id.toolbar_settings_button;
      ImageButton toolbarSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSettingsButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, even when all five children
      // exist.
      return new ActivityMainBinding((LinearLayout) rootView, toolbar, toolbarLoginInfoIcon,
          toolbarPremiumDays, toolbarSearchView, toolbarSettingsButton);
    }
    // Example: with toolbar_search_view absent, id still holds R.id.toolbar_search_view at the
    // break, so the message ends in com.belbenex.zennozo:id/toolbar_search_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
