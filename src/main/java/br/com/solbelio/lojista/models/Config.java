/*
 * Holds one delivery time parsed from the JSON key delivery_time; it stays 0 if the key is
 * missing.
 */
package br.com.solbelio.lojista.models;

import com.google.gson.annotations.SerializedName;

public class Config {
    @SerializedName("delivery_time")
    private int deliveryTime;

    public int getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(int deliveryTime) {
        this.deliveryTime = deliveryTime;
    }
}
