/*
 * Holds one content record read from JSON by Gson. Each field is a String bound to a snake_case
 * key through @SerializedName, and @Expose keeps it visible to a Gson instance that reads only
 * exposed fields. Callers read the values through getters after parsing. Numbers such as the hit
 * count and the dates stay as text, so any arithmetic or date comparison needs the caller to parse
 * them first.
 */
package com.evvovik.ws.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so Gson builds instances through the implicit no-argument one and
 * fills fields by reflection. Any key missing from the JSON leaves its field null, so every getter
 * here can return null.
 */
public class Content {
    @Expose
    @SerializedName("content_id")
    private String content_id ;
    @Expose
    @SerializedName("cat_id")
    private String cat_id ;
    @Expose
    @SerializedName("section_id")
    private String section_id ;
    @Expose
    @SerializedName("user_id")
    private String user_id ;
    @Expose
    @SerializedName("content_name")
    private String content_name;
    @Expose
    @SerializedName("content_alias")
    private String content_alias;
    @Expose
    @SerializedName("content_desc")
    private String content_desc;
    @Expose
    @SerializedName("content_tags")
    private String content_tags;
    /**
     * Arrives as text, not a number. A value like "42" must be parsed with Integer.parseInt before
     * it is compared or incremented, and that call throws on null, on an empty string and on
     * values such as "4x".
     */
    @Expose
    @SerializedName("content_hits")
    private String content_hits;
    @Expose
    @SerializedName("content_status")
    private String content_status;
    /**
     * Both dates are kept as the raw strings the server sends, and nothing here checks their
     * format. Sorting them as text orders them correctly only if every value uses the same
     * fixed-width layout with the year first.
     */
    @Expose
    @SerializedName("content_create_date")
    private String content_create_date;
    @Expose
    @SerializedName("content_publish_date")
    private String content_publish_date;
    @Expose
    @SerializedName("content_image")
    private String content_image;
    /**
     * This field and content_url have getters but no setters, so code outside the class cannot
     * change them after parsing. They hold whatever the JSON carried, or null.
     */
    @Expose
    @SerializedName("merchant_desc")
    private String merchant_desc;
    @Expose
    @SerializedName("content_url")
    private String content_url;

    public String getContent_url() {
        return content_url;
    }

    public String getMerchant_desc() {
        return merchant_desc;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getSection_id() {
        return section_id;
    }

    public void setSection_id(String section_id) {
        this.section_id = section_id;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getContent_name() {
        return content_name;
    }

    public void setContent_name(String content_name) {
        this.content_name = content_name;
    }

    public String getContent_alias() {
        return content_alias;
    }

    public void setContent_alias(String content_alias) {
        this.content_alias = content_alias;
    }

    public String getContent_desc() {
        return content_desc;
    }

    public void setContent_desc(String content_desc) {
        this.content_desc = content_desc;
    }

    public String getContent_tags() {
        return content_tags;
    }

    public void setContent_tags(String content_tags) {
        this.content_tags = content_tags;
    }

    public String getContent_hits() {
        return content_hits;
    }

    public void setContent_hits(String content_hits) {
        this.content_hits = content_hits;
    }

    public String getContent_status() {
        return content_status;
    }

    public void setContent_status(String content_status) {
        this.content_status = content_status;
    }

    public String getContent_create_date() {
        return content_create_date;
    }

    public void setContent_create_date(String content_create_date) {
        this.content_create_date = content_create_date;
    }

    public String getContent_publish_date() {
        return content_publish_date;
    }

    public void setContent_publish_date(String content_publish_date) {
        this.content_publish_date = content_publish_date;
    }

    public String getContent_image() {
        return content_image;
    }

    public void setContent_image(String content_image) {
        this.content_image = content_image;
    }
}
