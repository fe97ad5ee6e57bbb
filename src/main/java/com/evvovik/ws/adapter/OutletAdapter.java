/*
 * Shows outlets as a two-level expandable list using the ExpandableRecyclerAdapter library. Parent
 * rows are OutletParent objects showing a city; child rows are OutletChild objects showing the
 * outlet name. Tapping a child checks the outlet's coordinates and the OS version. It then asks
 * the hosting context, which must implement PageListener, to navigate to a DetailOutletFragment
 * built from the name and coordinates.
 */
package com.evvovik.ws.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.Model.ParentObject;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;
import com.evvovik.ws.R;
import com.evvovik.ws.fragment.DetailOutletFragment;
import com.evvovik.ws.intface.PageListener;
import com.evvovik.ws.model.OutletChild;
import com.evvovik.ws.model.OutletParent;

import java.util.List;

// outlet listview with expandable recycler view
public class OutletAdapter extends ExpandableRecyclerAdapter<OutletAdapter.MyParentViewHolder, OutletAdapter.MyChildViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private PageListener listener;

    public OutletAdapter(Context ctxt, List<ParentObject> parentList) {
        // The library takes the parent list and handles expanding and collapsing. The adapter only
        // creates and binds the two row types.
        super(ctxt, parentList);
        inflater = LayoutInflater.from(ctxt);
        context = ctxt;
    }

    @Override
    public MyParentViewHolder onCreateParentViewHolder(ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.listview_outlet_parent, viewGroup, false);
        return new MyParentViewHolder(view);
    }

    @Override
    public MyChildViewHolder onCreateChildViewHolder(ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.listview_outlet_child, viewGroup, false);
        return new MyChildViewHolder(view);
    }

    @Override
    public void onBindParentViewHolder(MyParentViewHolder myParentViewHolder, int position, Object item) {
        // Parent items must be OutletParent, or this cast throws ClassCastException.
        OutletParent op = (OutletParent) item;
        myParentViewHolder.city.setText(op.city);
    }

    @Override
    public void onBindChildViewHolder(MyChildViewHolder myChildViewHolder, int position, Object item) {
        // Child items must be OutletChild; the same cast rule applies.
        OutletChild oc = (OutletChild) item;
        myChildViewHolder.address.setText(oc.getMoutlet_name());
        // The outlet name is captured as the address passed to DetailOutletFragment.newInstance.
        final String address = oc.getMoutlet_name();
        final String location = oc.getMoutlet_poi();
        myChildViewHolder.bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A poi of exactly "," counts as missing coordinates, and only a toast is shown. A
                // null poi would throw NullPointerException here.
                if (location.equals(","))
                    Toast.makeText(context, "Kordinat Lokasi belum tersedia.", Toast.LENGTH_SHORT).show();
                else {
                    // Devices on Jelly Bean (API 16) or lower get a toast saying the map feature
                    // is unsupported instead of the detail screen.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN)
                        Toast.makeText(context, "Fitur Google Map tidak support untuk OS anda.", Toast.LENGTH_SHORT).show();
                    else {
                        // The adapter's context must be an object implementing PageListener, such
                        // as the hosting activity, or this cast throws ClassCastException.
                        listener = (PageListener) context;
                        listener.navigateTo("", "detailoutlet", DetailOutletFragment.newInstance(address, location));
                    }
                }
            }
        });
    }

    public class MyParentViewHolder extends ParentViewHolder {
        public TextView city;

        public MyParentViewHolder(View itemView) {
            super(itemView);
            city = (TextView) itemView.findViewById(R.id.tvCity);
        }
    }

    public class MyChildViewHolder extends ChildViewHolder {
        public TextView address;
        public RelativeLayout bg;

        public MyChildViewHolder(View itemView) {
            super(itemView);
            address = (TextView) itemView.findViewById(R.id.tvAddress);
            bg = (RelativeLayout) itemView.findViewById(R.id.bg);
        }
    }
}
