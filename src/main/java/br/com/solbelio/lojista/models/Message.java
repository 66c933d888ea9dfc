/*
 * Carries a contact message with customer, phone, email, subject and content. Gson reads and
 * writes it by the keys shown, and it has a no-argument constructor plus setters for building it
 * field by field.
 */
package br.com.solbelio.lojista.models;

import com.google.gson.annotations.SerializedName;

public class Message {

    @SerializedName("customer")
    private String customer;
    private Phone phone;
    @SerializedName("email")
    private String email;
    @SerializedName("subject")
    private String subject;
    @SerializedName("content")
    private String content;

    /**
     * Gson can create instances through this constructor; every field then starts null.
     */
    public Message() {
    }

    public Message(String customer, Phone phone, String email, String subject, String content) {
        this.customer = customer;
        this.phone = phone;
        this.email = email;
        this.subject = subject;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public String getCustomer() {
        return customer;
    }

    public String getEmail() {
        return email;
    }

    public Phone getPhone() {
        return phone;
    }

    public String getSubject() {
        return subject;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(Phone phone) {
        this.phone = phone;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
