/*
 * Builds an AdsHolder for the Toothpick container. It resolves seven collaborators from one scope:
 * context, referrer parser, ad value collector, billing module, analytics, ad analytics and ad
 * request factory. It passes them to the constructor in that order, so the objects the scope
 * provides decide how the holder is wired.
 */
package com.quameza.greenbooster.model.system.ads;

import android.content.Context;

import com.quameza.greenbooster.model.remote.Analytics;
import com.quameza.greenbooster.model.remote.ReferrerParser;
import com.quameza.greenbooster.model.system.BillingModule;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings({"unchecked", "unused"})
public final class AdsHolder__Factory implements Factory<AdsHolder> {
  @Override
  public AdsHolder createInstance(Scope scope) {
    // Because getTargetScope returns its argument, each of the lookups below goes to the scope
    // that requested the AdsHolder.
    Scope targetScope = getTargetScope(scope);
    Context context = targetScope.getInstance(Context.class);
    ReferrerParser referrerParser = targetScope.getInstance(ReferrerParser.class);
    AdValueCollector adValueCollector = targetScope.getInstance(AdValueCollector.class);
    BillingModule billingModule = targetScope.getInstance(BillingModule.class);
    Analytics analytics = targetScope.getInstance(Analytics.class);
    AdAnalytics adAnalytics = targetScope.getInstance(AdAnalytics.class);
    AdRequestFactory adRequestFactory = targetScope.getInstance(AdRequestFactory.class);
    // The argument order follows the AdsHolder constructor signature, so a change to that
    // constructor has to be mirrored here.
    return new AdsHolder(context, referrerParser, adValueCollector, billingModule, analytics, adAnalytics, adRequestFactory);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  // All flags return false, so the holder is neither cached as a singleton nor tied to an
  // annotated scope, and a fresh one is built per request.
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
