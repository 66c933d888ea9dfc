/*
 * Gson-mapped reply giving a status string and whether the store is open.
 */
package br.com.solbelio.lojista.models

import com.google.gson.annotations.SerializedName

data class OpeningStatusResponse(
    @SerializedName("status") val status: String,
    @SerializedName("is_open") val isOpen: Boolean
)
