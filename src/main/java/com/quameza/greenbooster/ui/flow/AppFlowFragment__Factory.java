/*
 * Creates AppFlowFragment objects for Toothpick. The fragment is built with its no-argument
 * constructor, and AppFlowFragment__MemberInjector then fills its fields from the caller's scope.
 * getTargetScope passes the scope through unchanged, and every annotation query returns false.
 */
package com.quameza.greenbooster.ui.flow;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

/**
 * This class represents a factory of {@link com.quameza.greenbooster.ui.flow.AppFlowFragment}.
 * It can create new instances.
 */
@SuppressWarnings("unused")
public final class AppFlowFragment__Factory implements Factory<AppFlowFragment> {

  /**
   * One injector instance is made in the constructor and shared across all createInstance calls.
   */
  private MemberInjector<AppFlowFragment> memberInjector;

  public AppFlowFragment__Factory() {
    memberInjector = new AppFlowFragment__MemberInjector();
  }

  @Override public AppFlowFragment createInstance(Scope scope) {
    AppFlowFragment target = new AppFlowFragment();
    // getTargetScope returns the same scope, so injection always resolves from the scope the
    // caller supplied.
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
