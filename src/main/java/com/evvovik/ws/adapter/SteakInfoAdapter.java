/*
 * Shows content items for a paged list that starts empty and grows through addmoredata. Each row
 * shows a title, a date, an image and a background that alternates between rows. A tap serializes
 * the item to JSON with Gson and asks the context, as a PageListener, to open
 * DetailSteakInfoFragment with that JSON.
 */
package com.evvovik.ws.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvovik.ws.R;
import com.evvovik.ws.fragment.DetailSteakInfoFragment;
import com.evvovik.ws.intface.PageListener;
import com.evvovik.ws.model.Content;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SteakInfoAdapter extends RecyclerView.Adapter<SteakInfoAdapter.ViewHolder> {

    private ArrayList<Content> contentList;
    private Context context;
    private Content content;
    private PageListener listener;

    public SteakInfoAdapter(Context ctxt) {
        this.contentList = new ArrayList<>();
        this.context = ctxt;
    }

    @Override
    public int getItemCount() {
        return contentList.size();
    }

    /**
     * Appends a page and notifies only the inserted range: with 10 items shown, a page of 5 calls
     * notifyItemRangeInserted(10, 5).
     */
    public void addmoredata(ArrayList<Content> clist) {
        int start = contentList.size();
        int count = clist.size();
        contentList.addAll(clist);
        notifyItemRangeInserted(start, count);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.listview_steakinfo, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        content = contentList.get(position);
        final String id = content.getContent_id();
        // Serialized at bind time, so a tap passes the item as it was when the row was bound.
        final String contenttostring = new Gson().toJson(content);

        holder.title.setText(content.getContent_name());
        holder.date.setText(content.getContent_create_date());

        Picasso.with(context).load(content.getContent_image()).error(R.drawable.noimage).into(holder.img);

        // Even positions get liststeakinfobg0 and odd positions get liststeakinfobg1, for example
        // rows 0, 2 and 4 against rows 1 and 3.
        int p = position % 2;
        if (p == 0) {
            holder.bg.setBackgroundResource(R.drawable.liststeakinfobg0);
        } else {
            holder.bg.setBackgroundResource(R.drawable.liststeakinfobg1);
        }

        holder.bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast runs on each tap, so the context must implement PageListener or the tap
                // throws ClassCastException.
                listener = (PageListener) context;
                // The second argument joins "detailsteakinfo" with the content id, so each item
                // passes its own string; an id of "7" gives "detailsteakinfo7".
                listener.navigateTo("", "detailsteakinfo" + id, DetailSteakInfoFragment.newInstance(contenttostring, ""));
            }
        });

    }

    /**
     * Looks up the row's views once per holder, and onBindViewHolder reuses them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title, date;
        public ImageView img;
        public LinearLayout bg;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tvTitle);
            date = (TextView) itemView.findViewById(R.id.tvDate);
            img = (ImageView) itemView.findViewById(R.id.img);
            bg = (LinearLayout) itemView.findViewById(R.id.bg);
        }
    }
}
