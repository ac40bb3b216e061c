/*
 * Creates SplashScanningPresenter objects through constructor injection. createInstance resolves a
 * ScanSystemTask and Preferences from the caller's scope and passes both to the constructor. No
 * field injection takes place. getTargetScope returns the scope it is given, and every annotation
 * query returns false.
 */
package com.quameza.greenbooster.ui.splash.scanning;

import com.quameza.greenbooster.model.data.Preferences;
import com.quameza.greenbooster.model.tasks.ScanSystemTask;

import toothpick.Factory;
import toothpick.Scope;

/**
 * This class represents a factory of {@link com.quameza.greenbooster.ui.splash.scanning.SplashScanningPresenter}.
 * It can create new instances.
 */
@SuppressWarnings("unused")
public final class SplashScanningPresenter__Factory implements Factory<SplashScanningPresenter> {

  @Override public SplashScanningPresenter createInstance(Scope scope) {
    // The scope is unchanged, so both dependencies come from the scope the caller passed in.
    scope = getTargetScope(scope);
    ScanSystemTask scanSystemTask = scope.getInstance(ScanSystemTask.class);
    Preferences preferences = scope.getInstance(Preferences.class);
    // The scan task comes first and preferences second, matching the constructor. A failing lookup
    // above stops construction.
    return new SplashScanningPresenter(scanSystemTask, preferences);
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
