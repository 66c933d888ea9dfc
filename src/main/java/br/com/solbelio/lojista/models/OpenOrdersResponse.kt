/*
 * Gson-mapped wrapper whose orders JSON array becomes a list of Order objects.
 */
package br.com.solbelio.lojista.models

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class OpenOrdersResponse(
    @SerializedName("orders") val orders: ArrayList<Order>
)
