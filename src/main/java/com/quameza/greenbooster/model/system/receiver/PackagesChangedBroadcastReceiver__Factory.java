/*
 * Builds a PackagesChangedBroadcastReceiver through its no-argument constructor, then runs a
 * member injector that takes its fields from the scope, and returns the filled instance. Every
 * flag is false, so the container builds a new, unscoped receiver for each request.
 */
package com.quameza.greenbooster.model.system.receiver;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

@SuppressWarnings({"unchecked", "unused"})
public final class PackagesChangedBroadcastReceiver__Factory implements Factory<PackagesChangedBroadcastReceiver> {
  // One injector instance serves all receivers this factory creates, because inject takes the
  // target and the scope as arguments.
  private MemberInjector<PackagesChangedBroadcastReceiver> memberInjector = new com.quameza.greenbooster.model.system.receiver.PackagesChangedBroadcastReceiver__MemberInjector();

  @Override
  public PackagesChangedBroadcastReceiver createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    PackagesChangedBroadcastReceiver packagesChangedBroadcastReceiver = new PackagesChangedBroadcastReceiver();
    // Skipping or reordering this step would hand out a receiver whose Preferences field is still
    // null.
    memberInjector.inject(packagesChangedBroadcastReceiver, targetScope);
    return packagesChangedBroadcastReceiver;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  // No singleton or scope annotation is reported, so results are not cached between requests.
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
