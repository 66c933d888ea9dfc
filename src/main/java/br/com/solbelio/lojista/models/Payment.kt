package br.com.solbelio.lojista.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * How an order is paid. changeFor is the cash amount the customer pays with (method "Dinheiro");
 * discount is what the coupon took off.
 */
data class Payment(
    @SerializedName("method") val method: String?,
    @SerializedName("change_for") val changeFor: Double,
    @SerializedName("coupon") val coupon: String?,
    @SerializedName("discount") val discount: Double
) : Parcelable {
    constructor(source: Parcel) : this(
        source.readString(),
        source.readDouble(),
        source.readString(),
        source.readDouble()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(method)
        writeDouble(changeFor)
        writeString(coupon)
        writeDouble(discount)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Payment> = object : Parcelable.Creator<Payment> {
            override fun createFromParcel(source: Parcel): Payment = Payment(source)
            override fun newArray(size: Int): Array<Payment?> = arrayOfNulls(size)
        }
    }
}
