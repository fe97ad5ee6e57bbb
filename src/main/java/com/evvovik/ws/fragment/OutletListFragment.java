/*
 * Fetches the outlet list from the REST API with action "outlet_list" and shows it as an
 * expandable list, with each outlet's city as a parent row and its entries as children. The
 * request starts in onCreateView. It is held in subscription so that onDestroyView can cancel it
 * and no callback runs against a destroyed view. The progress bar is hidden by createlistview on
 * success and by onError on failure.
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

import com.bignerdranch.expandablerecyclerview.Model.ParentObject;
import com.evvovik.ws.R;
import com.evvovik.ws.adapter.OutletAdapter;
import com.evvovik.ws.app.App;
import com.evvovik.ws.model.Outlet;
import com.evvovik.ws.model.OutletParent;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OutletListFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * View references bound in onCreateView; the subscriber callbacks use them, so callOutlet must
     * run after they are set.
     */
    private RecyclerView listoutlet;
    private Outlet outlet;
    private ArrayList<Outlet> outletList;
    private Subscription subscription;
    private TextView nodata;
    private ProgressBar pb;

    public OutletListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment OutletListFragment.
     */
    public static OutletListFragment newInstance(String param1, String param2) {
        OutletListFragment fragment = new OutletListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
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
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_outlet_list, container, false);
        listoutlet=(RecyclerView)view.findViewById(R.id.rvOutlet);
        nodata = (TextView)view.findViewById(R.id.tvNodata);
        pb = (ProgressBar)view.findViewById(R.id.pb);

        // The layout manager is set before any adapter arrives, because RecyclerView lays out
        // nothing without one.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listoutlet.setLayoutManager(layoutManager);

        callOutlet();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // subscription is null only if callOutlet never ran; the check avoids a
        // NullPointerException then.
        if (subscription != null) subscription.unsubscribe();
    }

    /**
     * The request runs on the io scheduler and delivers on the main thread, so the callbacks can
     * touch views directly. The subscription is unsubscribed when the view goes.
     */
    private void callOutlet(){
        // outletList is reset before each request, so a failed request leaves it empty rather than
        // stale.
        outletList=new ArrayList<>();

        Observable<ArrayList<Outlet>> list_outlet = App.getRestClient()
                .getApiService().outlet_list("outlet_list");

        subscription = list_outlet.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArrayList<Outlet>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the list is hidden and "Data Outlet tidak ditemukan" is shown
                        // in its place.
                        listoutlet.setVisibility(View.INVISIBLE);
                        nodata.setVisibility(View.VISIBLE);
                        nodata.setText("Data Outlet tidak ditemukan");
                        pb.setVisibility(View.GONE);

                    }

                    // onNext replaces outletList as a whole. An empty result shows the same "not
                    // found" message as a failure.
                    @Override
                    public void onNext(ArrayList<Outlet> outlets) {
                        outletList=outlets;
                        // createlistview runs even for an empty result and makes the list visible,
                        // so the empty branch below must come after it to hide the list again.
                        createlistview();
                        if (outlets.isEmpty()) {
                            listoutlet.setVisibility(View.INVISIBLE);
                            nodata.setVisibility(View.VISIBLE);
                            nodata.setText("Data Outlet tidak ditemukan");
                        }
                    }
                });
    }

    /**
     * Builds one OutletParent per Outlet, in server order, without merging. Example: outlets for
     * "Jakarta" with 3 entries and "Bandung" with 2 give two parents with 3 and 2 children. Two
     * outlets with the same city would give two separate parents.
     */
    private void createlistview(){
        final List<ParentObject> parentList = new ArrayList<>();
        for (int i = 0; i < outletList.size(); i++) {

            final ArrayList<Object> childList = new ArrayList<Object>();

            OutletParent p = new OutletParent();
            p.city = outletList.get(i).getMoutlet_city();

            // The entries are copied into a fresh list. A null list from the server would make
            // addAll throw NullPointerException.
            childList.addAll(outletList.get(i).getMoutlet_list());
            p.setChildObjectList(childList);

            parentList.add(p);

        }

        OutletAdapter adapter = new OutletAdapter(getActivity(), parentList);
        // The view with id expandimg is animated when a parent expands, and a tap anywhere on the
        // parent row or its icon toggles it.
        adapter.setCustomParentAnimationViewId(R.id.expandimg);
        adapter.setParentClickableViewAnimationDefaultDuration();
        adapter.setParentAndIconExpandOnClick(true);

        // A new adapter replaces any earlier one on each call, and the progress bar is hidden only
        // at this point.
        listoutlet.setAdapter(adapter);
        pb.setVisibility(View.GONE);
        listoutlet.setVisibility(View.VISIBLE);

    }
}
