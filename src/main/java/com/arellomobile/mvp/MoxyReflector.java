/*
 * Maps presenter classes to view state providers, view classes to lists of presenter binders, and
 * strategy classes to strategy objects. All three maps are filled once in the static initializer
 * when the class is first loaded, and are only read afterwards. Each lookup is keyed by the exact
 * Class, so a subclass of a registered class finds nothing and gets null. A new presenter or view
 * class is found here only once it has its own entry.
 */
package com.arellomobile.mvp;

import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy;
import com.quameza.greenbooster.ui.flow.progress.FlowProgressFragment;
import com.quameza.greenbooster.ui.flow.progress.FlowProgressFragment$$PresentersBinder;
import com.quameza.greenbooster.ui.flow.progress.FlowProgressPresenter;
import com.quameza.greenbooster.ui.flow.progress.FlowProgressPresenter$$ViewStateProvider;
import com.quameza.greenbooster.ui.flow.scan.FlowScanFragment;
import com.quameza.greenbooster.ui.flow.scan.FlowScanFragment$$PresentersBinder;
import com.quameza.greenbooster.ui.flow.scan.FlowScanPresenter;
import com.quameza.greenbooster.ui.flow.scan.FlowScanPresenter$$ViewStateProvider;
import com.quameza.greenbooster.ui.splash.SplashActivity;
import com.quameza.greenbooster.ui.splash.SplashActivityPresentersBinder;
import com.quameza.greenbooster.ui.splash.SplashPresenter;
import com.quameza.greenbooster.ui.splash.SplashPresenterViewStateProvider;
import com.quameza.greenbooster.ui.splash.scanning.SplashScanningFragment;
import com.quameza.greenbooster.ui.splash.scanning.SplashScanningFragment$$PresentersBinder;
import com.quameza.greenbooster.ui.splash.scanning.SplashScanningPresenter;
import com.quameza.greenbooster.ui.splash.scanning.SplashScanningPresenter$$ViewStateProvider;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Moxy's registry of the project's view state providers, presenter binders and strategies.
 */
public final class MoxyReflector {

  /**
   * Values are stored as Object, so getViewState casts each one to ViewStateProvider. An entry of
   * another type would fail with ClassCastException at that cast, not when it is put here.
   */
  private static final Map<Class<?>, Object> sViewStateProviders = new HashMap<>();
  /**
   * Each view class maps to a one-element list from Arrays.asList, which is fixed-size. Callers
   * can replace its element, but adding or removing throws UnsupportedOperationException.
   */
  private static final Map<Class<?>, List<Object>> sPresenterBinders = new HashMap<>();
  /**
   * One instance per strategy class is created here, so every getStrategy call for the same class
   * returns that same shared object.
   */
  private static final Map<Class<?>, Object> sStrategies = new HashMap<>();

  static {
    sViewStateProviders.put(SplashPresenter.class, new SplashPresenterViewStateProvider());
    sViewStateProviders.put(SplashScanningPresenter.class, new SplashScanningPresenter$$ViewStateProvider());
    sViewStateProviders.put(FlowScanPresenter.class, new FlowScanPresenter$$ViewStateProvider());
    sViewStateProviders.put(FlowProgressPresenter.class, new FlowProgressPresenter$$ViewStateProvider());

    sPresenterBinders.put(SplashActivity.class, Arrays.<Object>asList(new SplashActivityPresentersBinder()));
    sPresenterBinders.put(SplashScanningFragment.class, Arrays.<Object>asList(new SplashScanningFragment$$PresentersBinder()));
    sPresenterBinders.put(FlowScanFragment.class, Arrays.<Object>asList(new FlowScanFragment$$PresentersBinder()));
    sPresenterBinders.put(FlowProgressFragment.class, Arrays.<Object>asList(new FlowProgressFragment$$PresentersBinder()));

    sStrategies.put(AddToEndStrategy.class, new AddToEndStrategy());
    sStrategies.put(SingleStateStrategy.class, new SingleStateStrategy());
  }

  public static Object getViewState(Class<?> presenterClass) {
    // An unregistered presenter class gives null from the map, and casting null succeeds, so the
    // check below handles it before any method call.
    ViewStateProvider viewStateProvider = (ViewStateProvider) sViewStateProviders.get(presenterClass);
    if (viewStateProvider == null) {
      return null;
    }
    return viewStateProvider.getViewState();
  }

  public static List<Object> getPresenterBinders(Class<?> delegated) {
    return sPresenterBinders.get(delegated);
  }

  public static Object getStrategy(Class<?> strategyClass) {
    return sStrategies.get(strategyClass);
  }
}
