/*
 * Models one customer profile as Gson reads it from JSON and writes it back. Every field is a
 * String filled from the key of the same name, and each getter and setter pair reads or replaces
 * that field with no checks or conversion. Dates, ids and the postcode stay as text, so callers
 * parse them, and a key absent from the JSON leaves its field null.
 */
package com.evvovik.ws.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Profile {

    /**
     * customer_id and customer_reg_id are separate keys; nothing here relates one to the other or
     * requires either to be present.
     */
    @SerializedName("customer_id")
    @Expose
    private String customer_id;
    @SerializedName("customer_reg_id")
    @Expose
    private String customer_reg_id;
    /**
     * customer_min, customer_mdn and customer_msisdn are three separate text fields filled from
     * their own keys; this class neither derives one from another nor checks their format.
     */
    @SerializedName("customer_min")
    @Expose
    private String customer_min;
    @SerializedName("customer_mdn")
    @Expose
    private String customer_mdn;
    @SerializedName("customer_msisdn")
    @Expose
    private String customer_msisdn;
    /**
     * Held as whatever text the JSON carries; this class does not read these values from the
     * device.
     */
    @SerializedName("customer_handset")
    @Expose
    private String customer_handset;
    @SerializedName("customer_provider")
    @Expose
    private String customer_provider;
    @SerializedName("customer_name")
    @Expose
    private String customer_name;
    @SerializedName("customer_email")
    @Expose
    private String customer_email;
    @SerializedName("customer_password")
    @Expose
    private String customer_password;
    /**
     * customer_image and customer_cover are stored as the text sent; no loading or URL building
     * happens in this class.
     */
    @SerializedName("customer_image")
    @Expose
    private String customer_image;
    @SerializedName("customer_cover")
    @Expose
    private String customer_cover;
    @SerializedName("customer_birth_place")
    @Expose
    private String customer_birth_place;
    /**
     * A String, not a date type, so its format is whatever the server sends, and any age or date
     * arithmetic must parse it first.
     */
    @SerializedName("customer_birth_date")
    @Expose
    private String customer_birth_date;
    /**
     * Free text; this class does not limit it to a fixed set of values.
     */
    @SerializedName("customer_gender")
    @Expose
    private String customer_gender;
    @SerializedName("customer_address")
    @Expose
    private String customer_address;
    @SerializedName("customer_city")
    @Expose
    private String customer_city;
    @SerializedName("customer_province")
    @Expose
    private String customer_province;
    /**
     * Kept as text, so leading zeros sent in a JSON string survive; parsing "01234" to an int
     * would give 1234.
     */
    @SerializedName("customer_postcode")
    @Expose
    private String customer_postcode;
    /**
     * Null when the key is missing.
     */
    @SerializedName("customer_status")
    @Expose
    private String customer_status;
    /**
     * Like the birth date, a String that callers must parse themselves.
     */
    @SerializedName("customer_create_date")
    @Expose
    private String customer_create_date;

    /**
     * Getters return the stored reference, and setters replace it, accepting and storing null as
     * given.
     */
    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getCustomer_reg_id() {
        return customer_reg_id;
    }

    public void setCustomer_reg_id(String customer_reg_id) {
        this.customer_reg_id = customer_reg_id;
    }

    public String getCustomer_min() {
        return customer_min;
    }

    public void setCustomer_min(String customer_min) {
        this.customer_min = customer_min;
    }

    public String getCustomer_mdn() {
        return customer_mdn;
    }

    public void setCustomer_mdn(String customer_mdn) {
        this.customer_mdn = customer_mdn;
    }

    public String getCustomer_msisdn() {
        return customer_msisdn;
    }

    public void setCustomer_msisdn(String customer_msisdn) {
        this.customer_msisdn = customer_msisdn;
    }

    public String getCustomer_handset() {
        return customer_handset;
    }

    public void setCustomer_handset(String customer_handset) {
        this.customer_handset = customer_handset;
    }

    public String getCustomer_provider() {
        return customer_provider;
    }

    public void setCustomer_provider(String customer_provider) {
        this.customer_provider = customer_provider;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getCustomer_email() {
        return customer_email;
    }

    public void setCustomer_email(String customer_email) {
        this.customer_email = customer_email;
    }

    public String getCustomer_password() {
        return customer_password;
    }

    public void setCustomer_password(String customer_password) {
        this.customer_password = customer_password;
    }

    public String getCustomer_image() {
        return customer_image;
    }

    public void setCustomer_image(String customer_image) {
        this.customer_image = customer_image;
    }

    public String getCustomer_cover() {
        return customer_cover;
    }

    public void setCustomer_cover(String customer_cover) {
        this.customer_cover = customer_cover;
    }

    public String getCustomer_birth_place() {
        return customer_birth_place;
    }

    public void setCustomer_birth_place(String customer_birth_place) {
        this.customer_birth_place = customer_birth_place;
    }

    public String getCustomer_birth_date() {
        return customer_birth_date;
    }

    public void setCustomer_birth_date(String customer_birth_date) {
        this.customer_birth_date = customer_birth_date;
    }

    public String getCustomer_gender() {
        return customer_gender;
    }

    public void setCustomer_gender(String customer_gender) {
        this.customer_gender = customer_gender;
    }

    public String getCustomer_address() {
        return customer_address;
    }

    public void setCustomer_address(String customer_address) {
        this.customer_address = customer_address;
    }

    public String getCustomer_city() {
        return customer_city;
    }

    public void setCustomer_city(String customer_city) {
        this.customer_city = customer_city;
    }

    public String getCustomer_province() {
        return customer_province;
    }

    public void setCustomer_province(String customer_province) {
        this.customer_province = customer_province;
    }

    public String getCustomer_postcode() {
        return customer_postcode;
    }

    public void setCustomer_postcode(String customer_postcode) {
        this.customer_postcode = customer_postcode;
    }

    public String getCustomer_status() {
        return customer_status;
    }

    public void setCustomer_status(String customer_status) {
        this.customer_status = customer_status;
    }

    public String getCustomer_create_date() {
        return customer_create_date;
    }

    public void setCustomer_create_date(String customer_create_date) {
        this.customer_create_date = customer_create_date;
    }
}
