/*
 * Turns the settings-permissions layout into typed view fields. Both inflate overloads inflate the
 * layout and pass the root to bind, which looks up each required child once and fails on the first
 * missing one, so a returned binding never holds null views.
 */
package com.quameza.greenbooster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quameza.greenbooster.R;

/**
 * Handles for fragment_settings_permissions: the back button and the permissions list.
 */
public final class FragmentSettingsPermissionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final RecyclerView rvPermissions;

  private FragmentSettingsPermissionsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton ibBack, @NonNull RecyclerView rvPermissions) {
    this.rootView = rootView;
    this.ibBack = ibBack;
    this.rvPermissions = rvPermissions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsPermissionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added by hand, so root is the layout itself rather
    // than the parent that an attaching inflate would return. A true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_settings_permissions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsPermissionsBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its ID to report it.
    int id;
    missingId: {
      id = R.id.ib_back;
      ImageButton ibBack = rootView.findViewById(id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.rv_permissions;
      RecyclerView rvPermissions = rootView.findViewById(id);
      if (rvPermissions == null) {
        break missingId;
      }

      // The root must be the layout's LinearLayout, or this cast throws.
      return new FragmentSettingsPermissionsBinding((LinearLayout) rootView, ibBack, rvPermissions);
    }
    // getResourceName gives the full resource name, ending in id/ib_back or id/rv_permissions, for
    // the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
