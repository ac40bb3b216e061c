/*
 * Wraps the layout_app_widget layout, whose root is a LinearLayout, in typed references to nine
 * children. The children form three matching trios, each made of a LinearLayout, an ImageView and
 * a TextView, with the prefixes boost ram, clean cache and save battery. inflate builds the tree
 * and hands the root to bind. bind checks each child in turn and either returns a fully filled
 * holder or throws naming the first ID it could not find.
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

public final class LayoutAppWidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This ImageView and boostRamTv sit beside llBoostRam. The code does not check whether they are
   * inside that LinearLayout, only that they are somewhere under the root.
   */
  @NonNull
  public final ImageView boostRamImg;

  @NonNull
  public final TextView boostRamTv;

  @NonNull
  public final ImageView cleanCacheImg;

  @NonNull
  public final TextView cleanCacheTv;

  /**
   * The three ll fields are LinearLayouts looked up by ID. They are separate from the root, which
   * stays private and is reached through getRoot.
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

  private LayoutAppWidgetBinding(@NonNull LinearLayout rootView, @NonNull ImageView boostRamImg,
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
  public static LayoutAppWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAppWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This passes the parent so layout parameters can come from it, but always with attach false.
    // Attachment then happens only through the addView call below, which requires a non-null
    // parent when the flag is true.
    View root = inflater.inflate(R.layout.layout_app_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAppWidgetBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its ID to report it.
    int id;
    missingId: {
      // The nine lookups follow the IDs' alphabetical order rather than the trios. So with both
      // ll_save_battery and save_battery_img absent, the break happens at ll_save_battery and only
      // it is named.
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

      // The root must be a LinearLayout, or this cast throws ClassCastException after all nine
      // lookups have passed.
      return new LayoutAppWidgetBinding((LinearLayout) rootView, boostRamImg, boostRamTv,
          cleanCacheImg, cleanCacheTv, llBoostRam, llCleanCache, llSaveBattery, saveBatteryImg,
          saveBatteryTv);
    }
    // The break leaves id set to the failed lookup. getResourceName turns it into a readable
    // package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
