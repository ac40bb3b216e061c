/*
 * Describes three screen flows as singleton objects, each bundling string, drawable and color
 * resource IDs that style its title, buttons, backgrounds and gradients. Each subclass parcels
 * itself as a single marker int, and its CREATOR maps that int back to the same singleton instead
 * of rebuilding fields. The singletons share one mutable isFirst flag per object within a process,
 * and that flag is never written to the parcel.
 */
package com.quameza.greenbooster.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.quameza.greenbooster.R

/**
 * The size and finish-button gradients default to mainGradientColors when a subclass does not pass
 * them. CleanCache and SaveBattery keep both defaults. BoostRam overrides only the finish
 * gradient.
 */
sealed class FlowType(
    @StringRes val title: Int,
    @StringRes val subtitle: Int,
    @DrawableRes val buttonBackground: Int,
    @DrawableRes val backgroundRes: Int,
    @DrawableRes val buttonIcon: Int,
    val mainGradientColors: Pair<Int, Int>,
    val scanListGradientColors: Pair<Int, Int>,
    val sizeGradientColors: Pair<Int, Int> = mainGradientColors,
    val finishButtonGradientColor: Pair<Int, Int> = mainGradientColors,
    var isFirst: Boolean
) : Parcelable {

    /**
     * Uses the clean-cache color resources for the main and list gradients, so its size and
     * finish-button gradients equal the main pair.
     */
    object CleanCache : FlowType(
        title = R.string.clean_up,
        subtitle = R.string.cache,
        buttonBackground = R.drawable.bg_clean_cache_button,
        backgroundRes = R.drawable.bg_clean_cache_screen_gradient,
        buttonIcon = R.drawable.ic_scan,
        mainGradientColors = Pair(
            R.color.clean_cache_main_gradient_start_color,
            R.color.clean_cache_main_gradient_end_color
        ),
        scanListGradientColors = Pair(
            R.color.clean_cache_list_gradient_start_color,
            R.color.clean_cache_list_gradient_end_color
        ),
        isFirst = false
    ) {
        /**
         * The nullable element type lets createFromParcel return null when the marker read back is
         * 0.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<CleanCache?> {
            override fun createFromParcel(parcel: Parcel) =
                when (parcel.readInt()) {
                    0 -> null
                    else -> CleanCache
                }

            override fun newArray(size: Int) = arrayOfNulls<CleanCache>(size)
        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Only the marker is written, so isFirst is not carried across the parcel. The
            // receiver sees whatever isFirst the singleton already holds in its own process.
            parcel.writeInt(1)
        }
    }

    /**
     * This is the only flow that passes finishButtonGradientColor, so its finish button uses the
     * boost-ram finish colors rather than its main gradient.
     */
    object BoostRam : FlowType(
        title = R.string.boost_ram,
        subtitle = R.string.memory,
        buttonBackground = R.drawable.bg_boost_ram_button,
        backgroundRes = R.drawable.bg_boost_ram_screen_gradient,
        buttonIcon = R.drawable.ic_boost,
        mainGradientColors = Pair(
            R.color.boost_ram_main_gradient_start_color,
            R.color.boost_ram_main_gradient_end_color
        ),
        scanListGradientColors = Pair(
            R.color.boost_ram_list_gradient_start_color,
            R.color.boost_ram_list_gradient_end_color
        ),
        finishButtonGradientColor = Pair(
            R.color.boost_ram_finish_gradient_start_color,
            R.color.boost_ram_finish_gradient_end_color
        ),
        isFirst = false
    ) {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BoostRam?> {
            override fun createFromParcel(parcel: Parcel) =
                when (parcel.readInt()) {
                    0 -> null
                    else -> BoostRam
                }

            override fun newArray(size: Int) = arrayOfNulls<BoostRam>(size)
        }

        override fun describeContents() = 0

        /**
         * The same one-int marker scheme as CleanCache applies here, and isFirst is not parcelled.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }
    }

    /**
     * Like CleanCache, this flow sets only the main and list gradients and inherits the size and
     * finish defaults.
     */
    object SaveBattery : FlowType(
        title = R.string.save,
        subtitle = R.string.battery,
        buttonBackground = R.drawable.bg_save_battery_button,
        backgroundRes = R.drawable.bg_save_battery_screen_gradient,
        buttonIcon = R.drawable.ic_save_battery,
        mainGradientColors = Pair(
            R.color.save_battery_main_gradient_start_color,
            R.color.save_battery_main_gradient_end_color
        ),
        scanListGradientColors = Pair(
            R.color.save_battery_list_gradient_start_color,
            R.color.save_battery_list_gradient_end_color
        ),
        isFirst = false
    ) {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SaveBattery?> {
            override fun createFromParcel(parcel: Parcel) =
                when (parcel.readInt()) {
                    0 -> null
                    else -> SaveBattery
                }

            override fun newArray(size: Int) = arrayOfNulls<SaveBattery>(size)
        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }
    }
}
