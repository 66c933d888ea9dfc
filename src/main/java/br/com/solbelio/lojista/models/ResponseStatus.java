package br.com.solbelio.lojista.models;

import o.d.c.b0.b;

/**
 * There are no setters or constructor arguments, so the private fields stay null unless filled by
 * reflection.
 */
public class ResponseStatus {
    @b("message")
    private String message;
    @b("status")
    private String status;

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
