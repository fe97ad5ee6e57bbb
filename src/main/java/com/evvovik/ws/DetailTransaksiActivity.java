/*
 * Shows one order's details fetched from the REST API as an Rx Observable, requested on an io
 * thread and delivered on the main thread. The order id comes from the "orderId" extra and is
 * saved to Pref; a launch without extras falls back to the saved id. onNext fills the text views,
 * colours the panels by status, hides zero discount and tax rows, and splits long request dates.
 * It then builds the merchant list and swaps the progress bar for the content. The tracking button
 * passes driver and order ids to TrackingActivity, and onDestroy cancels the subscription.
 */
package com.evvovik.ws;

import android.content.Intent;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.ActiveAndroid;
import com.evvovik.ws.adapter.MerchantDetailAdapter;
import com.evvovik.ws.app.App;
import com.evvovik.ws.function.Pref;
import com.evvovik.ws.lib.MyListView;
import com.evvovik.ws.model.Order;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DetailTransaksiActivity extends AppCompatActivity {

    private String orderid;
    private TextView nama, number, date, address, deliverycost, subtotal, discount, ppn, total,status,phone,
                     processtime,deliverytime,finishtime,estimation,dscttl,ppnttl,fnshtitle,ket;
    private RelativeLayout bg,detailPanel,asd;
    private LinearLayout ss,atas,asap;
    private MyListView rv;
    private ProgressBar pb;
    private Button tracking;
    /**
     * Null until onNext stores the response; the tracking click handler reads driver and order ids
     * from it.
     */
    private Order order;

    /**
     * Kept so onDestroy can unsubscribe from the request.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_transaksi);
        MultiDex.install(this);
        ActiveAndroid.initialize(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initView();
        Bundle extras = getIntent().getExtras();
        // Saving the id lets a later launch without extras load the same order from Pref.
        if (extras != null) {
            orderid = extras.getString("orderId");
            Pref.saveString(this,"orderId",orderid);
        }else {
            orderid = Pref.callString(this, "orderId");
        }
        callorderdetail();
        tracking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(DetailTransaksiActivity.this, TrackingActivity.class);
                i.putExtra("driverid",order.getDriver_id());
                i.putExtra("orderid",order.getOrder_id());
                startActivity(i);
            }
        });
    }

    private void initView() {
        nama = (TextView) findViewById(R.id.txtNama);
        number = (TextView) findViewById(R.id.txtNumber);
        date = (TextView) findViewById(R.id.txtDate);
        address = (TextView) findViewById(R.id.txtAddress);
        deliverycost = (TextView) findViewById(R.id.txtDeliverycost);
        subtotal = (TextView) findViewById(R.id.txtSubtotal);
        discount = (TextView) findViewById(R.id.txtDiscount);
        ppn = (TextView) findViewById(R.id.txtPpn);
        total = (TextView) findViewById(R.id.txtTotal);
        status = (TextView) findViewById(R.id.txtStatus);
        phone = (TextView) findViewById(R.id.txtPhone);
        processtime = (TextView) findViewById(R.id.txtProcesstime);
        deliverytime = (TextView) findViewById(R.id.txtDeliverytime);
        finishtime = (TextView) findViewById(R.id.txtfinishtime);
        estimation = (TextView) findViewById(R.id.txtEstimation);
        dscttl = (TextView) findViewById(R.id.txtdisctitle);
        ppnttl = (TextView) findViewById(R.id.txtppntitle);
        fnshtitle = (TextView) findViewById(R.id.txtfinishtitle);
        ket = (TextView) findViewById(R.id.txtKet);

        asap = (LinearLayout) findViewById(R.id.bgasap);
        atas = (LinearLayout) findViewById(R.id.atas);
        ss = (LinearLayout) findViewById(R.id.ss);
        bg = (RelativeLayout) findViewById(R.id.bg);
        detailPanel = (RelativeLayout) findViewById(R.id.d);
        asd = (RelativeLayout) findViewById(R.id.asd);
        rv = (MyListView)findViewById(R.id.listView);
        tracking = (Button)findViewById(R.id.btTracking);
        pb = (ProgressBar) findViewById(R.id.pb);
    }

    private void callorderdetail() {
        // The first argument names the API action and the second is the order id.
        Observable<Order> orderDetail = App.getRestClient().getApiService().user_detail_order("user_detail_order", orderid);
        // subscribeOn(io) keeps the network call off the main thread. observeOn(mainThread) is
        // needed because onNext and onError both touch views.
        subscription = orderDetail.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Order>() {
            @Override
            public void onCompleted() {

            }

            // On failure the progress bar goes, the content stays hidden and a toast says so.
            @Override
            public void onError(Throwable e) {
                pb.setVisibility(View.GONE);
                Toast.makeText(DetailTransaksiActivity.this, "Koneksi Gagal,Silahkan cek koneksi anda.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(Order orders) {
                order = orders;
                // The status chooses three shades for the panels and which note follows the
                // description in ket. Only "delivery" reveals the tracking button, and only
                // "cancel" retitles the finish row. An unknown status leaves colours and ket
                // untouched but still fills the other fields.
                switch (order.getOrder_status()){
                    case "new":
                        setColor(R.color.ws_primary_color,R.color.ws_primary_color_light,R.color.ws_primary_color_morelight);
                        ket.setText(order.getOrder_desc()+"\n\n"+order.getOrder_create_note());
                        break;
                    case "process":
                        setColor(R.color.wd_orange_color,R.color.wd_orange_color_light,R.color.wd_orange_color_more_light);
                        ket.setText(order.getOrder_desc()+"\n\n"+order.getOrder_process_note());
                        break;
                    case "delivery":
                        setColor(R.color.wd_delivery_color,R.color.wd_delivery_color_light,R.color.wd_delivery_color_more_light);
                        tracking.setVisibility(View.VISIBLE);
                        ket.setText(order.getOrder_desc()+"\n\n"+order.getOrder_delivery_note());
                        break;
                    case "finish":
                        setColor(R.color.wd_finish_color,R.color.wd_finish_color_light,R.color.wd_finish_color_more_light);
                        ket.setText(order.getOrder_desc()+"\n\n"+order.getOrder_finish_note());
                        break;
                    case "cancel":
                        setColor(R.color.wd_cancel_color,R.color.wd_cancel_color_light,R.color.wd_cancel_color_more_light);
                        ket.setText(order.getOrder_desc()+"\n\n"+order.getOrder_cancel_note());
                        fnshtitle.setText("Pesanan batal");
                        break;
                }
                nama.setText(order.getCustomer_name());
                number.setText(order.getOrder_number());
                date.setText(order.getOrder_request_date());
                address.setText(order.getOrder_address());
                deliverycost.setText(order.getOrder_delivery_cost());
                subtotal.setText(order.getOrder_price());
                discount.setText(order.getOrder_discount());
                ppn.setText(order.getOrder_tax());
                total.setText(order.getOrder_total());
                // Shown in upper case, so "process" displays as PROCESS.
                status.setText(order.getOrder_status().toUpperCase());
                phone.setText(order.getCustomer_msisdn());
                processtime.setText(order.getOrder_process_date());
                deliverytime.setText(order.getOrder_delivery_date());
                finishtime.setText(order.getOrder_finish_date());

                // The tax label takes its percentage from Pref "ppn": "10" gives "Pajak Resto 10%
                // (+)".
                ppnttl.setText("Pajak Resto "+Pref.callString(DetailTransaksiActivity.this,"ppn")+"% (+)");
                // Zero is detected by the formatted text "Rp 0"; any other rendering of zero keeps
                // both rows visible.
                if (order.getOrder_discount().equals("Rp 0")){
                    dscttl.setVisibility(View.GONE);
                    discount.setVisibility(View.GONE);
                }
                if (order.getOrder_tax().equals("Rp 0")){
                    ppnttl.setVisibility(View.GONE);
                    ppn.setVisibility(View.GONE);
                }
                // Request dates longer than 21 characters are split on '-'. Piece 0 replaces the
                // date text, piece 2 goes to the estimation, piece 1 is dropped, and the asap band
                // appears. For example "A-B-C" shows "A" and "C". Fewer than three pieces makes
                // splitdate[2] throw.
                if (order.getOrder_request_date().length() > 21){
                    String[] splitdate = order.getOrder_request_date().split("-");
                    date.setText(splitdate[0]);
                    estimation.setText(splitdate[2]);
                    asap.setVisibility(View.VISIBLE);
                }
                // Runs last, so the content is revealed only after every field has been filled.
                createlistview();
            }
        });
    }

    /**
     * The only place the content panel is shown and the progress bar hidden, so a failed request
     * keeps the content out of view.
     */
    private void createlistview() {
        MerchantDetailAdapter adapter = new MerchantDetailAdapter(this, order.getOrder_merchant());
        rv.setAdapter(adapter);
        rv.setExpanded(true);
        bg.setVisibility(View.VISIBLE);
        pb.setVisibility(View.GONE);
    }

    /**
     * Takes colour resource ids used as backgrounds: prm for the top bar, light for asd, asap and
     * the date, and morelight for the detail panel and ss.
     */
    private void setColor(int prm,int light, int morelight){
        detailPanel.setBackgroundResource(morelight);
        asd.setBackgroundResource(light);
        asap.setBackgroundResource(light);
        atas.setBackgroundResource(prm);
        ss.setBackgroundResource(morelight);
        date.setBackgroundResource(light);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing drops a response still in flight, so onNext never touches views after
        // destruction.
        if (subscription != null) subscription.unsubscribe();
    }

}
