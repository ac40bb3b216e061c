/*
 * Turns the cache and running-task children of a GroupItem into flat ChildItemShortcut records
 * that can go into a Parcel, and turns lists of those records back into ChildItem.Cache or
 * ChildItem.RunningTask lists. writeToParcel and CREATOR.createFromParcel must handle the four
 * fields in the same order: packageName, applicationName, size, then isChecked as an int.
 */
package com.quameza.greenbooster.entity.scan

import android.os.Parcel
import android.os.Parcelable

/**
 * Flat parcelable copy of the four fields of a ChildItem.Cache or ChildItem.RunningTask;
 * toChildItemCache and toRunningTaskList rebuild them from the same values.
 */
data class ChildItemShortcut(
    val packageName: String,
    val applicationName: String,
    val size: Long,
    var isChecked: Boolean
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<ChildItemShortcut> {
            override fun createFromParcel(source: Parcel): ChildItemShortcut {
                // Reads follow writeToParcel's order, and a null string in the parcel makes the !!
                // throw a NullPointerException.
                return ChildItemShortcut(
                    source.readString()!!,
                    source.readString()!!,
                    source.readLong(),
                    source.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<ChildItemShortcut?> {
                return arrayOfNulls(size)
            }

        }

        /**
         * Only ChildItem.Cache and ChildItem.RunningTask children are kept and other kinds are
         * dropped, so a group with none gives an empty list.
         */
        fun toShortcutList(group: GroupItem): ArrayList<ChildItemShortcut> =
            arrayListOf<ChildItemShortcut>()
                .also { list ->
                    for (child in group.items) {
                        if (child is ChildItem.Cache)
                            list.add(toShortcut(child))
                        else if (child is ChildItem.RunningTask)
                            // A RunningTask's name is stored as applicationName, which
                            // toRunningTaskList passes back as the first constructor argument.
                            list.add(ChildItemShortcut(child.packageName, child.name, child.size, child.isChecked))
                    }
                }

        fun toChildItemCacheList(data: List<ChildItemShortcut>): ArrayList<ChildItem.Cache> =
            arrayListOf<ChildItem.Cache>()
                .also { list ->
                    for (item in data) {
                        // Output keeps the input order, and an empty input list gives an empty
                        // list.
                        list.add(toChildItemCache(item))
                    }
                }

        /**
         * The arguments are positional, so their order must match RunningTask's constructor
         * parameters, and every shortcut becomes a RunningTask, including any that came from a
         * Cache child.
         */
        fun toRunningTaskList(data: List<ChildItemShortcut>): List<ChildItem.RunningTask> =
            data.map { ChildItem.RunningTask(it.applicationName, it.isChecked, it.packageName, it.size) }

        private fun toShortcut(item: ChildItem.Cache) =
            ChildItemShortcut(
                packageName = item.packageName,
                applicationName = item.applicationName,
                size = item.size,
                isChecked = item.isChecked
            )

        private fun toChildItemCache(item: ChildItemShortcut) =
            ChildItem.Cache(
                packageName = item.packageName,
                applicationName = item.applicationName,
                size = item.size,
                isChecked = item.isChecked
            )

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(packageName)
        writeString(applicationName)
        writeLong(size)
        // Stored as 1 or 0, and createFromParcel treats any nonzero int as true.
        writeInt(if (isChecked) 1 else 0)
    }
}
