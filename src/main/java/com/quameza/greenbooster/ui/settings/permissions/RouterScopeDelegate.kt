/*
 * Property delegate that resolves a Router from the fragment's scope on first read, caches it per
 * delegate instance, and throws IllegalStateException if the lookup yields null or another type.
 */
package com.quameza.greenbooster.ui.settings.permissions

import com.quameza.greenbooster.ui.common.BaseFragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import ru.terrakok.cicerone.Router

internal class RouterScopeDelegate :
    ReadWriteProperty<BaseFragment, Router> {

    private var value: Router? = null

    override fun getValue(thisRef: BaseFragment, property: KProperty<*>): Router {
        if (value == null) {
            thisRef.scope.getInstance(Router::class.java).let {
                if (it is Router) value = it
                else error("Property is null or has different class type")
            }
        }
        return value as Router
    }

    /**
     * Replaces the cached Router; later reads return it.
     */
    override fun setValue(thisRef: BaseFragment, property: KProperty<*>, value: Router) {
        this.value = value
    }
}
