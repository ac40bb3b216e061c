/*
 * Creates FlowScanPresenter objects through constructor injection. createInstance resolves a
 * FlowType, a ScanSystemTask and Preferences from the scope, in that order, and passes them to the
 * constructor. FlowType is looked up like any other dependency, so the presenter gets whatever
 * value the scope holds for it. The scope is used as given, and all annotation queries return
 * false.
 */
package com.quameza.greenbooster.ui.flow.scan;

import com.quameza.greenbooster.entity.FlowType;
import com.quameza.greenbooster.model.data.Preferences;
import com.quameza.greenbooster.model.tasks.ScanSystemTask;

import toothpick.Factory;
import toothpick.Scope;

/**
 * This class represents a factory of {@link com.quameza.greenbooster.ui.flow.scan.FlowScanPresenter}.
 * It can create new instances.
 */
@SuppressWarnings("unused")
public final class FlowScanPresenter__Factory implements Factory<FlowScanPresenter> {

  @Override public FlowScanPresenter createInstance(Scope scope) {
    scope = getTargetScope(scope);
    // The flow type comes from the scope, not from a parameter of this method. Callers change it
    // by changing what the scope supplies.
    FlowType flowType = scope.getInstance(FlowType.class);
    ScanSystemTask scanSystemTask = scope.getInstance(ScanSystemTask.class);
    Preferences preferences = scope.getInstance(Preferences.class);
    // Arguments follow the constructor order: flow type, scan task, preferences.
    return new FlowScanPresenter(flowType, scanSystemTask, preferences);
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
