/*
 * Carries a cleanup result as a size string and a unit string, and makes it Parcelable by writing
 * and reading both strings in a fixed order.
 */
package com.quameza.greenbooster.entity

import android.os.Parcel
import android.os.Parcelable

data class CleanResults(
    val resultSize: String,
    val resultUnit: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CleanResults> {
            // A null string read from the parcel becomes an empty string, so both fields are
            // always non-null after unparcelling.
            override fun createFromParcel(parcel: Parcel) = CleanResults(
                resultSize = parcel.readString().orEmpty(),
                resultUnit = parcel.readString().orEmpty()
            )

            override fun newArray(size: Int) = arrayOfNulls<CleanResults>(size)
        }
    }

    override fun describeContents() = 0

    /**
     * The write order must match the read order in createFromParcel, with size first and unit
     * second; swapping either side would swap the two fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(resultSize)
        parcel.writeString(resultUnit)
    }
}
