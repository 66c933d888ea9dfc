/*
 * Carries a phone split into area code and local number, from JSON and through Parcels.
 * writeToParcel writes the Int, then the Long, and the Parcel constructor reads them in that
 * order.
 */
package br.com.solbelio.lojista.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A phone as two numbers: the area code (for example 88) and the local number (for example
 * 912345678).
 */
data class PhoneNumber(
    @SerializedName("area_code") val areaCode: Int,
    @SerializedName("number") val number: Long
) : Parcelable {
    /**
     * The reads must be readInt, then readLong; swapping them would read the wrong number of bytes
     * for each field.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readLong()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(areaCode)
        writeLong(number)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PhoneNumber> = object : Parcelable.Creator<PhoneNumber> {
            override fun createFromParcel(source: Parcel): PhoneNumber = PhoneNumber(source)
            override fun newArray(size: Int): Array<PhoneNumber?> = arrayOfNulls(size)
        }
    }
}
