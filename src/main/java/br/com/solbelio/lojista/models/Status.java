/*
 * Enumerates seven order states, from OPEN through CANCELED, each given a text label.
 */
package br.com.solbelio.lojista.models;

public enum Status {
    OPEN("Open"),
    WAITING("Waiting"),
    ACCEPTED("Accpeted"),
    PAID("Paid"),
    DISPATCHED("Dispatched"),
    DELIVERED("Delivered"),
    CANCELED("Canceled");

    Status(final String name) {
    }
}
