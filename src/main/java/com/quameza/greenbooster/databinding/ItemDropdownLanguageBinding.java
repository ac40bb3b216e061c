/*
 * Binds the item_dropdown_language layout, whose root is itself a TextView with no children to
 * look up. inflate creates that view and hands it to bind, which casts it once and stores the same
 * object as both root and tvLanguage.
 */
package com.quameza.greenbooster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quameza.greenbooster.R;

public final class ItemDropdownLanguageBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Refers to the same TextView as rootView, so changes made through either reference affect the
   * one view.
   */
  @NonNull
  public final TextView tvLanguage;

  private ItemDropdownLanguageBinding(@NonNull TextView rootView, @NonNull TextView tvLanguage) {
    this.rootView = rootView;
    this.tvLanguage = tvLanguage;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDropdownLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDropdownLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_dropdown_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDropdownLanguageBinding bind(@NonNull View rootView) {
    // This check is explicit because, with no child lookups, there is no findViewById call to fail
    // first. A null root gives a NullPointerException with message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a TextView.
    TextView tvLanguage = (TextView) rootView;

    return new ItemDropdownLanguageBinding((TextView) rootView, tvLanguage);
  }
}
