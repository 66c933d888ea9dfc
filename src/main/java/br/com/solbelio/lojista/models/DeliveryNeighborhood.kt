package br.com.solbelio.lojista.models

import com.google.gson.annotations.SerializedName

/**
 * A neighborhood the store delivers to, with its delivery fee.
 */
data class DeliveryNeighborhood(
    @SerializedName("id") val id: Int,
    @SerializedName("state") val state: String?,
    @SerializedName("city") val city: String?,
    @SerializedName("neighborhood") val neighborhood: String?,
    @SerializedName("value") val value: Double
)
