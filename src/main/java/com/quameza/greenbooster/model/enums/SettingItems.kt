/*
 * Common sealed parent that lets setting rows of three sizes share one list type.
 */
package com.quameza.greenbooster.model.enums

sealed class SettingItems()
