package com.quameza.greenbooster.ui.main

import com.quameza.greenbooster.entity.FlowType

/**
 * FlowType.SaveBattery is the only entry FlowTabFragment gates on write-settings permission.
 */
val flowTypes = arrayOf<FlowType>(
    FlowType.CleanCache,
    FlowType.BoostRam,
    FlowType.SaveBattery,
)
