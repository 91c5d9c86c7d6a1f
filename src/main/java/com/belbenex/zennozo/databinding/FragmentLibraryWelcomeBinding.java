/*
 * Gives typed, final access to the five child views of the fragment_library_welcome layout: two
 * images, a text view, an AppCompatButton and a scroll view. Its root is a ConstraintLayout.
 * inflate builds the tree and hands it to bind. bind looks up each child by id and throws a
 * NullPointerException naming the first one absent.
 */
package com.belbenex.zennozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belbenex.zennozo.R;

/**
 * There is no field for the root's own id. The root appears only through getRoot.
 */
public final class FragmentLibraryWelcomeBinding implements ViewBinding {
  /**
   * This ConstraintLayout is returned by getRoot. It is held privately, unlike the public child
   * fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView libraryIcon;

  @NonNull
  public final TextView message;

  @NonNull
  public final AppCompatButton okButton;

  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final ImageView tbLogo;

  private FragmentLibraryWelcomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView libraryIcon, @NonNull TextView message,
      @NonNull AppCompatButton okButton, @NonNull ScrollView scrollview,
      @NonNull ImageView tbLogo) {
    this.rootView = rootView;
    this.libraryIcon = libraryIcon;
    this.message = message;
    this.okButton = okButton;
    this.scrollview = scrollview;
    this.tbLogo = tbLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLibraryWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLibraryWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only supplies layout parameters, because attaching is done separately
    // below. A true attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_library_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLibraryWelcomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      // The five lookups run in a fixed order, and the first absent id is the one reported. For
      // example, if both message and tb_logo are missing, the exception names message.
      id = R.id.library_icon;
      ImageView libraryIcon = ViewBindings.findChildViewById(rootView, id);
      if (libraryIcon == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.ok_button;
      AppCompatButton okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.tb_logo;
      ImageView tbLogo = ViewBindings.findChildViewById(rootView, id);
      if (tbLogo == null) {
        break missingId;
      }

      // The root is cast only here, after all five lookups succeed. A top view that is not a
      // ConstraintLayout therefore throws ClassCastException only when no child is missing.
      return new FragmentLibraryWelcomeBinding((ConstraintLayout) rootView, libraryIcon, message,
          okButton, scrollview, tbLogo);
    }
    // id still holds the failed lookup's value. It is resolved to a package-qualified resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
