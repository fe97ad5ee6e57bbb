/*
 * Lists discussions in a vertically scrolling RecyclerView and fetches them page by page from the
 * REST API. onCreateView builds the list and adapter, requests page "1", and registers a scroll
 * listener whose onLoadMore requests later pages. Each response is appended to the adapter on the
 * main thread. The Subscription field holds only the most recent request and is cancelled in
 * onDestroyView. Failures and false statuses replace the list with a message only for the first
 * page, so a later page never hides rows already loaded.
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
import com.evvovik.ws.adapter.DiskusteakAdapter;
import com.evvovik.ws.app.App;
import com.evvovik.ws.function.RecyclerViewScrollListener;
import com.evvovik.ws.model.Discussion;
import com.evvovik.ws.model.DiscussionResponse;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiskusteakFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private TextView nodata;
    private RecyclerView listInfo;
    private ProgressBar pb;

    private String mParam1;
    private String mParam2;
    private DiskusteakAdapter adapter;
    /**
     * Holds only the latest page's data, because onNext replaces it on each response instead of
     * adding to it.
     */
    private ArrayList<Discussion> discussionList;
    private Discussion discussion;
    private LinearLayoutManager layoutManager;
    /**
     * Only the latest request is kept: each callDiskusteak overwrites the previous reference, so
     * onDestroyView cancels that one.
     */
    private Subscription subscription;

    public static DiskusteakFragment newInstance(String param1, String param2) {
        DiskusteakFragment fragment = new DiskusteakFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public DiskusteakFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_diskusteak, container, false);
        listInfo = (RecyclerView) view.findViewById(R.id.rvSteakInfo);
        pb = (ProgressBar) view.findViewById(R.id.pb);
        nodata = (TextView) view.findViewById(R.id.tvNodata);

        discussionList = new ArrayList<Discussion>();
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listInfo.setLayoutManager(layoutManager);

        adapter = new DiskusteakAdapter(getActivity());
        listInfo.setAdapter(adapter);
        // The first page is requested here, before the scroll listener exists, and the listener
        // supplies later page numbers.
        callDiskusteak("1");
        listInfo.addOnScrollListener(new RecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                callDiskusteak(String.valueOf(page));
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops delivery of the latest request's result, so its callbacks do not touch views from
        // a destroyed layout.
        if (subscription != null) subscription.unsubscribe();
    }

    /**
     * Page numbers travel as strings, and the string "1" marks the first page in both the error
     * and false-status branches.
     */
    private void callDiskusteak(final String page) {
        // Shown for every page, and hidden again by onCompleted or onError.
        pb.setVisibility(View.VISIBLE);
        final Observable<DiscussionResponse> list_disk = App.getRestClient().getApiService().diskusteak_list("diskusteak_list_new", page);
        // The request runs on the io scheduler and the callbacks on the main thread, which the
        // view updates below require.
        subscription = list_disk.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DiscussionResponse>() {
                    @Override
                    public void onCompleted() {
                        pb.setVisibility(View.GONE);
                    }

                    // A failed first page shows the connection message instead of the list; a
                    // failed later page keeps the rows already shown.
                    @Override
                    public void onError(Throwable e) {
                        if (page.equals("1")) {
                            listInfo.setVisibility(View.INVISIBLE);
                            nodata.setVisibility(View.VISIBLE);
                            nodata.setText("Koneksi Gagal,Silahkan cek koneksi anda.");
                        }
                        pb.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(DiscussionResponse discussionResponse) {
                        // A true status appends the page and shows the list, and a false status on
                        // page "1" shows the server's text in place of the list. A false status on
                        // a later page changes nothing; for example, page "3" returning false
                        // leaves the earlier rows visible.
                        if (discussionResponse.getStatus()) {
                            discussionList = discussionResponse.getData_diskusteak();
                            adapter.addmoredata(discussionList);
                            listInfo.setVisibility(View.VISIBLE);
                            nodata.setVisibility(View.GONE);
                        } else if (!discussionResponse.getStatus() && page.equals("1")) {
                            listInfo.setVisibility(View.INVISIBLE);
                            nodata.setVisibility(View.VISIBLE);
                            nodata.setText(discussionResponse.getText());
                        }
                    }
                });
    }
}
