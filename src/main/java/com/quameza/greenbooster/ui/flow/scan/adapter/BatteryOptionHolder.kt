/*
 * Binds a battery option to a scan-result row: name and icon come from resources, the comment is
 * hidden, and the checkbox background follows isChecked. A click anywhere on the row passes the
 * option to onCheckClick. The holder does not flip isChecked itself, so the row only changes once
 * it is bound again.
 */
package com.quameza.greenbooster.ui.flow.scan.adapter

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.quameza.greenbooster.R
import com.quameza.greenbooster.databinding.ItemScanResultBinding
import com.quameza.greenbooster.entity.scan.ChildItem

class BatteryOptionHolder(
        private val bindingView: ItemScanResultBinding
) : RecyclerView.ViewHolder(bindingView.root) {

    fun bind(data: ChildItem.BatteryOption, onCheckClick: (ChildItem) -> Unit) {
        bindingView.run {
            tvAppName.setText(data.name)
            ivAppIcon.setImageResource(data.iconRes)
            tvComment.isVisible = false
            vCheckbox.setBackgroundResource(when (data.isChecked) {
                true -> R.drawable.bg_checkbox_selected
                else -> R.drawable.bg_checkbox_unselected
            })
            itemView.setOnClickListener { onCheckClick(data) }
        }
    }
}
