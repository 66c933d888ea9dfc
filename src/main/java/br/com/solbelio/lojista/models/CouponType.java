package br.com.solbelio.lojista.models;

import o.d.c.b0.b;

/**
 * getValue returns the mixed-case string, not name(). For example, FREE_SHIPPING gives "FreeShip".
 */
public enum CouponType {

    @b("Value")
    VALUE("Value"),

    @b("Percentage")
    PERCENTAGE("Percentage"),

    @b("FreeShip")
    FREE_SHIPPING("FreeShip");

    private final String value;

    CouponType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
