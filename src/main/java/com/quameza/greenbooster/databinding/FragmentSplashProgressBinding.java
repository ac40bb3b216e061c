/*
 * Gives typed access to the views of the fragment_splash_progress layout: a ConstraintLayout root
 * holding an ImageView, a HorizontalProgressBar and a TextView. Both inflate overloads lead into
 * bind, which looks up each child by id and only then calls the private constructor, so every
 * instance holds non-null references. getRoot hands back the root view.
 */
package com.quameza.greenbooster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quameza.greenbooster.R;
import com.quameza.greenbooster.ui.common.view.HorizontalProgressBar;

public final class FragmentSplashProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivRocket;

  @NonNull
  public final HorizontalProgressBar pbLoading;

  @NonNull
  public final TextView tvTitle;

  private FragmentSplashProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivRocket, @NonNull HorizontalProgressBar pbLoading,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivRocket = ivRocket;
    this.pbLoading = pbLoading;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSplashProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSplashProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with attachToParent always false, so parent only supplies layout
    // parameters for the root. Attaching is done by hand below, so bind receives the inflated root
    // rather than the parent.
    View root = inflater.inflate(R.layout.fragment_splash_progress, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true. Parent must then be non-null, or this call
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSplashProgressBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A failed lookup breaks out with id still set to that view's id. Lookups run in the order
    // iv_rocket, pb_loading, tv_title, so the first missing one is the one reported.
    missingId: {
      id = R.id.iv_rocket;
      ImageView ivRocket = rootView.findViewById(id);
      if (ivRocket == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      HorizontalProgressBar pbLoading = rootView.findViewById(id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentSplashProgressBinding((ConstraintLayout) rootView, ivRocket, pbLoading,
          tvTitle);
    }
    // getResourceName turns the numeric id into its full resource name, so a missing tv_title is
    // reported by that name rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
