/*
 * Lists one merchant's OrderMenu rows, showing the name, quantity, line total and a unit price for
 * each. The rows are queried once in the constructor, so later changes to the table appear only in
 * a newly built adapter.
 */
package com.evvovik.ws.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.evvovik.ws.R;
import com.evvovik.ws.function.CommonUtilities;
import com.evvovik.ws.localdb.OrderMenu;

import java.util.List;

public class ProductConfirmAdapter extends BaseAdapter {

    private List<OrderMenu> listproduk;
    private Context context;
    /**
     * Static, so it is shared by all instances and replaced by each constructor call.
     */
    private static LayoutInflater inflater = null;
    private String merchantid;

    public ProductConfirmAdapter(Context ctxt, String idmerchant) {
        this.context = ctxt;
        this.merchantid = idmerchant;
        // The merchant id is bound as a parameter of the where clause, and the result is a fixed
        // list.
        this.listproduk = new Select().all().from(OrderMenu.class).where("MerchantId = ?", merchantid).execute();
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

        // Inflates a new row on each call, and convertView is never reused.
        view = inflater.inflate(R.layout.listview_product_confirm, null);
        holder.name = (TextView) view.findViewById(R.id.tvName);
        holder.harga = (TextView) view.findViewById(R.id.tvHarga);
        holder.qty = (TextView) view.findViewById(R.id.tvQty);
        holder.subtotal = (TextView) view.findViewById(R.id.tvSubtotal);

        OrderMenu produk = listproduk.get(position);

        holder.name.setText(produk.productname);
        holder.qty.setText(String.valueOf(produk.qty));
        holder.subtotal.setText(CommonUtilities.money(String.valueOf(produk.ttlprice)));
        // Unit price derived from the stored line total
        Integer harga = (produk.ttlprice) / (produk.qty);
        // Integer division truncates: 45000 over 3 gives 15000, and 10000 over 3 gives 3333. The
        // division requires qty to be nonzero.
        holder.harga.setText(CommonUtilities.money(harga.toString()));

        return view;

    }

}
