/*
 * Wraps the JSON "sales" array as a list of ReportSales entries.
 */
package br.com.solbelio.lojista.models

import com.google.gson.annotations.SerializedName

data class SalesReportResponse(@SerializedName("sales") val sales: ArrayList<ReportSales>)
