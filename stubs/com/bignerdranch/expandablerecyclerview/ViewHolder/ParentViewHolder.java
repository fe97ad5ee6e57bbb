// Plain stand-in for bignerdranch expandablerecyclerview 1.x's ParentViewHolder, written for this
// project: the holder of a parent row.
package com.bignerdranch.expandablerecyclerview.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ParentViewHolder extends RecyclerView.ViewHolder {
    public ParentViewHolder(View itemView) {
        super(itemView);
    }
}
