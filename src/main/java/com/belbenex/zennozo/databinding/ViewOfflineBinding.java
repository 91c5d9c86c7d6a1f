/*
 * Binds the view_offline layout, whose LinearLayout root holds a description TextView and two
 * AppCompatButtons for a primary and a secondary action. bind checks those three children in that
 * order and throws on the first it cannot find. The inflate methods inflate the layout and
 * delegate to bind.
 */
package com.belbenex.zennozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belbenex.zennozo.R;

public final class ViewOfflineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object that getRoot() returns, exposed under the root's own id name; it needs no
   * lookup of its own.
   */
  @NonNull
  public final LinearLayout offlineView;

  @NonNull
  public final TextView offlineViewDescription;

  @NonNull
  public final AppCompatButton offlineViewPrimaryActionButton;

  @NonNull
  public final AppCompatButton offlineViewSecondaryActionButton;

  private ViewOfflineBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout offlineView,
      @NonNull TextView offlineViewDescription,
      @NonNull AppCompatButton offlineViewPrimaryActionButton,
      @NonNull AppCompatButton offlineViewSecondaryActionButton) {
    this.rootView = rootView;
    this.offlineView = offlineView;
    this.offlineViewDescription = offlineViewDescription;
    this.offlineViewPrimaryActionButton = offlineViewPrimaryActionButton;
    this.offlineViewSecondaryActionButton = offlineViewSecondaryActionButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOfflineBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container, and the caller attaches it
    // later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOfflineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only to build layout params for the root; attaching is left to the addView
    // below.
    View root = inflater.inflate(R.layout.view_offline, parent, false);
    // A true attachToParent with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOfflineBinding bind(@NonNull View rootView) {
    // A missing required child breaks out of the block with its id set.
    int id;
    missingId: {
      // This step cannot break out of the block because the root is not looked up. A root that is
      // not a LinearLayout fails here with ClassCastException before any child is checked.
      LinearLayout offlineView = (LinearLayout) rootView;

      // The description comes first, so a layout missing both it and a button reports only the
      // description's id.
      id = R.id.offline_view_description;
      TextView offlineViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (offlineViewDescription == null) {
        break missingId;
      }

      id = R.id.offline_view_primary_action_button;
      // The lookup is generic, so the cast to AppCompatButton happens at this assignment: a view
      // with this id of another type throws ClassCastException, not the missing-view error.
      AppCompatButton offlineViewPrimaryActionButton = ViewBindings.findChildViewById(rootView, id);
      if (offlineViewPrimaryActionButton == null) {
        break missingId;
      }

      id = R.id.offline_view_secondary_action_button;
      AppCompatButton offlineViewSecondaryActionButton = ViewBindings.findChildViewById(rootView, id);
      if (offlineViewSecondaryActionButton == null) {
        break missingId;
      }

      // offlineView and the first argument are the same object, cast twice.
      return new ViewOfflineBinding((LinearLayout) rootView, offlineView, offlineViewDescription,
          offlineViewPrimaryActionButton, offlineViewSecondaryActionButton);
    }
    // The message names whichever of the three ids was looked up last, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
