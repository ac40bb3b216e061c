/*
 * Binds the fragment_splash_scanning layout: a ConstraintLayout root with a LottieAnimationView, a
 * HorizontalProgressBar and a TextView. inflate builds the view tree and passes its root to bind.
 * bind resolves the three children by id, throws if any is absent, and otherwise builds a binding
 * whose final fields stay fixed for its lifetime. Code that already has an inflated view can call
 * bind directly.
 */
package com.quameza.greenbooster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.quameza.greenbooster.R;
import com.quameza.greenbooster.ui.common.view.HorizontalProgressBar;

public final class FragmentSplashScanningBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animSandbox;

  @NonNull
  public final HorizontalProgressBar pbLoading;

  @NonNull
  public final TextView tvProgress;

  private FragmentSplashScanningBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animSandbox, @NonNull HorizontalProgressBar pbLoading,
      @NonNull TextView tvProgress) {
    this.rootView = rootView;
    this.animSandbox = animSandbox;
    this.pbLoading = pbLoading;
    this.tvProgress = tvProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSplashScanningBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container until something adds it
    // to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSplashScanningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded here. Passing false keeps the returned value as the inflated
    // root rather than parent.
    View root = inflater.inflate(R.layout.fragment_splash_scanning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSplashScanningBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A null lookup jumps past the return to the throw below. anim_sandbox is checked first, then
    // pb_loading, then tv_progress.
    missingId: {
      id = R.id.anim_sandbox;
      LottieAnimationView animSandbox = rootView.findViewById(id);
      if (animSandbox == null) {
        break missingId;
      }

      // findViewById searches only rootView and its descendants, so a pb_loading elsewhere in the
      // window is not picked up.
      id = R.id.pb_loading;
      HorizontalProgressBar pbLoading = rootView.findViewById(id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = rootView.findViewById(id);
      if (tvProgress == null) {
        break missingId;
      }

      // Casting rootView throws ClassCastException if the layout root is some other type; the
      // lookups above check only the children.
      return new FragmentSplashScanningBinding((ConstraintLayout) rootView, animSandbox, pbLoading,
          tvProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as NullPointerException, carrying the resource name found from id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
