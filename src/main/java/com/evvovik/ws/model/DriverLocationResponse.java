package com.evvovik.ws.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The driver of an order and his last position as "lat,lng".
 */
public class DriverLocationResponse {

    @Expose
    @SerializedName("driver_name")
    private String driver_name;
    @Expose
    @SerializedName("driver_location")
    private String driver_location;

    public String getDriver_name() {
        return driver_name;
    }

    /**
     * Both coordinates come in one string and must be split at the comma before use.
     */
    public String getDriver_location() {
        return driver_location;
    }
}
