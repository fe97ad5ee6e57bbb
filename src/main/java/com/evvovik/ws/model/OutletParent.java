/*
 * Implements the library's ParentObject with a settable child list and a public city field,
 * neither of which carries JSON annotations.
 */
package com.evvovik.ws.model;

import com.bignerdranch.expandablerecyclerview.Model.ParentObject;

import java.util.List;

public class OutletParent implements ParentObject {

    List<Object> child;
    public String city;

    @Override
    public List<Object> getChildObjectList() {
        return child;
    }

    @Override
    public void setChildObjectList(List<Object> list) {
        child = list;
    }

}
