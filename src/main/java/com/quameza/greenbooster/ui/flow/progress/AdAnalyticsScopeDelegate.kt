/*
 * Property delegate that hands a BaseFragment its AdAnalytics from the fragment's scope. It
 * fetches the object on the first read, returns the cached one afterwards, and setValue overwrites
 * that cache.
 */
package com.quameza.greenbooster.ui.flow.progress

import com.quameza.greenbooster.model.system.ads.AdAnalytics
import com.quameza.greenbooster.ui.common.BaseFragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class AdAnalyticsScopeDelegate : ReadWriteProperty<BaseFragment, AdAnalytics> {
    private var value: Any? = null

    override fun getValue(thisRef: BaseFragment, property: KProperty<*>): AdAnalytics {
        if (value == null) {
            val instance = thisRef.scope.getInstance(AdAnalytics::class.java)
            // A null lookup, or an object of another class, throws IllegalStateException here, so
            // nothing invalid is ever cached.
            if (instance !is AdAnalytics) throw IllegalStateException("Property is null or has different class type")
            value = instance
        }
        return value as AdAnalytics
    }

    override fun setValue(thisRef: BaseFragment, property: KProperty<*>, value: AdAnalytics) {
        this.value = value
    }
}
