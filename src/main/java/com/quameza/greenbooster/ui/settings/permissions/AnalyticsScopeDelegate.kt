/*
 * Property delegate that gives a BaseFragment its Analytics: the first read asks the fragment's
 * scope for an instance and caches it in the delegate, and later reads return the cache.
 */
package com.quameza.greenbooster.ui.settings.permissions

import com.quameza.greenbooster.model.remote.Analytics
import com.quameza.greenbooster.ui.common.BaseFragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class AnalyticsScopeDelegate :
    ReadWriteProperty<BaseFragment, Analytics> {

    private var value: Analytics? = null

    override fun getValue(thisRef: BaseFragment, property: KProperty<*>): Analytics {
        if (value == null) {
            thisRef.scope.getInstance(Analytics::class.java).let {
                // A null or non-Analytics result throws IllegalStateException, so a read never
                // returns null.
                if (it is Analytics) value = it
                else error("Property is null or has different class type")
            }
        }
        return value as Analytics
    }

    override fun setValue(thisRef: BaseFragment, property: KProperty<*>, value: Analytics) {
        this.value = value
    }
}
