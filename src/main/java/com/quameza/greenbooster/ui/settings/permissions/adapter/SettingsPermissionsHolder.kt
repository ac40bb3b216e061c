/*
 * Fills one permissions row with a title and description from the item's string resources, and an
 * enable button whose image and click handling depend on whether the permission is already
 * granted.
 */
package com.quameza.greenbooster.ui.settings.permissions.adapter

import androidx.recyclerview.widget.RecyclerView

import com.quameza.greenbooster.R
import com.quameza.greenbooster.databinding.ItemSettingsPermissionsBinding
import com.quameza.greenbooster.model.enums.SettingPermissions

class SettingsPermissionsHolder(private val bindingView: ItemSettingsPermissionsBinding): RecyclerView.ViewHolder(bindingView.root) {

    fun bind(data: SettingPermissions, onClickListener: (SettingPermissions) -> Unit) {
        with(bindingView) {
            title.text = root.resources.getString(data.title)
            // getText keeps any styling in the description resource, unlike getString used for the
            // title.
            desc.text = root.resources.getText(data.description)

            if (data.hasPermission) {
                buttonEnable.setImageResource(R.drawable.button_enabled)
                buttonEnable.isClickable = false
            }
            else {
                buttonEnable.setImageResource(R.drawable.button_enable)
                buttonEnable.setOnClickListener {
                    onClickListener(data)
                }
            }
        }
    }
}
