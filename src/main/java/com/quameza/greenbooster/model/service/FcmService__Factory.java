/*
 * Creates FcmService objects for the injector. It calls the no-argument constructor, then has the
 * member injector fill the instance's fields from the same scope, so those fields stay unset until
 * inject returns. Every annotation flag reports false, which leaves the service unscoped.
 */
package com.quameza.greenbooster.model.service;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class FcmService__Factory implements Factory<FcmService> {
  private MemberInjector<FcmService> memberInjector = new FcmService__MemberInjector();

  @Override
  @SuppressWarnings("unchecked")
  public FcmService createInstance(Scope currentScope) {
    Scope scope = getTargetScope(currentScope);
    FcmService fcmService = new FcmService();
    memberInjector.inject(fcmService, scope);
    return fcmService;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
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
  public boolean hasReleasableAnnotation() {
    return false;
  }
}
