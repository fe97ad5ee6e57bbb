/*
 * Displays a caller-supplied list of Ordermenu models in the same row layout as the confirm list.
 * Each getter's value is shown as it is, with no formatting or arithmetic, unlike
 * ProductConfirmAdapter, which derives the unit price.
 */
package com.evvovik.ws.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvovik.ws.R;
import com.evvovik.ws.model.Ordermenu;

import java.util.List;

public class ProductDetailAdapter extends BaseAdapter {

    /**
     * Overwritten by each getView call, and only used inside that call.
     */
    private Ordermenu produk;
    private List<Ordermenu> listproduk;
    private Context context;
    private static LayoutInflater inflater = null;

    public ProductDetailAdapter(Context ctxt, List<Ordermenu> m) {
        this.context = ctxt;
        // The list is held by reference, so changes to it show on the next getView once the view
        // is redrawn.
        this.listproduk = m;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return listproduk.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class Holder {
        TextView name, harga, qty, subtotal;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder = new Holder();
        View view;

        // A new row is inflated on every call, and convertView is ignored.
        view = inflater.inflate(R.layout.listview_product_confirm, null);
        holder.name = (TextView) view.findViewById(R.id.tvName);
        holder.harga = (TextView) view.findViewById(R.id.tvHarga);
        holder.qty = (TextView) view.findViewById(R.id.tvQty);
        holder.subtotal = (TextView) view.findViewById(R.id.tvSubtotal);

        produk = listproduk.get(position);

        holder.name.setText(produk.getProduct());
        // Passed straight to setText, so each getter's value appears as it is.
        holder.qty.setText(produk.getQuantity());
        holder.subtotal.setText(produk.getTotal());
        holder.harga.setText(produk.getPrice());

        return view;

    }

}
