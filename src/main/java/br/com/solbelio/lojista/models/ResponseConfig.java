/*
 * Wraps a server reply made of a status string, a message string and a nested Config object, each
 * read from the JSON key shown. Any key missing from the reply leaves its field null.
 */
package br.com.solbelio.lojista.models;

import com.google.gson.annotations.SerializedName;

public class ResponseConfig {
    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    /**
     * Parsed as a nested object, so delivery_time sits inside a "config" object in the JSON.
     */
    @SerializedName("config")
    private Config config;

    public Config getConfig() {
        return config;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
