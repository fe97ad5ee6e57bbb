/*
 * Shows a two-column grid of gallery media fetched once from the REST API. onCreateView sets up
 * the RecyclerView with a GridLayoutManager and calls callGallery. The subscriber of callGallery
 * builds a new GalleryAdapter from the returned list on the main thread, and an error replaces the
 * grid with a message. The subscription is kept so onDestroyView can cancel a request still in
 * flight.
 */
package com.evvovik.ws.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvovik.ws.R;
import com.evvovik.ws.adapter.GalleryAdapter;
import com.evvovik.ws.app.App;
import com.evvovik.ws.model.media;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GalleryFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private RecyclerView gallery;
    private ProgressBar pb;
    private TextView nodata;

    private media Media;
    private ArrayList<media> mediaList;
    private Subscription subscription;

    public static GalleryFragment newInstance(String param1, String param2) {
        GalleryFragment fragment = new GalleryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public GalleryFragment() {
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

        View view = inflater.inflate(R.layout.fragment_gallery, container, false);
        gallery = (RecyclerView) view.findViewById(R.id.rvGallery);
        nodata = (TextView)view.findViewById(R.id.tvNodata);
        pb = (ProgressBar) view.findViewById(R.id.pb);
        // A span count of 2 puts two items in each row.
        gallery.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        callGallery();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a pending gallery request, so its callbacks do not reach views of a destroyed
        // layout.
        if (subscription != null) subscription.unsubscribe();
    }

    private void callGallery() {
        // Reset to empty before the request and replaced wholesale by the response list in onNext.
        mediaList = new ArrayList<media>();
        final Observable<ArrayList<media>> list_gallery = App.getRestClient().getApiService().gallery("gallery");
        // The network call runs on the io scheduler, and the callbacks that touch views run on the
        // main thread.
        subscription = list_gallery.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArrayList<media>>() {
                    // Left empty because onNext and onError hide the progress bar themselves.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error from the observable hides the grid, shows the no-data text and
                        // dismisses the progress bar.
                        gallery.setVisibility(View.INVISIBLE);
                        nodata.setVisibility(View.VISIBLE);
                        nodata.setText("Data gallery tidak ditemukan");
                        pb.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(ArrayList<media> medias) {
                        mediaList = medias;
                        // Each response gets a new adapter wrapping its list. An empty list still
                        // makes the grid visible, with no items and no no-data message.
                        GalleryAdapter adapter = new GalleryAdapter(
                                getActivity(),
                                mediaList);
                        gallery.setAdapter(adapter);
                        gallery.setVisibility(View.VISIBLE);
                        pb.setVisibility(View.GONE);
                    }
                });
    }
}
