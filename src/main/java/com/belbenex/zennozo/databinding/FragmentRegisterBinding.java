/*
 * Exposes the views of the registration layout R.layout.fragment_register as typed, final fields.
 * Either inflate overload builds the layout and passes its root to bind, and bind can also be used
 * on its own with a view tree that already exists. bind looks up sixteen required child views in a
 * fixed order and stops at the first one that is absent, throwing an exception that names its id.
 * Only when all sixteen are present does it cast the root and build the object through the private
 * constructor. getRoot hands back that same root view.
 */
package com.belbenex.zennozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.belbenex.zennozo.R;

/**
 * Instances are immutable holders: every field is assigned once in the constructor, and the only
 * way to get one is through bind or the inflate methods that end in it.
 */
public final class FragmentRegisterBinding implements ViewBinding {
    /**
     * The same object that was passed to bind, narrowed to RelativeLayout. Because of bind's cast,
     * the layout's top-level view must be a RelativeLayout, or binding fails with a
     * ClassCastException.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Each public view field refers to a descendant of rootView that bind has already checked is
     * non-null, so callers can use these without null checks for the life of this binding.
     */
    @NonNull
    public final Switch agbSwitch;

    @NonNull
    public final AppCompatButton fragmentRegisterButtonRegister;

    @NonNull
    public final TextInputEditText fragmentRegisterEditTextPassword;

    @NonNull
    public final ImageView fragmentRegisterImageViewZennozoLogo;

    @NonNull
    public final LinearLayout fragmentRegisterSwitchButtonLayout;

    @NonNull
    public final TextInputEditText fragmentRegisterTextInputEmail;

    @NonNull
    public final TextInputLayout fragmentRegisterTextInputEmailLayout;

    @NonNull
    public final TextInputLayout fragmentRegisterTextInputLayoutPassword;

    @NonNull
    public final TextView fragmentRegisterTextViewAgb;

    @NonNull
    public final TextView fragmentRegisterTextViewEmail;

    @NonNull
    public final TextView fragmentRegisterTextViewPassword;

    @NonNull
    public final TextView fragmentRegisterTextViewRevocation;

    @NonNull
    public final TextView fragmentRegisterTextViewTitle;

    @NonNull
    public final TextView fragmentRegisterTextViewWarning;

    @NonNull
    public final ScrollView loginScrollview;

    @NonNull
    public final Switch newsletterSwitch;

