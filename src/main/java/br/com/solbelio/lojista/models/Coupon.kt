package br.com.solbelio.lojista.models

import com.google.gson.annotations.SerializedName

/**
 * A discount code. usage counts the orders that used it, out of quantity; discountGranted sums
 * what it took off. value is kept as the server writes it, so 10 shows as "10".
 */
data class Coupon(
    @SerializedName("coupon") val coupon: String?,
    @SerializedName("quantity") val quantity: Int,
    @SerializedName("usage") val usage: Int,
    @SerializedName("discount_granted") val discountGranted: Double,
    @SerializedName("type") val type: CouponType?,
    @SerializedName("value") val value: String?
)
