/*
 * Copies a Preferences instance from the scope into the receiver's field, which must be accessible
 * from this package for the assignment to compile.
 */
package com.quameza.greenbooster.model.system.receiver;

import com.quameza.greenbooster.model.data.Preferences;

import toothpick.MemberInjector;
import toothpick.Scope;

@SuppressWarnings({"unchecked", "unused"})
public final class PackagesChangedBroadcastReceiver__MemberInjector implements MemberInjector<PackagesChangedBroadcastReceiver> {
  @Override
  public void inject(PackagesChangedBroadcastReceiver target, Scope scope) {
    target.preferences = scope.getInstance(Preferences.class);
  }
}
