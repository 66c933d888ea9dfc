/*
 * Carries the store's name and logo URL from the JSON reply and through Parcels. writeToParcel
 * writes name, then logoUrl, and the Parcel constructor reads them back in that order.
 */
package br.com.solbelio.lojista.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The store an order was placed with.
 */
data class Company(
    @SerializedName("name") val name: String?,
    @SerializedName("logo_url") val logoUrl: String?
) : Parcelable {
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(name)
        writeString(logoUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Company> = object : Parcelable.Creator<Company> {
            override fun createFromParcel(source: Parcel): Company = Company(source)
            override fun newArray(size: Int): Array<Company?> = arrayOfNulls(size)
        }
    }
}
