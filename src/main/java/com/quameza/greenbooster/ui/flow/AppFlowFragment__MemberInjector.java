/*
 * Fills four fields of an existing AppFlowFragment (navigator holder, router, analytics and
 * preferences) by type from the given scope. AppFlowFragment__Factory calls it after construction.
 */
package com.quameza.greenbooster.ui.flow;

import com.quameza.greenbooster.model.data.Preferences;
import com.quameza.greenbooster.model.remote.Analytics;

import ru.terrakok.cicerone.NavigatorHolder;
import ru.terrakok.cicerone.Router;

import toothpick.MemberInjector;
import toothpick.Scope;

/**
 * This class represents a member injector of {@link com.quameza.greenbooster.ui.flow.AppFlowFragment}.
 * It can inject instances through fields.
 */
@SuppressWarnings("unused")
public final class AppFlowFragment__MemberInjector implements MemberInjector<AppFlowFragment> {

  @Override
  public void inject(AppFlowFragment target, Scope scope) {
    // Each field takes whatever the scope returns for its type, one lookup per field.
    target.navigatorHolder = scope.getInstance(NavigatorHolder.class);
    target.router = scope.getInstance(Router.class);
    target.analytics = scope.getInstance(Analytics.class);
    target.preferences = scope.getInstance(Preferences.class);
  }
}
