/*
 * A RecyclerView adapter that lists discussions and grows by appending batches through
 * addmoredata. Each row shows the title, last-comment text, comment and member counts, and an
 * image loaded with Picasso. Tapping a row turns that discussion into JSON and asks the host
 * context, cast to PageListener, to navigate to DiskusteakDetailFragment. The navigation tag is
 * "detaildiskusteak" followed by the discussion id.
 */
package com.evvovik.ws.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvovik.ws.R;
import com.evvovik.ws.fragment.DiskusteakDetailFragment;
import com.evvovik.ws.intface.PageListener;
import com.evvovik.ws.model.Discussion;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class DiskusteakAdapter extends RecyclerView.Adapter<DiskusteakAdapter.ViewHolder>{
    private Context context;
    private ArrayList<Discussion> discussionList = new ArrayList<>();
    /**
     * Overwritten on every bind. The click handler uses the final locals captured during that
     * bind, so each row opens its own discussion and not the last one bound.
     */
    private Discussion discussion;
    private PageListener listener;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title,comment,date,member;
        public ImageView img;
        public RelativeLayout bg;
        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tvTitle);
            date = (TextView) itemView.findViewById(R.id.tvDate);
            member = (TextView) itemView.findViewById(R.id.tvMember);
            comment = (TextView) itemView.findViewById(R.id.tvComment);
            img = (ImageView) itemView.findViewById(R.id.img);
            bg = (RelativeLayout) itemView.findViewById(R.id.bg);
        }
    }

    public DiskusteakAdapter(Context ctxt){
        this.context=ctxt;
    }
    @Override
    public int getItemCount() {
        return discussionList.size();
    }

    /**
     * Appends after the current items and reports only the new range. For example, with 10 items
     * and a batch of 5, this calls notifyItemRangeInserted(10, 5), covering positions 10 to 14.
     */
    public void addmoredata(ArrayList<Discussion> clist) {
        int start = discussionList.size();
        int count = clist.size();
        discussionList.addAll(clist);
        notifyItemRangeInserted(start, count);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.listview_diskusteak, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        discussion = discussionList.get(position);

        final String id=discussion.getDiscussion_id();
        // Serialized at bind time, so the detail fragment receives a JSON snapshot of the
        // discussion as it was when the row was bound.
        final String discussiontostring=new Gson().toJson(discussion);

        holder.title.setText(discussion.getDiscussion_title());
        holder.date.setText(discussion.getDiscussion_last_comment());
        holder.comment.setText(discussion.getDiscussion_comment_count());
        holder.member.setText(discussion.getDiscussion_member_count());
        // Picasso loads the image asynchronously into the row's ImageView, using the adapter's
        // context.
        Picasso.with(context).load(discussion.getDiscussion_image()).into(holder.img);

        holder.bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cast at click time. A host context that is not a PageListener makes the cast
                // throw ClassCastException.
                listener = (PageListener) context;
                // The first argument is passed as an empty string. The fragment gets the JSON
                // string and an empty second argument.
                listener.navigateTo("", "detaildiskusteak" + id, DiskusteakDetailFragment.newInstance(discussiontostring,""));
            }
        });
    }
}
