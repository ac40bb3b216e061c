/*
 * Property delegate that gives a fragment its BillingModule: the first read asks the fragment's
 * scope, later reads return the stored instance, and setValue swaps it.
 */
package com.quameza.greenbooster.ui.flow.progress

import com.quameza.greenbooster.model.system.BillingModule
import com.quameza.greenbooster.ui.common.BaseFragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class BillingModuleScopeDelegate : ReadWriteProperty<BaseFragment, BillingModule> {
    private var value: Any? = null

    override fun getValue(thisRef: BaseFragment, property: KProperty<*>): BillingModule {
        // Once filled, value cannot go back to null, because setValue only takes a non-null
        // BillingModule; so no later read repeats the lookup.
        if (value == null) {
            val instance = thisRef.scope.getInstance(BillingModule::class.java)
            if (instance !is BillingModule) throw IllegalStateException("Property is null or has different class type")
            value = instance
        }
        return value as BillingModule
    }

    override fun setValue(thisRef: BaseFragment, property: KProperty<*>, value: BillingModule) {
        this.value = value
    }
}
