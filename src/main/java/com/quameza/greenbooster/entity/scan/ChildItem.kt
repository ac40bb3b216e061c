/*
 * Models the items listed under scan results as one sealed family that can be put in a Parcel:
 * cached app data, files, running tasks, battery toggles and messenger caches. Every subtype
 * passes its own checked flag and size up to the base class, so code can read isChecked and size
 * without knowing the subtype. getDrawable picks an icon per subtype, and getSupportedMessengers
 * builds the fixed list of messenger entries.
 */
package com.quameza.greenbooster.entity.scan

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcelable

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.quameza.greenbooster.R

import kotlinx.android.parcel.Parcelize

import kotlin.random.Random

/**
 * The id is not in any subclass's primary constructor, so data-class equals ignores it, and
 * restoring an item from a Parcel gives it a new random id.
 */
sealed class ChildItem(open var isChecked: Boolean, open val size: Long, val id: Int = Random.nextInt()) : Parcelable {

    @Parcelize
    data class Cache(val packageName: String, val applicationName: String, override val size: Long, override var isChecked: Boolean) : ChildItem(isChecked, size)
    @Parcelize
    data class File(val path: String, val name: String, override var isChecked: Boolean, override val size: Long) : ChildItem(isChecked, size)
    @Parcelize
    data class RunningTask(val name: String, override var isChecked: Boolean, val packageName: String, override val size: Long) : ChildItem(isChecked, size)
    @Parcelize
    data class BatteryOption(val name: String, val type: BATTERY_OPTION_TYPE, @DrawableRes val iconRes: Int, override var isChecked: Boolean, override val size: Long = 0L) : ChildItem(isChecked, size) {

        enum class BATTERY_OPTION_TYPE {
            WIFI, BRIGHTNESS, BLUETOOTH, DATA, AUTO_SYNC, VIBRATE
        }
    }

    @Parcelize
    data class Messenger(val packageName: String, val cacheLocations: List<String>, override var isChecked: Boolean = true, override var size: Long = 0L) : ChildItem(isChecked, size)

    // Returns null when the icon can't be loaded, e.g. the package is not installed.
    fun getDrawable(context: Context): Drawable? = try {
        /**
         * This when covers every subtype of the sealed class, so adding a new subtype will not
         * compile until it gets a branch here.
         */
        when (this) {
            is Cache -> context.packageManager.getApplicationIcon(packageName)
            is File -> ContextCompat.getDrawable(context, R.drawable.ic_baseline_insert_drive_file_24)
            is RunningTask -> context.packageManager.getApplicationIcon(packageName)
            is Messenger -> context.packageManager.getApplicationIcon(packageName)
            is BatteryOption -> ContextCompat.getDrawable(context, iconRes)
        }
    } catch (ex: Throwable) {
        null
    }
}

/**
 * Each call builds new Messenger objects, so checked state and size set on one list never carry
 * over to the next call.
 */
fun getSupportedMessengers(): List<ChildItem.Messenger> =
    listOf(
        ChildItem.Messenger(
            packageName = "org.telegram.messenger",
            cacheLocations = listOf(
                "/Telegram",
                "/Android/data/org.telegram.messenger/cache"
            )
        ),
        ChildItem.Messenger(
            packageName = "org.thunderdog.challegram",
            cacheLocations = listOf(
                "/Android/data/org.thunderdog.challegram/cache",
                "/Android/data/org.thunderdog.challegram/files",
            )
        ),
        ChildItem.Messenger(
            packageName = "com.whatsapp",
            cacheLocations = listOf(
                "/Android/media/com.whatsapp/WhatsApp/Media",
                "/Android/data/com.whatsapp/cache",
            )
        ),
        ChildItem.Messenger(
            packageName = "com.viber.voip",
            cacheLocations = listOf(
                "/viber/media",
                "/Android/data/com.viber.voip/cache",
            )
        ),
        ChildItem.Messenger(
            packageName = "com.tencent.mm",
            cacheLocations = listOf(
                "/tencent/MicroMsg/WeChat",
                "/Android/data/com.tencent.mm/cache",
            )
        ),
    )
