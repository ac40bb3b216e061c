/*
 * Toothpick factory that builds a ReferrerParser from four dependencies looked up in the
 * requesting scope: Context, Analytics, ServerInterface and Preferences. All four are resolved, in
 * constructor-argument order, before the constructor runs. Each annotation flag returns false, so
 * no scope, singleton or releasable handling is declared here.
 */
package com.quameza.greenbooster.model.remote;

import android.content.Context;

import com.quameza.greenbooster.model.data.Preferences;
import com.quameza.greenbooster.model.remote.server.ServerInterface;

import toothpick.Factory;
import toothpick.Scope;

/** Factory class used to construct instances of ReferrerParser. */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ReferrerParser__Factory implements Factory<ReferrerParser> {
  @Override
  @SuppressWarnings("unchecked")
  public ReferrerParser createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    Context context = targetScope.getInstance(Context.class);
    Analytics analytics = targetScope.getInstance(Analytics.class);
    ServerInterface serverInterface = targetScope.getInstance(ServerInterface.class);
    Preferences preferences = targetScope.getInstance(Preferences.class);
    return new ReferrerParser(context, analytics, serverInterface, preferences);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Returns the scope unchanged, so dependencies are resolved from wherever the request was
    // made.
    return scope;
  }

  // All five flags below are false: ReferrerParser is declared neither scoped, singleton nor
  // releasable by this factory.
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
