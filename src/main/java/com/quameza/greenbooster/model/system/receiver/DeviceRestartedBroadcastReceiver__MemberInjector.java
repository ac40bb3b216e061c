/*
 * Fills a DeviceRestartedBroadcastReceiver's Preferences and Analytics fields from the given
 * scope. Both fields must be reachable from this package, and the receiver should not touch them
 * before this returns.
 */
package com.quameza.greenbooster.model.system.receiver;

import com.quameza.greenbooster.model.data.Preferences;
import com.quameza.greenbooster.model.remote.Analytics;

import toothpick.MemberInjector;
import toothpick.Scope;

@SuppressWarnings({"unchecked", "unused"})
public final class DeviceRestartedBroadcastReceiver__MemberInjector implements MemberInjector<DeviceRestartedBroadcastReceiver> {
  @Override
  public void inject(DeviceRestartedBroadcastReceiver target, Scope scope) {
    target.preferences = scope.getInstance(Preferences.class);
    target.analytics = scope.getInstance(Analytics.class);
  }
}
