/*
 * Shows orders in a RecyclerView. The list starts empty and grows only as addmoredata appends
 * pages. Binding colours the status text and the side strip by status string, and shows the
 * tracking button only for "delivery". For "finish" and "cancel" it also deletes the stored
 * DriverLocation rows for that order. Tapping a row opens DetailTransaksiActivity with the order
 * id. Tracking opens TrackingActivity with the driver and order ids.
 */
package com.evvovik.ws.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activeandroid.query.Delete;
import com.evvovik.ws.DetailTransaksiActivity;
import com.evvovik.ws.R;
import com.evvovik.ws.TrackingActivity;
import com.evvovik.ws.localdb.DriverLocation;
import com.evvovik.ws.model.Order;

import java.util.ArrayList;

// order list and history list in a recycler view
public class OrderHistoryAdapter extends RecyclerView.Adapter<OrderHistoryAdapter.ViewHolder> {


    /**
     * Initialised empty, so getItemCount is 0 until the first addmoredata call.
     */
    private ArrayList<Order> orderList = new ArrayList<>();
    /**
     * Overwritten on every bind. The click listeners use the final locals id and driverid instead,
     * so they keep the values of their own row.
     */
    private Order order;
    private Context context;

    public OrderHistoryAdapter(Context ctxt) {
        context = ctxt;
    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }

    /**
     * Appends to the end and notifies only the new range; for example, with 10 orders held and 5
     * new, items 10 through 14 are reported as inserted. An empty page notifies a count of 0.
     */
    public void addmoredata (ArrayList<Order> orders) {
        // The start index must be read before addAll, or the range would point past the new items.
        int start = orderList.size();
        int count = orders.size();
        orderList.addAll(orders);
        notifyItemRangeInserted(start,count);
    }

    @Override
    public OrderHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View contactView = inflater.inflate(R.layout.listview_orderlist, parent, false);
        ViewHolder viewHolder = new ViewHolder(contactView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(OrderHistoryAdapter.ViewHolder holder, int position) {
        order = orderList.get(position);
        holder.status.setText(order.getOrder_status());
        holder.number.setText(order.getOrder_number());
        holder.tgl.setText(order.getOrder_create_date());
        final String id = order.getOrder_id();
        final String driverid = order.getDriver_id();
        // A null status throws NullPointerException here. A status outside these five cases keeps
        // the colours and tracking visibility a recycled holder had from its previous order.
        switch (order.getOrder_status()) {
            case "new" :
                holder.status.setTextColor(ContextCompat.getColor(context, R.color.ws_primary_color));
                holder.dt.setBackgroundResource(R.color.ws_primary_color);
                holder.tracking.setVisibility(View.GONE);
                break;
            case "process" :
                holder.status.setTextColor(ContextCompat.getColor(context, R.color.wd_orange_color));
                holder.dt.setBackgroundResource(R.color.wd_orange_color);
                holder.tracking.setVisibility(View.GONE);
                break;
            case "delivery" :
                holder.status.setTextColor(ContextCompat.getColor(context, R.color.wd_delivery_color));
                holder.dt.setBackgroundResource(R.color.wd_delivery_color);
                holder.tracking.setVisibility(View.VISIBLE);
                break;
            case "finish" :
                holder.status.setTextColor(ContextCompat.getColor(context, R.color.wd_finish_color));
                holder.dt.setBackgroundResource(R.color.wd_finish_color);
                holder.tracking.setVisibility(View.GONE);
                // This deletion runs every time a finished row is bound, for example on each
                // scroll back into view, not just once.
                new Delete().from(DriverLocation.class).where("OrderId = ?", order.getOrder_id()).execute();
                break;
            case "cancel" :
                holder.status.setTextColor(ContextCompat.getColor(context, R.color.wd_cancel_color));
                holder.dt.setBackgroundResource(R.color.wd_cancel_color);
                holder.tracking.setVisibility(View.GONE);
                new Delete().from(DriverLocation.class).where("OrderId = ?", order.getOrder_id()).execute();
                break;
        }
        holder.deliverytime.setText(order.getOrder_request_date());
        holder.address.setText(order.getOrder_address());
        holder.price.setText(order.getOrder_total());

        // Rows alternate between two backgrounds by position parity.
        if(position%2 == 0)
            holder.bg.setBackgroundResource(R.drawable.liststeakinfobg0);
        else
            holder.bg.setBackgroundResource(R.drawable.liststeakinfobg1);
        // Listeners are set again on every bind, replacing those from the holder's previous order.
        holder.bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, DetailTransaksiActivity.class);
                i.putExtra("orderId", id);
                context.startActivity(i);
            }
        });

        // The tracking listener is attached for every status, but the button is only visible for
        // "delivery".
        holder.tracking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, TrackingActivity.class);
                i.putExtra("driverid", driverid);
                i.putExtra("orderid", id);
                context.startActivity(i);
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView status;
        TextView number;
        TextView address;
        TextView titletime;
        TextView deliverytime;
        TextView price;
        TextView tgl;
        LinearLayout bg, dt;
        Button tracking;

        public ViewHolder(View itemView) {
            super(itemView);
            // The view ids do not match the field names: the status goes in txtNama, and the
            // creation date (tgl) goes in txtPhone.
            status = (TextView) itemView.findViewById(R.id.txtNama);
            number = (TextView) itemView.findViewById(R.id.txtNumber);
            deliverytime = (TextView) itemView.findViewById(R.id.txtDate);
            address = (TextView) itemView.findViewById(R.id.txtAddress);
            price = (TextView) itemView.findViewById(R.id.txtPrice);
            tgl = (TextView) itemView.findViewById(R.id.txtPhone);
            titletime = (TextView) itemView.findViewById(R.id.txtTitletime);
            bg = (LinearLayout) itemView.findViewById(R.id.bg);
            dt = (LinearLayout) itemView.findViewById(R.id.dtLayout);
            tracking = (Button) itemView.findViewById(R.id.btTracking);
        }
    }

}
