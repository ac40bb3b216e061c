/*
 * Binds fragment_app_flow to container and ibBack. inflate builds the tree, and bind looks up
 * container, then ib_back. It returns both with the FrameLayout root, or throws
 * NullPointerException naming the first missing id.
 */
package com.quameza.greenbooster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quameza.greenbooster.R;

/**
 * Handles for fragment_app_flow: the container for the flow screens and the back button above it.
 */
public final class FragmentAppFlowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageButton ibBack;

  private FragmentAppFlowBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull ImageButton ibBack) {
    this.rootView = rootView;
    this.container = container;
    this.ibBack = ibBack;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppFlowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppFlowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, then added by hand when asked, so a true attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_app_flow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppFlowBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its ID to report it.
    int id;
    missingId: {
      id = R.id.container;
      // findViewById also checks the root itself, so the root and container are separate views
      // only if the layout gives them different ids.
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.ib_back;
      ImageButton ibBack = rootView.findViewById(id);
      if (ibBack == null) {
        break missingId;
      }

      // The root and container are both FrameLayouts. The root cast throws ClassCastException if
      // the layout's root is another type.
      return new FragmentAppFlowBinding((FrameLayout) rootView, container, ibBack);
    }
    // getResourceName gives the full name, such as package:id/ib_back, so the message shows the
    // layout's own id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
