/*
 * Binds a found file to a scan-result row with its name, a generic file icon and its byte size
 * turned into a readable size string by Formatter.formatFileSize. A click anywhere on the row
 * hands the file to onCheckClick. The checkbox background reflects isChecked only as of this bind,
 * so a toggle shows once the row is bound again.
 */
package com.quameza.greenbooster.ui.flow.scan.adapter

import android.text.format.Formatter
import androidx.recyclerview.widget.RecyclerView
import com.quameza.greenbooster.R
import com.quameza.greenbooster.databinding.ItemScanResultBinding
import com.quameza.greenbooster.entity.scan.ChildItem

class FileHolder(
        private val bindingView : ItemScanResultBinding
) : RecyclerView.ViewHolder(bindingView.root) {

    fun bind(data: ChildItem.File, onCheckClick: (ChildItem) -> Unit) {
        bindingView.run {
            tvAppName.setText(data.name)
            ivAppIcon.setImageResource(R.drawable.ic_baseline_insert_drive_file_24)
            tvComment.setText(Formatter.formatFileSize(itemView.context, data.size))
            vCheckbox.setBackgroundResource(when (data.isChecked) {
                true -> R.drawable.bg_checkbox_selected
                else -> R.drawable.bg_checkbox_unselected
            })
            itemView.setOnClickListener { onCheckClick(data) }
        }
    }
}
