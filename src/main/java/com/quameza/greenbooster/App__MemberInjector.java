package com.quameza.greenbooster;

import com.quameza.greenbooster.model.data.Preferences;
import com.quameza.greenbooster.model.remote.server.ServerInterface;

import toothpick.MemberInjector;
import toothpick.Scope;

/**
 * This class represents a member injector of {@link com.quameza.greenbooster.App}.
 * It can inject instances through fields.
 */
@SuppressWarnings("unused")
public final class App__MemberInjector implements MemberInjector<App> {
  @Override
  public void inject(App target, Scope scope) {
    target.serverInterface = scope.getInstance(ServerInterface.class);
    target.preferences = scope.getInstance(Preferences.class);
  }
}
