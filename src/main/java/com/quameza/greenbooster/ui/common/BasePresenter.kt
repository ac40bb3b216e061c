package com.quameza.greenbooster.ui.common

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.MvpView

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * Coroutines launched by a presenter run on the main thread and are cancelled with it.
 */
abstract class BasePresenter<V : MvpView> : MvpPresenter<V>(), CoroutineScope {

    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main

    override fun onDestroy() {
        super.onDestroy()
        cancel()
    }
}
