/*
 * Wraps the cell_avatar layout, whose root LinearLayout also serves as the cellProductRootLayout
 * field, plus an ImageView and a plain View looked up by id. inflate builds the tree and defers to
 * bind, which checks the two children and throws, naming the first one absent.
 */
package com.belbenex.zennozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belbenex.zennozo.R;

public final class CellAvatarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, since bind assigns the cast root to both.
   */
  @NonNull
  public final LinearLayout cellProductRootLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final View selectionView;

  private CellAvatarBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cellProductRootLayout, @NonNull ImageView imageView,
      @NonNull View selectionView) {
    this.rootView = rootView;
    this.cellProductRootLayout = cellProductRootLayout;
    this.imageView = imageView;
    this.selectionView = selectionView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching is done below so bind gets the root itself.
    View root = inflater.inflate(R.layout.cell_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellAvatarBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The root is taken directly instead of searched for, because the child lookup only scans
      // descendants and would never return the root itself.
      LinearLayout cellProductRootLayout = (LinearLayout) rootView;

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Only reached once imageView is found, so a layout lacking both views reports imageView.
      id = R.id.selectionView;
      View selectionView = ViewBindings.findChildViewById(rootView, id);
      if (selectionView == null) {
        break missingId;
      }

      return new CellAvatarBinding((LinearLayout) rootView, cellProductRootLayout, imageView,
          selectionView);
    }
    // getResourceName turns the int id into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
