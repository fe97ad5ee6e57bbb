/*
 * Lets an adapter report a merchant update with id and name, or a delete.
 */
package com.evvovik.ws.intface;

public interface EditFromAdapter {
    void onUpdate(String merchantId, String merchantName);
    void onDelete();
}
