/*
 * Shows subscription variants in a RecyclerView with single selection. Each bound row gets a
 * callback that rebuilds the adapter's own list with isSelected recomputed and redraws every row.
 * getSelectedItem then reads the current choice from that list.
 */
package com.quameza.greenbooster.ui.subscription.variants

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quameza.greenbooster.R
import com.quameza.greenbooster.databinding.ItemSubscriptionVariantBinding
import com.quameza.greenbooster.entity.SubscriptionVariant

class SubscriptionVariantsAdapter(
    private var list: List<SubscriptionVariant>
): RecyclerView.Adapter<SubscriptionVariantHolder>(){

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SubscriptionVariantHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.item_subscription_variant, parent, false)

        val binding = ItemSubscriptionVariantBinding.bind(view)
        return SubscriptionVariantHolder(binding)
    }

    override fun onBindViewHolder(
        holder: SubscriptionVariantHolder,
        position: Int
    ) {
        holder.bind(
            list[position]
        ) { variant: SubscriptionVariant ->
            // Only the variant with the clicked tag stays selected
            list = list.map {
                // Selection compares tags, so every variant whose tag equals the clicked one's is
                // marked selected and all others are cleared.
                it.copy(isSelected = variant.tag == it.tag)
            }
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = list.size

    /**
     * Returns null when no variant is marked selected, for example before any click if the initial
     * list selects none.
     */
    fun getSelectedItem(): SubscriptionVariant? = list.firstOrNull { it.isSelected }
}
