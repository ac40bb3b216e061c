/*
 * Property delegate that resolves AdsHolder from the fragment's scope on the first read and keeps
 * it in value for later reads; setValue replaces it directly.
 */
package com.quameza.greenbooster.ui.flow.progress

import com.quameza.greenbooster.model.system.ads.AdsHolder
import com.quameza.greenbooster.ui.common.BaseFragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class AdsHolderScopeDelegate : ReadWriteProperty<BaseFragment, AdsHolder> {
    private var value: Any? = null

    override fun getValue(thisRef: BaseFragment, property: KProperty<*>): AdsHolder {
        // The lookup is lazy, so the scope only needs to be ready when the property is first read,
        // not when the delegate is created.
        if (value == null) {
            val instance = thisRef.scope.getInstance(AdsHolder::class.java)
            if (instance !is AdsHolder) throw IllegalStateException("Property is null or has different class type")
            value = instance
        }
        return value as AdsHolder
    }

    override fun setValue(thisRef: BaseFragment, property: KProperty<*>, value: AdsHolder) {
        this.value = value
    }
}
