/*
 * For one merchant, whose id and name come from arguments, shows the name in upper case. It shows
 * a note only when the id matches the Penyeters merchant. It requests product categories with
 * action "product_cat_list_new", and a successful response fills a ViewPager with one page per
 * category, with tabs bound to it. A failed request or a false status hides the pager and shows a
 * message in its place. The subscription is cancelled in onDestroyView.
 */
package com.evvovik.ws.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvovik.ws.R;
import com.evvovik.ws.adapter.ViewPagerAdapter;
import com.evvovik.ws.app.App;
import com.evvovik.ws.function.ConfigurationStatis;
import com.evvovik.ws.intface.PageListener;
import com.evvovik.ws.lib.PagerSlidingTabStrip;
import com.evvovik.ws.model.ProductCat;
import com.evvovik.ws.model.ProductResponse;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProductCategoryFragment extends Fragment {
    /**
     * Argument keys. The name is stored under "param2", and newInstance and onCreate must use the
     * same keys.
     */
    private static final String ID_MERCHANT = "id";
    private static final String NAME_MERCHANT = "param2";

    private String id,name;

    private PageListener mListener;

    private PagerSlidingTabStrip pgt;
    private ViewPager viewPager;
    private ViewPagerAdapter adapter;

    private ProductCat productcat;
    private ArrayList<ProductCat> productcatList;
    private Subscription subscription;
    private TextView nodata,namemerch,notePenyeters;
    private FrameLayout loading;
    private RelativeLayout bg;

    public ProductCategoryFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param id id merchant.
     * @param mercname name merchant.
     * @return A new instance of fragment ProductCategoryFragment.
     */
    public static ProductCategoryFragment newInstance(String id, String mercname) {
        ProductCategoryFragment fragment = new ProductCategoryFragment();
        Bundle args = new Bundle();
        args.putString(ID_MERCHANT, id);
        args.putString(NAME_MERCHANT, mercname);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            id = getArguments().getString(ID_MERCHANT);
            name = getArguments().getString(NAME_MERCHANT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_product_category, container, false);
        viewPager = (ViewPager)view.findViewById(R.id.pager);
        loading = (FrameLayout)view.findViewById(R.id.loadingbg);
        nodata = (TextView)view.findViewById(R.id.tvNodata);
        notePenyeters = (TextView)view.findViewById(R.id.notePenyeters);
        // The id is compared as text, so it must be the plain decimal form of the constant. It
        // must also be non-null, which means the fragment must be created through newInstance.
        if(id.equals(String.valueOf(ConfigurationStatis.ID_PENYETERS))){
            notePenyeters.setVisibility(View.VISIBLE);
        }else{
            notePenyeters.setVisibility(View.GONE);
        }
        bg = (RelativeLayout)view.findViewById(R.id.bg);

        namemerch = (TextView)view.findViewById(R.id.tvMerchantname);
        // toUpperCase uses the device's default locale.
        namemerch.setText(name.toUpperCase());

        pgt = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);

        // The request starts only after every view it touches has been bound.
        callProductCat();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (subscription != null) subscription.unsubscribe();
    }

    private void callProductCat(){

        // This empty list stays in place unless a response with a true status replaces it.
        productcatList=new ArrayList<>();

        Observable<ProductResponse> list_product_cat = App.getRestClient()
                .getApiService().product_cat_list("product_cat_list_new",id);

        // The loading overlay is cleared in onCompleted, or in onError, which shows the failure
        // in place of the pager.
        subscription = list_product_cat.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ProductResponse>() {
                    @Override
                    public void onCompleted() {
                        loading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading.setVisibility(View.GONE);
                        nodata.setText("Koneksi Gagal,Silahkan cek koneksi anda.");
                        nodata.setVisibility(View.VISIBLE);
                        viewPager.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(ProductResponse productResponse) {

                        // Only a true status builds the pager. Otherwise the server's own text is
                        // shown and the pager is hidden, while onCompleted still clears the
                        // loading overlay.
                        if (productResponse.getStatus()) {
                            productcatList = productResponse.getProduct_cat();

                            // The pages are nested fragments, so they are managed by this
                            // fragment's child manager, which follows this fragment's lifecycle.
                            adapter = new ViewPagerAdapter(
                                    getResources(),
                                    getChildFragmentManager(),
                                    productcatList
                            );

                            //Adding adapter to pager
                            viewPager.setAdapter(adapter);

                            //Bind the tabs to the ViewPager
                            pgt.setViewPager(viewPager);
                        } else {
                            nodata.setText(productResponse.getText());
                            nodata.setVisibility(View.VISIBLE);
                            viewPager.setVisibility(View.GONE);
                        }
                    }
                });
    }

}
