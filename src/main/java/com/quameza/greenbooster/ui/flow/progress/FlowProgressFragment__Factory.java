/*
 * Creates FlowProgressFragment objects for Toothpick. It constructs the fragment, then runs
 * FlowProgressFragment__MemberInjector, which sets only the preferences field from the scope. The
 * scope passes through getTargetScope unchanged, and all five annotation queries return false.
 */
package com.quameza.greenbooster.ui.flow.progress;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

/**
 * This class represents a factory of {@link com.quameza.greenbooster.ui.flow.progress.FlowProgressFragment}.
 * It can create new instances.
 */
@SuppressWarnings("unused")
public final class FlowProgressFragment__Factory implements Factory<FlowProgressFragment> {

  /**
   * Created once per factory in the constructor and reused for every instance this factory builds.
   */
  private MemberInjector<FlowProgressFragment> memberInjector;

  public FlowProgressFragment__Factory() {
    memberInjector = new FlowProgressFragment__MemberInjector();
  }

  @Override public FlowProgressFragment createInstance(Scope scope) {
    FlowProgressFragment target = new FlowProgressFragment();
    // Injection runs only after the object exists, because the injector assigns to its fields. The
    // scope used is the caller's own.
    scope = getTargetScope(scope);
    memberInjector.inject(target, scope);
    return target;
  }

  @Override public Scope getTargetScope(Scope scope) {
    return scope;
  }

  /**
   * Like the four queries below, this returns false, so the factory reports no singleton,
   * releasable or scope annotation for the fragment.
   */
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
