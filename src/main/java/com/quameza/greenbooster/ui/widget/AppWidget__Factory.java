/*
 * Creates AppWidget objects for Toothpick. It calls the no-argument constructor, then runs
 * AppWidget__MemberInjector, which sets only the preferences field from the scope. The scope
 * passes through unchanged, and all annotation queries return false.
 */
package com.quameza.greenbooster.ui.widget;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

/**
 * This class represents a factory of {@link com.quameza.greenbooster.ui.widget.AppWidget}.
 * It can create new instances.
 */
@SuppressWarnings("unused")
public final class AppWidget__Factory implements Factory<AppWidget> {

  /**
   * Made once in the constructor and reused for every widget this factory creates.
   */
  private MemberInjector<AppWidget> memberInjector;

  public AppWidget__Factory() {
    memberInjector = new AppWidget__MemberInjector();
  }

  @Override public AppWidget createInstance(Scope scope) {
    AppWidget target = new AppWidget();
    // The injector writes into the widget's field, so it must run after construction. The scope
    // used is the caller's own.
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
