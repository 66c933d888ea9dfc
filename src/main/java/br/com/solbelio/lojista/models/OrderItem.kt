package br.com.solbelio.lojista.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One line of an order. options holds the chosen options separated by "/", and priceOptions
 * their prices, in the same order, separated by "|".
 */
data class OrderItem(
    @SerializedName("quantity") val quantity: Int,
    @SerializedName("name") val name: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("options") val options: String?,
    @SerializedName("price_options") val priceOptions: String?,
    @SerializedName("price") val price: Double,
    @SerializedName("note") val note: String?
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readDouble(),
        source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(quantity)
        writeString(name)
        writeString(description)
        writeString(options)
        writeString(priceOptions)
        writeDouble(price)
        writeString(note)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderItem> = object : Parcelable.Creator<OrderItem> {
            override fun createFromParcel(source: Parcel): OrderItem = OrderItem(source)
            override fun newArray(size: Int): Array<OrderItem?> = arrayOfNulls(size)
        }
    }
}
