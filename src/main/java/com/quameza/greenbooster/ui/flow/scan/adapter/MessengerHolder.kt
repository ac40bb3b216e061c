/*
 * Binds a messenger entry to a scan-result row, showing the entry's size. The app label and icon
 * are looked up through the package manager by packageName. That lookup runs on every bind, before
 * any view in the binding is touched, and a click anywhere on the row passes the entry to
 * onCheckClick.
 */
package com.quameza.greenbooster.ui.flow.scan.adapter

import android.text.format.Formatter
import androidx.recyclerview.widget.RecyclerView
import com.quameza.greenbooster.R
import com.quameza.greenbooster.databinding.ItemScanResultBinding
import com.quameza.greenbooster.entity.scan.ChildItem

class MessengerHolder(
        private val bindingView : ItemScanResultBinding
) : RecyclerView.ViewHolder(bindingView.root) {

    fun bind(data: ChildItem.Messenger, onCheckClick: (ChildItem) -> Unit) {
        val packageManager = itemView.context.packageManager
        val appInfo = packageManager.getApplicationInfo(data.packageName, 0)
        bindingView.run {
            // Label and icon come from the installed app's info, not from fields of data.
            tvAppName.setText(appInfo.loadLabel(packageManager))
            ivAppIcon.setImageDrawable(appInfo.loadIcon(packageManager))
            tvComment.setText(Formatter.formatFileSize(itemView.context, data.size))
            vCheckbox.setBackgroundResource(when (data.isChecked) {
                true -> R.drawable.bg_checkbox_selected
                else -> R.drawable.bg_checkbox_unselected
            })
            itemView.setOnClickListener { onCheckClick(data) }
        }
    }
}
