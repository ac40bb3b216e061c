package com.quameza.greenbooster.ui.widget;

import com.quameza.greenbooster.model.data.Preferences;

import toothpick.MemberInjector;
import toothpick.Scope;

/**
 * This class represents a member injector of {@link com.quameza.greenbooster.ui.widget.AppWidget}.
 * It can inject instances through fields.
 */
@SuppressWarnings("unused")
public final class AppWidget__MemberInjector implements MemberInjector<AppWidget> {

  /**
   * Sets preferences by direct field access, so the field must stay visible to this package.
   */
  @Override
  public void inject(AppWidget target, Scope scope) {
    target.preferences = scope.getInstance(Preferences.class);
  }
}
