/*
 * Holds a reply that Gson reads into a status flag, a message and a list of ProductCat entries,
 * exposed through getters only.
 */
package com.evvovik.ws.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProductResponse {

    /**
     * A boxed Boolean: null when the key is absent, so unboxing it in a condition throws
     * NullPointerException.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("product_cat")
    @Expose
    private ArrayList<ProductCat> product_cat = new ArrayList<ProductCat>();

    public Boolean getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }

    public ArrayList<ProductCat> getProduct_cat() {
        return product_cat;
    }
}
