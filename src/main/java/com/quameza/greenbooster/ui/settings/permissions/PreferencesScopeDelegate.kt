/*
 * Property delegate giving a BaseFragment its Preferences: the first read fetches an instance from
 * the fragment's scope and keeps it, and each later read returns that kept instance without asking
 * the scope again.
 */
package com.quameza.greenbooster.ui.settings.permissions

import com.quameza.greenbooster.model.data.Preferences
import com.quameza.greenbooster.ui.common.BaseFragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class PreferencesScopeDelegate :
    ReadWriteProperty<BaseFragment, Preferences> {

    private var value: Preferences? = null

    override fun getValue(thisRef: BaseFragment, property: KProperty<*>): Preferences {
        if (value == null) {
            thisRef.scope.getInstance(Preferences::class.java).let {
                if (it is Preferences) value = it
                else error("Property is null or has different class type")
            }
        }
        return value as Preferences
    }

    /**
     * Once a value is set, reads return it without querying the scope.
     */
    override fun setValue(thisRef: BaseFragment, property: KProperty<*>, value: Preferences) {
        this.value = value
    }
}
