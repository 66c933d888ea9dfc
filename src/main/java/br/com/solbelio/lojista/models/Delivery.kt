/*
 * Carries how an order is delivered, and its fee, from JSON and through Parcels. In both
 * writeToParcel and the Parcel constructor the method string comes first and the double fee
 * second.
 */
package br.com.solbelio.lojista.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * How an order reaches the customer: method is "delivery" or "pickup"; fee is the delivery fee.
 */
data class Delivery(
    @SerializedName("method") val method: String?,
    @SerializedName("fee") val fee: Double
) : Parcelable {
    constructor(source: Parcel) : this(
        source.readString(),
        source.readDouble()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(method)
        // fee is a primitive double, so writeToParcel never writes null for it.
        writeDouble(fee)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Delivery> = object : Parcelable.Creator<Delivery> {
            override fun createFromParcel(source: Parcel): Delivery = Delivery(source)
            override fun newArray(size: Int): Array<Delivery?> = arrayOfNulls(size)
        }
    }
}
