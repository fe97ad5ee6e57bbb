/*
 * Fills one ListView row per OrderMenu entry with the merchant name, a total, tax and a nested
 * product list. The name comes from a fixed list of merchant ids. The total is summed from local
 * ActiveAndroid rows with that merchant id, and the tax is 10% of it. The delete and edit buttons
 * call back into the given fragment, which must implement EditFromAdapter; delete first removes
 * that merchant's OrderMenu rows.
 */
package com.evvovik.ws.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.evvovik.ws.R;
import com.evvovik.ws.function.CommonUtilities;
import com.evvovik.ws.function.ConfigurationStatis;
import com.evvovik.ws.intface.EditFromAdapter;
import com.evvovik.ws.lib.MyListView;
import com.evvovik.ws.localdb.OrderMenu;

import java.util.List;

// merchant confirm independent listview
public class MerchantConfirmAdapter extends BaseAdapter {
    private List<OrderMenu> merclist;
    /**
     * Static, so it is shared by all instances and replaced by each constructor call.
     */
    private static LayoutInflater inflater = null;
    private Context context;
    private View headerviewpesanan;
    private EditFromAdapter listener;
    private Fragment cFragment;

    public MerchantConfirmAdapter(Context ctxt, Fragment fragment, List<OrderMenu> merc) {
        cFragment = fragment;
        context = ctxt;
        merclist = merc;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return merclist.size();
    }

    /**
     * Returns the position itself, not the OrderMenu at that position.
     */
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
        // convertView is ignored, so every call inflates a fresh row, nested list and header.
        Holder holder = new Holder();
        final View view;
        view = inflater.inflate(R.layout.listview_merchant_confirm, null);
        holder.lv = (MyListView) view.findViewById(R.id.listviewproduct);
        holder.ubah = (Button) view.findViewById(R.id.btubah);
        holder.hapus = (Button) view.findViewById(R.id.bthapus);
        holder.mercName = (TextView) view.findViewById(R.id.tvMerchantName);
        holder.total = (TextView) view.findViewById(R.id.tvTotal);
        holder.ppn = (TextView) view.findViewById(R.id.tvPPN);
        holder.ppntitle = (TextView) view.findViewById(R.id.textView13);

        final OrderMenu merchant = merclist.get(position);
        final String id = String.valueOf(merchant.merchantId);
        final String name;
        // If the id matches none of these merchants, the name view keeps the layout's default
        // text, and that text becomes the name passed to onUpdate.
        if (merchant.merchantId == ConfigurationStatis.ID_AYAM_KAMPOENG.intValue())
            holder.mercName.setText(ConfigurationStatis.NAME_AYAM_KAMPOENG.toUpperCase());
        else if (merchant.merchantId == ConfigurationStatis.ID_AYAM_MAS_MONO.intValue())
            holder.mercName.setText(ConfigurationStatis.NAME_AYAM_MAS_MONO.toUpperCase());
        else if (merchant.merchantId == ConfigurationStatis.ID_BEBEK_SLAMET.intValue())
            holder.mercName.setText(ConfigurationStatis.NAME_BEBEK_SLAMET.toUpperCase());
        else if (merchant.merchantId == ConfigurationStatis.ID_FESKUL.intValue())
            holder.mercName.setText(ConfigurationStatis.NAME_FESKUL.toUpperCase());
        else if (merchant.merchantId == ConfigurationStatis.ID_PENYETERS.intValue())
            holder.mercName.setText(ConfigurationStatis.NAME_PENYETERS.toUpperCase());
        else if (merchant.merchantId == ConfigurationStatis.ID_THE_ICON.intValue())
            holder.mercName.setText(ConfigurationStatis.NAME_THE_ICON.toUpperCase());
        else if (merchant.merchantId == ConfigurationStatis.ID_WAROENG_STEAK.intValue())
            holder.mercName.setText(ConfigurationStatis.NAME_WAROENG_STEAK.toUpperCase());

        // The name is read back from the view after the uppercase mapping, so onUpdate receives
        // the uppercased merchant name.
        name = holder.mercName.getText().toString();

        // Sums ttlprice over every stored row for this merchant, not only the row at this
        // position; for example, rows of 15000 and 20000 give 35000. With no rows, the total and
        // tax views keep their layout defaults.
        List<OrderMenu> gettotal = new Select().all().from(OrderMenu.class).where("MerchantId = ?", Integer.valueOf(merchant.merchantId)).execute();
        if (gettotal.size() != 0) {
            Integer total = 0;
            for (int i = 0; i < gettotal.size(); i++) {
                OrderMenu ttl = gettotal.get(i);
                total = total + ttl.ttlprice;
            }
            holder.total.setText(CommonUtilities.money(total.toString()));


            // Waroeng Steak shows no tax line; every other merchant shows 10% of the total, using
            // integer division, so 12345 gives 1234.
            if (merchant.merchantId != ConfigurationStatis.ID_WAROENG_STEAK.intValue()) {
                holder.ppn.setText(CommonUtilities.money(String.valueOf(total*10/100)));
            } else {
                holder.ppn.setVisibility(View.GONE);
                holder.ppntitle.setVisibility(View.GONE);
            }
        }


        // Each row's inner list gets its own header: a view can have only one parent.
        headerviewpesanan = inflater.inflate(R.layout.listview_product_confirm_header, null);
        holder.lv.addHeaderView(headerviewpesanan);


        // Each row gets its own product adapter, keyed by the merchant id as a string.
        ProductConfirmAdapter adapter = new ProductConfirmAdapter(context, String.valueOf(merchant.merchantId));
        holder.lv.setAdapter(adapter);
        holder.lv.setExpanded(true);
        holder.hapus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Removes every OrderMenu row for this merchant before the fragment is told
                // through onDelete.
                new Delete().from(OrderMenu.class).where("MerchantId = ?", id).execute();
                // The cast throws ClassCastException if the fragment does not implement
                // EditFromAdapter.
                listener = (EditFromAdapter) cFragment;
                listener.onDelete();
            }
        });

        holder.ubah.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The fragment's onDetach is called directly, before onUpdate receives the
                // merchant id and displayed name.
                cFragment.onDetach();
                listener = (EditFromAdapter) cFragment;
                listener.onUpdate(id, name);

            }
        });

        return view;
    }

}
