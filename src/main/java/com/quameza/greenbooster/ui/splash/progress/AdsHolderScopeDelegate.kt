/*
 * Property delegate that fetches an AdsHolder from the owning fragment's scope the first time it
 * is read, then keeps returning that same instance. A write replaces the stored instance, and
 * later reads do not go back to the scope.
 */
package com.quameza.greenbooster.ui.splash.progress

import com.quameza.greenbooster.model.system.ads.AdsHolder
import com.quameza.greenbooster.ui.common.BaseFragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class AdsHolderScopeDelegate :
    ReadWriteProperty<BaseFragment, AdsHolder> {
    private var value: AdsHolder? = null

    override fun getValue(thisRef: BaseFragment, property: KProperty<*>): AdsHolder {
        if (value == null)
            value = thisRef.scope.getInstance(AdsHolder::class.java).also {
                // Throws if the scope returns null or an object of another type, so the cast on
                // the return line cannot fail.
                if (it !is AdsHolder) throw IllegalStateException("Property is null or has different class type")
            }
        return value as AdsHolder
    }

    override fun setValue(thisRef: BaseFragment, property: KProperty<*>, value: AdsHolder) {
        this.value = value
    }
}
