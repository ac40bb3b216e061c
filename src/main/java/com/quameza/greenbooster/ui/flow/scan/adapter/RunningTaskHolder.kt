/*
 * Fills one running-app row of the scan results with the name, formatted size, checkbox background
 * and app icon, and hands the row's item back to the caller when the row is tapped.
 */
package com.quameza.greenbooster.ui.flow.scan.adapter

import android.text.format.Formatter
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quameza.greenbooster.R
import com.quameza.greenbooster.databinding.ItemScanResultBinding
import com.quameza.greenbooster.entity.scan.ChildItem

class RunningTaskHolder(
    private val bindingView: ItemScanResultBinding
) : RecyclerView.ViewHolder(bindingView.root) {

    fun bind(data: ChildItem.RunningTask, onCheckClick: (ChildItem) -> Unit) {
        bindingView.tvAppName.text = data.name
        // A size of zero or less hides the size label, but its text is still set below.
        bindingView.tvComment.visibility = if (data.size > 0) View.VISIBLE else View.GONE
        bindingView.tvComment.text = Formatter.formatFileSize(itemView.context, data.size)
        // Checked state shows only through this background drawable, and nothing here changes it
        // on tap.
        bindingView.vCheckbox.setBackgroundResource(
            if (data.isChecked) R.drawable.bg_checkbox_selected
            else R.drawable.bg_checkbox_unselected
        )

        // The whole row is the tap target. The listener is replaced on each bind, so a recycled
        // row reports its current item.
        itemView.setOnClickListener {
            onCheckClick(data)
        }

        // getApplicationIcon throws if the package isn't installed; the icon view is then
        // cleared, so a recycled row does not show the previous app's icon.
        try {
            val icon = itemView.context.packageManager.getApplicationIcon(data.packageName)
            bindingView.ivAppIcon.setImageDrawable(icon)
        } catch (t: Throwable) {
            bindingView.ivAppIcon.setImageDrawable(null)
        }
    }
}
