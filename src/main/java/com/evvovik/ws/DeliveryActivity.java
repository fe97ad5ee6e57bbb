/*
 * Runs an ordering flow inside one fragment container, starting from the merchant list. Later
 * pages are added by navigateTo, which also recolours a two-step progress bar (product, order) by
 * tag. createOrder receives a running total, shows or hides the review bar, and decides whether
 * the minimum order stored in Pref is met. The review button then opens the confirmation page or
 * shows that minimum in a toast. Back navigation depends on back-stack depth, confirming an exit
 * deletes all OrderMenu rows, and onDestroy stops LocationService and clears the saved order
 * location.
 */
package com.evvovik.ws;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.evvovik.ws.fragment.KonfirmasiFragment;
import com.evvovik.ws.fragment.MerchantListFragment;
import com.evvovik.ws.function.CommonUtilities;
import com.evvovik.ws.function.Pref;
import com.evvovik.ws.intface.AlertListener;
import com.evvovik.ws.intface.OrderInterface;
import com.evvovik.ws.intface.PageListener;
import com.evvovik.ws.localdb.OrderMenu;
import com.evvovik.ws.service.LocationService;

import java.util.List;

public class DeliveryActivity extends AppCompatActivity implements PageListener, OrderInterface, AlertListener {
    private Button reviewbutton;
    private TextView totalorder;

