// Small working replacement of bignerdranch expandablerecyclerview 1.x's
// ExpandableRecyclerAdapter, written for this project. It keeps a flat list of the parents (all
// collapsed at start) and the children of expanded parents; a click on a parent row inserts its
// children after it or removes them, and turns the view named by setCustomParentAnimationViewId
// (rotation 180 when expanded, 0 when collapsed; animated when a duration is set).
package com.bignerdranch.expandablerecyclerview.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bignerdranch.expandablerecyclerview.Model.ParentObject;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * Keeps the flat row list and an identity set of expanded parents in step. A click reads the
 * holder's adapter position, and toggle adds or removes that parent's current child list right
 * after it, then reports the range to RecyclerView. Binding resets the turning view's rotation
 * from the set, because a recycled holder may still carry another row's angle.
 */
public abstract class ExpandableRecyclerAdapter<PVH extends ParentViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_PARENT = 0;
    private static final int TYPE_CHILD = 1;
    private static final long DEFAULT_ROTATE_DURATION_MS = 200;

    private final List<Object> items = new ArrayList<>();
    private final Set<Object> expanded = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
    private int animationViewId;
    private long rotateDuration;
    private boolean parentAndIconExpandOnClick;

    public ExpandableRecyclerAdapter(Context context, List<ParentObject> parentItemList) {
        items.addAll(parentItemList);
    }

    public abstract PVH onCreateParentViewHolder(ViewGroup parentViewGroup);

    public abstract CVH onCreateChildViewHolder(ViewGroup childViewGroup);

    public abstract void onBindParentViewHolder(PVH parentViewHolder, int position, Object parentObject);

    public abstract void onBindChildViewHolder(CVH childViewHolder, int position, Object childObject);

    /** The view in the parent row that turns when the row expands or collapses. */
    public void setCustomParentAnimationViewId(int id) {
        animationViewId = id;
    }

    public void setParentClickableViewAnimationDefaultDuration() {
        rotateDuration = DEFAULT_ROTATE_DURATION_MS;
    }

    /** When true, a click on the turning view expands or collapses too, not only the row. */
    public void setParentAndIconExpandOnClick(boolean parentAndIconExpandOnClick) {
        this.parentAndIconExpandOnClick = parentAndIconExpandOnClick;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof ParentObject ? TYPE_PARENT : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_CHILD) {
            return onCreateChildViewHolder(viewGroup);
        }
        final PVH holder = onCreateParentViewHolder(viewGroup);
        View.OnClickListener toggle = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    toggle(holder, position);
                }
            }
        };
        holder.itemView.setOnClickListener(toggle);
        View icon = animationView(holder);
        // This is read only when a holder is created, so setting it later leaves existing holders
        // unchanged.
        if (icon != null && parentAndIconExpandOnClick) {
            icon.setOnClickListener(toggle);
        }
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        if (item instanceof ParentObject) {
            View icon = animationView(holder);
            if (icon != null) {
                icon.animate().cancel();
                icon.setRotation(expanded.contains(item) ? 180f : 0f);
            }
            onBindParentViewHolder((PVH) holder, position, item);
        } else {
            onBindChildViewHolder((CVH) holder, position, item);
        }
    }

    private void toggle(RecyclerView.ViewHolder holder, int position) {
        ParentObject parent = (ParentObject) items.get(position);
        List<Object> children = parent.getChildObjectList();
        int count = children == null ? 0 : children.size();
        float rotation;
        if (expanded.remove(parent)) {
            items.subList(position + 1, position + 1 + count).clear();
            notifyItemRangeRemoved(position + 1, count);
            rotation = 0f;
        } else {
            expanded.add(parent);
            if (count > 0) {
                items.addAll(position + 1, children);
            }
            notifyItemRangeInserted(position + 1, count);
            rotation = 180f;
        }
        View icon = animationView(holder);
        if (icon != null) {
            if (rotateDuration > 0) {
                icon.animate().rotation(rotation).setDuration(rotateDuration);
            } else {
                icon.setRotation(rotation);
            }
        }
    }

    private View animationView(RecyclerView.ViewHolder holder) {
        return animationViewId == 0 ? null : holder.itemView.findViewById(animationViewId);
    }
}
