/*
 * Builds one ListView row per customer address and hands edits and deletions back to the hosting
 * context, which is cast to UpdateAddress when a button is pressed. Each row shows the label in
 * upper case (orange when the address is primary), the joined address fields, and the phone
 * number. The delete icon opens a confirmation dialog that calls onDelete with the address id. The
 * edit icon opens a form prefilled from the address that calls onUpdate once every field is
 * filled. The adapter only reads caList and never modifies it, so any refresh after an update or
 * delete has to come from the host.
 */
package com.evvovik.ws.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evvovik.ws.R;
import com.evvovik.ws.intface.UpdateAddress;
import com.evvovik.ws.model.CustomerAddress;

import java.util.Arrays;
import java.util.List;

public class AddressAdapter extends BaseAdapter {
    private Context context;
    private List<CustomerAddress> caList;
    /**
     * Static, so every instance shares one inflater, and each constructor call replaces it with
     * one from its own context.
     */
    private static LayoutInflater inflater = null;
    private Activity actv;
    /**
     * Province picked in the edit dialog. It is written only by the spinner listener and read when
     * OK is pressed.
     */
    private String provinsi;
    private View headerviewpesanan;
    /**
     * Assigned from the context at click time. A host that does not implement UpdateAddress makes
     * the cast throw ClassCastException.
     */
    private UpdateAddress update;

    public AddressAdapter(Context ctxt, Activity a,List<CustomerAddress> cal){
        this.context=ctxt;
        this.caList=cal;
        this.actv=a;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.caList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position index itself, not the CustomerAddress stored at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class Holder{
        ImageView ubah,hapus;
        TextView label,address,phone;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored. The Holder only groups
        // the view lookups for this one call.
        Holder holder = new Holder();
        final View rowView;

        rowView = inflater.inflate(R.layout.listview_address, null);

        holder.ubah = (ImageView) rowView.findViewById(R.id.btUbah);
        holder.hapus = (ImageView) rowView.findViewById(R.id.btHapus);
        holder.label = (TextView) rowView.findViewById(R.id.tvLabel);
        holder.address = (TextView) rowView.findViewById(R.id.tvAddress);
        holder.phone = (TextView) rowView.findViewById(R.id.tvPhone);

        final CustomerAddress ca = this.caList.get(position);
        // Captured as a final string so both click listeners send the id of this row's address.
        final String id=String.valueOf(ca.getCa_id());

        // Primary is encoded as the string "1". Only primary rows get the orange color. Other rows
        // keep the layout's default color, because each row is newly inflated.
        if(ca.getCa_primary().equals("1")){
            holder.label.setTextColor(ContextCompat.getColor(context,R.color.wd_orange_color));
        }
        holder.label.setText(ca.getCa_label().toUpperCase());
        // Joins address, city, province and zipcode with single spaces. A null field shows up as
        // the text "null" because of string concatenation.
        holder.address.setText(ca.getCa_address() + " " + ca.getCa_city() + " " + ca.getCa_province() + " " + ca.getCa_zipcode());
        holder.phone.setText(ca.getCa_phone());

        holder.ubah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddAddress(id,ca.getCa_address(),ca.getCa_city(),ca.getCa_zipcode(),ca.getCa_phone(),ca.getCa_label(),ca.getCa_primary(),ca.getCa_province());
            }
        });

        holder.hapus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final View alertLayout = actv.getLayoutInflater().inflate(R.layout.alertkonfirmasi, null);

                TextView ket = (TextView) alertLayout.findViewById(R.id.tvKet);

                Button btnok = (Button) alertLayout.findViewById(R.id.btOk);
                Button btnbtl = (Button) alertLayout.findViewById(R.id.btBatal);
                // Built from the adapter's context and made non-cancelable, so only the two
                // buttons can close it.
                final AlertDialog alert = new AlertDialog.Builder(context).create();
                alert.setView(alertLayout);
                alert.setCancelable(false);

                ket.setText("Hapus alamat ?");

                btnok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.dismiss();
                        update=(UpdateAddress) context;
                        // Deletion is left entirely to the host; the row stays in caList until the
                        // host changes the data.
                        update.onDelete(id);
                    }
                });
                btnbtl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.dismiss();
                    }
                });

                alert.setView(alertLayout);
                alert.show();
            }
        });

        return rowView;
    }
    /**
     * Opens the edit form prefilled with the row's values. The pr parameter uses the same "1"/"0"
     * encoding as the primary checkbox.
     */
    private void showAddAddress(final String id, String almt, String cty, String zip, String hp, String lbl, String pr, String prv){

        final View alertLayout = actv.getLayoutInflater().inflate(R.layout.alertalamat, null);

        Button btnok = (Button) alertLayout.findViewById(R.id.btOk);
        Button btnbtl = (Button) alertLayout.findViewById(R.id.btBatal);

        final EditText alamat = (EditText) alertLayout.findViewById(R.id.etAlamat);
        final EditText kota = (EditText) alertLayout.findViewById(R.id.etKota);
        final EditText kodepos = (EditText) alertLayout.findViewById(R.id.etZipcode);
        final EditText phone = (EditText) alertLayout.findViewById(R.id.etPhone);
        final EditText label = (EditText) alertLayout.findViewById(R.id.etLabel);
        final Spinner prov = (Spinner) alertLayout.findViewById(R.id.spProv);
        final TextView error = (TextView) alertLayout.findViewById(R.id.tvError);
        final TextView ket = (TextView) alertLayout.findViewById(R.id.tvKet);
        final CheckBox primary = (CheckBox) alertLayout.findViewById(R.id.cbPrimary);

        final AlertDialog alert = new AlertDialog.Builder(context).create();
        alert.setView(alertLayout);
        alert.setCancelable(false);

        ket.setText("Ubah Alamat");
        alamat.setText(almt);
        kota.setText(cty);
        kodepos.setText(zip);
        phone.setText(hp);
        label.setText(lbl);
        if(pr.equals("1")){
            primary.setChecked(true);
        } else {
            primary.setChecked(false);
        }

        //set spinner
        prov.setSelection(Arrays.asList(context.getResources().getStringArray(R.array.provinsi)).indexOf(prv));
        // The spinner was preselected just above by looking up prv in the provinsi string array.
        // provinsi is filled only through this listener, so it holds whatever item the spinner
        // reports as selected.
        prov.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                provinsi = String.valueOf(parentView.getSelectedItem());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                provinsi ="";
            }
        });


        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All five text fields and the province must be non-empty, or the error label
                // appears and the dialog stays open. isEmpty does not trim, so text made only of
                // spaces counts as filled.
                if(!alamat.getText().toString().isEmpty() && !kota.getText().toString().isEmpty() && !kodepos.getText().toString().isEmpty() && !phone.getText().toString().isEmpty() && !label.getText().toString().isEmpty() && !provinsi.isEmpty()){
                    error.setVisibility(View.GONE);
                    alert.dismiss();

                    String prim;
                    // Converts the checkbox back to the "1"/"0" encoding used by ca_primary.
                    if(primary.isChecked()){
                        prim="1";
                    }else{
                        prim="0";
                    }

                    update=(UpdateAddress) context;
                    // The argument order is address, city, zipcode, phone, label, province,
                    // primary flag, id. This differs from showAddAddress's parameter order, where
                    // province comes last.
                    update.onUpdate(alamat.getText().toString(),kota.getText().toString(),kodepos.getText().toString(),phone.getText().toString(),label.getText().toString(),provinsi,prim,id);
                }else{
                    error.setVisibility(View.VISIBLE);
                }
            }
        });
        btnbtl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });

        alert.setView(alertLayout);
        alert.show();
    }
}
