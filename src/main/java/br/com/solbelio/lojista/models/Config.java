package br.com.solbelio.lojista.models;

import o.d.c.b0.b;

public class Config {
    /**
     * Stays 0 when never set. No unit is fixed here.
     */
    @b("delivery_time")
    private int deliveryTime;

    public int getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(int deliveryTime) {
        this.deliveryTime = deliveryTime;
    }
}
