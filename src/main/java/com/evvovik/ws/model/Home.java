/*
 * Collects three lists that arrive together in one JSON object: slider entries, gallery items of
 * type media and Content records. Gson fills each list from its own key. The constructor seeds all
 * three with empty lists, so a reply that omits a key still yields an empty list instead of null.
 * Slider entries use the inner class Data_slider, which refers to a section, a merchant and a
 * content item by id only.
 */
package com.evvovik.ws.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Home {
    @Expose
    @SerializedName("data_slider")
    private ArrayList<Data_slider> data_slider;

    @Expose
    @SerializedName("data_gallery")
    private ArrayList<media> data_gallery;

    /**
     * Holds full Content objects, so each element carries every Content field the JSON supplies,
     * not just an id.
     */
    @Expose
    @SerializedName("data_content")
    private ArrayList<Content> data_content;

    public ArrayList<Data_slider> getData_slider() {
        return data_slider;
    }

    public void setData_slider(ArrayList<Data_slider> data_slider) {
        this.data_slider = data_slider;
    }

    public ArrayList<media> getData_gallery() {
        return data_gallery;
    }

    public void setData_gallery(ArrayList<media> data_gallery) {
        this.data_gallery = data_gallery;
    }

    public ArrayList<Content> getData_content() {
        return data_content;
    }

    public void setData_content(ArrayList<Content> data_content) {
        this.data_content = data_content;
    }

    /**
     * Gson calls this no-argument constructor before filling fields. Lists from keys that are
     * present replace these empty defaults, and absent keys leave them empty.
     */
    public Home() {
        //Inisialisasi Array
        this.data_slider = new ArrayList<Data_slider>();
        this.data_gallery = new ArrayList<media>();
        this.data_content = new ArrayList<Content>();
    }

    /**
     * One slider entry: its id, the ids of the section, merchant and content it points at, an
     * image reference, a status and a creation date, all as Strings.
     */
    public class Data_slider{
        @Expose
        @SerializedName("slider_id")
        private String slider_id ;
        @Expose
        @SerializedName("section_id")
        private String section_id ;
        /**
         * merchant_id and content_id are plain id strings. Turning them into Merchant or Content
         * objects is left to the caller, and either may be null when the JSON omits it.
         */
        @Expose
        @SerializedName("merchant_id")
        private String merchant_id ;
        @Expose
        @SerializedName("content_id")
        private String content_id ;
        @Expose
        @SerializedName("slider_image")
        private String slider_image;
        /**
         * Kept as raw text, so any filtering of active entries depends on the caller matching the
         * server's exact values.
         */
        @Expose
        @SerializedName("slider_status")
        private String slider_status;
        @Expose
        @SerializedName("slider_create_date")
        private String slider_create_date;

        public String getSlider_id() {
            return slider_id;
        }

        public void setSlider_id(String slider_id) {
            this.slider_id = slider_id;
        }

        public String getSection_id() {
            return section_id;
        }

        public void setSection_id(String section_id) {
            this.section_id = section_id;
        }

        public String getMerchant_id() {
            return merchant_id;
        }

        public void setMerchant_id(String merchant_id) {
            this.merchant_id = merchant_id;
        }

        public String getContent_id() {
            return content_id;
        }

        public void setContent_id(String content_id) {
            this.content_id = content_id;
        }

        public String getSlider_image() {
            return slider_image;
        }

        public void setSlider_image(String slider_image) {
            this.slider_image = slider_image;
        }

        public String getSlider_status() {
            return slider_status;
        }

        public void setSlider_status(String slider_status) {
            this.slider_status = slider_status;
        }

        public String getSlider_create_date() {
            return slider_create_date;
        }

        public void setSlider_create_date(String slider_create_date) {
            this.slider_create_date = slider_create_date;
        }
    }
}
