/*
 * Creates PushWidgetService objects for Toothpick. The service is built with its no-argument
 * constructor, and PushWidgetService__MemberInjector then sets its preferences field from the
 * scope. getTargetScope returns its argument unchanged, and each annotation query returns false.
 */
package com.quameza.greenbooster.ui.widget;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

/**
 * This class represents a factory of {@link com.quameza.greenbooster.ui.widget.PushWidgetService}.
 * It can create new instances.
 */
@SuppressWarnings("unused")
public final class PushWidgetService__Factory implements Factory<PushWidgetService> {

  /**
   * A single injector is built in the constructor and shared by all createInstance calls.
   */
  private MemberInjector<PushWidgetService> memberInjector;

  public PushWidgetService__Factory() {
    memberInjector = new PushWidgetService__MemberInjector();
  }

  @Override public PushWidgetService createInstance(Scope scope) {
    PushWidgetService target = new PushWidgetService();
    // The scope passes through unchanged, so preferences are resolved from the caller's scope
    // after the service object exists.
    scope = getTargetScope(scope);
    memberInjector.inject(target, scope);
    return target;
  }

  @Override public Scope getTargetScope(Scope scope) {
    return scope;
  }

  /**
   * This query and the four below return false, so the factory reports no annotations for the
   * service.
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