    private RelativeLayout revieworder;
    private TextView produk,pesanan;
    private ImageView imProduk,imPesanan,close,trx;
    /**
     * Set only by createOrder with a non-zero total; a zero total leaves it as it was.
     */
    private boolean canorder = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery);
        MultiDex.install(this);
        ActiveAndroid.initialize(this);
        initView();
        // The first page; tag "merchant" turns both progress steps white.
        navigateTo("merchant", "Merchant", MerchantListFragment.newInstance("",""));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtilities.alert(DeliveryActivity.this, "semua data order akan di hapus jika anda kembali ke home", null, "YA", "TIDAK", R.layout.alertkonfirmasi);
            }
        });
        trx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(DeliveryActivity.this, TransaksiActivity.class);
                startActivity(i);
            }
        });
        reviewbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // canorder reflects the last non-zero total compared against min_order.
                if (canorder){
                    createOrder(0);
                    // createOrder(0) hides the review bar before the confirmation page is shown.
                    navigateTo("pesan", "konfirmasi", KonfirmasiFragment.newInstance("",""));
                }else {
                    Toast.makeText(DeliveryActivity.this, "Pemesanan minimal "+ CommonUtilities.money(Pref.callString(DeliveryActivity.this,"min_order")), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initView() {
        reviewbutton = (Button) findViewById(R.id.btReviewOrder);
        totalorder = (TextView) findViewById(R.id.tvTotalOrder);
        revieworder = (RelativeLayout) findViewById(R.id.orderreview);

        produk = (TextView)findViewById(R.id.tvPilihproduk);
        pesanan = (TextView) findViewById(R.id.tvBuatpesanan);
        imProduk = (ImageView) findViewById(R.id.prProduk);
        imPesanan = (ImageView) findViewById(R.id.prProcess);
        close = (ImageView) findViewById(R.id.ivClose);
        trx = (ImageView) findViewById(R.id.ivTrx);
    }

    @Override
    public void navigateTo(String progressTag, String page, Fragment frg) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // With flags 0 this pops every entry above the newest entry named page and returns true if
        // such an entry exists. Reaching an existing page therefore returns to it instead of
        // stacking a copy.
        boolean fragmentpopped = getSupportFragmentManager().popBackStackImmediate(page, 0);
        // A fresh fragment is added, recorded under the page name, only when no entry was found.
        // That name is what later popBackStackImmediate calls search for.
        if (!fragmentpopped && getSupportFragmentManager().findFragmentByTag(page) == null && ft.isAddToBackStackAllowed()) {
            ft.add(R.id.container, frg).addToBackStack(page).commit();
        }
        // The progress colour changes whether the page was added or reached by popping.
        setProgressColor(progressTag);
    }

    @Override
    public void onNavigationItemClick(int position) {

    }

    @Override
    public void startServiceOnActivity(Class cls, Boolean start) {
        Intent intent = new Intent(this, cls);
        if (start) {
            startService(intent);
        } else {
            stopService(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Depth above 3 pops back to the first "Merchant" entry and hides the total. Depth 2 pops
        // one page to the merchant stage, also hiding the total. Depth 3 pops to the product stage
        // and recomputes the total from every stored OrderMenu row. Depth 0 or 1 asks before
        // leaving.
        if (getSupportFragmentManager().getBackStackEntryCount() > 3) {
            navigateTo("merchant", "Merchant", MerchantListFragment.newInstance("", ""));
            createOrder(0);
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 2) {
            setProgressColor("merchant");
            getSupportFragmentManager().popBackStack();
            createOrder(0);
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 3) {
            setProgressColor("produk");
            getSupportFragmentManager().popBackStack();
            List<OrderMenu> cekreview = new Select().all().from(OrderMenu.class).execute();
            Integer total=0;
            // Sums ttlprice over all rows: rows of 15000 and 20000 give 35000, which createOrder
            // shows and checks against min_order.
            for (int i = 0; i < cekreview.size(); i++){
                OrderMenu ttl = cekreview.get(i);
                total += ttl.ttlprice;
            }
            createOrder(total);
        }else {
            CommonUtilities.alert(this,"semua data order akan dihapus jika kembali kehalaman utama",null,"YA","TIDAK",R.layout.alertkonfirmasi);
        }
    }

    @Override
    public void createOrder(Integer total) {
        Log.e("Total ===== ",total.toString());
        // Zero hides the review bar and skips the minimum check entirely.
        if (total == 0){
            revieworder.setVisibility(View.GONE);
        }else {
            revieworder.setVisibility(View.VISIBLE);
            totalorder.setText(CommonUtilities.money(total.toString()));
            // min_order is parsed on every call; a value that is not a plain integer makes
            // parseInt throw. Example: total 25000 with min_order "30000" leaves canorder false,
            // so the review button shows the minimum instead.
            if (total < Integer.parseInt(Pref.callString(this,"min_order"))){
                canorder = false;
            }else {
                canorder = true;
            }
        }
    }

    @Override
    public void onBtnPositive() {
        // Deletes every OrderMenu row, discarding the cart before the activity closes.
        new Delete().from(OrderMenu.class).execute();
        supportFinishAfterTransition();
    }

    @Override
    public void onBtnNegative() {

    }

    /**
     * "merchant" whitens both steps, "produk" highlights only the product step, and "pesan"
     * highlights the order step while leaving the product step as it was. Any other tag changes
     * nothing.
     */
    public void setProgressColor(String tag) {
        switch (tag) {
            case "merchant":
                produk.setTextColor(Color.parseColor("#ffffff"));
                imProduk.setImageResource(R.drawable.prunfocus);
                pesanan.setTextColor(Color.parseColor("#ffffff"));
                imPesanan.setImageResource(R.drawable.prunfocus);
                break;
            case "produk":
                produk.setTextColor(getResources().getColor(R.color.wd_orange_color));
                imProduk.setImageResource(R.drawable.prfocus);
                pesanan.setTextColor(Color.parseColor("#ffffff"));
                imPesanan.setImageResource(R.drawable.prunfocus);
                break;
            case "pesan":
                pesanan.setTextColor(getResources().getColor(R.color.wd_orange_color));
                imPesanan.setImageResource(R.drawable.prfocus);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopService does nothing harmful when the service is not running.
        startServiceOnActivity(LocationService.class,false);
        // Clears the point ChooseLocationActivity saved under "locationorder", so a later order
        // starts without it.
        Pref.saveString(this,"locationorder","");
    }
}
