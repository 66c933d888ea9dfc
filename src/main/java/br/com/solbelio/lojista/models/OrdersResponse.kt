package br.com.solbelio.lojista.models

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * One page of orders; a page shorter than the requested limit is the last one.
 */
data class OrdersResponse(@SerializedName("orders") val orders: ArrayList<Order>)
