package com.evvovik.ws.intface;

/**
 * Receives address edits with every field, or a deletion by id.
 */
public interface UpdateAddress {
    void onUpdate(String addressId, String name, String no_tlp, String address, String provinsi, String kota, String kecamatan, String kelurahan);
    void onDelete(String addressId);
}
