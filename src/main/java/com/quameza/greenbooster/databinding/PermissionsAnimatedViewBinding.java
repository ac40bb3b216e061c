/*
 * Wraps the permissions_animated_view layout, whose root is a LinearLayout, in typed references to
 * an image and a Material switch. inflate builds the tree and passes its root to bind. bind
 * requires both children and returns a holder, or throws naming the first child it could not find.
 */
package com.quameza.greenbooster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.quameza.greenbooster.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class PermissionsAnimatedViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imageHand;

  /**
   * This is a SwitchMaterial from the Material Components library, so the view under this ID must
   * be that class or a subclass.
   */
  @NonNull
  public final SwitchMaterial switch1;

  private PermissionsAnimatedViewBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imageHand, @NonNull SwitchMaterial switch1) {
    this.rootView = rootView;
    this.imageHand = imageHand;
    this.switch1 = switch1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionsAnimatedViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionsAnimatedViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout parameters here. Attachment is done by addView below,
    // and only when the flag is true.
    View root = inflater.inflate(R.layout.permissions_animated_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionsAnimatedViewBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its ID to report it.
    int id;
    missingId: {
      // The image is checked before the switch, so if both are absent the message names
      // image_hand.
      id = R.id.image_hand;
      AppCompatImageView imageHand = rootView.findViewById(id);
      if (imageHand == null) {
        break missingId;
      }

      id = R.id.switch1;
      SwitchMaterial switch1 = rootView.findViewById(id);
      if (switch1 == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after both
      // children were found.
      return new PermissionsAnimatedViewBinding((LinearLayout) rootView, imageHand, switch1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
