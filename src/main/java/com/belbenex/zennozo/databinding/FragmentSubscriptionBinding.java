/*
 * Exposes the subscription layout R.layout.fragment_subscription as typed fields: text views,
 * containers, a RecyclerView, a scroll view, a TBLoadingView, and a toolbar held as its own
 * TitleToolbarBinding. inflate creates the layout and passes the root to bind, which checks eleven
 * ids in a fixed order and throws an exception naming the first one that is missing. Only after
 * every check succeeds is the ConstraintLayout root cast and the object built, so a returned
 * binding never has a missing view.
 */
package com.belbenex.zennozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belbenex.zennozo.R;
import com.belbenex.zennozo.ui.view.TBLoadingView;

public final class FragmentSubscriptionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView fragmentSubscriptionDataPrivacy;

    /**
     * A project view type, so bind's lookup succeeds only if the view under this id is a
     * TBLoadingView or a subclass of it. Any other class fails the assignment with
     * ClassCastException.
     */
    @NonNull
    public final TBLoadingView fragmentSubscriptionLoadingView;

    @NonNull
    public final RecyclerView fragmentSubscriptionRecyclerView;

    @NonNull
    public final LinearLayout fragmentSubscriptionRecyclerViewContainer;

    @NonNull
    public final TextView fragmentSubscriptionTextViewAgb;

    @NonNull
    public final TextView fragmentSubscriptionTextViewPlayStoreInfo;

    @NonNull
    public final TextView fragmentSubscriptionTextViewRestore;

    @NonNull
    public final TextView fragmentSubscriptionTextViewTermsOfPurchaseTitle;

    @NonNull
    public final LinearLayout fragmentSubscriptionTopContainer;

    /**
     * Not the toolbar View itself but the binding made from it by TitleToolbarBinding.bind in
     * bind.
     */
    @NonNull
    public final TitleToolbarBinding internalToolbar;

    @NonNull
    public final ScrollView subscriptionScrollview;

    /**
     * Parameter order must mirror the constructor call at the end of bind. Several parameters are
     * TextView or LinearLayout, so a swapped pair would still compile but assign views to the
     * wrong fields.
     */
    private FragmentSubscriptionBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView fragmentSubscriptionDataPrivacy,
            @NonNull TBLoadingView fragmentSubscriptionLoadingView,
            @NonNull RecyclerView fragmentSubscriptionRecyclerView,
            @NonNull LinearLayout fragmentSubscriptionRecyclerViewContainer,
            @NonNull TextView fragmentSubscriptionTextViewAgb,
            @NonNull TextView fragmentSubscriptionTextViewPlayStoreInfo,
            @NonNull TextView fragmentSubscriptionTextViewRestore,
            @NonNull TextView fragmentSubscriptionTextViewTermsOfPurchaseTitle,
            @NonNull LinearLayout fragmentSubscriptionTopContainer,
            @NonNull TitleToolbarBinding internalToolbar,
            @NonNull ScrollView subscriptionScrollview) {
        this.rootView = rootView;
        this.fragmentSubscriptionDataPrivacy = fragmentSubscriptionDataPrivacy;
        this.fragmentSubscriptionLoadingView = fragmentSubscriptionLoadingView;
        this.fragmentSubscriptionRecyclerView = fragmentSubscriptionRecyclerView;
        this.fragmentSubscriptionRecyclerViewContainer = fragmentSubscriptionRecyclerViewContainer;
        this.fragmentSubscriptionTextViewAgb = fragmentSubscriptionTextViewAgb;
        this.fragmentSubscriptionTextViewPlayStoreInfo = fragmentSubscriptionTextViewPlayStoreInfo;
        this.fragmentSubscriptionTextViewRestore = fragmentSubscriptionTextViewRestore;
        this.fragmentSubscriptionTextViewTermsOfPurchaseTitle = fragmentSubscriptionTextViewTermsOfPurchaseTitle;
        this.fragmentSubscriptionTopContainer = fragmentSubscriptionTopContainer;
        this.internalToolbar = internalToolbar;
        this.subscriptionScrollview = subscriptionScrollview;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so layout attributes on the root are not turned into layout params,
        // and the caller must place getRoot() in a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so that inflate returns this layout's root rather than
        // parent. Here parent only supplies layout params, and adding the root to parent is done
        // just below.
        View root = inflater.inflate(R.layout.fragment_subscription, parent, false);
        // parent must be non-null when attachToParent is true, as addView is called on it without
        // a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSubscriptionBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up, so the error path after the labelled block can name the
        // view whose lookup broke out.
        int id;
        missingId:
        {
            id = R.id.fragment_subscription_data_privacy;
            TextView fragmentSubscriptionDataPrivacy = ViewBindings.findChildViewById(rootView, id);
            if (fragmentSubscriptionDataPrivacy == null) {
                break missingId;
            }

            id = R.id.fragment_subscription_loading_view;
            TBLoadingView fragmentSubscriptionLoadingView = ViewBindings.findChildViewById(rootView, id);
            if (fragmentSubscriptionLoadingView == null) {
                break missingId;
            }

            id = R.id.fragment_subscription_recycler_view;
            RecyclerView fragmentSubscriptionRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (fragmentSubscriptionRecyclerView == null) {
                break missingId;
            }

            id = R.id.fragment_subscription_recycler_view_container;
            LinearLayout fragmentSubscriptionRecyclerViewContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentSubscriptionRecyclerViewContainer == null) {
                break missingId;
            }

            id = R.id.fragment_subscription_text_view_agb;
            TextView fragmentSubscriptionTextViewAgb = ViewBindings.findChildViewById(rootView, id);
            if (fragmentSubscriptionTextViewAgb == null) {
                break missingId;
            }

            id = R.id.fragment_subscription_text_view_play_store_info;
            TextView fragmentSubscriptionTextViewPlayStoreInfo = ViewBindings.findChildViewById(rootView, id);
            if (fragmentSubscriptionTextViewPlayStoreInfo == null) {
                break missingId;
            }

            id = R.id.fragment_subscription_text_view_restore;
            TextView fragmentSubscriptionTextViewRestore = ViewBindings.findChildViewById(rootView, id);
            if (fragmentSubscriptionTextViewRestore == null) {
                break missingId;
            }

            id = R.id.fragment_subscription_text_view_terms_of_purchase_title;
            TextView fragmentSubscriptionTextViewTermsOfPurchaseTitle = ViewBindings.findChildViewById(rootView, id);
            if (fragmentSubscriptionTextViewTermsOfPurchaseTitle == null) {
                break missingId;
            }

            id = R.id.fragment_subscription_top_container;
            LinearLayout fragmentSubscriptionTopContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentSubscriptionTopContainer == null) {
                break missingId;
            }

            id = R.id.internalToolbar;
            // The toolbar is found as a plain View, checked only for presence, and then handed to
            // TitleToolbarBinding.bind.
            View internalToolbar = ViewBindings.findChildViewById(rootView, id);
            if (internalToolbar == null) {
                break missingId;
            }
            // Built before the scroll view is checked. If subscription_scrollview turns out to be
            // missing, this nested binding is discarded and the error names
            // R.id.subscription_scrollview.
            TitleToolbarBinding binding_internalToolbar = TitleToolbarBinding.bind(internalToolbar);

            id = R.id.subscription_scrollview;
            ScrollView subscriptionScrollview = ViewBindings.findChildViewById(rootView, id);
            if (subscriptionScrollview == null) {
                break missingId;
            }

            // Every lookup above has returned non-null by this point, so the NonNull contract on
            // each field holds for the whole lifetime of the binding.
            return new FragmentSubscriptionBinding((ConstraintLayout) rootView,
                    fragmentSubscriptionDataPrivacy, fragmentSubscriptionLoadingView,
                    fragmentSubscriptionRecyclerView, fragmentSubscriptionRecyclerViewContainer,
                    fragmentSubscriptionTextViewAgb, fragmentSubscriptionTextViewPlayStoreInfo,
                    fragmentSubscriptionTextViewRestore,
                    fragmentSubscriptionTextViewTermsOfPurchaseTitle, fragmentSubscriptionTopContainer,
                    binding_internalToolbar, subscriptionScrollview);
        }
        // Example: if all views up to the top container exist but internalToolbar does not, id is
        // R.id.internalToolbar, and the message reads "Missing required view with ID: " followed
        // by that id's full package:id/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
