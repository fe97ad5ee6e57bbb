/*
 * Lists the products of one category for one merchant, requested with action "product_list". Each
 * product is merged with the quantity and note saved locally in OrderMenu, and then shown through
 * ProductAdapter. The progress bar is shown when the request starts and hidden on completion or
 * error. The subscription is cancelled in onDestroyView, so no callback reaches a destroyed view.
 */
package com.evvovik.ws.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.evvovik.ws.R;
import com.evvovik.ws.adapter.ProductAdapter;
import com.evvovik.ws.app.App;
import com.evvovik.ws.localdb.OrderMenu;
import com.evvovik.ws.model.Product;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProductFragment extends Fragment {

    /**
     * Bundle keys used by newInstance and onCreate; the merchant and category ids are both sent to
     * the API as strings.
     */
    private static final String ID_CAT_PRODUCT = "idcat";
    private static final String ID_MERCHANT = "idmerch";

    private String idcatproduct;
    private String idmerchant;

    private RecyclerView listproduk;

    private Product product;
    private ArrayList<Product> productList;

    private Subscription subscription;
    private ProgressBar pb;
    private TextView nodata;

    public ProductFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param idc id category product
     * @param idm id merchant.
     * @return A new instance of fragment ProductFragment.
     */
    public static ProductFragment newInstance(String idc, String idm) {
        ProductFragment fragment = new ProductFragment();
        Bundle args = new Bundle();
        args.putString(ID_CAT_PRODUCT, idc);
        args.putString(ID_MERCHANT, idm);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            idcatproduct = getArguments().getString(ID_CAT_PRODUCT);
            idmerchant = getArguments().getString(ID_MERCHANT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_product, container, false);
        pb = (ProgressBar)view.findViewById(R.id.progressBar);
        listproduk = (RecyclerView)view.findViewById(R.id.recycleviewproduct);
        nodata = (TextView)view.findViewById(R.id.tvNodata);



        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listproduk.setLayoutManager(layoutManager);

        callproduk();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs at error level on every resume; nothing else happens here.
        Log.e("ON RESUME","==============");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (subscription != null) subscription.unsubscribe();
    }

    private void callproduk(){
        // The bar is shown before the request, and the subscriber callbacks hide it again.
        pb.setVisibility(View.VISIBLE);
        productList=new ArrayList<>();

        Observable<ArrayList<Product>> list_product = App.getRestClient()
                .getApiService().product_list("product_list", idmerchant, idcatproduct);

        subscription = list_product.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArrayList<Product>>() {
                    @Override
                    public void onCompleted() {
                        pb.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure, a network error included, shows the same "Kategori produk
                        // belum tersedia." message.
                        listproduk.setVisibility(View.INVISIBLE);
                        nodata.setVisibility(View.VISIBLE);
                        nodata.setText("Kategori produk belum tersedia.");
                        pb.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(ArrayList<Product> products) {
                        // An empty list still goes through createlistview, which shows an empty
                        // list rather than the message.
                        productList=products;
                        createlistview();

                    }
                });

    }

    /**
     * Runs on the main thread, since onNext is observed there, and issues one local query per
     * product before building the adapter.
     */
    private void createlistview(){
        listproduk.setVisibility(View.VISIBLE);
        nodata.setVisibility(View.INVISIBLE);
        for (int i=0; i<productList.size();i++){
            product = productList.get(i);

            List<OrderMenu> cekqty = new Select().all().from(OrderMenu.class)
                    .where("ProductId = ?", product.getMproduct_id()).execute();

            if(cekqty.size()!=0){

                // Only the first matching cart row is used. Example: a row with qty 2 gives
                // quantity "2", and no row gives "0".
                OrderMenu cartRow = cekqty.get(0);
                product.setQuantity(String.valueOf(cartRow.qty));
                // The note is copied only when it is not blank, so an empty cart note never
                // overwrites the product's own note.
                if((cartRow.note!=null)&&(!cartRow.note.trim().isEmpty()))product.setNote(cartRow.note);

            }else
                product.setQuantity("0");
        }

        ProductAdapter adapter = new ProductAdapter(getActivity(),productList);
        listproduk.setAdapter(adapter);
    }

}
