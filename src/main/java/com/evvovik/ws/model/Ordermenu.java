/*
 * Gson fills the four string fields from the named JSON keys and the getters only return them. No
 * arithmetic happens here, so total is whatever the reply sent, not quantity times price.
 */
package com.evvovik.ws.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One item of an order, every value already formatted for display.
 */
public class Ordermenu {

    @Expose
    @SerializedName("product")
    private String product;
    @Expose
    @SerializedName("quantity")
    private String quantity;
    @Expose
    @SerializedName("price")
    private String price;
    @Expose
    @SerializedName("total")
    private String total;

    public String getProduct() {
        return product;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getPrice() {
        return price;
    }

    public String getTotal() {
        return total;
    }
}
