/*
 * Carries a delivery address from the JSON reply, where Gson fills each field by its serialized
 * name, and between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * must keep the same seven-string order, because a Parcel holds no field names. CREATOR is how the
 * platform rebuilds an Address from a Parcel.
 */
package br.com.solbelio.lojista.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A delivery address: address1 is the street, address2 the district and address3 the complement.
 */
data class Address(
    @SerializedName("address1") val address1: String?,
    @SerializedName("number") val number: String?,
    @SerializedName("address2") val address2: String?,
    @SerializedName("address3") val address3: String?,
    @SerializedName("reference") val reference: String?,
    @SerializedName("city") val city: String?,
    @SerializedName("state") val state: String?
) : Parcelable {
    /**
     * Reads the seven strings in exactly the order writeToParcel writes them.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString()
    )

    /**
     * Zero, because an address holds no file descriptors.
     */
    override fun describeContents() = 0

    /**
     * Any field may be null: writeString records the null and readString returns it.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(address1)
        writeString(number)
        writeString(address2)
        writeString(address3)
        writeString(reference)
        writeString(city)
        writeString(state)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Address> = object : Parcelable.Creator<Address> {
            override fun createFromParcel(source: Parcel): Address = Address(source)
            override fun newArray(size: Int): Array<Address?> = arrayOfNulls(size)
        }
    }
}
