/*
 * Shows a paged list of Content items from a REST endpoint in a vertical RecyclerView, with a
 * progress bar and a no-data text as status views. onCreateView binds the views, attaches the
 * adapter, requests page "1" and registers a scroll listener. That listener's onLoadMore requests
 * further pages through the same callSteakinfo. Each request runs on the io scheduler and delivers
 * its callbacks on the main thread, where they switch the status views. onDestroyView unsubscribes
 * the most recent request.
 */
package com.evvovik.ws.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvovik.ws.R;
import com.evvovik.ws.adapter.SteakInfoAdapter;
import com.evvovik.ws.app.App;
import com.evvovik.ws.function.RecyclerViewScrollListener;
import com.evvovik.ws.model.Content;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SteakInfoFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private RecyclerView listInfo;
    private ArrayList<Content> contentList;
    private Content content;
    private SteakInfoAdapter adapter;
    private LinearLayoutManager layoutManager;

    // Status View
    private ProgressBar pb;
    private TextView nodata;

    // RxJAVA
    private Subscription subscription;

    public SteakInfoFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both strings in the arguments Bundle under ARG_PARAM1 and ARG_PARAM2, which onCreate
     * reads back; arguments are kept when Android re-creates the fragment, unlike constructor
     * fields.
     */
    public static SteakInfoFragment newInstance(String param1, String param2) {
        SteakInfoFragment fragment = new SteakInfoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was built with the plain constructor instead of
        // newInstance, and then both fields stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_steak_info, container, false);

        listInfo = (RecyclerView) view.findViewById(R.id.rvSteakInfo);
        pb = (ProgressBar) view.findViewById(R.id.pb);
        nodata = (TextView) view.findViewById(R.id.tvNodata) ;

        contentList = new ArrayList<>();

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listInfo.setLayoutManager(layoutManager);

        // The adapter must be attached before callSteakinfo runs, because onNext passes every
        // received batch straight to it.
        adapter = new SteakInfoAdapter(getActivity());
        listInfo.setAdapter(adapter);

        // Call API
        callSteakinfo("1");

        // The listener supplies the page number to load, and it is sent to the API as a decimal
        // string, so page 2 becomes "2".
        listInfo.addOnScrollListener(new RecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                callSteakinfo(String.valueOf(page));
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // subscription is null only if callSteakinfo never ran; unsubscribing stops that request's
        // callbacks from touching views that are being torn down.
        if (subscription != null) subscription.unsubscribe();
    }

    /**
     * Loads one page: shows the progress bar, asks the API service for the "steak_info_list"
     * action with the given page, and moves the callbacks to the main thread so they may change
     * views. page is final because the anonymous Subscriber reads it in onError.
     */
    private void callSteakinfo(final String page) {
        pb.setVisibility(View.VISIBLE);
        Observable<ArrayList<Content>> list_content
                = App.getRestClient().getApiService().steak_info_list("steak_info_list", page);
        // Replaces any earlier subscription handle without unsubscribing it, so only the latest
        // page request is cancelled through this field when the view goes.
        subscription = list_content.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArrayList<Content>>() {
                    @Override
                    public void onCompleted() {
                        // On success the list is shown and the no-data text hidden, which also
                        // undoes the view state left by an earlier page-1 failure.
                        pb.setVisibility(View.GONE);
                        listInfo.setVisibility(View.VISIBLE);
                        nodata.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a failure of the first page swaps the list for the no-data message;
                        // a failed later page just hides the progress bar and keeps the rows
                        // already shown.
                        if(page.equals("1")){
                            listInfo.setVisibility(View.INVISIBLE);
                            nodata.setVisibility(View.VISIBLE);
                            nodata.setText("Belum ada data Steak info");
                        }
                        pb.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(ArrayList<Content> contents) {
                        // contentList holds only the latest batch, not every row shown so far.
                        contentList = contents;
                        adapter.addmoredata(contentList);
                    }
                });
    }

}
