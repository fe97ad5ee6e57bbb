/*
 * Holds a voucher reply that Gson reads into four String fields, with getters and setters that
 * store values unchecked.
 */
package com.evvovik.ws.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VoucherResponse {

    /**
     * Unlike ProductResponse, status here is a String, so a JSON true arrives as the text "true"
     * and callers compare strings rather than test a Boolean.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("diskon")
    @Expose
    private String diskon;
    @SerializedName("voucherId")
    @Expose
    private String voucherId;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDiskon() {
        return diskon;
    }

    public void setDiskon(String diskon) {
        this.diskon = diskon;
    }

    public String getVoucherId() {
        return voucherId;
    }

    public void setVoucherId(String voucherId) {
        this.voucherId = voucherId;
    }

}
