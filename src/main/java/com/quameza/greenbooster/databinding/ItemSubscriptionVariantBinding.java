/*
 * Wraps the item_subscription_variant layout in typed view references. inflate builds the tree and
 * passes its root to bind. bind casts the root and then looks up six children by ID in a fixed
 * order: five TextViews and one plain View. If every lookup succeeds, it builds the holder.
 * Otherwise the first absent ID is turned into a resource name and thrown as a
 * NullPointerException, so no half-filled instance ever exists.
 */
package com.quameza.greenbooster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quameza.greenbooster.R;

public final class ItemSubscriptionVariantBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView, because bind fills it by casting the root rather than by
   * a lookup. It lets callers reach the root as a named field, next to getRoot.
   */
  @NonNull
  public final ConstraintLayout recommendedSubscriptionVariant;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvDiscountDescription;

  @NonNull
  public final TextView tvDiscountPercent;

  @NonNull
  public final TextView tvTag;

  @NonNull
  public final TextView tvTitle;

  /**
   * This is typed only as View, so callers need a cast for anything beyond the View API; bind
   * accepts any view class under this ID.
   */
  @NonNull
  public final View vCheckbox;

  private ItemSubscriptionVariantBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout recommendedSubscriptionVariant, @NonNull TextView tvDescription,
      @NonNull TextView tvDiscountDescription, @NonNull TextView tvDiscountPercent,
      @NonNull TextView tvTag, @NonNull TextView tvTitle, @NonNull View vCheckbox) {
    this.rootView = rootView;
    this.recommendedSubscriptionVariant = recommendedSubscriptionVariant;
    this.tvDescription = tvDescription;
    this.tvDiscountDescription = tvDiscountDescription;
    this.tvDiscountPercent = tvDiscountPercent;
    this.tvTag = tvTag;
    this.tvTitle = tvTitle;
    this.vCheckbox = vCheckbox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubscriptionVariantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubscriptionVariantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then calling addView lets a non-null parent supply layout
    // parameters while the flag alone decides attachment. A true flag with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.item_subscription_variant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubscriptionVariantBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its ID to report it.
    int id;
    missingId: {
      // No lookup is done here, so this entry can never be the one reported missing. A root that
      // is not a ConstraintLayout throws ClassCastException at this cast before any child is
      // searched.
      ConstraintLayout recommendedSubscriptionVariant = (ConstraintLayout) rootView;

      // Lookups run description, discount description, discount percent, tag, title, then
      // checkbox. If tv_tag and tv_title are both absent, the break happens at tv_tag and only
      // that ID is named.
      id = R.id.tv_description;
      TextView tvDescription = rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_discount_description;
      TextView tvDiscountDescription = rootView.findViewById(id);
      if (tvDiscountDescription == null) {
        break missingId;
      }

      id = R.id.tv_discount_percent;
      TextView tvDiscountPercent = rootView.findViewById(id);
      if (tvDiscountPercent == null) {
        break missingId;
      }

      id = R.id.tv_tag;
      TextView tvTag = rootView.findViewById(id);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_checkbox;
      View vCheckbox = rootView.findViewById(id);
      if (vCheckbox == null) {
        break missingId;
      }

      return new ItemSubscriptionVariantBinding((ConstraintLayout) rootView,
          recommendedSubscriptionVariant, tvDescription, tvDiscountDescription, tvDiscountPercent,
          tvTag, tvTitle, vCheckbox);
    }
    // At this point id holds the last ID assigned before the break, which is the one whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
