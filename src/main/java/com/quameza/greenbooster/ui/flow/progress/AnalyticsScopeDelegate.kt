/*
 * Lazily resolves Analytics from the BaseFragment's scope for a delegated property and caches the
 * first result in this delegate instance; an explicit set overwrites the cache.
 */
package com.quameza.greenbooster.ui.flow.progress

import com.quameza.greenbooster.model.remote.Analytics
import com.quameza.greenbooster.ui.common.BaseFragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class AnalyticsScopeDelegate : ReadWriteProperty<BaseFragment, Analytics> {
    private var value: Any? = null

    override fun getValue(thisRef: BaseFragment, property: KProperty<*>): Analytics {
        if (value == null) {
            val instance = thisRef.scope.getInstance(Analytics::class.java)
            // The is-check turns a null or wrongly typed lookup into an IllegalStateException
            // before anything is stored.
            if (instance !is Analytics) throw IllegalStateException("Property is null or has different class type")
            value = instance
        }
        return value as Analytics
    }

    override fun setValue(thisRef: BaseFragment, property: KProperty<*>, value: Analytics) {
        this.value = value
    }
}
