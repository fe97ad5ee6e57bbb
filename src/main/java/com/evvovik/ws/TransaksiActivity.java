/*
 * Shows the logged-in user's order history as a vertical list, fetching it from the REST API one
 * page at a time. Page "1" is requested when the screen is created, and each later page is
 * requested when the scroll listener reports a page number. Results arrive on the main thread, and
 * every successful page is appended to the adapter. A "failed" status on page 1 hides the list and
 * shows the server's text in the empty-state view. The subscription field holds only the most
 * recent request, and that request is unsubscribed in onDestroy.
 */
package com.evvovik.ws;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.ActiveAndroid;
import com.evvovik.ws.adapter.OrderHistoryAdapter;
import com.evvovik.ws.app.App;
import com.evvovik.ws.function.Pref;
import com.evvovik.ws.function.RecyclerViewScrollListener;
import com.evvovik.ws.model.Order;
import com.evvovik.ws.model.OrderResponse;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TransaksiActivity extends AppCompatActivity {

    private ArrayList<Order> orderList;
    private OrderHistoryAdapter adapter;
    private RecyclerView listOrder;
    private LinearLayoutManager layoutManager;
    private ProgressBar pb;
    private TextView nodata;
    private boolean loading=true;
    private Subscription subscription;
    private Order order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaksi);
        // Sets up the ActiveAndroid database layer with this activity's context before the rest of
        // the screen is built.
        ActiveAndroid.initialize(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listOrder = (RecyclerView) findViewById(R.id.rvTransaksi);
        pb = (ProgressBar) findViewById(R.id.pb);
        nodata = (TextView) findViewById(R.id.tvNodata);
        orderList = new ArrayList<>();
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listOrder.setLayoutManager(layoutManager);
        adapter = new OrderHistoryAdapter(this);
        listOrder.setAdapter(adapter);

        // Page numbers travel as strings. The onNext handler compares against "1" to decide
        // whether a failure means the user has no orders at all.
        callOrder("1");

        // Each onLoadMore call starts an independent request for the page number the listener
        // computes from the layout manager.
        listOrder.addOnScrollListener(new RecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(final int page) {
                callOrder(String.valueOf(page));
            }
        });
    }
    /**
     * Requests one page for the user id saved in preferences. The network call runs on an IO
     * thread and results are observed on the main thread, so the callbacks can touch views. Each
     * call overwrites the subscription field, so only the latest request can be cancelled.
     */
    private void callOrder(final String page){
        pb.setVisibility(View.VISIBLE);
        Observable <OrderResponse> list_trans= App.getRestClient().getApiService().user_order_history("user_order_history_new", Pref.callString(TransaksiActivity.this,"id"), page);
        subscription= list_trans.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<OrderResponse>() {
            @Override
            public void onCompleted() {
                // The progress bar is hidden here and in onError. The failed branch of onNext
                // hides it too.
                pb.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                pb.setVisibility(View.GONE);
                Toast.makeText(TransaksiActivity.this, "Koneksi Gagal,Silahkan cek koneksi anda.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(OrderResponse orderResponse){
                // A "failed" status on a page after the first matches neither branch. The list
                // then keeps the rows it already shows, and nothing else changes until the stream
                // completes.
                if (orderResponse.getStatus().equals("success")) {
                    // addmoredata appends to the end of the list, so pages show in the order their
                    // responses arrive.
                    adapter.addmoredata(orderResponse.getOrders());
                    listOrder.setVisibility(View.VISIBLE);
                } else if(orderResponse.getStatus().equals("failed") && page.equals("1")){
                    listOrder.setVisibility(View.INVISIBLE);
                    nodata.setVisibility(View.VISIBLE);
                    nodata.setText(orderResponse.getText());
                    pb.setVisibility(View.GONE);
                    }
                }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops delivery of the last request so its callbacks do not run against views of a
        // destroyed activity.
        if (subscription != null) subscription.unsubscribe();
    }
}
