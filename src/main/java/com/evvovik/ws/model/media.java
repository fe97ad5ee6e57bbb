/*
 * Each annotated key fills the private field of the same name, and the getter and setter pairs
 * read or replace those fields with no checks or conversion. All twelve fields are Strings,
 * including the size, the primary flag and the create date, so callers must parse them. A key
 * missing from the JSON leaves its field null.
 */
package com.evvovik.ws.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one media (gallery) record.
 */
public class media {

    @SerializedName("media_id")
    @Expose
    private String media_id;
    /**
     * section_id and data_id are plain text keys; this class does not resolve them to any other
     * record.
     */
    @SerializedName("section_id")
    @Expose
    private String section_id;
    @SerializedName("data_id")
    @Expose
    private String data_id;
    @SerializedName("media_name")
    @Expose
    private String media_name;
    @SerializedName("media_alias")
    @Expose
    private String media_alias;
    @SerializedName("media_desc")
    @Expose
    private String media_desc;
    @SerializedName("media_type")
    @Expose
    private String media_type;
    /**
     * The meaning of media_value depends on media_type.
     */
    @SerializedName("media_value")
    @Expose
    private String media_value;
    /**
     * A String, so a size such as "2048" must be parsed before comparing. Compared as text, "900"
     * sorts after "2048" because '9' is greater than '2'.
     */
    @SerializedName("media_size")
    @Expose
    private String media_size;
    /**
     * Also text rather than a boolean, so callers test it against whatever value the server sends;
     * nothing here decides which record is primary.
     */
    @SerializedName("media_primary")
    @Expose
    private String media_primary;
    /**
     * Null when the key is missing.
     */
    @SerializedName("media_status")
    @Expose
    private String media_status;
    @SerializedName("media_create_date")
    @Expose
    private String media_create_date;

    public String getMedia_id() {
        return media_id;
    }

    public void setMedia_id(String media_id) {
        this.media_id = media_id;
    }

    public String getSection_id() {
        return section_id;
    }

    public void setSection_id(String section_id) {
        this.section_id = section_id;
    }

    public String getData_id() {
        return data_id;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public String getMedia_name() {
        return media_name;
    }

    public void setMedia_name(String media_name) {
        this.media_name = media_name;
    }

    public String getMedia_alias() {
        return media_alias;
    }

    public void setMedia_alias(String media_alias) {
        this.media_alias = media_alias;
    }

    public String getMedia_desc() {
        return media_desc;
    }

    public void setMedia_desc(String media_desc) {
        this.media_desc = media_desc;
    }

    public String getMedia_type() {
        return media_type;
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }

    /**
     * Returns the raw stored value; any reading of it according to media_type is left to the
     * caller.
     */
    public String getMedia_value() {
        return media_value;
    }

    public void setMedia_value(String media_value) {
        this.media_value = media_value;
    }

    public String getMedia_size() {
        return media_size;
    }

    public void setMedia_size(String media_size) {
        this.media_size = media_size;
    }

    public String getMedia_primary() {
        return media_primary;
    }

    public void setMedia_primary(String media_primary) {
        this.media_primary = media_primary;
    }

    public String getMedia_status() {
        return media_status;
    }

    public void setMedia_status(String media_status) {
        this.media_status = media_status;
    }

    public String getMedia_create_date() {
        return media_create_date;
    }

    public void setMedia_create_date(String media_create_date) {
        this.media_create_date = media_create_date;
    }

}
