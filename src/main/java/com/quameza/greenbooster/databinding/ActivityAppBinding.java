/*
 * Wraps the views of the activity_app layout. inflate builds the view tree and passes its root to
 * bind. bind looks up each required child by id and either returns a binding holding all of them
 * or throws, naming the first id it could not find.
 */
package com.quameza.greenbooster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quameza.greenbooster.R;

/**
 * Handles for activity_app. The root carries the root_view id, so the activity can find it and pass
 * it to bind; container hosts the screens and mainBannerView the banner.
 */
public final class ActivityAppBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LinearLayout llUpgrade;

  @NonNull
  public final FrameLayout mainBannerView;

  private ActivityAppBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout container,
      @NonNull LinearLayout llUpgrade, @NonNull FrameLayout mainBannerView) {
    this.rootView = rootView;
    this.container = container;
    this.llUpgrade = llUpgrade;
    this.mainBannerView = mainBannerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the inflater can still use parent for the root's layout params.
    // Attaching is done by hand below, so bind always receives the layout's own root rather than
    // the parent. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its ID to report it.
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.ll_upgrade;
      LinearLayout llUpgrade = rootView.findViewById(id);
      if (llUpgrade == null) {
        break missingId;
      }

      id = R.id.main_banner_view;
      FrameLayout mainBannerView = rootView.findViewById(id);
      if (mainBannerView == null) {
        break missingId;
      }

      // The cast runs only after every lookup has succeeded. A root that is not a ConstraintLayout
      // throws ClassCastException instead of the missing-view error.
      return new ActivityAppBinding((ConstraintLayout) rootView, container, llUpgrade,
          mainBannerView);
    }
    // getResourceName turns the numeric id into its full resource name, such as
    // package:id/ll_upgrade, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
