/*
 * Binds item_settings_type_first, a ConstraintLayout root with two TextViews, an
 * AppCompatImageView and a SwitchMaterial. inflate builds the tree without attaching it, adds it
 * to parent only on request, and delegates to bind. bind checks desc, icon, switch1 and title in
 * that order, throws on the first that is absent, and otherwise returns a binding holding all
 * four.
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
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class ItemSettingsTypeFirstBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView desc;

  @NonNull
  public final AppCompatImageView icon;

  /**
   * Bound as SwitchMaterial; its checked state and listeners are left to the code that uses the
   * binding.
   */
  @NonNull
  public final SwitchMaterial switch1;

  @NonNull
  public final TextView title;

  private ItemSettingsTypeFirstBinding(@NonNull ConstraintLayout rootView, @NonNull TextView desc,
      @NonNull AppCompatImageView icon, @NonNull SwitchMaterial switch1, @NonNull TextView title) {
    this.rootView = rootView;
    this.desc = desc;
    this.icon = icon;
    this.switch1 = switch1;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * For callers with no container; the root takes no layout parameters from a parent.
   */
  @NonNull
  public static ItemSettingsTypeFirstBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingsTypeFirstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the item root itself, which bind requires. Attaching
    // inside inflate would return parent instead.
    View root = inflater.inflate(R.layout.item_settings_type_first, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingsTypeFirstBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A layout lacking switch1 fails with that resource name even if title is also missing,
    // because title is looked up last.
    missingId: {
      id = R.id.desc;
      TextView desc = rootView.findViewById(id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.switch1;
      SwitchMaterial switch1 = rootView.findViewById(id);
      if (switch1 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed. The root must be a ConstraintLayout, or the
      // cast throws ClassCastException.
      return new ItemSettingsTypeFirstBinding((ConstraintLayout) rootView, desc, icon, switch1,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
