/*
 * Shows one outlet: its address as text, a map centred on its position, and a button that hands
 * the position to the Maps navigation app. newInstance stores the address and a "lat,lng"
 * coordinate string in the arguments, and onCreate copies them into fields. onCreateView fills the
 * text and starts the asynchronous map load. onMapReady later parses the coordinate to place a
 * marker and zoom, so both later steps rely on onCreate having run first.
 */
package com.evvovik.ws.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovik.ws.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class DetailOutletFragment extends Fragment implements OnMapReadyCallback{
    /**
     * Argument keys shared by newInstance and onCreate; renaming one side breaks the hand-off.
     */
    private static final String ADDRESS = "address";
    private static final String COORDINATE = "coordinate";


    private String address;
    private String coordinate;
    private GoogleMap map;
    private TextView addr;
    private Button btGO;


    public DetailOutletFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param add outlet address.
     * @param coor outlet coordinate as "lat,lng".
     * @return A new instance of fragment DetailOutletFragment.
     */
    public static DetailOutletFragment newInstance(String add, String coor) {
        DetailOutletFragment fragment = new DetailOutletFragment();
        Bundle args = new Bundle();
        args.putString(ADDRESS, add);
        args.putString(COORDINATE, coor);
        // Arguments set here survive the framework recreating the fragment through the empty
        // constructor, which is why values go through the Bundle instead of constructor
        // parameters.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            address = getArguments().getString(ADDRESS);
            coordinate = getArguments().getString(COORDINATE);

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_detail_outlet, container, false);
        addr = (TextView)view.findViewById(R.id.tvAddress);
        btGO = (Button)view.findViewById(R.id.btGotolocation);

        // The map fragment is nested in this fragment's layout, so it is found through the child
        // fragment manager; getMapAsync calls onMapReady later on the main thread once the map
        // exists.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        addr.setText(address);
        btGO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // For coordinate "-6.2,106.8" the URI becomes google.navigation:q=-6.2,106.8.
                    // setPackage limits the intent to the Maps app, so if that app is missing
                    // startActivity throws ActivityNotFoundException and the toast is shown
                    // instead.
                    Uri gmmIntentUri = Uri.parse("google.navigation:q="+coordinate);
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    mapIntent.setPackage("com.google.android.apps.maps");
                    startActivity(mapIntent);
                }catch (ActivityNotFoundException e) {
                    Toast.makeText(getActivity(), "Google Map belum terinstall,harap menginstall Google Map terlebih dahulu.", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();

                }
            }
        });
        return view;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // Splits on the comma into latitude then longitude; Double.parseDouble trims surrounding
        // whitespace, so "-6.2, 106.8" also gives -6.2 and 106.8.
        String[] kordinat = coordinate.split(",");
        LatLng place = new LatLng(Double.parseDouble(kordinat[0]),Double.parseDouble(kordinat[1]));
        map.addMarker(new MarkerOptions().position(place).title(address).snippet(" "));
        map.moveCamera(CameraUpdateFactory.newLatLng(place));

        // This second camera move replaces the first, keeping the same target but setting zoom
        // level 15.
        CameraPosition.Builder builder = new CameraPosition.Builder();
        builder.zoom(15).target(place);
        map.moveCamera(CameraUpdateFactory.newCameraPosition(builder.build()));

    }
}
