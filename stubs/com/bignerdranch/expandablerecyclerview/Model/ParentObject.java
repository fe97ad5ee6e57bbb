// Plain stand-in for bignerdranch expandablerecyclerview 1.x's ParentObject, written for this
// project: a parent row's item, holding the child items shown under it when expanded.
package com.bignerdranch.expandablerecyclerview.Model;

import java.util.List;

public interface ParentObject {
    List<Object> getChildObjectList();

    void setChildObjectList(List<Object> list);
}
