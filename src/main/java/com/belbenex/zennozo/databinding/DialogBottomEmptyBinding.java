/*
 * Gives typed access to the dialog_bottom_empty layout, whose FrameLayout root has no required
 * children. bind therefore needs no ID lookups and can never report a missing view. The inflate
 * overloads create the view and pass it to bind, which checks, casts and wraps it.
 */
package com.belbenex.zennozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belbenex.zennozo.R;

public final class DialogBottomEmptyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout dialogBottomEmptyFrameLayout;

  private DialogBottomEmptyBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout dialogBottomEmptyFrameLayout) {
    this.rootView = rootView;
    this.dialogBottomEmptyFrameLayout = dialogBottomEmptyFrameLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_bottom_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomEmptyBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not checked at run time, so a null root is rejected here with the
    // message rootView before the cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This field and getRoot() return the same object, and a root that is not a FrameLayout fails
    // this cast with ClassCastException.
    FrameLayout dialogBottomEmptyFrameLayout = (FrameLayout) rootView;

    return new DialogBottomEmptyBinding((FrameLayout) rootView, dialogBottomEmptyFrameLayout);
  }
}
