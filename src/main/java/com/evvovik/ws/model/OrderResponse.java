package com.evvovik.ws.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of new_order and of the order history: status is "success" or "failed", with text on failure.
 */
public class OrderResponse {

    /**
     * A String compared as "success" or "failed", unlike the Boolean status of
     * CustomerAddressResponse.
     */
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("text")
    private String text;
    @Expose
    @SerializedName("order_id")
    private String order_id;
    /**
     * The empty default covers a reply without orders, as new_order may send. An explicit null
     * still overwrites it.
     */
    @Expose
    @SerializedName("orders")
    private ArrayList<Order> orders = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }

    public String getOrder_id() {
        return order_id;
    }

    public ArrayList<Order> getOrders() {
        return orders;
    }
}
