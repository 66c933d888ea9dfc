/*
 * Lists the six order groupings a list can be filtered by.
 */
package br.com.solbelio.lojista.models;

public enum OrdersListFilter {
    OPEN,

    DELIVERED,

    CANCELED,

    WAITING,

    PREPARING,

    DISPATCHED
}
