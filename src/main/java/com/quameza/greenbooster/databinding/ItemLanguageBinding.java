/*
 * Binds item_language, a layout made of a single TextView. Both inflate overloads inflate it and
 * call bind, which checks the view for null and uses it both as the root and as tvLanguage, so
 * getRoot and tvLanguage return one object.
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

public final class ItemLanguageBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvLanguage;

  private ItemLanguageBinding(@NonNull TextView rootView, @NonNull TextView tvLanguage) {
    this.rootView = rootView;
    this.tvLanguage = tvLanguage;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the TextView as the returned view. Attaching, when asked for, is
    // done separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLanguageBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No id lookup happens here: the root is taken as the TextView, and a root of another class
    // throws ClassCastException.
    TextView tvLanguage = (TextView) rootView;

    return new ItemLanguageBinding((TextView) rootView, tvLanguage);
  }
}
