/*
 * Holds one outlet record that Gson fills from JSON. Each @SerializedName key sets the private
 * field of the same name, and the getter and setter pairs read or replace those fields with no
 * checks or conversion. Every field is a String, so ids and any numeric text stay unparsed until a
 * caller parses them. A key absent from the JSON leaves its field null. Getters hand back the
 * stored reference, and setters keep whatever they are given, null included.
 */
package com.evvovik.ws.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Has only the implicit no-argument constructor, which Gson can use, so every field starts null
 * and only keys present in the response replace that.
 */
public class OutletChild {

    @SerializedName("moutlet_id")
    @Expose
    private String moutlet_id;
    /**
     * merchant_id reads the same JSON key that Product and ProductCat use for their own
     * merchant_id fields.
     */
    @SerializedName("merchant_id")
    @Expose
    private String merchant_id;
    @SerializedName("moutlet_code")
    @Expose
    private String moutlet_code;
    @SerializedName("moutlet_name")
    @Expose
    private String moutlet_name;
    @SerializedName("moutlet_alias")
    @Expose
    private String moutlet_alias;
    @SerializedName("moutlet_address")
    @Expose
    private String moutlet_address;
    @SerializedName("moutlet_city")
    @Expose
    private String moutlet_city;
    @SerializedName("moutlet_province")
    @Expose
    private String moutlet_province;
    @SerializedName("moutlet_phone")
    @Expose
    private String moutlet_phone;
    @SerializedName("moutlet_mobile")
    @Expose
    private String moutlet_mobile;
    /**
     * moutlet_map and moutlet_poi are stored as the raw text sent; this class gives their content
     * no structure.
     */
    @SerializedName("moutlet_map")
    @Expose
    private String moutlet_map;
    @SerializedName("moutlet_poi")
    @Expose
    private String moutlet_poi;
    @SerializedName("moutlet_delivery_area")
    @Expose
    private String moutlet_delivery_area;
    /**
     * Kept as the raw string the server sends; no decoding or validation happens here.
     */
    @SerializedName("moutlet_qrcode")
    @Expose
    private String moutlet_qrcode;
    /**
     * Null when the server omits it.
     */
    @SerializedName("moutlet_status")
    @Expose
    private String moutlet_status;

    public String getMoutlet_id() {
        return moutlet_id;
    }

    public void setMoutlet_id(String moutlet_id) {
        this.moutlet_id = moutlet_id;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public String getMoutlet_code() {
        return moutlet_code;
    }

    public void setMoutlet_code(String moutlet_code) {
        this.moutlet_code = moutlet_code;
    }

    public String getMoutlet_name() {
        return moutlet_name;
    }

    public void setMoutlet_name(String moutlet_name) {
        this.moutlet_name = moutlet_name;
    }

    public String getMoutlet_alias() {
        return moutlet_alias;
    }

    public void setMoutlet_alias(String moutlet_alias) {
        this.moutlet_alias = moutlet_alias;
    }

    public String getMoutlet_address() {
        return moutlet_address;
    }

    public void setMoutlet_address(String moutlet_address) {
        this.moutlet_address = moutlet_address;
    }

    public String getMoutlet_city() {
        return moutlet_city;
    }

    public void setMoutlet_city(String moutlet_city) {
        this.moutlet_city = moutlet_city;
    }

    public String getMoutlet_province() {
        return moutlet_province;
    }

    public void setMoutlet_province(String moutlet_province) {
        this.moutlet_province = moutlet_province;
    }

    public String getMoutlet_phone() {
        return moutlet_phone;
    }

    public void setMoutlet_phone(String moutlet_phone) {
        this.moutlet_phone = moutlet_phone;
    }

    public String getMoutlet_mobile() {
        return moutlet_mobile;
    }

    public void setMoutlet_mobile(String moutlet_mobile) {
        this.moutlet_mobile = moutlet_mobile;
    }

    public String getMoutlet_map() {
        return moutlet_map;
    }

    public void setMoutlet_map(String moutlet_map) {
        this.moutlet_map = moutlet_map;
    }

    public String getMoutlet_poi() {
        return moutlet_poi;
    }

    public void setMoutlet_poi(String moutlet_poi) {
        this.moutlet_poi = moutlet_poi;
    }

    public String getMoutlet_delivery_area() {
        return moutlet_delivery_area;
    }

    public void setMoutlet_delivery_area(String moutlet_delivery_area) {
        this.moutlet_delivery_area = moutlet_delivery_area;
    }

    public String getMoutlet_qrcode() {
        return moutlet_qrcode;
    }

    public void setMoutlet_qrcode(String moutlet_qrcode) {
        this.moutlet_qrcode = moutlet_qrcode;
    }

    public String getMoutlet_status() {
        return moutlet_status;
    }

    /**
     * Setters change only this object's field; the new value reaches JSON only if this object is
     * serialized again.
     */
    public void setMoutlet_status(String moutlet_status) {
        this.moutlet_status = moutlet_status;
    }

}
