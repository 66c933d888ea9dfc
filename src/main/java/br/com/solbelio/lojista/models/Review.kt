/*
 * Carries a customer's review of an order from JSON and through Parcels. createdAt stays the
 * server's string instead of becoming a Date. The reviewer and the notes are written as nested
 * Parcelables. The Parcel constructor has to read the seven fields in the order writeToParcel
 * writes them.
 */
package br.com.solbelio.lojista.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A customer's review of an order. createdAt is kept as the server's text; shopReply is the
 * store's answer, if any.
 */
data class Review(
    @SerializedName("id") val id: Int,
    @SerializedName("order_id") val orderId: Int,
    @SerializedName("created_at") val createdAt: String?,
    @SerializedName("customer") val customer: Customer?,
    @SerializedName("notes") val notes: ReviewNotes?,
    @SerializedName("review_comment") val reviewComment: String?,
    @SerializedName("shop_reply") val shopReply: String?
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readInt(),
        source.readString(),
        source.readParcelable<Customer>(Customer::class.java.classLoader),
        source.readParcelable<ReviewNotes>(ReviewNotes::class.java.classLoader),
        source.readString(),
        source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // id is written before orderId; both are ints, so swapping the two calls would still read
        // without error but would mix up the two values.
        writeInt(id)
        writeInt(orderId)
        writeString(createdAt)
        // Each nested value carries its class name, or a null marker when absent, and is read back
        // with its own class's loader.
        writeParcelable(customer, flags)
        writeParcelable(notes, flags)
        writeString(reviewComment)
        writeString(shopReply)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Review> = object : Parcelable.Creator<Review> {
            override fun createFromParcel(source: Parcel): Review = Review(source)
            override fun newArray(size: Int): Array<Review?> = arrayOfNulls(size)
        }
    }
}
