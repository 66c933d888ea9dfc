package br.com.solbelio.lojista.models

import com.google.gson.annotations.SerializedName

/**
 * A payment method the store accepts, known by its id ("1" to "25" in the settings list).
 */
data class PaymentMethod(@SerializedName("id") val id: Int)
