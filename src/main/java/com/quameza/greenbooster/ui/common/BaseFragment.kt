package com.quameza.greenbooster.ui.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes

import com.arellomobile.mvp.MvpAppCompatFragment
import com.quameza.greenbooster.App

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

import toothpick.Scope
import toothpick.Toothpick

/**
 * Each fragment opens its own Toothpick scope as a child of its parent fragment's scope, or of the
 * "App" scope, so bindings a flow installs reach the screens inside it.
 */
abstract class BaseFragment(@LayoutRes private val layoutRes: Int) : MvpAppCompatFragment() {

    lateinit var scope: Scope

    /**
     * Bindings for this fragment's scope; runs before the presenters are created.
     */
    open fun installModules(scope: Scope) {}

    open val screenKey: String
        get() = javaClass.simpleName

    open fun onBackPressed() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        val parentScope = (parentFragment as? BaseFragment)?.scope?.name ?: App::class.java.simpleName
        scope = Toothpick.openScopes(parentScope, this)
        installModules(scope)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(layoutRes, container, false)

    override fun onDestroy() {
        super.onDestroy()
        Toothpick.closeScope(this)
    }

    /**
     * Takes the instance from this fragment's scope on first access and keeps it.
     */
    inline fun <reified T : Any> scope(): ReadWriteProperty<BaseFragment, T> =
        object : ReadWriteProperty<BaseFragment, T> {
            private var value: T? = null

            override fun getValue(thisRef: BaseFragment, property: KProperty<*>): T =
                value ?: thisRef.scope.getInstance(T::class.java).also { value = it }

            override fun setValue(thisRef: BaseFragment, property: KProperty<*>, value: T) {
                this.value = value
            }
        }
}
