/*
 * Pairs the response status string with the Settings object parsed from the "settings" key.
 */
package br.com.solbelio.lojista.models

import com.google.gson.annotations.SerializedName

data class SettingsResponse(
        @SerializedName("status") val status: String,
        @SerializedName("settings") val settings: Settings
)
