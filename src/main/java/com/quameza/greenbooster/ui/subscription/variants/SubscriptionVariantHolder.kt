/*
 * Renders one subscription variant row. It fills the title, description and tag text, and switches
 * the row, tag and checkbox backgrounds between selected and unselected drawables by isSelected.
 * The discount views are shown only when discountPercent is present. A row click hands the bound
 * variant to the caller's callback, which decides selection; the holder keeps no state beyond its
 * binding.
 */
package com.quameza.greenbooster.ui.subscription.variants

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quameza.greenbooster.R
import com.quameza.greenbooster.databinding.ItemSubscriptionVariantBinding
import com.quameza.greenbooster.entity.SubscriptionVariant

class SubscriptionVariantHolder(
    private val bindingView: ItemSubscriptionVariantBinding
): RecyclerView.ViewHolder(bindingView.root) {

    fun bind(
        data: SubscriptionVariant,
        onClickListener: (SubscriptionVariant) -> Unit,
    ) {
        // The listener is replaced on every bind, so a recycled holder reports the variant it was
        // last bound to, not an earlier one.
        itemView.setOnClickListener {
            onClickListener(data)
        }

        bindingView.tvTitle.text = data.title
        bindingView.tvDescription.text = data.description
        bindingView.tvTag.text = data.tag

        itemView.setBackgroundResource(
            if (data.isSelected) R.drawable.bg_subscription_selected_variant
            else R.drawable.bg_subscription_variant
        )

        bindingView.tvTag.setBackgroundResource(
            if (data.isSelected) R.drawable.bg_subsription_tag_selected
            else R.drawable.bg_subscription_tag_unselected
        )

        bindingView.vCheckbox.setBackgroundResource(
            if (data.isSelected) {
                R.drawable.bg_radiobutton_selected
            } else {
                R.drawable.bg_radiobutton_unselected
            }
        )

        bindingView.tvDiscountPercent.visibility =
            if (data.discountPercent != null) View.VISIBLE else View.GONE
        bindingView.tvDiscountDescription.visibility =
            if (data.discountPercent == null) View.GONE else View.VISIBLE

        // The text is set even when discountPercent is null, but both discount views are GONE
        // then; for example, 15 shows as "15%".
        bindingView.tvDiscountPercent.text = "${data.discountPercent}%"
        bindingView.tvDiscountDescription.text = data.discountDescription
    }
}
