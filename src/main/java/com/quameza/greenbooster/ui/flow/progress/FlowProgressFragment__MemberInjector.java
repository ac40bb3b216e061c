package com.quameza.greenbooster.ui.flow.progress;

import com.quameza.greenbooster.model.data.Preferences;

import toothpick.MemberInjector;
import toothpick.Scope;

/**
 * This class represents a member injector of {@link com.quameza.greenbooster.ui.flow.progress.FlowProgressFragment}.
 * It can inject instances through fields.
 */
@SuppressWarnings("unused")
public final class FlowProgressFragment__MemberInjector implements MemberInjector<FlowProgressFragment> {

  /**
   * Only preferences comes from the scope here, read from whatever scope the factory passes in.
   */
  @Override
  public void inject(FlowProgressFragment target, Scope scope) {
    target.preferences = scope.getInstance(Preferences.class);
  }
}
