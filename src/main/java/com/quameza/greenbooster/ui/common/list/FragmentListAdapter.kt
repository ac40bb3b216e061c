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
     * Returns a new instance of the list's fragment for this position, with its arguments, as the
     * pager may drop a page and ask for it again.
     */
    override fun createFragment(position: Int): Fragment =
        list[position].let { it.javaClass.getDeclaredConstructor().newInstance().apply { arguments = it.arguments } }
}
