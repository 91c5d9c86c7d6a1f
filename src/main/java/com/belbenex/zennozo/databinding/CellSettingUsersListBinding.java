/*
 * Builds or wraps the cell_setting_users_list view tree and holds its root LinearLayout and a
 * RecyclerView found inside it. inflate creates the root and hands it to bind, which either
 * returns the holder or throws a NullPointerException naming the RecyclerView's id.
 */
package com.belbenex.zennozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belbenex.zennozo.R;

public final class CellSettingUsersListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView cellHorizontalListRecyclerView;

  private CellSettingUsersListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView cellHorizontalListRecyclerView) {
    this.rootView = rootView;
    this.cellHorizontalListRecyclerView = cellHorizontalListRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellSettingUsersListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellSettingUsersListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets the parent's layout params without being attached; the addView below runs only
    // on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.cell_setting_users_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellSettingUsersListBinding bind(@NonNull View rootView) {
    // On a missing child, id names the view that was not found.
    int id;
    // With a single lookup, a failed bind can only name cell_horizontal_list_recycler_view.
    missingId: {
      id = R.id.cell_horizontal_list_recycler_view;
      RecyclerView cellHorizontalListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (cellHorizontalListRecyclerView == null) {
        break missingId;
      }

      // The root cast runs only after the RecyclerView is found, so a wrong root type throws
      // ClassCastException rather than the missing-view error.
      return new CellSettingUsersListBinding((LinearLayout) rootView,
          cellHorizontalListRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
