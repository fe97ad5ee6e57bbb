/*
 * Shows a success message passed in as an argument and keeps the order id that goes with it. Once
 * the view is built, it stops LocationService through the host activity. Its button finishes the
 * host activity and opens DetailTransaksiActivity for that order.
 */
package com.evvovik.ws.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evvovik.ws.DetailTransaksiActivity;
import com.evvovik.ws.R;
import com.evvovik.ws.intface.PageListener;
import com.evvovik.ws.service.LocationService;

public class NotifSuccessFragment extends Fragment {
    private static final String SUCCESS_TEXT = "successtext";
    private static final String ORDERID="orderid";

    private String successtext,orderId;

    private TextView notif;
    private Button go;

    private PageListener listener;

    public NotifSuccessFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param st successtext
     * @param id orderid
     * @return A new instance of fragment NotifSuccessFragment.
     */
    public static NotifSuccessFragment newInstance(String st,String id) {
        // Both strings are stored as arguments so that onCreate can restore them after the
        // framework recreates the fragment.
        NotifSuccessFragment fragment = new NotifSuccessFragment();
        Bundle args = new Bundle();
        args.putString(SUCCESS_TEXT, st);
        args.putString(ORDERID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            successtext = getArguments().getString(SUCCESS_TEXT);
            orderId = getArguments().getString(ORDERID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notif_success, container, false);

        notif = (TextView)view.findViewById(R.id.tvText);
        // successtext is null when the fragment has no arguments. TextView then shows empty text.
        notif.setText(successtext);
        go =(Button)view.findViewById(R.id.btreview);
        // The host activity must implement PageListener. Passing false stops LocationService.
        listener   =(PageListener) getActivity();
        listener.startServiceOnActivity(LocationService.class,false);

        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The order id goes to DetailTransaksiActivity as a string extra under the key
                // "orderId".
                Intent i = new Intent(getActivity(), DetailTransaksiActivity.class);
                i.putExtra("orderId",orderId);
                // The finish is requested before startActivity. The activity object can still
                // launch the intent, and Back will not come back to this screen.
                getActivity().supportFinishAfterTransition();
                getActivity().startActivity(i);

            }
        });

        return view;
    }

}
