/*
 * Shows the order-confirmation screen for the cart rows stored locally as OrderMenu records, works
 * out the totals, and sends the order to the server. The screen lets the user pick or add a
 * delivery address, choose a delivery time, apply a voucher and set a delivery location. UI
 * callbacks fill shared fields: address, requesttime, location, voucherId and discountText.
 * createDataOrder and addOrder read those fields and send them with the new_order call. The
 * handler polls for a location every few seconds. Every REST call goes into one
 * CompositeSubscription, and onDestroyView clears both the handler and the subscriptions so that
 * late callbacks stop touching views.
 */
package com.evvovik.ws.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.evvovik.ws.ChooseLocationActivity;
import com.evvovik.ws.R;
import com.evvovik.ws.adapter.MerchantConfirmAdapter;
import com.evvovik.ws.app.App;
import com.evvovik.ws.function.CommonUtilities;
import com.evvovik.ws.function.ConfigurationStatis;
import com.evvovik.ws.function.Pref;
import com.evvovik.ws.intface.EditFromAdapter;
import com.evvovik.ws.intface.OrderInterface;
import com.evvovik.ws.intface.PageListener;
import com.evvovik.ws.lib.MyListView;
import com.evvovik.ws.localdb.OrderMenu;
import com.evvovik.ws.model.CustomerAddress;
import com.evvovik.ws.model.CustomerAddressResponse;
import com.evvovik.ws.model.OrderResponse;
import com.evvovik.ws.model.User;
import com.evvovik.ws.model.VoucherResponse;
import com.evvovik.ws.service.LocationService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Confirmation fragment for the current cart. callReviewOrder passes it to MerchantConfirmAdapter,
 * so it acts as the EditFromAdapter receiving onDelete and onUpdate. The hosting activity must
 * implement PageListener, and for onUpdate also OrderInterface, because both are cast from
 * getActivity().
 */
public class KonfirmasiFragment extends Fragment implements EditFromAdapter{

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private PageListener listener;
    private MyListView lvPesanan;
    private ProgressDialog progressDialog;
    /**
     * Collects the voucher, order and address subscriptions so that onDestroyView can cancel them
     * all with one clear() call.
     */
    private CompositeSubscription subscription = new CompositeSubscription();
    /**
     * Main-thread handler that runs the delayed location polls. onDestroyView removes every
     * pending callback, which ends the otherwise unbounded re-posting loops.
     */
    private Handler handler = new Handler();
    private CustomerAddress ca;
    private ArrayList<CustomerAddress> caList;
    /**
     * Radio group built by createAddressGroup from the latest address list. It stays null until
     * one list has loaded successfully.
     */
    private RadioGroup rg;
    private EditText desc;
    private RadioButton rNow,rSet;
    private Button btAlamat,btPesan,btTambah,btLocation,btVoucher;
    private TextView nodata,subtotal,diskon,diskonttle,ongkir,ppn,ppntitle,total,lokasi;
    private String provinsi;
    /**
     * address holds the joined text of the selected saved address, and is empty until one is
     * checked. requesttime is empty for "deliver now"; otherwise it holds a "yyyy-MM-dd HH:mm"
     * string from showTimePicker.
     */
    private String address,requesttime;
    private ProgressBar pb;
    private LinearLayout alamatbg;
    private SimpleDateFormat dateFormatter;
    /**
     * The totals are recomputed as a set by createTotal each time it runs; nothing else assigns
     * them.
     */
    private Integer grandTotal;
    private int deliveryCost,taxAmount,discountAmount;
    private NestedScrollView sv;
    /**
     * voucherId and discountText go to new_order unchanged. location is the coordinate string that
     * the location pages are fed and that order sending waits on; it starts empty, which the
     * polling loops treat as "not yet known".
     */
    private String voucherId="",discountText="",location="",locationlast;

    /**
     * Puts both strings into the argument bundle, so that onCreate can read them back after the
     * fragment is recreated.
     */
    public static KonfirmasiFragment newInstance(String param1, String param2) {
        KonfirmasiFragment fragment = new KonfirmasiFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment was built through newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_konfirmasi, container, false);
        // initView must run first, because createTotal and the request callbacks below write to
        // the views it looks up.
        initView(view);
        // This format is used for requesttime, and confirmOrder later splits that value on its
        // single space.
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        // Both fields are reset to empty so that confirmOrder and createDataOrder see "deliver
        // now" and "no address" until the user chooses otherwise.
        requesttime="";
        address="";
        // Shows the totals with no discount; a voucher can recompute them later through
        // createTotal(dskn).
        createTotal(0);
        callReviewOrder();
        // The customer id is read from the "id" preference; the same value is sent with addOrder
        // and addAddress.
        callCustomerAddress(Pref.callString(getActivity(),"id"));
        setRequestTime();
        // Checks the location providers and permission, and starts the location lookup when both
        // are in place.
        cekgps();

