/*
 * Binds a collapsible category header, taking its title, checkbox background and arrow direction
 * from the group, with separate callbacks for opening the group and for checking it.
 */
package com.quameza.greenbooster.ui.flow.scan.adapter

import androidx.recyclerview.widget.RecyclerView
import com.quameza.greenbooster.R
import com.quameza.greenbooster.databinding.ItemScanCategoryBinding
import com.quameza.greenbooster.entity.scan.GroupItem

class ScanResultCategoryHolder(
    private val bindingView: ItemScanCategoryBinding
) : RecyclerView.ViewHolder(bindingView.root) {

    fun bind(
        data: GroupItem,
        onOpenCategoryClick: (GroupItem) -> Unit,
        onCheckClick: (GroupItem) -> Unit
    ) {
        bindingView.tvName.text = data.title
        bindingView.vCheckbox.setBackgroundResource(
            if (data.isChecked) R.drawable.bg_checkbox_selected
            else R.drawable.bg_checkbox_unselected
        )

        // Opened groups show the arrow at 0 degrees, and closed ones show it turned 180.
        bindingView.ivArrow.rotation = if (data.isOpened) 0f else 180f

        itemView.setOnClickListener {
            onOpenCategoryClick(data)
        }

        // The checkbox's own listener takes its taps, so checking a group does not also toggle it
        // open.
        bindingView.vCheckbox.setOnClickListener {
            onCheckClick(data)
        }
    }
}
