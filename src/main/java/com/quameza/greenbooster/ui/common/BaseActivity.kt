/*
 * Common base that gives every activity Moxy presenter support.
 */
package com.quameza.greenbooster.ui.common

import com.arellomobile.mvp.MvpAppCompatActivity

abstract class BaseActivity : MvpAppCompatActivity()
