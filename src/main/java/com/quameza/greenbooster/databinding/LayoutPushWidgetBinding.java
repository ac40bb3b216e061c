/*
 * Wraps the layout_push_widget layout in typed view references. It uses the same nine child IDs,
 * field names and field types as the app widget holder, so that layout must also define all nine.
 * inflate creates the tree and calls bind. bind searches the root's subtree for each ID in a fixed
 * order and builds the holder only when all are found. The first missing ID ends the search and is
 * reported through a NullPointerException.
 */
package com.quameza.greenbooster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quameza.greenbooster.R;

public final class LayoutPushWidgetBinding implements ViewBinding {
  /**
   * The root is kept private and returned by getRoot with its LinearLayout type, so callers need
   * no cast to use layout methods on it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView boostRamImg;

  @NonNull
  public final TextView boostRamTv;

  @NonNull
  public final ImageView cleanCacheImg;

  @NonNull
  public final TextView cleanCacheTv;

  /**
   * These LinearLayouts come from ID lookups, not from the root. Each must exist under the root
   * for bind to succeed.
   */
  @NonNull
  public final LinearLayout llBoostRam;

  @NonNull
  public final LinearLayout llCleanCache;

  @NonNull
  public final LinearLayout llSaveBattery;

  @NonNull
  public final ImageView saveBatteryImg;

  @NonNull
  public final TextView saveBatteryTv;

  private LayoutPushWidgetBinding(@NonNull LinearLayout rootView, @NonNull ImageView boostRamImg,
      @NonNull TextView boostRamTv, @NonNull ImageView cleanCacheImg,
      @NonNull TextView cleanCacheTv, @NonNull LinearLayout llBoostRam,
      @NonNull LinearLayout llCleanCache, @NonNull LinearLayout llSaveBattery,
      @NonNull ImageView saveBatteryImg, @NonNull TextView saveBatteryTv) {
    this.rootView = rootView;
    this.boostRamImg = boostRamImg;
    this.boostRamTv = boostRamTv;
    this.cleanCacheImg = cleanCacheImg;
    this.cleanCacheTv = cleanCacheTv;
    this.llBoostRam = llBoostRam;
    this.llCleanCache = llCleanCache;
    this.llSaveBattery = llSaveBattery;
    this.saveBatteryImg = saveBatteryImg;
    this.saveBatteryTv = saveBatteryTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPushWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attach false gives a root that is not attached, and its layout parameters
    // come from no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPushWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so a true attachToParent is handled only by addView below, and
    // that call needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_push_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPushWidgetBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its ID to report it.
    int id;
    missingId: {
      // Each step assigns id before calling findViewById, so a break reports exactly the lookup
      // that returned null. If the first two children are both absent, only boost_ram_img is
      // named.
      id = R.id.boost_ram_img;
      ImageView boostRamImg = rootView.findViewById(id);
      if (boostRamImg == null) {
        break missingId;
      }

      id = R.id.boost_ram_tv;
      TextView boostRamTv = rootView.findViewById(id);
      if (boostRamTv == null) {
        break missingId;
      }

      id = R.id.clean_cache_img;
      ImageView cleanCacheImg = rootView.findViewById(id);
      if (cleanCacheImg == null) {
        break missingId;
      }

      id = R.id.clean_cache_tv;
      TextView cleanCacheTv = rootView.findViewById(id);
      if (cleanCacheTv == null) {
        break missingId;
      }

      id = R.id.ll_boost_ram;
      LinearLayout llBoostRam = rootView.findViewById(id);
      if (llBoostRam == null) {
        break missingId;
      }

      id = R.id.ll_clean_cache;
      LinearLayout llCleanCache = rootView.findViewById(id);
      if (llCleanCache == null) {
        break missingId;
      }

      id = R.id.ll_save_battery;
      LinearLayout llSaveBattery = rootView.findViewById(id);
      if (llSaveBattery == null) {
        break missingId;
      }

      id = R.id.save_battery_img;
      ImageView saveBatteryImg = rootView.findViewById(id);
      if (saveBatteryImg == null) {
        break missingId;
      }

      id = R.id.save_battery_tv;
      TextView saveBatteryTv = rootView.findViewById(id);
      if (saveBatteryTv == null) {
        break missingId;
      }

      // This is reached only when all nine lookups passed. A root that is not a LinearLayout still
      // throws ClassCastException here.
      return new LayoutPushWidgetBinding((LinearLayout) rootView, boostRamImg, boostRamTv,
          cleanCacheImg, cleanCacheTv, llBoostRam, llCleanCache, llSaveBattery, saveBatteryImg,
          saveBatteryTv);
    }
    // This runs only after a break, because the successful path has already returned above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
