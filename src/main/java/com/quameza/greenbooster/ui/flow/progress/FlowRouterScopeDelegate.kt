package com.quameza.greenbooster.ui.flow.progress

import com.quameza.greenbooster.model.system.flow.FlowRouter
import com.quameza.greenbooster.ui.common.BaseFragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class FlowRouterScopeDelegate : ReadWriteProperty<BaseFragment, FlowRouter> {
    private var value: Any? = null

    override fun getValue(thisRef: BaseFragment, property: KProperty<*>): FlowRouter {
        if (value == null) {
            val instance = thisRef.scope.getInstance(FlowRouter::class.java)
            // A null or non-FlowRouter lookup result throws IllegalStateException instead of being
            // cached and cast later.
            if (instance !is FlowRouter) throw IllegalStateException("Property is null or has different class type")
            value = instance
        }
        return value as FlowRouter
    }

    override fun setValue(thisRef: BaseFragment, property: KProperty<*>, value: FlowRouter) {
        this.value = value
    }
}
