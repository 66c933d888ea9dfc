/*
 * The coupons reply: a status, which CouponsCallback checks for "success", and the coupon list.
 */
package br.com.solbelio.lojista.models

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class CouponsResponse(
    @SerializedName("status") val status: String?,
    @SerializedName("coupons") val coupons: ArrayList<Coupon>?
)
