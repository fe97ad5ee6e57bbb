package com.evvovik.ws.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply listing a customer's addresses; status is false when there are none, with text saying so.
 */
public class CustomerAddressResponse {

    /**
     * Boolean, not boolean, so a reply without a status key leaves null, not false.
     */
    @Expose
    @SerializedName("status")
    private Boolean status;
    @Expose
    @SerializedName("text")
    private String text;
    /**
     * This has no default: when the reply leaves customer_address out, this stays null. Check
     * status first.
     */
    @Expose
    @SerializedName("customer_address")
    private ArrayList<CustomerAddress> customer_address;

    public Boolean getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }

    public ArrayList<CustomerAddress> getCustomerAddresses() {
        return customer_address;
    }
}
