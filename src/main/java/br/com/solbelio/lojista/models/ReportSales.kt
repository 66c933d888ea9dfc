package br.com.solbelio.lojista.models

import com.google.gson.annotations.SerializedName

/**
 * The sales of one day of the reported month.
 */
data class ReportSales(
    @SerializedName("day_of_month") val dayOfMonth: Int,
    @SerializedName("number_of_sales") val numberOfSales: Int,
    @SerializedName("total_amount") val totalAmount: Float
)
