/*
 * Binds item_language_header and exposes only its FrameLayout root through getRoot, since the
 * binding declares no child views. inflate follows the same path as the other bindings. bind has
 * nothing to look up, so it only checks the root for null and casts it.
 */
package com.quameza.greenbooster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quameza.greenbooster.R;

public final class ItemLanguageHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ItemLanguageHeaderBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLanguageHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLanguageHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_language_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLanguageHeaderBinding bind(@NonNull View rootView) {
    // With no child lookups, a null root would otherwise reach the constructor; this check throws
    // NullPointerException first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout throws ClassCastException here.
    return new ItemLanguageHeaderBinding((FrameLayout) rootView);
  }
}
