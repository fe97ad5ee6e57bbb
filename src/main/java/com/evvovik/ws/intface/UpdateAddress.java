/*
 * Callbacks to update an address from eight string fields, or delete one by id.
 */
package com.evvovik.ws.intface;

public interface UpdateAddress {
    void onUpdate(String address, String city, String zipcode, String phone, String label, String province, String primary, String addressId);
    void onDelete(String addressId);
}
