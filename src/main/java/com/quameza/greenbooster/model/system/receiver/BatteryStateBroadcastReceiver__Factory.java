/*
 * Creates a BatteryStateBroadcastReceiver in two steps: the no-argument constructor builds it,
 * then a member injector fills its fields from the scope before the instance is returned. No flag
 * marks it as scoped or singleton.
 */
package com.quameza.greenbooster.model.system.receiver;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

@SuppressWarnings({"unchecked", "unused"})
public final class BatteryStateBroadcastReceiver__Factory implements Factory<BatteryStateBroadcastReceiver> {
  // A single injector is created with the factory and reused for every receiver it builds; as
  // shown, the injector keeps no state between calls.
  private MemberInjector<BatteryStateBroadcastReceiver> memberInjector = new com.quameza.greenbooster.model.system.receiver.BatteryStateBroadcastReceiver__MemberInjector();

  @Override
  public BatteryStateBroadcastReceiver createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    BatteryStateBroadcastReceiver batteryStateBroadcastReceiver = new BatteryStateBroadcastReceiver();
    // Injection has to come after construction and before return, or the caller would get a
    // receiver whose injected fields are still null.
    memberInjector.inject(batteryStateBroadcastReceiver, targetScope);
    return batteryStateBroadcastReceiver;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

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
