/*
 * Models one product category as Gson reads it from JSON: four String fields filled from keys of
 * the same names, with plain getters and setters. A ProductResponse carries a list of these, and a
 * key missing from the JSON leaves its field null.
 */
package com.evvovik.ws.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductCat {

    @SerializedName("mproduct_cat_id")
    @Expose
    private String mproduct_cat_id;
    @SerializedName("merchant_id")
    @Expose
    private String merchant_id;
    @SerializedName("mproduct_cat_name")
    @Expose
    private String mproduct_cat_name;
    /**
     * Raw text; this class gives its values no meaning.
     */
    @SerializedName("mproduct_cat_type")
    @Expose
    private String mproduct_cat_type;

    public String getMproduct_cat_id() {
        return mproduct_cat_id;
    }

    public void setMproduct_cat_id(String mproduct_cat_id) {
        this.mproduct_cat_id = mproduct_cat_id;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public String getMproduct_cat_name() {
        return mproduct_cat_name;
    }

    public void setMproduct_cat_name(String mproduct_cat_name) {
        this.mproduct_cat_name = mproduct_cat_name;
    }

    public String getMproduct_cat_type() {
        return mproduct_cat_type;
    }

    public void setMproduct_cat_type(String mproduct_cat_type) {
        this.mproduct_cat_type = mproduct_cat_type;
    }

}
