/*
 * Represents one order returned by the server and parsed by Gson. It holds the ids of the order,
 * its section, driver and customer; the money amounts; a delivery address and location; a status
 * and channel; and dates and notes for stages from request through processing, delivery, finishing
 * or cancellation. Nested merchant entries arrive in order_merchant as OrderMerchant objects. All
 * scalar values are Strings, so amounts must be parsed before any arithmetic, and dates or notes
 * whose keys are absent stay null.
 */
package com.evvovik.ws.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Order {
    /**
     * The upper-case key TOTAL is separate from order_total and has only a getter, so only Gson
     * sets it. Nothing in this class relates the two values.
     */
    @Expose
    @SerializedName("TOTAL")
    private String TOTAL;
    @Expose
    @SerializedName("order_id")
    private String order_id;
    /**
     * The key is spelled section_Id with a capital I. A JSON field named section_id would not bind
     * here, and this value would stay null.
     */
    @Expose
    @SerializedName("section_Id")
    private String section_Id;
    @Expose
    @SerializedName("driver_id")
    private String driver_id;
    @Expose
    @SerializedName("customer_id")
    private String customer_id;
    @Expose
    @SerializedName("customer_location")
    private String customer_location;
    @Expose
    @SerializedName("order_number")
    private String order_number;
    @Expose
    @SerializedName("order_desc")
    private String order_desc;
    @Expose
    @SerializedName("order_finish_estimation")
    private String order_finish_estimation;
    /**
     * Amounts stay as text, so a value like "12500" must be parsed before arithmetic. new
     * BigDecimal("12500.50") keeps every decimal digit exactly, where a double may round. Both
     * BigDecimal and Double.parseDouble throw on null.
     */
    @Expose
    @SerializedName("order_price")
    private String order_price;
    @Expose
    @SerializedName("order_discount")
    private String order_discount;
    @Expose
    @SerializedName("order_tax")
    private String order_tax;
    @Expose
    @SerializedName("order_delivery_cost")
    private String order_delivery_cost;
    /**
     * Arrives as its own value. This class never computes it from price, discount, tax or delivery
     * cost, so a caller that recomputes a total may get a different number from this field.
     */
    @Expose
    @SerializedName("order_total")
    private String order_total;
    @Expose
    @SerializedName("order_address")
    private String order_address;
    /**
     * A plain string whose meaning the server decides. The date and note fields below are set
     * independently of it, so a status and its matching date can disagree.
     */
    @Expose
    @SerializedName("order_status")
    private String order_status;
    @Expose
    @SerializedName("order_chanel")
    private String order_chanel;
    /**
     * Each stage has a date, and from creation onward also a note. Every one is a separate
     * nullable String, so a stage's date can be present while its note is null, or the reverse.
     */
    @Expose
    @SerializedName("order_request_date")
    private String order_request_date;
    @Expose
    @SerializedName("order_create_date")
    private String order_create_date;
    @Expose
    @SerializedName("order_process_date")
    private String order_process_date;
    @Expose
    @SerializedName("order_delivery_date")
    private String order_delivery_date;
    @Expose
    @SerializedName("order_finish_date")
    private String order_finish_date;
    @Expose
    @SerializedName("order_cancel_date")
    private String order_cancel_date;
    @Expose
    @SerializedName("order_create_note")
    private String order_create_note;
    @Expose
    @SerializedName("order_process_note")
    private String order_process_note;
    @Expose
    @SerializedName("order_delivery_note")
    private String order_delivery_note;
    @Expose
    @SerializedName("order_finish_note")
    private String order_finish_note;
    @Expose
    @SerializedName("order_cancel_note")
    private String order_cancel_note;
    @Expose
    @SerializedName("customer_name")
    private String customer_name;
    /**
     * Kept as text, which preserves a leading zero or plus sign that a numeric type would drop.
     */
    @Expose
    @SerializedName("customer_msisdn")
    private String customer_msisdn;
    /**
     * Typed as Object, so Gson fills it with whatever JSON type arrives: a String for text, a
     * Double for a number, a map or list for nested JSON, or null. Callers must check the type
     * before casting, for example with instanceof String, or they risk a ClassCastException.
     */
    @Expose
    @SerializedName("driver_name")
    private Object driver_name;
    /**
     * Initialized at declaration, so it is an empty list when the key is missing. The setter can
     * still replace it with null.
     */
    @Expose
    @SerializedName("order_merchant")
    private List<OrderMerchant> order_merchant = new ArrayList<OrderMerchant>();

    public String getTOTAL() {
        return TOTAL;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getSection_Id() {
        return section_Id;
    }

    public void setSection_Id(String section_Id) {
        this.section_Id = section_Id;
    }

    public String getDriver_id() {
        return driver_id;
    }

    public void setDriver_id(String driver_id) {
        this.driver_id = driver_id;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getCustomer_location() {
        return customer_location;
    }

    public void setCustomer_location(String customer_location) {
        this.customer_location = customer_location;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getOrder_desc() {
        return order_desc;
    }

    public void setOrder_desc(String order_desc) {
        this.order_desc = order_desc;
    }

    public String getOrder_finish_estimation() {
        return order_finish_estimation;
    }

    public void setOrder_finish_estimation(String order_finish_estimation) {
        this.order_finish_estimation = order_finish_estimation;
    }

    public String getOrder_price() {
        return order_price;
    }

    public void setOrder_price(String order_price) {
        this.order_price = order_price;
    }

    public String getOrder_discount() {
        return order_discount;
    }

    public void setOrder_discount(String order_discount) {
        this.order_discount = order_discount;
    }

    public String getOrder_tax() {
        return order_tax;
    }

    public void setOrder_tax(String order_tax) {
        this.order_tax = order_tax;
    }

    public String getOrder_delivery_cost() {
        return order_delivery_cost;
    }

    public void setOrder_delivery_cost(String order_delivery_cost) {
        this.order_delivery_cost = order_delivery_cost;
    }

    public String getOrder_total() {
        return order_total;
    }

    public void setOrder_total(String order_total) {
        this.order_total = order_total;
    }

    public String getOrder_address() {
        return order_address;
    }

    public void setOrder_address(String order_address) {
        this.order_address = order_address;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getOrder_chanel() {
        return order_chanel;
    }

    public void setOrder_chanel(String order_chanel) {
        this.order_chanel = order_chanel;
    }

    public String getOrder_request_date() {
        return order_request_date;
    }

    public void setOrder_request_date(String order_request_date) {
        this.order_request_date = order_request_date;
    }

    public String getOrder_create_date() {
        return order_create_date;
    }

    public void setOrder_create_date(String order_create_date) {
        this.order_create_date = order_create_date;
    }

    public String getOrder_process_date() {
        return order_process_date;
    }

    public void setOrder_process_date(String order_process_date) {
        this.order_process_date = order_process_date;
    }

    public String getOrder_delivery_date() {
        return order_delivery_date;
    }

    public void setOrder_delivery_date(String order_delivery_date) {
        this.order_delivery_date = order_delivery_date;
    }

    public String getOrder_finish_date() {
        return order_finish_date;
    }

    public void setOrder_finish_date(String order_finish_date) {
        this.order_finish_date = order_finish_date;
    }

    public String getOrder_cancel_date() {
        return order_cancel_date;
    }

    public void setOrder_cancel_date(String order_cancel_date) {
        this.order_cancel_date = order_cancel_date;
    }

    public String getOrder_create_note() {
        return order_create_note;
    }

    public void setOrder_create_note(String order_create_note) {
        this.order_create_note = order_create_note;
    }

    public String getOrder_process_note() {
        return order_process_note;
    }

    public void setOrder_process_note(String order_process_note) {
        this.order_process_note = order_process_note;
    }

    public String getOrder_delivery_note() {
        return order_delivery_note;
    }

    public void setOrder_delivery_note(String order_delivery_note) {
        this.order_delivery_note = order_delivery_note;
    }

    public String getOrder_finish_note() {
        return order_finish_note;
    }

    public void setOrder_finish_note(String order_finish_note) {
        this.order_finish_note = order_finish_note;
    }

    public String getOrder_cancel_note() {
        return order_cancel_note;
    }

    public void setOrder_cancel_note(String order_cancel_note) {
        this.order_cancel_note = order_cancel_note;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getCustomer_msisdn() {
        return customer_msisdn;
    }

    public void setCustomer_msisdn(String customer_msisdn) {
        this.customer_msisdn = customer_msisdn;
    }

    public Object getDriver_name() {
        return driver_name;
    }

    public void setDriver_name(Object driver_name) {
        this.driver_name = driver_name;
    }

    public List<OrderMerchant> getOrder_merchant() {
        return order_merchant;
    }

    public void setOrder_merchant(List<OrderMerchant> order_merchant) {
        this.order_merchant = order_merchant;
    }

}
