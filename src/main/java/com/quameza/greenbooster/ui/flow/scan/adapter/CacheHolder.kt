package com.quameza.greenbooster.ui.flow.scan.adapter

import android.text.format.Formatter
import androidx.recyclerview.widget.RecyclerView
import com.quameza.greenbooster.R
import com.quameza.greenbooster.databinding.ItemScanResultBinding
import com.quameza.greenbooster.entity.scan.ChildItem

class CacheHolder(
        private val bindingView : ItemScanResultBinding
) : RecyclerView.ViewHolder(bindingView.root) {

    fun bind(data: ChildItem.Cache, onCheckClick: (ChildItem) -> Unit) {
        bindingView.run {
            tvAppName.setText(data.applicationName)
            // Size is in bytes and is shown as a unit string for the device locale.
            tvComment.setText(Formatter.formatFileSize(itemView.context, data.size))
            vCheckbox.setBackgroundResource(when (data.isChecked) {
                true -> R.drawable.bg_checkbox_selected
                else -> R.drawable.bg_checkbox_unselected
            })
            itemView.setOnClickListener { onCheckClick(data) }

            // getApplicationIcon throws if the package is not installed; the icon is then cleared,
            // so a recycled row does not show the previous app's icon.
            runCatching {
                ivAppIcon.setImageDrawable(itemView.context.packageManager.getApplicationIcon(data.packageName))
            }.onFailure { ivAppIcon.setImageDrawable(null) }
        }
    }
}
