/*
 * A RecyclerView adapter for the comments of one discussion. addmoredata appends older batches at
 * the end, while add inserts a single comment at the top. Each row shows the author name, creation
 * date and text. The background is highlighted when the author name is "admin", compared without
 * regard to case.
 */
package com.evvovik.ws.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvovik.ws.R;
import com.evvovik.ws.model.Discussion_comment;

import java.util.ArrayList;

public class DiskusteakCommentAdapter extends RecyclerView.Adapter<DiskusteakCommentAdapter.ViewHolder>{
    private Context context;
    private ArrayList<Discussion_comment> commentList = new ArrayList<>();
    /**
     * Reassigned on every bind and used only inside onBindViewHolder.
     */
    private Discussion_comment comment;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name,comment,date;
        public RelativeLayout bg;
        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tvName);
            date = (TextView) itemView.findViewById(R.id.tvDate);
            comment = (TextView) itemView.findViewById(R.id.tvComment);
            bg = (RelativeLayout) itemView.findViewById(R.id.bg);
        }
    }

    public DiskusteakCommentAdapter(Context ctxt){
        this.context=ctxt;
    }
    @Override
    public int getItemCount() {
        return commentList.size();
    }

    /**
     * Appends after the existing comments and notifies just the inserted range. For example, 20
     * existing comments plus 10 new ones gives notifyItemRangeInserted(20, 10).
     */
    public void addmoredata(ArrayList<Discussion_comment> clist) {
        int start = commentList.size();
        int count = clist.size();
        commentList.addAll(clist);
        notifyItemRangeInserted(start, count);
    }

    /**
     * Puts the new comment at index 0 so it shows first. notifyItemInserted(0) shifts every
     * existing row down by one position.
     */
    public void add(Discussion_comment dc){
        commentList.add(0,dc);
        notifyItemInserted(0);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.listview_comment, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        comment = commentList.get(position);

        holder.name.setText(comment.getCustomer_name());
        holder.date.setText(comment.getDc_create_date());
        holder.comment.setText(comment.getDc_text());
        // Both branches set a background because holders are recycled. Without the else, a
        // recycled admin row would keep its highlight for a non-admin comment. "Admin" and "ADMIN"
        // both match.
        if(comment.getCustomer_name().toLowerCase().equals("admin")){
            holder.bg.setBackgroundResource(R.color.ws_primary_color_light);
        }else{
            holder.bg.setBackgroundResource(R.color.justlight);
        }
    }
}
