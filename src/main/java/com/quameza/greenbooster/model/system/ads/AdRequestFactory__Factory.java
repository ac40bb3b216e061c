/*
 * Builds an AdRequestFactory for the Toothpick container by taking its one Preferences dependency
 * from the scope and passing it to the constructor.
 */
package com.quameza.greenbooster.model.system.ads;

import com.quameza.greenbooster.model.data.Preferences;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings({"unchecked", "unused"})
public final class AdRequestFactory__Factory implements Factory<AdRequestFactory> {
  @Override
  public AdRequestFactory createInstance(Scope scope) {
    // The target scope is the scope passed in, so Preferences is resolved from the scope that
    // asked for the factory's product.
    Scope targetScope = getTargetScope(scope);
    Preferences preferences = targetScope.getInstance(Preferences.class);
    return new AdRequestFactory(preferences);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  // Every annotation flag here is false, so the container treats the result as unscoped and not a
  // singleton, and each request calls createInstance again.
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