    /**
     * Private, so that no instance can exist with unchecked views. The argument order here must
     * match the call at the end of bind exactly, because many parameters share a type and a swap
     * would still compile but wire the wrong view to a field.
     */
    private FragmentRegisterBinding(@NonNull RelativeLayout rootView, @NonNull Switch agbSwitch,
            @NonNull AppCompatButton fragmentRegisterButtonRegister,
            @NonNull TextInputEditText fragmentRegisterEditTextPassword,
            @NonNull ImageView fragmentRegisterImageViewZennozoLogo,
            @NonNull LinearLayout fragmentRegisterSwitchButtonLayout,
            @NonNull TextInputEditText fragmentRegisterTextInputEmail,
            @NonNull TextInputLayout fragmentRegisterTextInputEmailLayout,
            @NonNull TextInputLayout fragmentRegisterTextInputLayoutPassword,
            @NonNull TextView fragmentRegisterTextViewAgb, @NonNull TextView fragmentRegisterTextViewEmail,
            @NonNull TextView fragmentRegisterTextViewPassword,
            @NonNull TextView fragmentRegisterTextViewRevocation, @NonNull TextView fragmentRegisterTextViewTitle,
            @NonNull TextView fragmentRegisterTextViewWarning, @NonNull ScrollView loginScrollview,
            @NonNull Switch newsletterSwitch) {
        this.rootView = rootView;
        this.agbSwitch = agbSwitch;
        this.fragmentRegisterButtonRegister = fragmentRegisterButtonRegister;
        this.fragmentRegisterEditTextPassword = fragmentRegisterEditTextPassword;
        this.fragmentRegisterImageViewZennozoLogo = fragmentRegisterImageViewZennozoLogo;
        this.fragmentRegisterSwitchButtonLayout = fragmentRegisterSwitchButtonLayout;
        this.fragmentRegisterTextInputEmail = fragmentRegisterTextInputEmail;
        this.fragmentRegisterTextInputEmailLayout = fragmentRegisterTextInputEmailLayout;
        this.fragmentRegisterTextInputLayoutPassword = fragmentRegisterTextInputLayoutPassword;
        this.fragmentRegisterTextViewAgb = fragmentRegisterTextViewAgb;
        this.fragmentRegisterTextViewEmail = fragmentRegisterTextViewEmail;
        this.fragmentRegisterTextViewPassword = fragmentRegisterTextViewPassword;
        this.fragmentRegisterTextViewRevocation = fragmentRegisterTextViewRevocation;
        this.fragmentRegisterTextViewTitle = fragmentRegisterTextViewTitle;
        this.fragmentRegisterTextViewWarning = fragmentRegisterTextViewWarning;
        this.loginScrollview = loginScrollview;
        this.newsletterSwitch = newsletterSwitch;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout attributes get no layout params from a
     * container and nothing is attached; the caller must add getRoot() to a hierarchy itself.
     */
    @NonNull
    public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false here so that LayoutInflater returns the inflated layout
        // itself rather than parent. parent is still passed so that the root's layout params are
        // generated for that container, and attaching is done by hand below.
        View root = inflater.inflate(R.layout.fragment_register, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view whose subtree holds the expected ids. A missing id throws
     * NullPointerException. A view found under an id but of another class throws
     * ClassCastException at its assignment, because findChildViewById's result is cast to the
     * declared type.
     */
    @NonNull
    public static FragmentRegisterBinding bind(@NonNull View rootView) {
        // Holds the id most recently looked up, so after a break it names exactly the view that
        // was missing. Example: if agbSwitch and the register button are found but the password
        // field is not, id is R.id.fragment_register_edit_text_password when control leaves the
        // block.
        int id;
        // Each failed lookup breaks out of this labelled block to the shared error path after it.
        // Control never simply falls off the end, because the block finishes with a return.
        missingId:
        {
            id = R.id.agbSwitch;
            Switch agbSwitch = ViewBindings.findChildViewById(rootView, id);
            if (agbSwitch == null) {
                break missingId;
            }

            id = R.id.fragment_register_button_register;
            AppCompatButton fragmentRegisterButtonRegister = ViewBindings.findChildViewById(rootView, id);
            if (fragmentRegisterButtonRegister == null) {
                break missingId;
            }

            id = R.id.fragment_register_edit_text_password;
            TextInputEditText fragmentRegisterEditTextPassword = ViewBindings.findChildViewById(rootView, id);
            if (fragmentRegisterEditTextPassword == null) {
                break missingId;
            }

            id = R.id.fragment_register_image_view_zennozo_logo;
            ImageView fragmentRegisterImageViewZennozoLogo = ViewBindings.findChildViewById(rootView, id);
            if (fragmentRegisterImageViewZennozoLogo == null) {
                break missingId;
            }

            id = R.id.fragment_register_switch_button_layout;
            LinearLayout fragmentRegisterSwitchButtonLayout = ViewBindings.findChildViewById(rootView, id);
            if (fragmentRegisterSwitchButtonLayout == null) {
                break missingId;
            }

            id = R.id.fragment_register_text_input_email;
            TextInputEditText fragmentRegisterTextInputEmail = ViewBindings.findChildViewById(rootView, id);
            if (fragmentRegisterTextInputEmail == null) {
                break missingId;
            }

            id = R.id.fragment_register_text_input_email_layout;
            TextInputLayout fragmentRegisterTextInputEmailLayout = ViewBindings.findChildViewById(rootView, id);
            if (fragmentRegisterTextInputEmailLayout == null) {
                break missingId;
            }

            id = R.id.fragment_register_text_input_layout_password;
            TextInputLayout fragmentRegisterTextInputLayoutPassword = ViewBindings.findChildViewById(rootView, id);
            if (fragmentRegisterTextInputLayoutPassword == null) {
                break missingId;
            }

            id = R.id.fragment_register_text_view_agb;
            TextView fragmentRegisterTextViewAgb = ViewBindings.findChildViewById(rootView, id);
            if (fragmentRegisterTextViewAgb == null) {
                break missingId;
            }

            id = R.id.fragment_register_text_view_email;
            TextView fragmentRegisterTextViewEmail = ViewBindings.findChildViewById(rootView, id);
            if (fragmentRegisterTextViewEmail == null) {
                break missingId;
            }

            id = R.id.fragment_register_text_view_password;
            TextView fragmentRegisterTextViewPassword = ViewBindings.findChildViewById(rootView, id);
            if (fragmentRegisterTextViewPassword == null) {
                break missingId;
            }

            id = R.id.fragment_register_text_view_revocation;
            TextView fragmentRegisterTextViewRevocation = ViewBindings.findChildViewById(rootView, id);
            if (fragmentRegisterTextViewRevocation == null) {
                break missingId;
            }

            id = R.id.fragment_register_text_view_title;
            TextView fragmentRegisterTextViewTitle = ViewBindings.findChildViewById(rootView, id);
            if (fragmentRegisterTextViewTitle == null) {
                break missingId;
            }

            id = R.id.fragment_register_text_view_warning;
            TextView fragmentRegisterTextViewWarning = ViewBindings.findChildViewById(rootView, id);
            if (fragmentRegisterTextViewWarning == null) {
                break missingId;
            }

            id = R.id.login_scrollview;
            ScrollView loginScrollview = ViewBindings.findChildViewById(rootView, id);
            if (loginScrollview == null) {
                break missingId;
            }

            id = R.id.newsletterSwitch;
            Switch newsletterSwitch = ViewBindings.findChildViewById(rootView, id);
            if (newsletterSwitch == null) {
                break missingId;
            }

            // The root cast happens only after every lookup has succeeded, so a missing child is
            // reported before a wrong root type is.
            return new FragmentRegisterBinding((RelativeLayout) rootView, agbSwitch,
                    fragmentRegisterButtonRegister, fragmentRegisterEditTextPassword,
                    fragmentRegisterImageViewZennozoLogo, fragmentRegisterSwitchButtonLayout,
                    fragmentRegisterTextInputEmail, fragmentRegisterTextInputEmailLayout,
                    fragmentRegisterTextInputLayoutPassword, fragmentRegisterTextViewAgb,
                    fragmentRegisterTextViewEmail, fragmentRegisterTextViewPassword,
                    fragmentRegisterTextViewRevocation, fragmentRegisterTextViewTitle,
                    fragmentRegisterTextViewWarning, loginScrollview, newsletterSwitch);
        }
        // getResourceName turns the numeric id into its full name of the form package:id/entry, so
        // the message names the view in layout terms rather than as a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
