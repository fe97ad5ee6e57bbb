/*
 * Carries one saved address of a customer, mapped field by field from JSON keys through Gson's
 * @SerializedName. customer_id links the address to its owner, and ca_id identifies the address
 * itself. Every value, including ca_location and ca_primary, is a String with a matching getter
 * and setter. The object can therefore be filled by parsing a response or set by hand.
 */
package com.evvovik.ws.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerAddress {
    @Expose
    @SerializedName("ca_id")
    private String ca_id;
    @Expose
    @SerializedName("customer_id")
    private String customer_id;
    @Expose
    @SerializedName("ca_address")
    private String ca_address;
    @Expose
    @SerializedName("ca_city")
    private String ca_city;
    @Expose
    @SerializedName("ca_province")
    private String ca_province;
    @Expose
    @SerializedName("ca_zipcode")
    private String ca_zipcode;
    /**
     * Kept as one opaque string. Nothing in this class splits, parses or validates it.
     */
    @Expose
    @SerializedName("ca_location")
    private String ca_location;
    @Expose
    @SerializedName("ca_phone")
    private String ca_phone;
    @Expose
    @SerializedName("ca_label")
    private String ca_label;
    /**
     * Stored as a String rather than a boolean, so callers must compare it against the exact text
     * the server uses. Gson's String handling turns a JSON boolean or number here into its text
     * form, for example true becomes "true" and 1 becomes "1".
     */
    @Expose
    @SerializedName("ca_primary")
    private String ca_primary;

    public String getCa_id() {
        return ca_id;
    }

    public void setCa_id(String ca_id) {
        this.ca_id = ca_id;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getCa_address() {
        return ca_address;
    }

    public void setCa_address(String ca_address) {
        this.ca_address = ca_address;
    }

    public String getCa_city() {
        return ca_city;
    }

    public void setCa_city(String ca_city) {
        this.ca_city = ca_city;
    }

    public String getCa_province() {
        return ca_province;
    }

    public void setCa_province(String ca_province) {
        this.ca_province = ca_province;
    }

    public String getCa_zipcode() {
        return ca_zipcode;
    }

    public void setCa_zipcode(String ca_zipcode) {
        this.ca_zipcode = ca_zipcode;
    }

    public String getCa_location() {
        return ca_location;
    }

    public void setCa_location(String ca_location) {
        this.ca_location = ca_location;
    }

    public String getCa_phone() {
        return ca_phone;
    }

    public void setCa_phone(String ca_phone) {
        this.ca_phone = ca_phone;
    }

    public String getCa_label() {
        return ca_label;
    }

    public void setCa_label(String ca_label) {
        this.ca_label = ca_label;
    }

    public String getCa_primary() {
        return ca_primary;
    }

    public void setCa_primary(String ca_primary) {
        this.ca_primary = ca_primary;
    }
}
