package com.quameza.greenbooster.ui.widget;

import com.quameza.greenbooster.model.data.Preferences;

import toothpick.MemberInjector;
import toothpick.Scope;

/**
 * This class represents a member injector of {@link com.quameza.greenbooster.ui.widget.PushWidgetService}.
 * It can inject instances through fields.
 */
@SuppressWarnings("unused")
public final class PushWidgetService__MemberInjector implements MemberInjector<PushWidgetService> {

  /**
   * Only preferences is resolved here, from the scope the factory hands over unchanged.
   */
  @Override
  public void inject(PushWidgetService target, Scope scope) {
    target.preferences = scope.getInstance(Preferences.class);
  }
}
