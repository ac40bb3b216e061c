/*
 * Creates FlowProgressPresenter objects through constructor injection, not field injection.
 * createInstance resolves a CleanCacheTask, Preferences and Analytics from the scope and passes
 * them to the presenter's constructor. No member injector is involved. The scope is used as given,
 * and every annotation query returns false.
 */
package com.quameza.greenbooster.ui.flow.progress;

import com.quameza.greenbooster.model.data.Preferences;
import com.quameza.greenbooster.model.remote.Analytics;
import com.quameza.greenbooster.model.tasks.CleanCacheTask;

import toothpick.Factory;
import toothpick.Scope;

/**
 * This class represents a factory of {@link com.quameza.greenbooster.ui.flow.progress.FlowProgressPresenter}.
 * It can create new instances.
 */
@SuppressWarnings("unused")
public final class FlowProgressPresenter__Factory implements Factory<FlowProgressPresenter> {

  @Override public FlowProgressPresenter createInstance(Scope scope) {
    // The scope comes back unchanged, so all three dependencies are resolved from the caller's
    // scope.
    scope = getTargetScope(scope);
    CleanCacheTask cleanCacheTask = scope.getInstance(CleanCacheTask.class);
    Preferences preferences = scope.getInstance(Preferences.class);
    Analytics analytics = scope.getInstance(Analytics.class);
    // Arguments go in the constructor's order: cache task, preferences, analytics. If any lookup
    // above throws, no presenter is built.
    return new FlowProgressPresenter(cleanCacheTask, preferences, analytics);
  }

  @Override public Scope getTargetScope(Scope scope) {
    return scope;
  }

  /**
   * This query and the four after it return false, so the factory reports no annotations for the
   * presenter.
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
