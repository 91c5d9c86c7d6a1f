/*
 * Exposes the settings layout R.layout.fragment_settings: a RecyclerView and a toolbar view under
 * a ConstraintLayout root. bind finds the RecyclerView first and then the toolbar view, and wraps
 * the toolbar in its own TitleToolbarBinding. It builds this object only when both are present;
 * otherwise it throws an exception naming the first missing id.
 */
package com.belbenex.zennozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belbenex.zennozo.R;

public final class FragmentSettingsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView fragmentSettingsListRecyclerView;

    /**
     * Held as the TitleToolbarBinding built from the toolbar view, not as the raw View that bind
     * found.
     */
    @NonNull
    public final TitleToolbarBinding internalToolbar;

    private FragmentSettingsBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView fragmentSettingsListRecyclerView,
            @NonNull TitleToolbarBinding internalToolbar) {
        this.rootView = rootView;
        this.fragmentSettingsListRecyclerView = fragmentSettingsListRecyclerView;
        this.internalToolbar = internalToolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSettingsBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.fragment_settings_list_recycler_view;
            RecyclerView fragmentSettingsListRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (fragmentSettingsListRecyclerView == null) {
                break missingId;
            }

            id = R.id.internalToolbar;
            // Fetched as a plain View. Only its presence is checked here, and anything further
            // about it is left to TitleToolbarBinding.bind.
            View internalToolbar = ViewBindings.findChildViewById(rootView, id);
            if (internalToolbar == null) {
                break missingId;
            }
            // Runs only after the toolbar view is known to exist. Anything this call throws leaves
            // bind directly and does not go through the missing-id message below.
            TitleToolbarBinding binding_internalToolbar = TitleToolbarBinding.bind(internalToolbar);

            return new FragmentSettingsBinding((ConstraintLayout) rootView,
                    fragmentSettingsListRecyclerView, binding_internalToolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
