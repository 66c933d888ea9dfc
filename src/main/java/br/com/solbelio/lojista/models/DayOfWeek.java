/*
 * Maps JSON day names to constants and numbers them 1 for Monday through 7 for Sunday.
 */
package br.com.solbelio.lojista.models;

import com.google.gson.annotations.SerializedName;

public enum DayOfWeek {

    @SerializedName("monday")
    MONDAY(1),

    @SerializedName("tuesday")
    TUESDAY(2),

    @SerializedName("wednesday")
    WEDNESDAY(3),

    @SerializedName("thursday")
    THURSDAY(4),

    @SerializedName("friday")
    FRIDAY(5),

    @SerializedName("saturday")
    SATURDAY(6),

    @SerializedName("sunday")
    SUNDAY(7);

    /**
     * Unlike java.util.Calendar, where Sunday is 1, here Monday is 1 and Sunday is 7.
     */
    private final int dayOfWeek;

    DayOfWeek(final int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public final int getDayOfWeek() {
        return this.dayOfWeek;
    }
}
