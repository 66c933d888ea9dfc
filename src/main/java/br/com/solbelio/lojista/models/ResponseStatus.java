/*
 * Holds a server reply's message and status strings. It is read-only, and Gson fills it from the
 * JSON.
 */
package br.com.solbelio.lojista.models;

import com.google.gson.annotations.SerializedName;

public class ResponseStatus {
    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private String status;

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
