/*
 * Gson model of the store's summary figures, mapping each snake_case JSON key to a property. It
 * holds counts of products, customers and delivered orders, invoicing totals and the amount to
 * pay, mostly split into monthly and overall values.
 */
package br.com.solbelio.lojista.models

import com.google.gson.annotations.SerializedName

data class SummaryReport (
    @SerializedName ("total_products") var totalProducts: Int,
    @SerializedName ("monthly_customers") var monthlyCustomers: Int,
    @SerializedName ("total_customers") var totalCustomers: Int,
    @SerializedName ("monthly_orders_delivered") var monthlyOrdersDelivered: Int,
    @SerializedName ("total_orders_delivered") var totalOrdersDelivered: Int,
    @SerializedName ("monthly_invoicing") var monthlyInvoicing: Float,
    @SerializedName ("total_invoicing") var totalInvoicing: Float,
    @SerializedName ("amount_to_pay") var amountToPay: Float
)
