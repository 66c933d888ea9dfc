/*
 * The reply that lists the neighborhoods the store delivers to, together with a status string.
 */
package br.com.solbelio.lojista.models

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class DeliveryNeighborhoodsResponse(
    @SerializedName("status") val status: String?,
    @SerializedName("delivery_neighborhoods") val deliveryNeighborhoods: ArrayList<DeliveryNeighborhood>
)
