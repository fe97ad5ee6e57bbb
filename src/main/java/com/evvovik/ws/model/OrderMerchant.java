/*
 * Gson fills the four fields from the JSON keys named in the annotations, and the getters return
 * them as read; the total stays a display string, so any sum needs parsing.
 */
package com.evvovik.ws.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One merchant's part of an order: its items and its total, as "Rp 12.500".
 */
public class OrderMerchant {

    @Expose
    @SerializedName("merchant_id")
    private String merchant_id;
    @Expose
    @SerializedName("merchant_name")
    private String merchant_name;
    @Expose
    @SerializedName("merchant_total")
    private String merchant_total;
    /**
     * Starts as an empty list so getMenu gives no null when the key is absent; an explicit JSON
     * null still replaces it.
     */
    @Expose
    @SerializedName("menu")
    private List<Ordermenu> menu = new ArrayList<>();

    public String getMerchant_id() {
        return merchant_id;
    }

    public String getMerchant_name() {
        return merchant_name;
    }

    public String getMerchant_total() {
        return merchant_total;
    }

    public List<Ordermenu> getMenu() {
        return menu;
    }
}
