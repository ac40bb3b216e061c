/*
 * Makes a TimeTickerReceiver with its no-argument constructor, then injects its fields from the
 * scope through a shared member injector before returning it. The false flags mean each request
 * builds a separate, unscoped receiver.
 */
package com.quameza.greenbooster.service;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

@SuppressWarnings({"unchecked", "unused"})
public final class TimeTickerReceiver__Factory implements Factory<TimeTickerReceiver> {
  // Created once per factory and reused for each receiver, since the injector needs only the
  // target and the scope it is given.
  private MemberInjector<TimeTickerReceiver> memberInjector = new com.quameza.greenbooster.service.TimeTickerReceiver__MemberInjector();

  @Override
  public TimeTickerReceiver createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    TimeTickerReceiver timeTickerReceiver = new TimeTickerReceiver();
    // Must run before the return so that callers never see a receiver with unset Preferences or
    // Analytics fields.
    memberInjector.inject(timeTickerReceiver, targetScope);
    return timeTickerReceiver;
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
