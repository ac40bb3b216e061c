/*
 * Binds the item_scan_category layout: a ConstraintLayout root with an ImageView, a TextView and a
 * plain View child. inflate creates the tree and passes the root to bind. bind finds the three
 * children by id, throws if one is missing, and otherwise builds the binding, whose fields are
 * final. getRoot returns the root.
 */
package com.quameza.greenbooster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quameza.greenbooster.R;

public final class ItemScanCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final TextView tvName;

  /**
   * Typed as View, so code using it can rely only on View methods.
   */
  @NonNull
  public final View vCheckbox;

  private ItemScanCategoryBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivArrow,
      @NonNull TextView tvName, @NonNull View vCheckbox) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.tvName = tvName;
    this.vCheckbox = vCheckbox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScanCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScanCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation, so the method returns the binding of the
    // item root either way. A true value with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.item_scan_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScanCategoryBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Lookups go iv_arrow, tv_name, v_checkbox. The first null one leaves the block with id still
    // holding its value.
    missingId: {
      id = R.id.iv_arrow;
      ImageView ivArrow = rootView.findViewById(id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.v_checkbox;
      // The field is a plain View, so unlike the other lookups this one can fail only on absence,
      // not on type.
      View vCheckbox = rootView.findViewById(id);
      if (vCheckbox == null) {
        break missingId;
      }

      // Reached only when all three views were found. The root cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new ItemScanCategoryBinding((ConstraintLayout) rootView, ivArrow, tvName, vCheckbox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
