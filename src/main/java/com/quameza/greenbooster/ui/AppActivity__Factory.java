/*
 * Creates AppActivity objects for the Toothpick injection library. createInstance calls the
 * no-argument constructor, then passes the new object and the scope to
 * AppActivity__MemberInjector, which fills its fields. The scope is used exactly as received, and
 * every annotation query answers false.
 */
package com.quameza.greenbooster.ui;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

/**
 * This class represents a factory of {@link com.quameza.greenbooster.ui.AppActivity}.
 * It can create new instances.
 */
@SuppressWarnings("unused")
public final class AppActivity__Factory implements Factory<AppActivity> {

  /**
   * Built once in the constructor and reused by every createInstance call on this factory.
   */
  private MemberInjector<AppActivity> memberInjector;

  public AppActivity__Factory() {
    memberInjector = new AppActivity__MemberInjector();
  }

  @Override public AppActivity createInstance(Scope scope) {
    AppActivity target = new AppActivity();
    // Injection has to follow construction because the injector writes into fields of an object
    // that already exists. getTargetScope returns its argument, so the caller's scope resolves
    // every field.
    scope = getTargetScope(scope);
    memberInjector.inject(target, scope);
    return target;
  }

  @Override public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override public boolean hasScopeAnnotation() {
    return false;
  }

  @Override public boolean hasSingletonAnnotation() {
    return false;
  }

  @Override public boolean hasReleasableAnnotation() {
    return false;
  }
}
