/*
 * Binds item_settings_permissions: a ConstraintLayout root with an AppCompatImageView and two
 * TextViews. inflate produces the root and hands it to bind. bind finds button_enable, desc and
 * title by id and builds the binding only when all three exist; otherwise it throws with the
 * missing id's resource name.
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

public final class ItemSettingsPermissionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as AppCompatImageView, so the view with id button_enable must be that class or a
   * subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatImageView buttonEnable;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView title;

  private ItemSettingsPermissionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView buttonEnable, @NonNull TextView desc, @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonEnable = buttonEnable;
    this.desc = desc;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingsPermissionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingsPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, when given, only shapes the root's layout parameters here; the addView call below
    // does the attaching.
    View root = inflater.inflate(R.layout.item_settings_permissions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingsPermissionsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.button_enable;
      AppCompatImageView buttonEnable = rootView.findViewById(id);
      if (buttonEnable == null) {
        break missingId;
      }

      // R.id.desc and R.id.title are also used by the settings item bindings. Each search is
      // confined to this rootView, so they do not interfere.
      id = R.id.desc;
      TextView desc = rootView.findViewById(id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The unchecked root cast throws ClassCastException for any root other than a
      // ConstraintLayout.
      return new ItemSettingsPermissionsBinding((ConstraintLayout) rootView, buttonEnable, desc,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
