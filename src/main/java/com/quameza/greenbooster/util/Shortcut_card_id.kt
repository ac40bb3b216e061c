/*
 * Shortcut ids, plus the intent extra key and values that tell the launched activity which flow a
 * shortcut starts.
 */
package com.quameza.greenbooster.util

const val shortcut_clean_up_cache_id = "clean_up_cache"
const val shortcut_boost_ram_id = "boost_ram"
const val shortcut_save_battery_id = "save_battery"

const val SHORTCUT_FLOW_TYPE = "flow_type"
const val SHORTCUT_CLEAN_UP_CACHE = 1
const val SHORTCUT_BOOST_RAM = 2
const val SHORTCUT_SAVE_BATTERY = 3
