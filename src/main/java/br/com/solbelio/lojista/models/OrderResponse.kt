package br.com.solbelio.lojista.models

import com.google.gson.annotations.SerializedName

/**
 * Wrapper for a body shaped {"order": {...}}.
 */
data class OrderResponse(@SerializedName("order") val order: Order)
