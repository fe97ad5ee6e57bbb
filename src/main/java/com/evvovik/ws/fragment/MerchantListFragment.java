/*
 * Shows a set of merchant images and, on a tap, opens that merchant's product categories. Each tap
 * runs chooseMerchant, which first sums the line totals of every order row stored locally through
 * ActiveAndroid. If any rows exist, it passes that sum to the host activity as an OrderInterface.
 * It then asks the host, as a PageListener, to navigate to a ProductCategoryFragment built from
 * the merchant's id and name. The host activity must implement both interfaces, because each cast
 * would otherwise throw ClassCastException.
 */
package com.evvovik.ws.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.activeandroid.query.Select;
import com.evvovik.ws.R;
import com.evvovik.ws.function.ConfigurationStatis;
import com.evvovik.ws.intface.OrderInterface;
import com.evvovik.ws.intface.PageListener;
import com.evvovik.ws.localdb.OrderMenu;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MerchantListFragment extends Fragment{
    /**
     * Bundle keys that newInstance writes and onCreate reads back, so the arguments survive when
     * the framework recreates the fragment through the empty constructor.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Both listeners are taken from the host activity on each tap, not once when the fragment
     * attaches.
     */
    private OrderInterface oListener;

    private ImageView ws, theicon,bebek,masmono,feskul,penyeters, ayamkampung;
    private PageListener mListener;

    public MerchantListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MerchantListFragment.
     */
    public static MerchantListFragment newInstance(String param1, String param2) {
        MerchantListFragment fragment = new MerchantListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only when the fragment is built with the bare constructor; the two
        // fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_merchant_list, container, false);
        ws=(ImageView)view.findViewById(R.id.merchWS);
        theicon=(ImageView)view.findViewById(R.id.merchTheicon);
        bebek=(ImageView)view.findViewById(R.id.merchBebekSlamet);
        masmono=(ImageView)view.findViewById(R.id.merchAyammasmono);
        feskul=(ImageView)view.findViewById(R.id.merchFeskul);
        penyeters=(ImageView)view.findViewById(R.id.merchThepenyeters);
        ayamkampung=(ImageView)view.findViewById(R.id.merchWaroengAyamkampung);

        // Picasso loads a bundled drawable here, and the error image is the same drawable, so a
        // failed load still shows it. This is done for four of the seven views; theicon, masmono
        // and feskul are not given an image here.
        Picasso.with(getActivity())
                .load(R.drawable.mercwaroengsteak)
                .error(R.drawable.mercwaroengsteak)
                .into(ws);

        Picasso.with(getActivity())
                .load(R.drawable.mercbebekslamet)
                .error(R.drawable.mercbebekslamet)
                .into(bebek);

        Picasso.with(getActivity())
                .load(R.drawable.mercthepenyeters)
                .error(R.drawable.mercthepenyeters)
                .into(penyeters);

        Picasso.with(getActivity())
                .load(R.drawable.mercwaroengayamkamung)
                .error(R.drawable.mercwaroengayamkamung)
                .into(ayamkampung);

        // Every listener follows one pattern: an id and display-name pair from ConfigurationStatis
        // goes to chooseMerchant.
        ws.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseMerchant(ConfigurationStatis.ID_WAROENG_STEAK,ConfigurationStatis.NAME_WAROENG_STEAK);
            }
        });

        bebek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseMerchant(ConfigurationStatis.ID_BEBEK_SLAMET,ConfigurationStatis.NAME_BEBEK_SLAMET);
            }
        });

        masmono.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseMerchant(ConfigurationStatis.ID_AYAM_MAS_MONO,ConfigurationStatis.NAME_AYAM_MAS_MONO);
            }
        });

        feskul.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseMerchant(ConfigurationStatis.ID_FESKUL,ConfigurationStatis.NAME_FESKUL);
            }
        });

        theicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseMerchant(ConfigurationStatis.ID_THE_ICON,ConfigurationStatis.NAME_THE_ICON);
            }
        });

        penyeters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseMerchant(ConfigurationStatis.ID_PENYETERS,ConfigurationStatis.NAME_PENYETERS);
            }
        });

        ayamkampung.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseMerchant(ConfigurationStatis.ID_AYAM_KAMPOENG,ConfigurationStatis.NAME_AYAM_KAMPOENG);
            }
        });

        return view;
    }

    /**
     * The id must be non-null, because it is turned into text with toString for both the
     * navigation tag and the new fragment's argument.
     */
    private void chooseMerchant(Integer id,String name){
        oListener = (OrderInterface) getActivity();
        // The query has no where clause, so the total covers every stored order row, whatever
        // merchant it belongs to.
        List<OrderMenu> cekreview = new Select().all().from(OrderMenu.class).execute();

        // With no stored rows, createOrder is skipped and only the navigation below runs.
        if(cekreview.size()!=0){

            // The sum is an int total, so it wraps on overflow. Example: rows with ttlprice 15000
            // and 20000 give total 35000.
            Integer total = 0;
            for(int i = 0; i < cekreview.size(); i++){

                OrderMenu ttl = cekreview.get(i);
                total = total + ttl.ttlprice;

            }

            oListener.createOrder(total);

        }

        mListener = (PageListener)getActivity();
        // The tag is "detailmerchant" plus the id, so id 3 gives "detailmerchant3". The id goes on
        // as its decimal string, which ProductCategoryFragment compares against String.valueOf of
        // ConfigurationStatis.ID_PENYETERS.
        mListener.navigateTo("produk","detailmerchant"+id.toString(),ProductCategoryFragment.newInstance(id.toString(),name));
    }
}
