package br.com.solbelio.lojista.models

/**
 * Posted when a push reports a new order. companyName is null when the push carries none.
 */
data class NewOrderNotificationEvent(val orderId: Int, val companyId: Int, val companyName: String?)
