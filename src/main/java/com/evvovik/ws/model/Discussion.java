/*
 * Describes one discussion thread as parsed by Gson, with each field bound to a snake_case key and
 * marked @Expose. It holds the thread's ids, section and author, its title, description and image,
 * its lifecycle dates and two running counts, all as Strings with plain getters and setters.
 * Instances arrive inside DiscussionResponse's data_diskusteak list. Comments travel separately as
 * Discussion_comment objects, which point back to a thread through their own discussion_id.
 */
package com.evvovik.ws.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Discussion {
    @Expose
    @SerializedName("discussion_id")
    private String discussion_id ;
    @Expose
    @SerializedName("section_id")
    private String section_id ;
    @Expose
    @SerializedName("user_id")
    private String user_id ;
    @Expose
    @SerializedName("discussion_title")
    private String discussion_title;
    @Expose
    @SerializedName("discussion_desc")
    private String discussion_desc;
    /**
     * Free text. Nothing here limits which values can appear, so any check against it must match
     * the server's exact strings, including letter case.
     */
    @Expose
    @SerializedName("discussion_status")
    private String discussion_status;
    @Expose
    @SerializedName("discussion_image")
    private String discussion_image;
    @Expose
    @SerializedName("discussion_create_date")
    private String discussion_create_date;
    /**
     * No ordering between the create and close dates is checked. Both are whatever strings the
     * JSON carried, and a missing key leaves this field null.
     */
    @Expose
    @SerializedName("discussion_close_date")
    private String discussion_close_date;
    /**
     * Both counts are strings. Showing them needs no conversion, but arithmetic needs
     * Integer.parseInt. That call turns "12" into 12 but throws NumberFormatException on null, on
     * an empty string or on "12a".
     */
    @Expose
    @SerializedName("discussion_comment_count")
    private String discussion_comment_count;
    @Expose
    @SerializedName("discussion_member_count")
    private String discussion_member_count;
    /**
     * Date of the newest comment, or the creation date when there is none; shown as the row date.
     */
    @Expose
    @SerializedName("discussion_last_comment")
    private String discussion_last_comment;

    public String getDiscussion_id() {
        return discussion_id;
    }

    public void setDiscussion_id(String discussion_id) {
        this.discussion_id = discussion_id;
    }

    public String getSection_id() {
        return section_id;
    }

    public void setSection_id(String section_id) {
        this.section_id = section_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getDiscussion_title() {
        return discussion_title;
    }

    public void setDiscussion_title(String discussion_title) {
        this.discussion_title = discussion_title;
    }

    public String getDiscussion_desc() {
        return discussion_desc;
    }

    public void setDiscussion_desc(String discussion_desc) {
        this.discussion_desc = discussion_desc;
    }

    public String getDiscussion_status() {
        return discussion_status;
    }

    public void setDiscussion_status(String discussion_status) {
        this.discussion_status = discussion_status;
    }

    public String getDiscussion_image() {
        return discussion_image;
    }

    public void setDiscussion_image(String discussion_image) {
        this.discussion_image = discussion_image;
    }

    public String getDiscussion_create_date() {
        return discussion_create_date;
    }

    public void setDiscussion_create_date(String discussion_create_date) {
        this.discussion_create_date = discussion_create_date;
    }

    public String getDiscussion_close_date() {
        return discussion_close_date;
    }

    public void setDiscussion_close_date(String discussion_close_date) {
        this.discussion_close_date = discussion_close_date;
    }

    public String getDiscussion_comment_count() {
        return discussion_comment_count;
    }

    public void setDiscussion_comment_count(String discussion_comment_count) {
        this.discussion_comment_count = discussion_comment_count;
    }

    public String getDiscussion_member_count() {
        return discussion_member_count;
    }

    public void setDiscussion_member_count(String discussion_member_count) {
        this.discussion_member_count = discussion_member_count;
    }

    public String getDiscussion_last_comment() {
        return discussion_last_comment;
    }

    public void setDiscussion_last_comment(String discussion_last_comment) {
        this.discussion_last_comment = discussion_last_comment;
    }
}
