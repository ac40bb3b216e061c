/*
 * Produces a DeviceRestartedBroadcastReceiver by calling its no-argument constructor and then
 * having a member injector set its fields from the scope. Only after that does it hand the
 * receiver back. The false flags mean every call yields a new, unscoped receiver.
 */
package com.quameza.greenbooster.model.system.receiver;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

@SuppressWarnings({"unchecked", "unused"})
public final class DeviceRestartedBroadcastReceiver__Factory implements Factory<DeviceRestartedBroadcastReceiver> {
  // Built once with the factory and shared across all createInstance calls, since injection only
  // needs the target and the scope.
  private MemberInjector<DeviceRestartedBroadcastReceiver> memberInjector = new com.quameza.greenbooster.model.system.receiver.DeviceRestartedBroadcastReceiver__MemberInjector();

  @Override
  public DeviceRestartedBroadcastReceiver createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    DeviceRestartedBroadcastReceiver deviceRestartedBroadcastReceiver = new DeviceRestartedBroadcastReceiver();
    // Runs before the return so that the Preferences and Analytics fields are set before any
    // caller can use the receiver.
    memberInjector.inject(deviceRestartedBroadcastReceiver, targetScope);
    return deviceRestartedBroadcastReceiver;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  // These flags all report no annotation, so nothing is cached and each request yields a new
  // receiver.
  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }
}
