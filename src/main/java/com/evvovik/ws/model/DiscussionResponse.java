/*
 * Wraps a discussion reply from the server: a status flag, a message text and up to three
 * payloads. The payloads are a list of discussions, a single comment and a list of comments, and a
 * given reply may fill only some of them.
 */
package com.evvovik.ws.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DiscussionResponse {
    @Expose
    @SerializedName("status")
    private Boolean status;
    @Expose
    @SerializedName("text")
    private String text;
    @Expose
    @SerializedName("data_diskusteak")
    private ArrayList<Discussion> data_diskusteak;
    @Expose
    @SerializedName("comment_data")
    private Discussion_comment comment_data;
    @Expose
    @SerializedName("data_discussion_comment")
    private ArrayList<Discussion_comment> data_discussion_comment;

    public Discussion_comment getComment_data() {
        return comment_data;
    }

    public ArrayList<Discussion_comment> getData_discussion_comment() {
        return data_discussion_comment;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public ArrayList<Discussion> getData_diskusteak() {
        return data_diskusteak;
    }

    public void setData_diskusteak(ArrayList<Discussion> data_diskusteak) {
        this.data_diskusteak = data_diskusteak;
    }

    /**
     * Gson uses this no-argument constructor, so both lists start empty and stay empty when their
     * keys are absent. comment_data has no default and stays null unless the reply includes it.
     */
    public DiscussionResponse() {
        //Inisialisasi Array
        this.data_diskusteak = new ArrayList<Discussion>();
        this.data_discussion_comment = new ArrayList<Discussion_comment>();
    }
}
