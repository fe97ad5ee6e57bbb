/*
 * Plain holder of a merchant's profile: identity and login fields, delivery and ordering terms,
 * social links, contact-person details and counters. All of these are public String fields with no
 * accessors.
 */
package com.evvovik.ws.model;

public class Merchant {

    public String merchant_id;
    public String cat_id;
    public String merchant_username;
    public String merchant_password;
    public String merchant_type;
    public String merchant_name;
    public String merchant_office_hour;
    public String merchant_delivery_cost;
    public String merchant_delivery_by;
    /**
     * Like the cost and ppn fields, this is text. Any numeric check, such as comparing an order
     * against the minimum, must parse it first.
     */
    public String merchant_minimum_order;
    public String merchant_ppn;
    public String merchant_desc;
    public String merchant_website;
    public String merchant_facebook;
    public String merchant_twitter;
    public String merchant_gplus;
    public String merchant_instagram;
    public String merchant_youtube;
    public String merchant_logo;
    public String merchant_cp_name;
    public String merchant_cp_email;
    public String merchant_cp_phone;
    public String merchant_cp_mobile;
    public String merchant_cp_skype;
    public String merchant_cp_ym;
    public String merchant_cp_bbm;
    public String merchant_cp_desc;
    public String merchant_tags;
    public String merchant_hits;
    public String merchant_point;
    public String merchant_status;
    public String merchant_create_date;
    public String merchant_alias;
}
