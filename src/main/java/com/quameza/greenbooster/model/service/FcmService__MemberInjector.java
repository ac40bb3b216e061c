/*
 * Fills an FcmService's serverInterface and preferences fields from the given scope after
 * construction, not through the constructor.
 */
package com.quameza.greenbooster.model.service;

import com.quameza.greenbooster.model.data.Preferences;
import com.quameza.greenbooster.model.remote.server.ServerInterface;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class FcmService__MemberInjector implements MemberInjector<FcmService> {
  @Override
  public void inject(FcmService target, Scope scope) {
    target.serverInterface = scope.getInstance(ServerInterface.class);
    target.preferences = scope.getInstance(Preferences.class);
  }
}
