package br.com.solbelio.lojista.models;

import o.d.c.b0.b;

/**
 * All fields default to null. config is null whenever none was set, so check it before calling
 * getDeliveryTime.
 */
public class ResponseConfig {
    @b("status")
    private String status;
    @b("message")
    private String message;
    @b("config")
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
