/*
 * Maps coupon kinds to JSON strings through @SerializedName; getValue returns the same string,
 * e.g. FREE_SHIPPING ↔ "FreeShip".
 */
package br.com.solbelio.lojista.models;

import com.google.gson.annotations.SerializedName;

public enum CouponType {

    @SerializedName("Value")
    VALUE("Value"),

    @SerializedName("Percentage")
    PERCENTAGE("Percentage"),

    @SerializedName("FreeShip")
    FREE_SHIPPING("FreeShip");

    private final String value;

    CouponType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
