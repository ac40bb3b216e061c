/*
 * Binds dialog_permissions to three TextView handles, buttonAllow, buttonCancel and description,
 * looked up in that order. inflate builds the tree, and bind either returns all three or throws,
 * naming the first absent id.
 */
package com.quameza.greenbooster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quameza.greenbooster.R;

/**
 * Handles for dialog_permissions. All three views are TextViews, so swapping two constructor
 * arguments still compiles.
 */
public final class DialogPermissionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buttonAllow;

  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final TextView description;

  private DialogPermissionsBinding(@NonNull LinearLayout rootView, @NonNull TextView buttonAllow,
      @NonNull TextView buttonCancel, @NonNull TextView description) {
    this.rootView = rootView;
    this.buttonAllow = buttonAllow;
    this.buttonCancel = buttonCancel;
    this.description = description;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPermissionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so the result is the layout's own root. parent,
    // when non-null, supplies layout params, and a true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.dialog_permissions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPermissionsBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its ID to report it.
    int id;
    missingId: {
      id = R.id.button_allow;
      // Every handle is a TextView, so findViewById accepts any TextView subclass with this id.
      // The type alone does not tell allow, cancel and description apart.
      TextView buttonAllow = rootView.findViewById(id);
      if (buttonAllow == null) {
        break missingId;
      }

      id = R.id.button_cancel;
      TextView buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      // Arguments go in the constructor's order: allow, cancel, description.
      return new DialogPermissionsBinding((LinearLayout) rootView, buttonAllow, buttonCancel,
          description);
    }
    // For example, if button_cancel is missing, id holds R.id.button_cancel here and description
    // is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
