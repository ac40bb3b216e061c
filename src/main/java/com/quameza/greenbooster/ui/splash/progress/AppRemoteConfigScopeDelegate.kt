/*
 * Property delegate for AppRemoteConfig: the first read resolves it from the fragment's scope and
 * stores it in this delegate instance. Later reads return that copy, and a write overrides it
 * without touching the scope.
 */
package com.quameza.greenbooster.ui.splash.progress

import com.quameza.greenbooster.model.remote.AppRemoteConfig
import com.quameza.greenbooster.ui.common.BaseFragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class AppRemoteConfigScopeDelegate :
    ReadWriteProperty<BaseFragment, AppRemoteConfig> {
    private var value: AppRemoteConfig? = null

    override fun getValue(thisRef: BaseFragment, property: KProperty<*>): AppRemoteConfig {
        if (value == null)
            value = thisRef.scope.getInstance(AppRemoteConfig::class.java).also {
                // Rejects a null result or a mismatched type from the scope with
                // IllegalStateException, which keeps the later cast safe.
                if (it !is AppRemoteConfig) throw IllegalStateException("Property is null or has different class type")
            }
        return value as AppRemoteConfig
    }

    override fun setValue(thisRef: BaseFragment, property: KProperty<*>, value: AppRemoteConfig) {
        this.value = value
    }
}
