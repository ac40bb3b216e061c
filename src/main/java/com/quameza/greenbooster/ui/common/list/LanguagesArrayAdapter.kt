package com.quameza.greenbooster.ui.common.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

import com.quameza.greenbooster.databinding.ItemDropdownLanguageBinding
import com.quameza.greenbooster.databinding.ItemLanguageBinding
import com.quameza.greenbooster.databinding.ItemLanguageHeaderBinding

/**
 * Spinner adapter for language codes. The spinner shows the chosen code; its drop-down lists the
 * other codes, with an empty header in place of the chosen one.
 */
class LanguagesArrayAdapter(context: Context, languages: Array<String>) :
    ArrayAdapter<String>(context, 0, languages) {

    private val inflater = LayoutInflater.from(context)

    private var selectedPosition = 0

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        selectedPosition = position
        return ItemLanguageBinding.inflate(inflater, parent, false).root.apply {
            text = getItem(position)
        }
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        if (position == selectedPosition) {
            ItemLanguageHeaderBinding.inflate(inflater, parent, false).root
        } else {
            ItemDropdownLanguageBinding.inflate(inflater, parent, false).tvLanguage.apply {
                text = getItem(position)
            }
        }
}
