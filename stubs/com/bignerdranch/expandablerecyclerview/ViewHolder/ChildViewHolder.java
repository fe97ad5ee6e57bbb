// Plain stand-in for bignerdranch expandablerecyclerview 1.x's ChildViewHolder, written for this
// project: the holder of a child row.
package com.bignerdranch.expandablerecyclerview.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ChildViewHolder extends RecyclerView.ViewHolder {
    public ChildViewHolder(View itemView) {
        super(itemView);
    }
}
