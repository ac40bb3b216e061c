/*
 * Builds a new ServerInterface each time it is asked, pulling Context and Analytics from the
 * requesting scope. The target scope is the given one and every annotation flag reports false. The
 * injector therefore treats the type as unscoped, and neither caches nor releases the instance.
 */
package com.quameza.greenbooster.model.remote.server;

import android.content.Context;

import com.quameza.greenbooster.model.remote.Analytics;

import toothpick.Factory;
import toothpick.Scope;

public final class ServerInterface__Factory implements Factory<ServerInterface> {
  @Override
  @SuppressWarnings("unchecked")
  public ServerInterface createInstance(Scope currentScope) {
    Scope scope = getTargetScope(currentScope);
    Context context = scope.getInstance(Context.class);
    Analytics analytics = scope.getInstance(Analytics.class);
    return new ServerInterface(context, analytics);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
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
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }
}
