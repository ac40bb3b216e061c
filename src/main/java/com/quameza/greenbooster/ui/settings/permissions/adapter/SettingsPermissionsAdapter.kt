/*
 * Shows SettingPermissions entries as RecyclerView rows filled by SettingsPermissionsHolder. A tap
 * on a row's enable button reaches onItemClick with that row's position and item. updateItem
 * writes into the same list the caller passed in, then redraws only that row.
 */
package com.quameza.greenbooster.ui.settings.permissions.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quameza.greenbooster.R
import com.quameza.greenbooster.databinding.ItemSettingsPermissionsBinding
import com.quameza.greenbooster.model.enums.SettingPermissions

class SettingsPermissionsAdapter(
    private val list: ArrayList<SettingPermissions>,
    private val onItemClick: (position: Int, item: SettingPermissions) -> Unit
) : RecyclerView.Adapter<SettingsPermissionsHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingsPermissionsHolder =
        SettingsPermissionsHolder(
            ItemSettingsPermissionsBinding.bind(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_settings_permissions, parent, false)
            )
        )

    override fun onBindViewHolder(holder: SettingsPermissionsHolder, position: Int) {
        val item = list[position]
        holder.bind(item) {
            // The position is the one captured when this row was bound, not looked up at click
            // time.
            onItemClick(position, item)
        }
    }

    override fun getItemCount() = list.size

    /**
     * Position must lie in 0 until list.size, otherwise the ArrayList set throws.
     */
    fun updateItem(position: Int, data: SettingPermissions) {
        list[position] = data
        notifyItemChanged(position)
    }
}
