package br.com.solbelio.lojista.models;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to a login. user is filled only when status is "success"; otherwise message tells why.
 */
public class ResponseLogin {
    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    @SerializedName("user")
    private User user;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public User getUser() {
        return user;
    }
}
