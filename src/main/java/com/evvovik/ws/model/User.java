/*
 * A single flat holder serves several different replies. Gson sets only the keys a given reply
 * contains, and every other field keeps its default of null, so a caller must read only the fields
 * that belong to the call it made. Every value, ids and amounts included, is held as a string.
 */
package com.evvovik.ws.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the account calls (login, register, profile changes, addresses) and of merchant_open_hour, which also carries the delivery cost, tax, opening hours and minimum order.
 */
public class User {

    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("text")
    private String text;
    @Expose
    @SerializedName("customer_id")
    private String customer_id;
    @Expose
    @SerializedName("customer_name")
    private String customer_name;
    @Expose
    @SerializedName("customer_email")
    private String customer_email;
    @Expose
    @SerializedName("customer_password")
    private String customer_password;
    @Expose
    @SerializedName("customer_image")
    private String customer_image;
    /**
     * Cost, tax, the two hours and the minimum order are strings, so numeric or time comparisons
     * need parsing first, and parsing throws when the reply lacked the key and the field is null.
     */
    @Expose
    @SerializedName("delivery_cost")
    private String delivery_cost;
    @Expose
    @SerializedName("ppn")
    private String ppn;
    @Expose
    @SerializedName("min_hour")
    private String min_hour;
    @Expose
    @SerializedName("max_hour")
    private String max_hour;
    @Expose
    @SerializedName("min_order")
    private String min_order;

    public String getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public String getCustomer_email() {
        return customer_email;
    }

    public String getCustomer_password() {
        return customer_password;
    }

    public String getCustomer_image() {
        return customer_image;
    }

    public String getDelivery_cost() {
        return delivery_cost;
    }

    public String getPpn() {
        return ppn;
    }

    public String getMin_hour() {
        return min_hour;
    }

    public String getMax_hour() {
        return max_hour;
    }

    public String getMin_order() {
        return min_order;
    }
}
