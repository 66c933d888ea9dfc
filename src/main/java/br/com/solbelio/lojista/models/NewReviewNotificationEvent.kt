/*
 * Immutable data carrying the order and company behind a new review notification.
 */
package br.com.solbelio.lojista.models

data class NewReviewNotificationEvent(val orderId: Int, val companyId: Int, val companyName: String)
