/*
 * Uses the same row layout as the order-confirm list, but fills it from OrderMerchant objects.
 * Each row shows the uppercased name, the total as given, and tax worked out by parsing that total
 * back to a number. The nested product list is built from the merchant's own menu. The edit button
 * is hidden.
 */
package com.evvovik.ws.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.evvovik.ws.R;
import com.evvovik.ws.function.CommonUtilities;
import com.evvovik.ws.function.ConfigurationStatis;
import com.evvovik.ws.intface.EditFromAdapter;
import com.evvovik.ws.lib.MyListView;
import com.evvovik.ws.model.OrderMerchant;

import java.util.List;

// merchant detail independent listview
public class MerchantDetailAdapter extends BaseAdapter {
    private List<OrderMerchant> merclist;
    /**
     * Static, so it is shared by all instances and replaced by each constructor call.
     */
    private static LayoutInflater inflater = null;
    private Context context;
    /**
     * Overwritten on every getView call and only holds the most recently rendered merchant.
     */
    private OrderMerchant merchant;
    private View headerviewpesanan;
    private EditFromAdapter listener;

    public MerchantDetailAdapter(Context ctxt, List<OrderMerchant> merc) {
        context = ctxt;
        merclist = merc;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return merclist.size();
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

        MyListView lv;
        Button ubah, hapus;
        TextView mercName, total, ppn, ppntitle;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        final View view;
        // convertView is ignored, so every call inflates a new row and nested list.
        view = inflater.inflate(R.layout.listview_merchant_confirm, null);
        holder.lv = (MyListView) view.findViewById(R.id.listviewproduct);
        holder.ubah = (Button) view.findViewById(R.id.btubah);
        holder.hapus = (Button) view.findViewById(R.id.bthapus);
        holder.mercName = (TextView) view.findViewById(R.id.tvMerchantName);
        holder.total = (TextView) view.findViewById(R.id.tvTotal);
        holder.ppn = (TextView) view.findViewById(R.id.tvPPN);
        holder.ppntitle = (TextView) view.findViewById(R.id.textView13);

        merchant = merclist.get(position);

        holder.mercName.setText(merchant.getMerchant_name().toUpperCase());
        // The total is shown exactly as the model formats it. The tax below depends on that
        // format.
        holder.total.setText(merchant.getMerchant_total());

        // The merchant id is compared as a string, so Waroeng Steak hides the tax line here as in
        // the confirm list.
        if (!(merchant.getMerchant_id().equals(ConfigurationStatis.ID_WAROENG_STEAK.toString()))) {
            // Strips the "Rp " prefix and the dot separators before parsing; for example "Rp
            // 35.000" becomes 35000, and the tax is 35000*10/100 = 3500. Any other non-digit
            // character makes parseInt throw NumberFormatException.
            int total = Integer.parseInt(merchant.getMerchant_total().replace("Rp ", "").replace(".", ""));
            holder.ppn.setText(CommonUtilities.money(String.valueOf(total*10/100)));
        } else {
            holder.ppn.setVisibility(View.GONE);
            holder.ppntitle.setVisibility(View.GONE);
        }

        // Each row's inner list gets its own header: a view can have only one parent.
        headerviewpesanan = inflater.inflate(R.layout.listview_product_confirm_header, null);
        holder.lv.addHeaderView(headerviewpesanan);


        // The product rows come from the menu list on this OrderMerchant, not from a database
        // query.
        ProductDetailAdapter adapter = new ProductDetailAdapter(context, merchant.getMenu());
        holder.lv.setAdapter(adapter);
        holder.lv.setExpanded(true);

        // Hiding the edit button leaves delete as the row's only action button.
        holder.ubah.setVisibility(View.GONE);

        return view;
    }

}
