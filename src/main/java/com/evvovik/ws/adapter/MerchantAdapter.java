/*
 * Shows merchants in a RecyclerView, with each row's name text and a logo that Picasso loads from
 * the merchant's logo URL. Tapping a row's background reports the row's current adapter position,
 * as a string, to the listener set through setOnAdapterClickListener.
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
import com.evvovik.ws.intface.OnAdapterItemClick;
import com.evvovik.ws.model.Merchant;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

// merchant list in a recycler view
public class MerchantAdapter extends RecyclerView.Adapter<MerchantAdapter.ViewHolder> {

    private OnAdapterItemClick listener;
    private ArrayList<Merchant> merchantList;
    /**
     * Overwritten on every bind, so it only holds the merchant most recently bound, not the one a
     * given row shows.
     */
    private Merchant merchant;
    private Context context;

    public MerchantAdapter(Context ctxt, ArrayList<Merchant> merchants) {
        context = ctxt;
        merchantList = merchants;

    }

    @Override
    public int getItemCount() {
        return merchantList.size();
    }

    public void setOnAdapterClickListener(OnAdapterItemClick adapterListener) {
        listener = adapterListener;
    }

    /**
     * The listener must be set before any row is clicked; with none set, this call throws a
     * NullPointerException.
     */
    private void onItemClick(int position) {
        listener.onAdapterClick(String.valueOf(position));
    }

    @Override
    public MerchantAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing the parent with attach set to false gives the row the parent's layout params
        // while leaving attachment to RecyclerView.
        View contactView = inflater.inflate(R.layout.listview_merchant, parent, false);
        ViewHolder viewHolder = new ViewHolder(contactView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MerchantAdapter.ViewHolder holder, int position) {
        merchant = merchantList.get(position);
        holder.name.setText(merchant.merchant_name);
        // Uses the constructor's context, not the parent's. Picasso loads the image
        // asynchronously, so a recycled row can briefly show the previous logo.
        Picasso.with(context).load(merchant.merchant_logo).into(holder.img);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public RelativeLayout bg;
        public ImageView img;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.txtName);
            bg = (RelativeLayout) itemView.findViewById(R.id.bg);
            img = (ImageView) itemView.findViewById(R.id.ivMerc);
            // The position is read when the click happens, not captured at bind time, so it still
            // matches the row after items are inserted or moved.
            bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(getAdapterPosition());
                }
            });
        }
    }

}
