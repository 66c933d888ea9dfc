/*
 * Gson-mapped reply to opening or closing the store: a status, a message and the resulting is_open
 * flag.
 */
package br.com.solbelio.lojista.models

import com.google.gson.annotations.SerializedName

data class OpenCloseStoreResponse(
    @SerializedName("status") val status: String,
    @SerializedName("message") val message: String,
    @SerializedName("is_open") val isOpen: Boolean
)
