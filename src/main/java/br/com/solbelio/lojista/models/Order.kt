/*
 * Carries a whole order, with its store, customer, delivery, payment and items, from JSON and
 * between Android components. writeToParcel and the Parcel constructor must keep the same
 * fourteen-field order, because the Parcel keeps no names. Nested objects are written as
 * Parcelables, items as a typed list and dates as Serializable. status is the only var, so an
 * Order that was passed along can be updated in place while its other fields stay fixed.
 */
package br.com.solbelio.lojista.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.ArrayList
import java.util.Date

/**
 * An order as the server sends it. status is the only field the app changes, when an event
 * reports a new status for the order on screen.
 */
data class Order(
    @SerializedName("id") val id: Int,
    @SerializedName("company") val company: Company?,
    @SerializedName("customer") val customer: Customer?,
    @SerializedName("delivery") val delivery: Delivery?,
    @SerializedName("payment") val payment: Payment?,
    @SerializedName("items") val items: ArrayList<OrderItem>?,
    @SerializedName("customer_note") val customerNote: String?,
    @SerializedName("reason_for_cancellation") val reasonForCancellation: String?,
    @SerializedName("canceled_at") val canceledAt: Date?,
    @SerializedName("is_read") val isRead: Boolean,
    @SerializedName("total_price") val totalPrice: Double,
    @SerializedName("created_at") val createdAt: Date?,
    @SerializedName("updated_at") val updatedAt: Date?,
    @SerializedName("status") var status: String?
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readParcelable<Company>(Company::class.java.classLoader),
        source.readParcelable<Customer>(Customer::class.java.classLoader),
        source.readParcelable<Delivery>(Delivery::class.java.classLoader),
        source.readParcelable<Payment>(Payment::class.java.classLoader),
        source.createTypedArrayList(OrderItem.CREATOR),
        source.readString(),
        source.readString(),
        source.readSerializable() as Date?,
        source.readInt() != 0,
        source.readDouble(),
        source.readSerializable() as Date?,
        source.readSerializable() as Date?,
        source.readString()
    )

    /**
     * The Java getter name, for callers that use it from Kotlin.
     */
    @JvmName("totalPriceOf")
    fun getTotalPrice(): Double = totalPrice

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(id)
        // Each nested Parcelable is written with its class name, or a null marker when absent, and
        // is read back with the class loader of its own class.
        writeParcelable(company, flags)
        writeParcelable(customer, flags)
        writeParcelable(delivery, flags)
        writeParcelable(payment, flags)
        // writeTypedList writes only the items' contents, with no class names, so the constructor
        // must rebuild them with OrderItem.CREATOR; a null list comes back as null.
        writeTypedList(items)
        writeString(customerNote)
        writeString(reasonForCancellation)
        // Dates are written as Serializable objects, and the constructor casts each one back to
        // Date?.
        writeSerializable(canceledAt)
        // isRead is written as 1 or 0 and comes back as true for any nonzero int.
        writeInt(if (isRead) 1 else 0)
        writeDouble(totalPrice)
        writeSerializable(createdAt)
        writeSerializable(updatedAt)
        writeString(status)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Order> = object : Parcelable.Creator<Order> {
            override fun createFromParcel(source: Parcel): Order = Order(source)
            override fun newArray(size: Int): Array<Order?> = arrayOfNulls(size)
        }
    }
}
