/*
 * Carries an order's id and the reason given for its cancellation.
 */
package br.com.solbelio.lojista.models

data class OrderCanceledEvent(val orderId: Int, val reasonForCancellation: String?)
