/*
 * Exposes the search layout R.layout.fragment_search through one typed field: the LinearLayout
 * found under R.id.product_list_container, alongside its LinearLayout root. inflate builds the
 * layout and passes it to bind, which checks that single child and throws if it is absent.
 */
package com.belbenex.zennozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belbenex.zennozo.R;

public final class FragmentSearchBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout productListContainer;

    private FragmentSearchBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout productListContainer) {
        this.rootView = rootView;
        this.productListContainer = productListContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSearchBinding bind(@NonNull View rootView) {
        // With a single required view, no labelled block is needed; the lookup result is checked
        // and reported directly.
        LinearLayout productListContainer = ViewBindings.findChildViewById(rootView, R.id.product_list_container);
        if (productListContainer == null) {
            String missingId = rootView.getResources().getResourceName(R.id.product_list_container);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root must itself be a LinearLayout; otherwise this cast throws ClassCastException
        // after the child check has passed.
        return new FragmentSearchBinding((LinearLayout) rootView, productListContainer);
    }
}
