/*
 * Carries an order's id and the new status reported for it.
 */
package br.com.solbelio.lojista.models

data class OrderStatusChangedEvent(val orderId: Int, val status: String?)
