/*
 * Groups outlets by city. moutlet_city holds the city value, and moutlet_list holds that city's
 * OutletChild entries, both read by Gson from those keys.
 */
package com.evvovik.ws.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Outlet {
    @Expose
    @SerializedName("moutlet_city")
    private String moutlet_city;

    @Expose
    @SerializedName("moutlet_list")
    private ArrayList<OutletChild> moutlet_list;

    public String getMoutlet_city() {
        return moutlet_city;
    }

    public void setMoutlet_city(String moutlet_city) {
        this.moutlet_city = moutlet_city;
    }

    public ArrayList<OutletChild> getMoutlet_list() {
        return moutlet_list;
    }

    public void setMoutlet_list(ArrayList<OutletChild> moutlet_list) {
        this.moutlet_list = moutlet_list;
    }

    /**
     * Seeds the list so that an Outlet parsed without moutlet_list returns an empty list from its
     * getter, not null.
     */
    public Outlet() {
        //Inisialisasi Array
        this.moutlet_list = new ArrayList<OutletChild>();
    }
}
