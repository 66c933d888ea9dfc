/*
 * Names the four notification kinds a screen can be opened from.
 */
package br.com.solbelio.lojista.models;

public enum Origin {
    NEW_ORDER_NOTIFICATION,
    REMINDER_NEW_ORDER_NOTIFICATION,
    ORDER_CANCELED_NOTIFICATION,
    NEW_REVIEW_NOTIFICATION
}
