package com.quameza.greenbooster.ui.common.list

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Shows a fixed list of fragments in order; the page count is the list size.
 */
class FragmentListAdapter(parent: Fragment, private val list: List<Fragment>) :
    FragmentStateAdapter(parent) {
    override fun getItemCount(): Int = list.size

    /**
     * Returns the fragment instance already held in the list for this position.
     */
    override fun createFragment(position: Int): Fragment = list[position]
}
