/*
 * Wraps the item_settings_type_third layout in a holder of typed view references. Both inflate
 * overloads build the view tree and pass its root to bind. bind finds the icon and title children
 * and hands them, with the root, to the private constructor, so every field is set once and is
 * never null.
 */
package com.quameza.greenbooster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quameza.greenbooster.R;

public final class ItemSettingsTypeThirdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final TextView title;

  private ItemSettingsTypeThirdBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView icon, @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingsTypeThirdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingsTypeThirdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive layout parameters from it. Attaching is
    // left to the flag below, so a true flag needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.item_settings_type_third, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingsTypeThirdBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its ID to report it.
    int id;
    missingId: {
      id = R.id.icon;
      AppCompatImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException even
      // when both children were found.
      return new ItemSettingsTypeThirdBinding((ConstraintLayout) rootView, icon, title);
    }
    // When only the title is absent, id still holds R.id.title here, so the message ends with its
    // package:type/entry name, such as one ending in id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
