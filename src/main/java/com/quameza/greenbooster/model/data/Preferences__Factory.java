/*
 * Toothpick factory that builds a Preferences object from the Context bound in the scope it is
 * given. The target scope is the requesting scope itself. Every annotation flag reports false, so
 * no scope, singleton or releasable binding is declared for Preferences.
 */
package com.quameza.greenbooster.model.data;

import android.content.Context;

import toothpick.Factory;
import toothpick.Scope;

/** Factory class used to construct instances of Preferences. */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class Preferences__Factory implements Factory<Preferences> {
  @Override
  @SuppressWarnings("unchecked")
  public Preferences createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Needs a Context binding that can be reached from that scope.
    Context context = targetScope.getInstance(Context.class);
    return new Preferences(context);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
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
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }
}
