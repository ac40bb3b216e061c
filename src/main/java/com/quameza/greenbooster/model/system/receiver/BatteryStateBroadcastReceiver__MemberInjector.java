/*
 * Assigns the receiver's Preferences field from the scope. The field must be visible from this
 * package for the direct assignment to compile.
 */
package com.quameza.greenbooster.model.system.receiver;

import com.quameza.greenbooster.model.data.Preferences;

import toothpick.MemberInjector;
import toothpick.Scope;

@SuppressWarnings({"unchecked", "unused"})
public final class BatteryStateBroadcastReceiver__MemberInjector implements MemberInjector<BatteryStateBroadcastReceiver> {
  @Override
  public void inject(BatteryStateBroadcastReceiver target, Scope scope) {
    target.preferences = scope.getInstance(Preferences.class);
  }
}
