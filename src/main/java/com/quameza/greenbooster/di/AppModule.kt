/*
 * Builds each shared object once, when the module is constructed, and binds it as a fixed
 * instance, so every class injected from a scope that installs this module gets the same objects.
 * Construction follows dependencies: Preferences and the server come before the referrer parser,
 * which the ad value collector, retention checker and ads holder then take. The Context and
 * Analytics passed in are bound as given, so App's analytics is the injected one.
 */
package com.quameza.greenbooster.di

import android.content.Context

import com.quameza.greenbooster.model.data.Preferences
import com.quameza.greenbooster.model.remote.Analytics
import com.quameza.greenbooster.model.remote.AppRemoteConfig
import com.quameza.greenbooster.model.remote.ReferrerParser
import com.quameza.greenbooster.model.remote.RetentionChecker
import com.quameza.greenbooster.model.remote.server.ServerInterface
import com.quameza.greenbooster.model.system.BillingModule
import com.quameza.greenbooster.model.system.ads.AdAnalytics
import com.quameza.greenbooster.model.system.ads.AdRequestFactory
import com.quameza.greenbooster.model.system.ads.AdValueCollector
import com.quameza.greenbooster.model.system.ads.AdsHolder
import com.quameza.greenbooster.model.tasks.CleanCacheTask
import com.quameza.greenbooster.model.tasks.ScanSystemTask

import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.NavigatorHolder
import ru.terrakok.cicerone.Router

import toothpick.config.Module

class AppModule(context: Context, analytics: Analytics) : Module() {

    init {
        // One Cicerone supplies both the router and the navigator holder, so commands sent through
        // the bound Router reach whatever navigator is set on the bound NavigatorHolder.
        val cicerone = Cicerone.create()

        bind(Context::class.java).toInstance(context)
        bind(Router::class.java).toInstance(cicerone.router)
        bind(NavigatorHolder::class.java).toInstance(cicerone.navigatorHolder)

        // This single Preferences object feeds ReferrerParser, AdRequestFactory and
        // ScanSystemTask, and is also what App receives by injection.
        val preferences = Preferences(context)
        bind(Preferences::class.java).toInstance(preferences)

        val remoteConfig = AppRemoteConfig()
        bind(AppRemoteConfig::class.java).toInstance(remoteConfig)

        val server = ServerInterface(context, analytics)
        val referrerParser = ReferrerParser(context, analytics, server, preferences)
        val adValueCollector = AdValueCollector(analytics, server, referrerParser)

        bind(ServerInterface::class.java).toInstance(server)
        bind(Analytics::class.java).toInstance(analytics)
        bind(ReferrerParser::class.java).toInstance(referrerParser)
        bind(AdValueCollector::class.java).toInstance(adValueCollector)

        val retentionChecker = RetentionChecker(context, analytics, server, referrerParser)
        bind(RetentionChecker::class.java).toInstance(retentionChecker)

        val billingModule = BillingModule(context, analytics)
        bind(BillingModule::class.java).toInstance(billingModule)

        val adRequestFactory = AdRequestFactory(preferences)
        val adAnalytics = AdAnalytics(context, analytics)
        bind(AdRequestFactory::class.java).toInstance(adRequestFactory)
        // AdsHolder receives the same referrerParser, adValueCollector, billingModule and
        // adAnalytics objects that are bound separately in this module, not new copies.
        bind(AdsHolder::class.java).toInstance(
            AdsHolder(
                context,
                referrerParser,
                adValueCollector,
                billingModule,
                analytics,
                adAnalytics,
                adRequestFactory
            )
        )
        bind(AdAnalytics::class.java).toInstance(adAnalytics)

        // The tasks are built eagerly too, so they exist as soon as the module is created even if
        // nothing injects them.
        bind(CleanCacheTask::class.java).toInstance(CleanCacheTask(context))
        bind(ScanSystemTask::class.java).toInstance(ScanSystemTask(context, preferences, analytics))
    }

}
