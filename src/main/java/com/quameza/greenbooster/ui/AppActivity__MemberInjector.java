/*
 * Fills nine fields of an existing AppActivity, resolving each one by type from the given
 * Toothpick scope. The fields cover navigation, preferences, billing, ads and ad values, the
 * server interface, retention checking and analytics. It does not create the activity.
 * AppActivity__Factory calls it right after construction.
 */
package com.quameza.greenbooster.ui;

import com.quameza.greenbooster.model.data.Preferences;
import com.quameza.greenbooster.model.remote.Analytics;
import com.quameza.greenbooster.model.remote.RetentionChecker;
import com.quameza.greenbooster.model.remote.server.ServerInterface;
import com.quameza.greenbooster.model.system.BillingModule;
import com.quameza.greenbooster.model.system.ads.AdValueCollector;
import com.quameza.greenbooster.model.system.ads.AdsHolder;

import ru.terrakok.cicerone.NavigatorHolder;
import ru.terrakok.cicerone.Router;

import toothpick.MemberInjector;
import toothpick.Scope;

/**
 * This class represents a member injector of {@link com.quameza.greenbooster.ui.AppActivity}.
 * It can inject instances through fields.
 */
@SuppressWarnings("unused")
public final class AppActivity__MemberInjector implements MemberInjector<AppActivity> {

  @Override
  public void inject(AppActivity target, Scope scope) {
    // Each getInstance call runs in turn, one per field. If any lookup throws, the fields assigned
    // before it keep their values and the ones after it stay unset. Adding a field means adding a
    // matching line here.
    target.navigatorHolder = scope.getInstance(NavigatorHolder.class);
    target.router = scope.getInstance(Router.class);
    target.preferences = scope.getInstance(Preferences.class);
    target.billingModule = scope.getInstance(BillingModule.class);
    target.adsHolder = scope.getInstance(AdsHolder.class);
    target.adValueCollector = scope.getInstance(AdValueCollector.class);
    target.serverInterface = scope.getInstance(ServerInterface.class);
    target.retentionChecker = scope.getInstance(RetentionChecker.class);
    target.analytics = scope.getInstance(Analytics.class);
  }
}
