/*
 * Binds a SettingItemsMedium row with icon, title and description, and makes the whole row
 * clickable. Other subtypes leave the row unchanged.
 */
package com.quameza.greenbooster.ui.settings.mainSettings.adapter

import androidx.recyclerview.widget.RecyclerView
import com.quameza.greenbooster.databinding.ItemSettingsTypeSecondBinding
import com.quameza.greenbooster.model.enums.SettingItems
import com.quameza.greenbooster.model.enums.SettingItemsMedium

class SettingsSecondTypeHolder(private val bindingView: ItemSettingsTypeSecondBinding) :
    RecyclerView.ViewHolder(bindingView.root) {

    fun bind(data: SettingItems, onItemClick: (data: SettingItems) -> Unit) {
        when (data) {
            is SettingItemsMedium -> {
                bindingView.icon.setImageResource(data.resourceIcon)
                bindingView.title.text = bindingView.root.resources.getString(data.title)
                bindingView.desc.text = bindingView.root.resources.getString(data.description)
                // This is set on every bind and replaces the listener a recycled holder had, so a
                // click reports the item bound last.
                itemView.setOnClickListener {
                    onItemClick(data)
                }
            }

            else -> {}
        }
    }
}
