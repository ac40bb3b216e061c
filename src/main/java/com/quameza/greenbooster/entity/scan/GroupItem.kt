/*
 * Holds one group of scan results: a title, a total, its ChildItem list, a type code from the
 * TYPE_ constants, and checked and opened flags. It parcels itself by writing the child count
 * before the children, so that createFromParcel knows how many to read, and then writes the
 * remaining fields in a fixed order. The id defaults to a new random int on each construction, but
 * it is parceled, so a restored copy keeps the same id.
 */
package com.quameza.greenbooster.entity.scan

import android.os.Parcel
import android.os.Parcelable
import kotlin.random.Random

data class GroupItem(
    var title: String = "",
    var total: Long = 0,
    var items: List<ChildItem> = listOf(),
    var isChecked: Boolean = false,

    var type: Int = TYPE_CACHE,

    var isOpened: Boolean = false,
    val id: Int = Random.nextInt()
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeLong(total)
        parcel.writeInt(items.size)
        items.forEach { parcel.writeParcelable(it, flags) }
        parcel.writeInt(if (isChecked) 1 else 0)
        parcel.writeInt(type)
        parcel.writeInt(if (isOpened) 1 else 0)
        parcel.writeInt(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        //缓存
        const val TYPE_CACHE = 0

        //文件
        const val TYPE_FILE = 1

        //耗电排名
        const val TYPE_BATTERY_OPTION = 2

        //运行进程
        const val TYPE_RUNNING_TASK = 3

        //系统缓存
        const val TYPE_SYSTEM_CACHE = 4

        //社交软件垃圾
        const val TYPE_MESSENGERS_JUNK = 5

        @JvmField
        val CREATOR = object : Parcelable.Creator<GroupItem> {
            override fun createFromParcel(parcel: Parcel): GroupItem {
                return GroupItem(
                    parcel.readString()!!,
                    parcel.readLong(),
                    mutableListOf<ChildItem>().apply {
                        // The range end is read once, before the loop starts, so with 3 children
                        // the count 3 is read and then exactly three parcelables.
                        for (i in 0 until parcel.readInt()) {
                            // Uses GroupItem's class loader to create each child, and a null child
                            // makes the !! throw.
                            add(parcel.readParcelable(GroupItem::class.java.classLoader)!!)
                        }
                    },
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<GroupItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
