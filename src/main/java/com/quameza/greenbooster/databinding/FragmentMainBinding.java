/*
 * Binds fragment_main to nine required handles: two buttons, the content group, three tab layouts,
 * the language spinner, the gradient view and the ViewPager2. inflate builds the tree and hands
 * its root to bind. bind looks the views up in declaration order and returns one binding holding
 * all of them, or throws NullPointerException naming the first id it could not find. The
 * constructor takes the handles in that same order.
 */
package com.quameza.greenbooster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.quameza.greenbooster.R;

/**
 * Handles for fragment_main. groupContent is a ConstraintLayout Group, so the root must stay a
 * ConstraintLayout.
 */
public final class FragmentMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnSeeOtherApps;

  @NonNull
  public final TextView btnSettings;

  @NonNull
  public final Group groupContent;

  @NonNull
  public final LinearLayout llBoostRamTab;

  @NonNull
  public final LinearLayout llCleanUpTab;

  @NonNull
  public final LinearLayout llSaveBatteryTab;

  @NonNull
  public final Spinner spLanguages;

  @NonNull
  public final View vGradient;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentMainBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnSeeOtherApps,
      @NonNull TextView btnSettings, @NonNull Group groupContent,
      @NonNull LinearLayout llBoostRamTab, @NonNull LinearLayout llCleanUpTab,
      @NonNull LinearLayout llSaveBatteryTab, @NonNull Spinner spLanguages, @NonNull View vGradient,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.btnSeeOtherApps = btnSeeOtherApps;
    this.btnSettings = btnSettings;
    this.groupContent = groupContent;
    this.llBoostRamTab = llBoostRamTab;
    this.llCleanUpTab = llCleanUpTab;
    this.llSaveBatteryTab = llSaveBatteryTab;
    this.spLanguages = spLanguages;
    this.vGradient = vGradient;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only contributes layout params. Attachment is done by hand below, so bind is given
    // the inflated root, not the parent.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its ID to report it.
    int id;
    missingId: {
      // Lookups run top to bottom and stop at the first null. With btn_settings and view_pager
      // both absent, the error names btn_settings.
      id = R.id.btn_see_other_apps;
      TextView btnSeeOtherApps = rootView.findViewById(id);
      if (btnSeeOtherApps == null) {
        break missingId;
      }

      id = R.id.btn_settings;
      TextView btnSettings = rootView.findViewById(id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.group_content;
      // A Group is itself a view found by id like the others. A view with this id of another class
      // throws ClassCastException on assignment.
      Group groupContent = rootView.findViewById(id);
      if (groupContent == null) {
        break missingId;
      }

      id = R.id.ll_boost_ram_tab;
      LinearLayout llBoostRamTab = rootView.findViewById(id);
      if (llBoostRamTab == null) {
        break missingId;
      }

      id = R.id.ll_clean_up_tab;
      LinearLayout llCleanUpTab = rootView.findViewById(id);
      if (llCleanUpTab == null) {
        break missingId;
      }

      id = R.id.ll_save_battery_tab;
      LinearLayout llSaveBatteryTab = rootView.findViewById(id);
      if (llSaveBatteryTab == null) {
        break missingId;
      }

      id = R.id.sp_languages;
      Spinner spLanguages = rootView.findViewById(id);
      if (spLanguages == null) {
        break missingId;
      }

      id = R.id.v_gradient;
      // vGradient is typed as plain View, so any view class with the id v_gradient satisfies this
      // lookup.
      View vGradient = rootView.findViewById(id);
      if (vGradient == null) {
        break missingId;
      }

      id = R.id.view_pager;
      // ViewPager2 comes from androidx.viewpager2. A classic ViewPager with this id would fail the
      // assignment with ClassCastException.
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The nine handles must be passed in the constructor's order. The three LinearLayout tabs
      // share one type, and so do the two TextView buttons, so swapping arguments of the same type
      // still compiles.
      return new FragmentMainBinding((ConstraintLayout) rootView, btnSeeOtherApps, btnSettings,
          groupContent, llBoostRamTab, llCleanUpTab, llSaveBatteryTab, spLanguages, vGradient,
          viewPager);
    }
    // id still holds the failed lookup when the labelled block is left by break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
