/*
 * Wraps one status string in a field fixed at construction.
 */
package br.com.solbelio.lojista.models;

public class StatusEvent {
    public final String status;

    public StatusEvent(String status) {
        this.status = status;
    }
}
