/*
 * Carries a customer, with two phones and an address, from JSON and through Parcels. The nested
 * PhoneNumber and Address values are written as whole Parcelables, so a Customer Parcel also holds
 * their contents. The Parcel constructor must read the fields in the order writeToParcel writes
 * them.
 */
package br.com.solbelio.lojista.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The customer of an order or the author of a review. isNew marks a first order with the store.
 */
data class Customer(
    @SerializedName("name") val name: String?,
    @SerializedName("email") val email: String?,
    @SerializedName("is_new") val isNew: Boolean,
    @SerializedName("phone") val phone: PhoneNumber?,
    @SerializedName("cell_phone") val cellPhone: PhoneNumber?,
    @SerializedName("address") val address: Address?
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readInt() != 0,
        source.readParcelable<PhoneNumber>(PhoneNumber::class.java.classLoader),
        source.readParcelable<PhoneNumber>(PhoneNumber::class.java.classLoader),
        source.readParcelable<Address>(Address::class.java.classLoader)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(name)
        writeString(email)
        // isNew is written as 1 or 0, and the constructor reads any nonzero int as true.
        writeInt(if (isNew) 1 else 0)
        // writeParcelable also records the class name, or a null marker when the phone is absent,
        // so readParcelable can rebuild the value or return null.
        writeParcelable(phone, flags)
        writeParcelable(cellPhone, flags)
        writeParcelable(address, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Customer> = object : Parcelable.Creator<Customer> {
            override fun createFromParcel(source: Parcel): Customer = Customer(source)
            override fun newArray(size: Int): Array<Customer?> = arrayOfNulls(size)
        }
    }
}
