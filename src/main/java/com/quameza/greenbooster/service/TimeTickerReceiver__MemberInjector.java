/*
 * Sets a TimeTickerReceiver's Preferences and Analytics fields from the scope, one lookup each.
 * Both fields must be visible from this package, and they stay null until this runs.
 */
package com.quameza.greenbooster.service;

import com.quameza.greenbooster.model.data.Preferences;
import com.quameza.greenbooster.model.remote.Analytics;

import toothpick.MemberInjector;
import toothpick.Scope;

@SuppressWarnings({"unchecked", "unused"})
public final class TimeTickerReceiver__MemberInjector implements MemberInjector<TimeTickerReceiver> {
  @Override
  public void inject(TimeTickerReceiver target, Scope scope) {
    target.preferences = scope.getInstance(Preferences.class);
    target.analytics = scope.getInstance(Analytics.class);
  }
}
