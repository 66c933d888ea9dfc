/*
 * Lists the screens the app can refer to by constant.
 */
package br.com.solbelio.lojista.models;

public enum Screen {
    OPEN_ORDERS_ACTIVITY,
    CANCELED_ORDERS_FRAGMENT,
    DELIVERED_ORDERS_FRAGMENT,
    ORDER_DETAILS_ACTIVITY,
    REVIEWS_FRAGMENT,
    ACTIVITY_DELIVERY_NEIGHBORHOODS,
    BOLETOS_FRAGMENT
}
