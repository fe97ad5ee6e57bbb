/*
 * Models one comment in a discussion as read by Gson. It carries its own id, the thread it belongs
 * to, the commenting customer's id and name, the text, a status and a creation date, all as
 * Strings with getters and setters.
 */
package com.evvovik.ws.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Discussion_comment {
    @Expose
    @SerializedName("dc_id")
    private String dc_id;
    @Expose
    @SerializedName("customer_id")
    private String customer_id;
    @Expose
    @SerializedName("dc_text")
    private String dc_text;
    @Expose
    @SerializedName("dc_status")
    private String dc_status;
    @Expose
    @SerializedName("dc_create_date")
    private String dc_create_date;
    /**
     * Arrives with each comment next to customer_id, so the author's name is available without a
     * separate customer request. It is null when the key is absent.
     */
    @Expose
    @SerializedName("customer_name")
    private String customer_name;
    /**
     * Matches Discussion.discussion_id. Comments in DiscussionResponse's data_discussion_comment
     * list can be grouped or filtered per thread by comparing these strings with equals, not ==.
     */
    @Expose
    @SerializedName("discussion_id")
    private String discussion_id;

    public String getDc_id() {
        return dc_id;
    }

    public void setDc_id(String dc_id) {
        this.dc_id = dc_id;
    }

    public String getDiscussion_id() {
        return discussion_id;
    }

    public void setDiscussion_id(String discussion_id) {
        this.discussion_id = discussion_id;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getDc_text() {
        return dc_text;
    }

    public void setDc_text(String dc_text) {
        this.dc_text = dc_text;
    }

    public String getDc_status() {
        return dc_status;
    }

    public void setDc_status(String dc_status) {
        this.dc_status = dc_status;
    }

    public String getDc_create_date() {
        return dc_create_date;
    }

    public void setDc_create_date(String dc_create_date) {
        this.dc_create_date = dc_create_date;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }
}
