/*
 * Binds fragment_other_apps to six required handles: adView, the disable-ads button, three app
 * FrameLayouts and the back button. inflate creates the tree, and bind searches for each id in
 * declaration order. It returns the binding with the LinearLayout root, or throws
 * NullPointerException naming the first id not found.
 */
package com.quameza.greenbooster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quameza.greenbooster.R;

/**
 * Handles for fragment_other_apps. adView is a plain FrameLayout that receives the banner at
 * runtime.
 */
public final class FragmentOtherAppsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adView;

  @NonNull
  public final TextView btnDisableAdds;

  @NonNull
  public final FrameLayout flAntivirusApp;

  @NonNull
  public final FrameLayout flFirewallApp;

  @NonNull
  public final FrameLayout flVpnApp;

  @NonNull
  public final ImageButton ibBack;

  private FragmentOtherAppsBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout adView,
      @NonNull TextView btnDisableAdds, @NonNull FrameLayout flAntivirusApp,
      @NonNull FrameLayout flFirewallApp, @NonNull FrameLayout flVpnApp,
      @NonNull ImageButton ibBack) {
    this.rootView = rootView;
    this.adView = adView;
    this.btnDisableAdds = btnDisableAdds;
    this.flAntivirusApp = flAntivirusApp;
    this.flFirewallApp = flFirewallApp;
    this.flVpnApp = flVpnApp;
    this.ibBack = ibBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOtherAppsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOtherAppsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout params only. The manual addView below keeps the returned root the
    // layout's own, and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_other_apps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOtherAppsBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its ID to report it.
    int id;
    missingId: {
      id = R.id.ad_view;
      // adView is typed as FrameLayout, so the ad_view id must belong to a FrameLayout or a
      // subclass, or this assignment throws ClassCastException.
      FrameLayout adView = rootView.findViewById(id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.btn_disable_adds;
      TextView btnDisableAdds = rootView.findViewById(id);
      if (btnDisableAdds == null) {
        break missingId;
      }

      id = R.id.fl_antivirus_app;
      // The three app containers share one type, so their order in the constructor call below must
      // be antivirus, firewall, VPN. Swapping them would still compile.
      FrameLayout flAntivirusApp = rootView.findViewById(id);
      if (flAntivirusApp == null) {
        break missingId;
      }

      id = R.id.fl_firewall_app;
      FrameLayout flFirewallApp = rootView.findViewById(id);
      if (flFirewallApp == null) {
        break missingId;
      }

      id = R.id.fl_vpn_app;
      FrameLayout flVpnApp = rootView.findViewById(id);
      if (flVpnApp == null) {
        break missingId;
      }

      id = R.id.ib_back;
      // This is the last lookup, and reaching it means the five earlier ids were all found.
      ImageButton ibBack = rootView.findViewById(id);
      if (ibBack == null) {
        break missingId;
      }

      // The root cast comes after every lookup. A root that is not a LinearLayout throws
      // ClassCastException.
      return new FragmentOtherAppsBinding((LinearLayout) rootView, adView, btnDisableAdds,
          flAntivirusApp, flFirewallApp, flVpnApp, ibBack);
    }
    // For example, with fl_firewall_app missing, id is R.id.fl_firewall_app, and fl_vpn_app and
    // ib_back are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
