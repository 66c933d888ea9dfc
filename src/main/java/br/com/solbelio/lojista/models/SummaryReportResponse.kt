/*
 * Gson wrapper for the reply whose summary object holds a SummaryReport.
 */
package br.com.solbelio.lojista.models

import com.google.gson.annotations.SerializedName

data class SummaryReportResponse (
    @SerializedName ("summary") val summary: SummaryReport
)
