/*
 * Property delegate that supplies Preferences from the owning fragment's scope, fetching it once
 * on first access and reusing it afterwards. Assigning through the property swaps the stored
 * instance and skips the scope.
 */
package com.quameza.greenbooster.ui.splash.progress

import com.quameza.greenbooster.model.data.Preferences
import com.quameza.greenbooster.ui.common.BaseFragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class PreferencesScopeDelegate :
    ReadWriteProperty<BaseFragment, Preferences> {
    private var value: Preferences? = null

    override fun getValue(thisRef: BaseFragment, property: KProperty<*>): Preferences {
        if (value == null)
            value = thisRef.scope.getInstance(Preferences::class.java).also {
                // Fails fast when the scope returns null or an object that is not Preferences, so
                // nothing invalid gets cached.
                if (it !is Preferences) throw IllegalStateException("Property is null or has different class type")
            }
        return value as Preferences
    }

    override fun setValue(thisRef: BaseFragment, property: KProperty<*>, value: Preferences) {
        this.value = value
    }
}
