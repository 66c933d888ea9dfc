/*
 * Maps a settings JSON object onto Kotlin properties through @SerializedName, where each key takes
 * a section:name form such as "delivery:time". Every field is nullable, so a key that is missing
 * from the JSON leaves that property null. Opening hours and payment methods arrive as nested
 * lists.
 */
package br.com.solbelio.lojista.models

import com.google.gson.annotations.SerializedName

data class Settings(
        @SerializedName("contact:phone_number") val contactPhoneNumber: String?,
        @SerializedName("contact:cell_phone_number") val contactCellPhoneNumber: String?,
        @SerializedName("store:is_open") val storeIsOpen: Boolean?,
        @SerializedName("order:minimum_value") val orderMinimumValue: Double?,
        @SerializedName("delivery:time") val deliveryTime: Int?,
        @SerializedName("delivery:free_shipping_general") val deliveryFreeShippingGeneral: Boolean?,
        @SerializedName("delivery:free_shipping_from") val deliveryShippingFrom: Double?,
        @SerializedName("delivery:opening_hours") val deliveryOpeningHours: List<OpeningHour>?,
        @SerializedName("payment:methods") val paymentMethods: List<PaymentMethod>?,
        @SerializedName("store:cnpj") val cnpj: String?
)
