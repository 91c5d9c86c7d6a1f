/*
 * Gives callers typed access to the three text views of the cell_subscription_subscribed layout,
 * held in final fields instead of repeated ID lookups. Either inflate overload creates the view
 * tree and hands its root to bind. bind can also be called directly on a root that was inflated
 * elsewhere. It resolves every required child and builds the instance through the private
 * constructor, and a failed lookup stops construction, so an instance exists only with every field
 * non-null.
 */
package com.belbenex.zennozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belbenex.zennozo.R;

public final class CellSubscriptionSubscribedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cellSubscribedExpire;

  @NonNull
  public final TextView cellSubscribedTitled;

  @NonNull
  public final TextView textExpirationDate;

  private CellSubscriptionSubscribedBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cellSubscribedExpire, @NonNull TextView cellSubscribedTitled,
      @NonNull TextView textExpirationDate) {
    this.rootView = rootView;
    this.cellSubscribedExpire = cellSubscribedExpire;
    this.cellSubscribedTitled = cellSubscribedTitled;
    this.textExpirationDate = textExpirationDate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellSubscriptionSubscribedBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root is not attached and gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellSubscriptionSubscribedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, so it never attaches and returns the layout root; parent
    // only supplies layout parameters. Attaching happens below and needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.cell_subscription_subscribed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellSubscriptionSubscribedBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing child view.
    int id;
    missingId: {
      id = R.id.cell_subscribed_expire;
      TextView cellSubscribedExpire = ViewBindings.findChildViewById(rootView, id);
      if (cellSubscribedExpire == null) {
        break missingId;
      }

      id = R.id.cell_subscribed_titled;
      TextView cellSubscribedTitled = ViewBindings.findChildViewById(rootView, id);
      if (cellSubscribedTitled == null) {
        break missingId;
      }

      id = R.id.text_expiration_date;
      TextView textExpirationDate = ViewBindings.findChildViewById(rootView, id);
      if (textExpirationDate == null) {
        break missingId;
      }

      return new CellSubscriptionSubscribedBinding((RelativeLayout) rootView, cellSubscribedExpire,
          cellSubscribedTitled, textExpirationDate);
    }
    // If only text_expiration_date is absent, id still holds that ID, and the message ends in a
    // package:id/text_expiration_date resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
