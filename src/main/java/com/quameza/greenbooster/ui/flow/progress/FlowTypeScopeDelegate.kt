/*
 * Delegate that reads the FlowType from the fragment's scope once, on first access, and returns
 * the cached value on every later read; setValue overwrites it.
 */
package com.quameza.greenbooster.ui.flow.progress

import com.quameza.greenbooster.entity.FlowType
import com.quameza.greenbooster.ui.common.BaseFragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class FlowTypeScopeDelegate : ReadWriteProperty<BaseFragment, FlowType> {
    private var value: Any? = null

    override fun getValue(thisRef: BaseFragment, property: KProperty<*>): FlowType {
        // The scope must hold a FlowType by the first read; until then value stays null and
        // nothing is looked up.
        if (value == null) {
            val instance = thisRef.scope.getInstance(FlowType::class.java)
            if (instance !is FlowType) throw IllegalStateException("Property is null or has different class type")
            value = instance
        }
        return value as FlowType
    }

    override fun setValue(thisRef: BaseFragment, property: KProperty<*>, value: FlowType) {
        this.value = value
    }
}
