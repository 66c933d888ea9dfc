/*
 * Gson-mapped reply carrying a status string and the store's opening_hours array as OpeningHour
 * entries.
 */
package br.com.solbelio.lojista.models

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class OpeningHoursResponse(
    @SerializedName("status") val status: String,
    @SerializedName("opening_hours") val openingHours: ArrayList<OpeningHour>
)
