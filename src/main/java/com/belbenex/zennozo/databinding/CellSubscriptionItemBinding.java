/*
 * Builds or wraps the cell_subscription_item view tree, holding its RelativeLayout root and seven
 * children: five TextViews, an AppCompatButton and a LinearLayout. inflate produces the root and
 * passes it to bind. bind looks each child up by id in a fixed order and stops at the first
 * missing one with a NullPointerException naming it. Every field is final and set only by the
 * private constructor, so a holder exists only for a tree that had all seven views.
 */
package com.belbenex.zennozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belbenex.zennozo.R;

public final class CellSubscriptionItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cellAboAdditionalDescription;

  @NonNull
  public final AppCompatButton cellAboButtonSubscription;

  @NonNull
  public final TextView cellAboCancelInfo;

  @NonNull
  public final TextView cellAboPrice;

  @NonNull
  public final TextView cellAboPriceAfterTrial;

  @NonNull
  public final LinearLayout cellAboPriceLayout;

  @NonNull
  public final TextView time;

  private CellSubscriptionItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cellAboAdditionalDescription,
      @NonNull AppCompatButton cellAboButtonSubscription, @NonNull TextView cellAboCancelInfo,
      @NonNull TextView cellAboPrice, @NonNull TextView cellAboPriceAfterTrial,
      @NonNull LinearLayout cellAboPriceLayout, @NonNull TextView time) {
    this.rootView = rootView;
    this.cellAboAdditionalDescription = cellAboAdditionalDescription;
    this.cellAboButtonSubscription = cellAboButtonSubscription;
    this.cellAboCancelInfo = cellAboCancelInfo;
    this.cellAboPrice = cellAboPrice;
    this.cellAboPriceAfterTrial = cellAboPriceAfterTrial;
    this.cellAboPriceLayout = cellAboPriceLayout;
    this.time = time;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellSubscriptionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellSubscriptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params during inflation, but attaching waits for the flag; with
    // attachToParent true a null parent makes addView throw.
    View root = inflater.inflate(R.layout.cell_subscription_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellSubscriptionItemBinding bind(@NonNull View rootView) {
    // On a missing child, id names the view that was not found.
    int id;
    // Lookup order is description, button, cancel info, price, price after trial, price layout,
    // time. The first null leaves id at that child, so a tree lacking both price text views
    // reports cell_abo_price.
    missingId: {
      id = R.id.cell_abo_additional_description;
      TextView cellAboAdditionalDescription = ViewBindings.findChildViewById(rootView, id);
      if (cellAboAdditionalDescription == null) {
        break missingId;
      }

      id = R.id.cell_abo_button_subscription;
      // findChildViewById casts to the declared type, so a view with this id that is not an
      // AppCompatButton throws ClassCastException here.
      AppCompatButton cellAboButtonSubscription = ViewBindings.findChildViewById(rootView, id);
      if (cellAboButtonSubscription == null) {
        break missingId;
      }

      id = R.id.cell_abo_cancel_info;
      TextView cellAboCancelInfo = ViewBindings.findChildViewById(rootView, id);
      if (cellAboCancelInfo == null) {
        break missingId;
      }

      id = R.id.cell_abo_price;
      TextView cellAboPrice = ViewBindings.findChildViewById(rootView, id);
      if (cellAboPrice == null) {
        break missingId;
      }

      id = R.id.cell_abo_price_after_trial;
      TextView cellAboPriceAfterTrial = ViewBindings.findChildViewById(rootView, id);
      if (cellAboPriceAfterTrial == null) {
        break missingId;
      }

      id = R.id.cell_abo_price_layout;
      LinearLayout cellAboPriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (cellAboPriceLayout == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The root cast comes after all lookups, so a root that is not a RelativeLayout, even with
      // every child present, throws ClassCastException here.
      return new CellSubscriptionItemBinding((RelativeLayout) rootView,
          cellAboAdditionalDescription, cellAboButtonSubscription, cellAboCancelInfo,
          cellAboPrice, cellAboPriceAfterTrial, cellAboPriceLayout, time);
    }
    // getResourceName gives the id's package:type/entry form, for example one ending in id/time
    // when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
