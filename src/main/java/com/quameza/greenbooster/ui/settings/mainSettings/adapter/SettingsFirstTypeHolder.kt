/*
 * Binds a SettingItemsBig row: icon, title, description and a switch that is checked when
 * widgetWasClosed is false. Any other subtype leaves the views as they were.
 */
package com.quameza.greenbooster.ui.settings.mainSettings.adapter

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.quameza.greenbooster.databinding.ItemSettingsTypeFirstBinding
import com.quameza.greenbooster.model.enums.SettingItems
import com.quameza.greenbooster.model.enums.SettingItemsBig

class SettingsFirstTypeHolder(private val bindingView: ItemSettingsTypeFirstBinding) :
    RecyclerView.ViewHolder(bindingView.root) {

    fun bind(data: SettingItems, onSwitchClick: (data: SettingItems) -> Unit) {
        when (data) {
            is SettingItemsBig -> {
                bindingView.icon.setImageResource(data.resourceIcon)
                bindingView.title.text = bindingView.root.resources.getString(data.title)
                bindingView.desc.text = bindingView.root.resources.getString(data.description)
                bindingView.switch1.isChecked = !data.widgetWasClosed
                // Returning true consumes every touch, so the switch never toggles itself. Its
                // checked state changes only when the row is rebound, and the callback fires once
                // per finger lift (ACTION_UP).
                bindingView.switch1.setOnTouchListener { _, event ->
                    when (event.action) {
                        MotionEvent.ACTION_UP -> {
                            onSwitchClick(data)
                        }
                    }
                    true
                }
            }

            else -> {}
        }
    }
}
