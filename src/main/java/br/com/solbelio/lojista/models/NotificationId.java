/*
 * Assigns each notification kind a fixed integer, 1 through 4.
 */
package br.com.solbelio.lojista.models;

public enum NotificationId {

    NEW_ORDER(1),

    CANCELED_ORDER(2),

    NEW_REVIEW(3),

    LATE_ORDER(4);

    private final int id;

    NotificationId(final int id) {
        this.id = id;
    }

    public final int getId() {
        return this.id;
    }
}
