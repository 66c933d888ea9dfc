package br.com.solbelio.lojista.models

/**
 * Posted when a push reports that a customer canceled an order.
 */
data class OrderCanceledNotificationEvent(
    val orderId: Int,
    val reasonForCancellation: String?,
    val companyId: Int,
    val companyName: String?
)
