/*
 * Property delegate that looks up Analytics in the owning fragment's scope on the first read and
 * stores it inside the delegate. A later setValue replaces the stored value, so the scope is not
 * consulted again.
 */
package com.quameza.greenbooster.ui.splash.progress

import com.quameza.greenbooster.model.remote.Analytics
import com.quameza.greenbooster.ui.common.BaseFragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class AnalyticsScopeDelegate :
    ReadWriteProperty<BaseFragment, Analytics> {
    private var value: Analytics? = null

    override fun getValue(thisRef: BaseFragment, property: KProperty<*>): Analytics {
        if (value == null)
            value = thisRef.scope.getInstance(Analytics::class.java).also {
                // A null result or one of a different type fails here with IllegalStateException,
                // before anything is cached.
                if (it !is Analytics) throw IllegalStateException("Property is null or has different class type")
            }
        return value as Analytics
    }

    override fun setValue(thisRef: BaseFragment, property: KProperty<*>, value: Analytics) {
        this.value = value
    }
}
