/*
 * Shows a mixed list of settings rows, choosing one of three row layouts from the runtime subtype
 * of each SettingItems entry. getItemViewType maps the subtype to a type code, onCreateViewHolder
 * inflates the matching layout into its holder, and onBindViewHolder passes the entry and a
 * callback to that holder. The wrapped callback adds the adapter position before calling
 * onItemClick. The list is this adapter's own state: updateItem replaces one entry and asks
 * RecyclerView to rebind that row.
 */
package com.quameza.greenbooster.ui.settings.mainSettings.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quameza.greenbooster.R
import com.quameza.greenbooster.databinding.ItemSettingsTypeFirstBinding
import com.quameza.greenbooster.databinding.ItemSettingsTypeSecondBinding
import com.quameza.greenbooster.databinding.ItemSettingsTypeThirdBinding
import com.quameza.greenbooster.model.enums.SettingItems
import com.quameza.greenbooster.model.enums.SettingItemsBig
import com.quameza.greenbooster.model.enums.SettingItemsMedium
import com.quameza.greenbooster.model.enums.SettingItemsSmall

class SettingsAdapter(
    private val context: Context,
    private var list: ArrayList<SettingItems>,
    private val onItemClick: (position: Int, data: SettingItems) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These codes link getItemViewType to onCreateViewHolder, so they must stay distinct or rows
     * would get the wrong layout.
     */
    companion object {
        const val FIRST_TYPE = 1
        const val SECOND_TYPE = 2
        const val THIRD_TYPE = 3
    }

    override fun getItemViewType(position: Int): Int {
        // The when has no else, so these three subtypes cover every SettingItems; adding a subtype
        // stops this compiling until it gets a code.
        return when (list[position]) {
            is SettingItemsBig -> FIRST_TYPE
            is SettingItemsMedium -> SECOND_TYPE
            is SettingItemsSmall -> THIRD_TYPE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            FIRST_TYPE -> {
                val bindingView = ItemSettingsTypeFirstBinding.bind(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_settings_type_first, parent, false)
                )
                SettingsFirstTypeHolder(bindingView)
            }

            SECOND_TYPE -> {
                val bindingView = ItemSettingsTypeSecondBinding.bind(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_settings_type_second, parent, false)
                )
                SettingsSecondTypeHolder(bindingView)
            }

            THIRD_TYPE -> {
                val bindingView = ItemSettingsTypeThirdBinding.bind(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_settings_type_third, parent, false)
                )
                SettingsThirdTypeHolder(bindingView)
            }

            else -> object : RecyclerView.ViewHolder(View(context)) {}
        }
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The position is captured when the row is bound, so the callback reports the position
        // from that row's last bind.
        when (holder) {
            is SettingsFirstTypeHolder -> {
                holder.bind(list[position]) {
                    onItemClick(position, it)
                }
            }

            is SettingsSecondTypeHolder -> {
                holder.bind(list[position]) {
                    onItemClick(position, it)
                }
            }

            is SettingsThirdTypeHolder -> {
                holder.bind(list[position]) {
                    onItemClick(position, it)
                }
            }
        }
    }

    /**
     * Replaces an entry without changing the list size, and an out-of-range position throws.
     * notifyItemChanged rebinds the row so its listener captures the new data.
     */
    fun updateItem(position: Int, data: SettingItems) {
        list[position] = data
        notifyItemChanged(position)
    }

}
