package br.com.solbelio.lojista.models;

import o.d.c.b0.b;

public enum DayOfWeek {

    @b("monday")
    MONDAY(1),

    @b("tuesday")
    TUESDAY(2),

    @b("wednesday")
    WEDNESDAY(3),

    @b("thursday")
    THURSDAY(4),

    @b("friday")
    FRIDAY(5),

    @b("saturday")
    SATURDAY(6),

    @b("sunday")
    SUNDAY(7);

    /**
     * Runs from 1 for Monday to 7 for Sunday, as java.time.DayOfWeek numbers them. ordinal() is
     * one lower, so SUNDAY gives 6.
     */
    private final int dayOfWeek;

    DayOfWeek(final int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public final int getDayOfWeek() {
        return this.dayOfWeek;
    }
}
