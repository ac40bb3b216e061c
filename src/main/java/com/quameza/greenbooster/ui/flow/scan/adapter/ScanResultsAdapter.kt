/*
 * A RecyclerView adapter that turns scan-result groups into rows: each group header, followed by
 * its child items when that group is opened. It also tracks which children are selected and their
 * combined size. updateList seeds the groups, the selected ids and the total from the results' own
 * check flags. Header and child clicks then change selectedItemIds and totalSize, and each change
 * forces a full rebind. visibleList is rebuilt on every access, so the position lookups in
 * getItemViewType and onBindViewHolder always match the current open and selection state.
 */
package com.quameza.greenbooster.ui.flow.scan.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quameza.greenbooster.R
import com.quameza.greenbooster.databinding.ItemScanCategoryBinding
import com.quameza.greenbooster.databinding.ItemScanResultBinding
import com.quameza.greenbooster.entity.scan.ChildItem
import com.quameza.greenbooster.entity.scan.GroupItem

class ScanResultsAdapter(
    private val onSelectedItemsChange: (totalSize: Long) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Every write, including the += and -= in the click handlers, passes the new value to
     * onSelectedItemsChange before it is stored.
     */
    var totalSize = 0L
        set(value) {
            onSelectedItemsChange(value)
            field = value
        }

    var list: List<GroupItem> = emptyList()

    // Groups followed by their children when opened; children get their check state from the selection.
    private val visibleList: List<Any>
        get() = buildList {
            list.forEach { group ->
                if (group.isOpened) {
                    add(group)
                    // Check marks are overwritten from selectedItemIds here, which makes the id set
                    // the only source of truth for selection.
                    addAll(group.items.onEach { it.isChecked = selectedItemIds.contains(it.id) })
                } else {
                    add(group)
                }
            }
        }
    private var selectedItemIds = mutableSetOf<Int>()

    /**
     * Headers map to 0 and child kinds to 1 through 5; each number must match a branch in
     * onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        val item = visibleList[position]

        return when {
            item is GroupItem -> 0
            item is ChildItem.Cache -> 1
            item is ChildItem.RunningTask -> 2
            item is ChildItem.File -> 3
            item is ChildItem.BatteryOption -> 4
            item is ChildItem.Messenger -> 5
            else -> -1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        // Headers use their own layout, while all child kinds share item_scan_result and differ
        // only in holder class.
        if (viewType == 0) {
            return ScanResultCategoryHolder(
                ItemScanCategoryBinding.bind(
                    layoutInflater.inflate(
                        R.layout.item_scan_category, parent, false
                    )
                )
            )
        }

        val binding = ItemScanResultBinding.bind(
            layoutInflater.inflate(
                R.layout.item_scan_result, parent, false
            )
        )

        return when (viewType) {
            1 -> CacheHolder(binding)
            2 -> RunningTaskHolder(binding)
            3 -> FileHolder(binding)
            4 -> BatteryOptionHolder(binding)
            5 -> MessengerHolder(binding)
            else -> object : RecyclerView.ViewHolder(binding.root) {}
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // isChecked was just set from selectedItemIds in visibleList, so it decides whether the id
        // is added or removed, and the item's size moves with it. For example, an unchecked
        // 500-byte item with a total of 1000 adds its id and raises the total to 1500.
        val onChildClick = { item: ChildItem ->
            if (item.isChecked) {
                selectedItemIds.remove(item.id)
                totalSize -= item.size
            } else {
                selectedItemIds.add(item.id)
                totalSize += item.size
            }

            notifyDataSetChanged()
        }

        if (holder is ScanResultCategoryHolder) {
            val item = visibleList[position] as GroupItem

            // Flips isOpened on the group with the matching id, which adds its children to
            // visibleList or removes them.
            val onGroupOpen = { model: GroupItem ->
                list.forEach { group ->
                    if (group.id == model.id) {
                        group.isOpened = !group.isOpened
                    }
                }

                notifyDataSetChanged()
            }

            val onGroupCheck = { model: GroupItem ->
                val group = list.firstOrNull { group -> group.id == model.id }
                if (group != null) {
                    group.isChecked = !group.isChecked

                    // Only children whose selection actually changes are counted. With children of
                    // 100 and 200 where the 100 one is already selected, checking the group adds
                    // just 200, and unchecking it then subtracts 300.
                    if (!group.isChecked) {
                        totalSize -= group.items.sumOf { item-> if (selectedItemIds.contains(item.id)) item.size else 0L }
                        selectedItemIds.removeAll(group.items.map { item -> item.id }.toSet())
                    } else {
                        totalSize += group.items.sumOf { item -> if (!selectedItemIds.contains(item.id)) item.size else 0L }
                        selectedItemIds.addAll(group.items.map { item -> item.id })
                    }

                    notifyDataSetChanged()
                }
            }

            holder.bind(item, onGroupOpen, onGroupCheck)
        } else if (holder is CacheHolder) {
            holder.bind(visibleList[position] as ChildItem.Cache, onChildClick)
        } else if (holder is FileHolder) {
            holder.bind(visibleList[position] as ChildItem.File, onChildClick)
        } else if (holder is RunningTaskHolder) {
            holder.bind(visibleList[position] as ChildItem.RunningTask, onChildClick)
        } else if (holder is BatteryOptionHolder) {
            holder.bind(visibleList[position] as ChildItem.BatteryOption, onChildClick)
        } else if (holder is MessengerHolder) {
            holder.bind(visibleList[position] as ChildItem.Messenger, onChildClick)
        }
    }

    override fun getItemCount(): Int = visibleList.size

    fun updateList(results: List<GroupItem>) {
        // Groups without children are left out, so they never get a header row.
        list = buildList {
            results.forEach { item ->
                if (item.items.isNotEmpty()) {
                    add(item)
                }
            }
        }

        // Selection is seeded from the children's isChecked flags as delivered, before visibleList
        // starts overwriting those flags from selectedItemIds.
        val items = mutableListOf<ChildItem>()
        results.forEach { item ->
            items.addAll(item.items)
        }

        val checked = items.filter { item -> item.isChecked }
        selectedItemIds = checked.map { item -> item.id }.toMutableSet()
        // Assigning the total here reports the initial selected size through the callback.
        totalSize = checked.sumOf { item -> item.size }

        notifyDataSetChanged()
    }
}
