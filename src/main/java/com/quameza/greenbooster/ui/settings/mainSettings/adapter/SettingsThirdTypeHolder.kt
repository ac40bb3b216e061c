/*
 * Binds a SettingItemsSmall row with only an icon and a title, with no description, and makes the
 * whole row clickable. Other subtypes leave the row unchanged.
 */
package com.quameza.greenbooster.ui.settings.mainSettings.adapter

import androidx.recyclerview.widget.RecyclerView
import com.quameza.greenbooster.databinding.ItemSettingsTypeThirdBinding
import com.quameza.greenbooster.model.enums.SettingItems
import com.quameza.greenbooster.model.enums.SettingItemsSmall

class SettingsThirdTypeHolder(private val bindingView: ItemSettingsTypeThirdBinding) :
    RecyclerView.ViewHolder(bindingView.root) {

    fun bind(data: SettingItems, onItemClick: (data: SettingItems) -> Unit) {
        when (data) {
            is SettingItemsSmall -> {
                bindingView.icon.setImageResource(data.resourceIcon)
                bindingView.title.text = bindingView.root.resources.getString(data.title)
                // This is replaced on each bind, so a recycled holder reports the item it now
                // shows, not an earlier one.
                itemView.setOnClickListener {
                    onItemClick(data)
                }
            }

            else -> {}
        }
    }
}
