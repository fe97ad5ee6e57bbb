/*
 * Models one product as Gson maps it from JSON, plus two local fields, note and quantity, that
 * carry no serialization annotations. Each annotated key fills the field of the same name, and the
 * getters and setters read and write those fields with no checks. Prices, their labels, ids and
 * the create date are all Strings, so callers must parse any numbers or dates themselves, and a
 * missing key leaves its field null.
 */
package com.evvovik.ws.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Product {

    @SerializedName("mproduct_id")
    @Expose
    private String mproduct_id;
    /**
     * merchant_id reads the same JSON key as the merchant_id fields in OutletChild and ProductCat.
     */
    @SerializedName("merchant_id")
    @Expose
    private String merchant_id;
    @SerializedName("mproduct_cat_id")
    @Expose
    private String mproduct_cat_id;
    /**
     * mproduct_drinkopt and mproduct_foodopt are kept as raw text; this class gives their values
     * no meaning.
     */
    @SerializedName("mproduct_drinkopt")
    @Expose
    private String mproduct_drinkopt;
    @SerializedName("mproduct_foodopt")
    @Expose
    private String mproduct_foodopt;
    @SerializedName("mproduct_name")
    @Expose
    private String mproduct_name;
    @SerializedName("mproduct_alias")
    @Expose
    private String mproduct_alias;
    @SerializedName("mproduct_desc")
    @Expose
    private String mproduct_desc;
    @SerializedName("mproduct_type")
    @Expose
    private String mproduct_type;
    @SerializedName("mproduct_group")
    @Expose
    private String mproduct_group;
    /**
     * The three price slots are independent strings, each paired below with its own label field.
     * Only the matching number in the names ties a price to its label, and any slot may be null.
     */
    @SerializedName("mproduct_price1")
    @Expose
    private String mproduct_price1;
    @SerializedName("mproduct_price2")
    @Expose
    private String mproduct_price2;
    @SerializedName("mproduct_price3")
    @Expose
    private String mproduct_price3;
    @SerializedName("mproduct_price1_label")
    @Expose
    private String mproduct_price1_label;
    @SerializedName("mproduct_price2_label")
    @Expose
    private String mproduct_price2_label;
    @SerializedName("mproduct_price3_label")
    @Expose
    private String mproduct_price3_label;
    /**
     * Stored as the server sends it; no URL building or image loading happens here.
     */
    @SerializedName("mproduct_image")
    @Expose
    private String mproduct_image;

    private String note;

    private String quantity;

    /**
     * These accessors sit between field declarations but behave like the rest: a plain read and
     * write with no copying or checks.
     */
    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    /**
     * Declared after the accessors above but mapped by Gson exactly like the earlier fields, since
     * Gson binds by field and not by position in the class.
     */
    @SerializedName("mproduct_create_date")
    @Expose
    private String mproduct_create_date;
    @SerializedName("mproduct_status")
    @Expose
    private String mproduct_status;

    public String getMproduct_id() {
        return mproduct_id;
    }

    public void setMproduct_id(String mproduct_id) {
        this.mproduct_id = mproduct_id;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public String getMproduct_cat_id() {
        return mproduct_cat_id;
    }

    public void setMproduct_cat_id(String mproduct_cat_id) {
        this.mproduct_cat_id = mproduct_cat_id;
    }

    public String getMproduct_name() {
        return mproduct_name;
    }

    public void setMproduct_name(String mproduct_name) {
        this.mproduct_name = mproduct_name;
    }

    public String getMproduct_alias() {
        return mproduct_alias;
    }

    public void setMproduct_alias(String mproduct_alias) {
        this.mproduct_alias = mproduct_alias;
    }

    public String getMproduct_desc() {
        return mproduct_desc;
    }

    public void setMproduct_desc(String mproduct_desc) {
        this.mproduct_desc = mproduct_desc;
    }

    public String getMproduct_type() {
        return mproduct_type;
    }

    public void setMproduct_type(String mproduct_type) {
        this.mproduct_type = mproduct_type;
    }

    public String getMproduct_group() {
        return mproduct_group;
    }

    public void setMproduct_group(String mproduct_group) {
        this.mproduct_group = mproduct_group;
    }

    /**
     * Returns the price text unchanged, so a value such as "15000" must go through
     * Integer.parseInt or similar before use, which throws on null or non-numeric text.
     */
    public String getMproduct_price1() {
        return mproduct_price1;
    }

    public void setMproduct_price1(String mproduct_price1) {
        this.mproduct_price1 = mproduct_price1;
    }

    public String getMproduct_price2() {
        return mproduct_price2;
    }

    public void setMproduct_price2(String mproduct_price2) {
        this.mproduct_price2 = mproduct_price2;
    }

    public String getMproduct_price3() {
        return mproduct_price3;
    }

    public void setMproduct_price3(String mproduct_price3) {
        this.mproduct_price3 = mproduct_price3;
    }

    public String getMproduct_price1_label() {
        return mproduct_price1_label;
    }

    public void setMproduct_price1_label(String mproduct_price1_label) {
        this.mproduct_price1_label = mproduct_price1_label;
    }

    public String getMproduct_price2_label() {
        return mproduct_price2_label;
    }

    public void setMproduct_price2_label(String mproduct_price2_label) {
        this.mproduct_price2_label = mproduct_price2_label;
    }

    public String getMproduct_price3_label() {
        return mproduct_price3_label;
    }

    public void setMproduct_price3_label(String mproduct_price3_label) {
        this.mproduct_price3_label = mproduct_price3_label;
    }

    public String getMproduct_image() {
        return mproduct_image;
    }

    public void setMproduct_image(String mproduct_image) {
        this.mproduct_image = mproduct_image;
    }

    public String getMproduct_foodopt() {
        return mproduct_foodopt;
    }

    public void setMproduct_foodopt(String mproduct_foodopt) {
        this.mproduct_foodopt = mproduct_foodopt;
    }

    public String getMproduct_drinkopt() {
        return mproduct_drinkopt;
    }

    public void setMproduct_drinkopt(String mproduct_drinkopt) {
        this.mproduct_drinkopt = mproduct_drinkopt;
    }

    public String getMproduct_create_date() {
        return mproduct_create_date;
    }

    public void setMproduct_create_date(String mproduct_create_date) {
        this.mproduct_create_date = mproduct_create_date;
    }

    public String getMproduct_status() {
        return mproduct_status;
    }

    public void setMproduct_status(String mproduct_status) {
        this.mproduct_status = mproduct_status;
    }

}