        btAlamat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddAddress();
            }
        });

        btPesan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmOrder();
            }
        });

        btTambah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the listener from the current activity before navigating, so it does
                // not rely on the copy cached in initView.
                listener =(PageListener) getActivity();
                listener.navigateTo("merchant","Merchant", MerchantListFragment.newInstance("", ""));
            }
        });

        btLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no location yet, a blocking spinner is shown while handleLocation polls
                // every 3 s. Otherwise the location page opens at once with the known value.
                if(location.trim().isEmpty() || location==null){
                    progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setMessage("Sedang Mengakses lokasi");
                    progressDialog.setCancelable(false);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.show();
                    handleLocation();
                }else {
                    gotoGetLocationPage();
                }
            }
        });

        btVoucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInputVoucher();
            }
        });
        return view;
    }

    /**
     * This re-posts itself every 3 s for as long as location stays empty. It has no limit; it
     * stops when the view goes away (onDestroyView).
     */
    private void handleLocation() {
        handler.postDelayed(
                new Runnable() {
                    public void run() {
                        if(location.trim().isEmpty() || location==null){
                            handleLocation();
                        }else{
                            // Closes the spinner opened by the location button before leaving for
                            // the location page.
                            progressDialog.cancel();
                            gotoGetLocationPage();
                        }
                    }
                }, 3000);
    }
    /**
     * Same 3-second polling as handleLocation, but used when an order is submitted before a
     * location is known. The item lists are captured once, while desc, address and requesttime are
     * read only when the order is finally sent. Like handleLocation, it has no retry limit and
     * stops only when onDestroyView clears the handler.
     */
    private void handleLocationorder(final ArrayList<String> productId,final ArrayList<String> merchantId,final ArrayList<String> price,final ArrayList<String> qty,final ArrayList<String> note) {
        handler.postDelayed(
                new Runnable() {
                    public void run() {
                        if(location.trim().isEmpty() || location==null){
                            handleLocationorder(productId,merchantId,price,qty,note);
                        }else{
                            addOrder(Pref.callString(getActivity(),"id"),location, desc.getText().toString(),address,requesttime,productId,merchantId,price,qty,note);
                        }
                    }
                }, 3000);
    }

    /**
     * Saves the current location into locationorder before opening ChooseLocationActivity with it
     * as the "locnow" extra, and shows its readable address on the screen.
     */
    private void gotoGetLocationPage(){
        listener.startServiceOnActivity(LocationService.class,false);
        Pref.saveString(getActivity(),"locationorder",location);
        lokasi.setText("Lokasi : "+CommonUtilities.getAddress(getActivity(),location));
        Intent i = new Intent(getActivity(),ChooseLocationActivity.class);
        i.putExtra("locnow",location);
        getActivity().startActivity(i);
    }

    /**
     * Builds a non-cancelable summary dialog from the selected address, the delivery time and the
     * total already shown on screen. Only the OK button goes on to createDataOrder.
     */
    private void confirmOrder(){
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.alertkonfirmpesan, null);
        TextView ket = (TextView) alertLayout.findViewById(R.id.tvKet);
        TextView alamat= (TextView) alertLayout.findViewById(R.id.tvAlamat);
        TextView jam= (TextView) alertLayout.findViewById(R.id.tvJam);
        TextView ttl= (TextView) alertLayout.findViewById(R.id.tvTotal);
        Button btnok = (Button) alertLayout.findViewById(R.id.btOk);
        Button btnbtl = (Button) alertLayout.findViewById(R.id.btBatal);

        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setView(alertLayout);
        dialog.setCancelable(false);

        ket.setText("Konfirmasi Pesanan :");
        alamat.setText(address);
        ttl.setText(total.getText().toString());
        // An empty requesttime means the order should be delivered now. Otherwise requesttime has
        // the form "2024-01-31 18:45"; splitting on the space gives [date, time], so split[1] is
        // "18:45", which is shown as "18:45 WIB".
        if(requesttime.equals("")){
            jam.setText("Sekarang");
        }else{
            String[] split = requesttime.split(" ");
            jam.setText(split[1]+" WIB");
        }

        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog is dismissed before the progress dialog of createDataOrder appears,
                // so the two are never on screen together.
                createDataOrder();
            }
        });
        btnbtl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setView(alertLayout);
        dialog.show();
    }

    /**
     * Asks for a voucher code. An empty field keeps the dialog open with a hint toast; otherwise
     * the trimmed code goes to inquiryVoucher.
     */
    private void showInputVoucher() {
        LayoutInflater inflater =getActivity().getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.alertusevoucher, null);
        Button btnok = (Button) alertLayout.findViewById(R.id.btOk);
        Button btnbtl = (Button) alertLayout.findViewById(R.id.btBatal);
        final EditText kode = (EditText) alertLayout.findViewById(R.id.etKode);

        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setView(alertLayout);
        dialog.setCancelable(false);

        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(kode.getText().toString().isEmpty()){
                    Toast.makeText(getActivity(),"Masukkan Kode voucher",Toast.LENGTH_SHORT).show();
                }else{

                    dialog.dismiss();
                    inquiryVoucher(kode.getText().toString().trim());
                }
            }
        });
        btnbtl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setView(alertLayout);
        dialog.show();
    }

    /**
     * Checks a voucher code with the server while a non-cancelable spinner is shown. On success,
     * the discount is applied only after the user confirms it in a second dialog. On failure, the
     * server's message is shown.
     */
    private void inquiryVoucher(String kode) {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Silahkan Tunggu");
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();

        Observable<VoucherResponse> voucherInquiry =
                App.getRestClient().getApiService()
                        .inquiryVoucher("inquiryVoucher",kode);
        subscription.add(voucherInquiry
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<VoucherResponse>() {
                    @Override
                    public void onCompleted() {
                        // onNext runs before onCompleted, so the spinner stays up until the
                        // response has been handled.
                        progressDialog.cancel();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Log.e("INQUIRY ==== ","ERROR");
                        progressDialog.cancel();
                        Toast.makeText(getActivity(),"Koneksi Gagal,Silahkan cek koneksi anda.",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(VoucherResponse voucherResponse) {
                        Log.e("INQUIRY ==== ",voucherResponse.getText());
                        if (voucherResponse.getStatus().equals("success")) {
                            // The discount comes as text and is parsed as a whole number. For
                            // example, "15000" becomes 15000, which createTotal subtracts from the
                            // total.
                            final Integer dskn = Integer.parseInt(voucherResponse.getDiskon());
                            final String vId = voucherResponse.getVoucherId();
                            LayoutInflater inflater = getActivity().getLayoutInflater();
                            View alertLayout = inflater.inflate(R.layout.alertkonfirmasi, null);
                            TextView ket = (TextView) alertLayout.findViewById(R.id.tvKet);
                            Button btnok = (Button) alertLayout.findViewById(R.id.btOk);
                            Button btnbtl = (Button) alertLayout.findViewById(R.id.btBatal);

                            final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                            dialog.setView(alertLayout);
                            dialog.setCancelable(false);
                            ket.setText(voucherResponse.getText() + ",\n Gunakan voucher ?");

                            btnok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    // createTotal stores the discount in discountText, and
                                    // voucherId is then set, so both reach new_order together.
                                    // onDelete resets the two of them.
                                    createTotal(dskn);
                                    voucherId = vId;
                                }
                            });
                            btnbtl.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                            dialog.setView(alertLayout);
                            dialog.show();
                        }else{
                            LayoutInflater inflater = getActivity().getLayoutInflater();
                            View alertLayout = inflater.inflate(R.layout.alertreport, null);
                            TextView ket = (TextView) alertLayout.findViewById(R.id.tvKet);
                            Button btnok = (Button) alertLayout.findViewById(R.id.btOk);

                            final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                            dialog.setView(alertLayout);
                            dialog.setCancelable(false);
                            ket.setText(voucherResponse.getText());
                            btnok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                            dialog.setView(alertLayout);
                            dialog.show();
                        }
                    }
                }));
    }

    /**
     * Looks up every view used later. The activity is cast to PageListener here, so a host that
     * does not implement it fails as soon as the view is created.
     */
    private void initView(View view) {
        lvPesanan = (MyListView) view.findViewById(R.id.listviewpesanan);
        btAlamat= (Button) view.findViewById(R.id.btAlamat);
        btPesan = (Button) view.findViewById(R.id.btPesan);
        btTambah = (Button) view.findViewById(R.id.btTambah);
        btLocation = (Button) view.findViewById(R.id.btGetLocation);
        btVoucher = (Button) view.findViewById(R.id.btUseVoucher);
        sv = (NestedScrollView)view.findViewById(R.id.sv);
        subtotal= (TextView) view.findViewById(R.id.txtSubtotal);
        diskon= (TextView) view.findViewById(R.id.txtDiscount);
        ppntitle= (TextView) view.findViewById(R.id.txtppntitle);
        diskonttle= (TextView) view.findViewById(R.id.txtdisctitle);
        ongkir = (TextView) view.findViewById(R.id.txtDeliverycost);
        ppn = (TextView) view.findViewById(R.id.txtPpn);
        total = (TextView) view.findViewById(R.id.txtTotal);
        lokasi = (TextView) view.findViewById(R.id.tvLocation);

        pb = (ProgressBar) view.findViewById(R.id.pb);
        alamatbg = (LinearLayout) view.findViewById(R.id.alamatbg);
        nodata = (TextView) view.findViewById(R.id.tvNodata);
        rNow = (RadioButton) view.findViewById(R.id.rbNow);
        rSet = (RadioButton) view.findViewById(R.id.rbSet);
        desc = (EditText) view.findViewById(R.id.etDesc);

        listener=(PageListener) getActivity();
    }

    /**
     * Turns the cart into parallel lists, where index i of every list describes the same OrderMenu
     * row. It then sends the order at once, waits for a location, or stops when no address is
     * chosen.
     */
    private void createDataOrder(){
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Sedang Memproses Pesanan");
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        ArrayList<String> productId = new ArrayList<>();
        ArrayList<String> merchantId = new ArrayList<>();
        ArrayList<String> price = new ArrayList<>();
        ArrayList<String> qty = new ArrayList<>();
        ArrayList<String> note = new ArrayList<>();

        // Sorting by MerchantId keeps each merchant's items next to each other in all five lists.
        List<OrderMenu> orderdata = new Select().all().from(OrderMenu.class).orderBy("MerchantId").execute();
        for(int i=0;i<orderdata.size();i++){
            OrderMenu om = orderdata.get(i);
            productId.add(String.valueOf(om.productId));
            merchantId.add(String.valueOf(om.merchantId));
            qty.add(String.valueOf(om.qty));
            note.add(om.note == null ? "" : om.note);
            // The unit price is derived by integer division. For example, ttlprice 45000 with qty
            // 3 gives "15000".
            price.add(String.valueOf(om.ttlprice/om.qty));
        }
        // Without a selected address, the spinner is closed and nothing is sent; the location
        // service is restarted as well.
        if(address.isEmpty()){
            Toast.makeText(getActivity(),"Anda belum menambahkan alamat",Toast.LENGTH_SHORT).show();
            listener.startServiceOnActivity(LocationService.class,false);
            progressDialog.cancel();
        }else if(!location.trim().isEmpty() && location!=null){
            addOrder(Pref.callString(getActivity(),"id"),location, desc.getText().toString(),address,requesttime,productId,merchantId,price,qty,note);
        }else{
            // No location is known yet, so the spinner stays open while handleLocationorder
            // retries every 3 s.
            handleLocationorder(productId,merchantId,price,qty,note);
        }
    }

    /**
     * Sends the order, with each list flattened into a comma-separated string. ArrayList.toString
     * gives "[12, 7, 30]"; removing the brackets leaves "12, 7, 30". Notes are joined with
     * TextUtils.join in the same ", " form, so the notes line up with the other lists by position.
     */
    private void addOrder(String id,String loc,String desc,String addrss,String jamkirim
            ,ArrayList<String> productIds ,ArrayList<String> merchantid,ArrayList<String> price,
                          ArrayList<String> qty,ArrayList<String> note){
        Observable<OrderResponse> newOrder =
                App.getRestClient().getApiService()
                        .new_order("new_order", id,loc,desc,addrss,
                                jamkirim,discountText,voucherId,
                                productIds.toString().replace("[", "")
                                        .replace("]", "").trim(),
                                merchantid.toString().replace("[", "")
                                        .replace("]", "").trim(),
                                price.toString().replace("[", "")
                                        .replace("]", "").trim(),
                                qty.toString().replace("[", "")
                                        .replace("]", "").trim(),
                                TextUtils.join(", ", note).trim());
        subscription.add(newOrder
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OrderResponse>() {
                    @Override
                    public void onCompleted() {
                        progressDialog.cancel();
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressDialog.cancel();
                        Toast.makeText(getActivity(),"Koneksi Gagal,Silahkan cek koneksi anda.",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(OrderResponse orderResponse) {
                        // Every response that reaches onNext clears the local cart, whether its
                        // status is "success" or not.
                        new Delete().from(OrderMenu.class).execute();
                        if (orderResponse.getStatus().equals("success")) {
                            // Clearing locationorder makes the next getLocation call read a fresh
                            // location, instead of reusing the one chosen for this order.
                            Pref.saveString(getActivity(),"locationorder","");
                            listener.startServiceOnActivity(LocationService.class,false);
                            // The server's message and the order id are passed to the success
                            // page.
                            listener.navigateTo("", "success", NotifSuccessFragment.newInstance(orderResponse.getText(),orderResponse.getOrder_id()));
                        } else{
                            LayoutInflater inflater = getActivity().getLayoutInflater();
                            View alertLayout = inflater.inflate(R.layout.alertreport, null);
                            TextView ket = (TextView) alertLayout.findViewById(R.id.tvKet);
                            Button btnok = (Button) alertLayout.findViewById(R.id.btOk);

                            final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(getActivity()).create();
                            dialog.setView(alertLayout);
                            dialog.setCancelable(false);
                            ket.setText(orderResponse.getText());
                            btnok.setText("Keluar");
                            btnok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // When the server rejects the order, its message is shown and
                                    // the only button closes the whole activity.
                                    getActivity().finish();
                                    dialog.dismiss();
                                }
                            });

                            dialog.setView(alertLayout);
                            dialog.show();
                        }
                    }
                }));
    }

    /**
     * Dialog for adding a new address. OK shows the inline error until all five text fields are
     * filled and a province is selected; then it closes the dialog and calls addAddress.
     */
    private void showAddAddress(){
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.alertalamat, null);
        Button btnok = (Button) alertLayout.findViewById(R.id.btOk);
        Button btnbtl = (Button) alertLayout.findViewById(R.id.btBatal);
        final EditText alamat = (EditText) alertLayout.findViewById(R.id.etAlamat);
        final EditText kota = (EditText) alertLayout.findViewById(R.id.etKota);
        final EditText kodepos = (EditText) alertLayout.findViewById(R.id.etZipcode);
        final EditText phone= (EditText) alertLayout.findViewById(R.id.etPhone);
        final EditText label = (EditText) alertLayout.findViewById(R.id.etLabel);
        final Spinner prov = (Spinner) alertLayout.findViewById(R.id.spProv);
        final CheckBox primary= (CheckBox) alertLayout.findViewById(R.id.cbPrimary);
        final TextView error = (TextView) alertLayout.findViewById(R.id.tvError);


        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setView(alertLayout);
        dialog.setCancelable(false);

        prov.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // provinsi is a field and is updated by the spinner listener, so the OK check
                // reads the most recent selection.
                provinsi= String.valueOf(parentView.getSelectedItem());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                provinsi="";
            }

        });



        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(alamat.getText().toString().isEmpty()||kota.getText().toString().isEmpty()
                        ||kodepos.getText().toString().isEmpty()||phone.getText().toString().isEmpty()
                        ||label.getText().toString().isEmpty()|| provinsi.isEmpty()){
                    error.setVisibility(View.VISIBLE);
                }else{
                    error.setVisibility(View.GONE);
                    dialog.dismiss();
                    String prim;
                    // The primary flag is sent as the string "1" or "0".
                    if(primary.isChecked()){
                        prim="1";
                    }else{
                        prim="0";
                    }
                    addAddress(alamat.getText().toString()
                            ,kota.getText().toString(),kodepos.getText().toString()
                            ,phone.getText().toString(),label.getText().toString(),provinsi,prim);
                }
            }
        });
        btnbtl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setView(alertLayout);
        dialog.show();
    }

    /**
     * Sends the new address, then reloads the address list so the new entry appears as a radio
     * button.
     */
    private void addAddress(String almt, String cty, String zipcode, String nohp, String label, String pr, String primary) {
        Observable<User> addAddressRequest =
                App.getRestClient().getApiService()
                        .add_address("add_address",Pref.callString(getActivity(),"id"),almt,cty,pr,zipcode,"",nohp,label,primary);
        subscription.add(addAddressRequest
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<User>() {
                    @Override
                    public void onCompleted() {
                        // onCompleted runs after onNext has already started the reload. The
                        // reload's own onCompleted hides this progress bar again.
                        pb.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(getActivity(),"Koneksi Gagal,Silahkan cek koneksi anda.",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(User user) {

                        // rg is null until the first address list has loaded.
                        if(rg!=null){
                            try {
                                rg.removeAllViews();
                            } catch (NullPointerException e) {
                            }
                        }
                        // The reload builds a new radio group and selects its first entry, which
                        // overwrites address.
                        callCustomerAddress(Pref.callString(getActivity(),"id"));
                    }

                }));
    }

    /**
     * Groups the cart by MerchantId, so the adapter gets one row per merchant. onDelete calls this
     * again to redraw the list after an item is removed.
     */
    private void callReviewOrder(){
        List<OrderMenu> bymerchant = new Select().all().from(OrderMenu.class).groupBy("MerchantId").orderBy("MerchantId").execute();
        lvPesanan.setAdapter(new MerchantConfirmAdapter(getActivity(),KonfirmasiFragment.this,bymerchant) );
        lvPesanan.setExpanded(true);
    }

    private void callCustomerAddress(String customerid){
        // caList is replaced before the request, so a failed load leaves it empty rather than
        // holding the previous list.
        caList = new ArrayList<>();
        Observable<CustomerAddressResponse> list_address =
                App.getRestClient().getApiService()
                        .customer_address("customer_address_new", customerid);
        subscription.add(list_address
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CustomerAddressResponse>() {
                    @Override
                    public void onCompleted() {
                        pb.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        pb.setVisibility(View.GONE);
                        nodata.setVisibility(View.VISIBLE);
                        nodata.setText("Koneksi Gagal,Silahkan cek koneksi anda.");
                        sv.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(CustomerAddressResponse response) {
                        // A true status builds the radio group; otherwise the server's text is
                        // shown in place of the list.
                        if (response.getStatus()){
                            caList =response.getCustomerAddresses();
                            createAddressGroup(caList);
                        }else{
                            nodata.setVisibility(View.VISIBLE);
                            nodata.setText(response.getText());
                            sv.setVisibility(View.VISIBLE);
                        }
                    }
                }));
    }

    /**
     * Builds one radio button per address and adds the group under alamatbg. add[] keeps the plain
     * address text at the same index as each button, so that a checked button can be mapped back
     * to its address.
     */
    private void createAddressGroup(ArrayList<CustomerAddress> addresses){
        final RadioButton[] rb = new RadioButton[addresses.size()];
        rg = new RadioGroup(getActivity());
        final String[] add = new String[addresses.size()];
        for (int i = 0; i < addresses.size(); i++) {
            ca = addresses.get(i);
            rb[i] = new RadioButton(getActivity());
            rg.addView(rb[i]);
            // For example, the fields "Jl. Merdeka 1", "Bandung", "Jawa Barat" and "40111" give
            // "Jl. Merdeka 1 Bandung Jawa Barat 40111".
            add[i]=ca.getCa_address()+" "+ca.getCa_city()+" "+ca.getCa_province()+" "+ca.getCa_zipcode();
            rb[i].setText(Html.fromHtml("<strong>" + ca.getCa_label().toUpperCase() + "</strong><br>" + add[i] + "</br><br><strong>"+ca.getCa_phone()+"</strong></br>"));
            rb[i].setTextColor(Color.parseColor("#020202"));
        }
        alamatbg.addView(rg);
        sv.setVisibility(View.VISIBLE);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button's index within the group selects the address text stored at
                // that position.
                int pos = rg.indexOfChild(rg.findViewById(checkedId));
                address = add[pos];
            }
        });
        // The listener is attached before this call, so checking the first button also sets
        // address to add[0].
        rb[0].setChecked(true);
        nodata.setVisibility(View.GONE);
    }

    /**
     * "Now" clears requesttime and resets the label. "Set" opens the time picker, which may itself
     * fall back to "now".
     */
    private void setRequestTime(){
        rNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requesttime="";
                rSet.setText("Antar Pada Jam : -");
            }
        });
        rSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker();
            }
        });
    }

    /**
     * Lets the user pick a 24-hour delivery time for today. A time that is not in the future, or
     * that falls outside the min_hour/max_hour window, switches the choice back to "now".
     */
    private void showTimePicker() {
        final SimpleDateFormat hm = new SimpleDateFormat("HH:mm", Locale.US);
        final Calendar mcurrentTime = Calendar.getInstance();
        final int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        final int minute = mcurrentTime.get(Calendar.MINUTE);
        final TimePickerDialog mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                // For example, at 14:30, picking 14:30 or 13:59 is rejected, while 14:31 passes. A
                // time earlier than now is not moved to the next day.
                if(selectedHour<hour || (selectedHour == hour && selectedMinute<=minute)){
                    Toast.makeText(getActivity(),"Kesalahan pemilihan waktu",Toast.LENGTH_SHORT).show();
                    rNow.setChecked(true);
                    rSet.setText("Antar Pada Jam : -");
                }else {
                    // The requested hour must be from min_hour up to below max_hour. parseInt
                    // throws if the pref is not numeric.
                    if(selectedHour>=Integer.parseInt(Pref.callString(getActivity(),"max_hour"))
                            || selectedHour<Integer.parseInt(Pref.callString(getActivity(),"min_hour"))){
                        Toast.makeText(getActivity(),"Delivery hanya dilayani pada jam "+Pref.callString(getActivity(),"min_hour")+":00 - "+Pref.callString(getActivity(),"max_hour")+":00",Toast.LENGTH_SHORT).show();
                        rNow.setChecked(true);
                        rSet.setText("Antar Pada Jam : -");
                    }else{
                        // Only the hour and minute change; the year, month and day stay today's,
                        // and that date goes into requesttime.
                        mcurrentTime.set(mcurrentTime.get(Calendar.YEAR),mcurrentTime.get(Calendar.MONTH),mcurrentTime.get(Calendar.DATE),selectedHour,selectedMinute);
                        requesttime=dateFormatter.format(mcurrentTime.getTime());

                        String s1=hm.format(mcurrentTime.getTime());
                        String text = "Antar Pada Jam :   "+s1+" WIB";
                        SpannableString ss1=  new SpannableString(text);
                        // In "Antar Pada Jam :   18:45 WIB", index 19 is the start of "18:45" and
                        // index 28 is the end of "WIB". The span therefore doubles the size of
                        // "18:45 WIB".
                        ss1.setSpan(new RelativeSizeSpan(2f), 19,28, 0);
                        rSet.setText(ss1);
                    }
                }
            }
        }, hour, minute, true);
        mTimePicker.setCancelable(false);
        mTimePicker.setCanceledOnTouchOutside(false);
        // Cancelling the picker switches the choice back to "now". The label is not reset, and
        // requesttime keeps any earlier choice.
        mTimePicker.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                rNow.setChecked(true);
                mTimePicker.dismiss();
            }
        });
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
    }

    /**
     * Recomputes every total from the whole cart table and the given discount, and writes the
     * results to the views. Both the delivery_cost and ppn preferences are parsed as integers on
     * every call.
     */
    private void createTotal(Integer discount){
        ppntitle.setText("Pajak Resto "+Pref.callString(getActivity(),"ppn")+"% (+)          ");
        discountAmount = discount;
        deliveryCost=Integer.parseInt(Pref.callString(getActivity(),"delivery_cost"));
        List<OrderMenu> cartRows = new Select().all().from(OrderMenu.class).execute();
        Integer cartTotal = 0,waroengSteakTotal=0;
        for(int i=0;i<cartRows.size();i++){
            OrderMenu ttl =cartRows.get(i);
            cartTotal=cartTotal+ttl.ttlprice;
            // The merchant id is compared as a primitive int against the configured Waroeng Steak
            // id.
            if(ttl.merchantId==ConfigurationStatis.ID_WAROENG_STEAK.intValue()){
                waroengSteakTotal=waroengSteakTotal+ttl.ttlprice;
            }
        }
        subtotal.setText(CommonUtilities.money(cartTotal.toString()));
        // Restaurant tax only applies to items not from Waroeng Steak
        taxAmount = (cartTotal-waroengSteakTotal)*Integer.parseInt(Pref.callString(getActivity(),"ppn"))/100;
        // For example, with a cart of 100000 that includes 40000 from Waroeng Steak, ppn "10",
        // delivery cost 10000 and a discount of 5000: tax = 60000*10/100 = 6000, and the grand
        // total = 100000 - 5000 + 10000 + 6000 = 111000.
        grandTotal = cartTotal - discountAmount + deliveryCost + taxAmount;
        diskon.setText(CommonUtilities.money(String.valueOf(discountAmount)));
        // discountText carries the applied discount as text to new_order. It is reset to "0"
        // whenever createTotal(0) runs, for example from onDelete, which clears voucherId too.
        discountText= String.valueOf(discountAmount);
        // The discount row is hidden when the discount is zero, and shown otherwise.
        if(discount==0){
            diskon.setVisibility(View.GONE);
            diskonttle.setVisibility(View.GONE);
        }else{
            diskon.setVisibility(View.VISIBLE);
            diskonttle.setVisibility(View.VISIBLE);
        }
        ongkir.setText(CommonUtilities.money(String.valueOf(deliveryCost)));
        ppn.setText(CommonUtilities.money(String.valueOf(taxAmount)));
        total.setText(CommonUtilities.money(grandTotal.toString()));
    }

    /**
     * Runs only when no order location is stored yet. It starts the location service, uses the
     * "location" preference if it is already filled, and otherwise checks that preference again
     * once after 10 s.
     */
    private void getLocation(){
        if(Pref.callString(getActivity(),"locationorder").isEmpty()){
            listener.startServiceOnActivity(LocationService.class,true);
            if(!Pref.callString(getActivity(),"location").isEmpty()){
                location= Pref.callString(getActivity(),"location");
                // Copying the value into locationorder makes onResume and later calls reuse it
                // instead of starting a new lookup.
                Pref.saveString(getActivity(),"locationorder",location);
                lokasi.setText("Lokasi : "+CommonUtilities.getAddress(getActivity(),location));
            }else{
                handler.postDelayed(
                        new Runnable() {
                            public void run() {
                                if(!Pref.callString(getActivity(),"location").isEmpty()){
                                    location= Pref.callString(getActivity(),"location");
                                    Pref.saveString(getActivity(),"locationorder",location);
                                    lokasi.setText("Lokasi : "+CommonUtilities.getAddress(getActivity(),location));
                                }else{
                                    // If the location is still empty after 10 s, there are no
                                    // further retries; the service is simply restarted with false.
                                    listener.startServiceOnActivity(LocationService.class,false);
                                }
                            }
                        }, 10000);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This picks up the location chosen in ChooseLocationActivity. gotoGetLocationPage stores
        // it in locationorder before that screen opens.
        if(!Pref.callString(getActivity(),"locationorder").isEmpty()){
            location= Pref.callString(getActivity(),"locationorder");
            lokasi.setText("Lokasi : "+CommonUtilities.getAddress(getActivity(),location));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
        subscription.clear();
    }

    @Override
    public void onDelete() {
        callReviewOrder();
        createTotal(0);
        voucherId = "";
    }

    @Override
    public void onUpdate(String id,String name){
        OrderInterface oListener=(OrderInterface) getActivity();
        List<OrderMenu> cekreview = new Select().all().from(OrderMenu.class).execute();
        if(cekreview.size()!=0) {
            Integer total=0;
            for (int i = 0; i < cekreview.size(); i++) {
                OrderMenu ttl = cekreview.get(i);
                total = total + ttl.ttlprice;
            }
            oListener.createOrder(total);
        }
        getActivity().getSupportFragmentManager().popBackStack();
        listener=(PageListener) getActivity();
        listener.navigateTo("produk","detailmerchant"+id, ProductCategoryFragment.newInstance(id, name));
    }

    /**
     * Builds the GPS prompt dialog but shows it only when either location provider is off. With
     * both on, it checks the coarse-location permission and either starts getLocation or requests
     * the permission with request code 1.
     */
    private void cekgps() {
        final LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.alertkonfirmasi, null);
        TextView ket = (TextView) alertLayout.findViewById(R.id.tvKet);
        Button btnok = (Button) alertLayout.findViewById(R.id.btOk);
        Button btncncl = (Button) alertLayout.findViewById(R.id.btBatal);

        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setView(alertLayout);
        dialog.setCancelable(false);

        // Both the GPS and the network provider must be enabled; if either is off, the prompt is
        // shown.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            ket.setText("GPS anda belum aktif,Aplikasi membutuhkan layanan GPS");
            btnok.setText("OK");
            btnok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Coming back from the settings screen triggers onActivityResult, which runs
                    // cekgps again to recheck the providers.
                    startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1);
                    dialog.dismiss();
                }
            });
            btncncl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.setView(alertLayout);
            dialog.show();
        }else {
            if(CommonUtilities.checkPermissionForMarshmellow(getActivity(),Manifest.permission.ACCESS_COARSE_LOCATION)){
                getLocation();
            }else{
                requestPermissions(
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},1);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        cekgps();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:

                // An empty result array, which can happen when the request is interrupted, is
                // treated the same as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getLocation();
                } else {
                    Toast.makeText(getActivity(),"Permission Denied",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
