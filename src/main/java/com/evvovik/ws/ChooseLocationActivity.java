/*
 * Lets the user pick a delivery point by panning a map. The starting "lat,lng" string arrives as
 * the "locnow" extra, and the map opens on it at zoom 17. Each time the camera stops moving, the
 * map centre becomes the new candidate and its address is shown. The button stores the current
 * candidate under "locationorder" in Pref and closes the screen. locnew is the state shared
 * between the map callback and the click handler.
 */
package com.evvovik.ws;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evvovik.ws.function.CommonUtilities;
import com.evvovik.ws.function.Pref;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class ChooseLocationActivity extends AppCompatActivity implements OnMapReadyCallback{

    private GoogleMap map;
    private TextView tvLoc;
    private Button saveLoc;
    /**
     * locationdefault keeps the incoming "lat,lng" string. locnew starts equal to it and is
     * replaced on every camera idle.
     */
    private String locationdefault, locnew;
    private Marker me;
    private LatLng myloc, loc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_location);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        tvLoc = (TextView)findViewById(R.id.tvKordinat);
        saveLoc = (Button)findViewById(R.id.btUseLocation);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        // The launching intent must carry a "locnow" extra in "lat,lng" form, because onMapReady
        // parses it without checks.
        locationdefault = getIntent().getExtras().getString("locnow");
        locnew = locationdefault;
        saveLoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the camera has gone idle once, locnew is the point the map opens on.
                Pref.saveString(ChooseLocationActivity.this, "locationorder",locnew);
                supportFinishAfterTransition();
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.getUiSettings().setMapToolbarEnabled(false);
        // Splits on the comma: "-6.2,106.8" gives latitude -6.2 and longitude 106.8, and any
        // further pieces are ignored.
        String[] splitloc = locationdefault.split(",");
        myloc = new LatLng(Double.parseDouble(splitloc[0]),Double.parseDouble(splitloc[1]));
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(myloc,17));
        map.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                CameraPosition cameraPosition = map.getCameraPosition();
                // Rebuilds the centre in the same "lat,lng" form that onMapReady parses, so the
                // saved value has the format of the incoming extra.
                locnew = String.valueOf(cameraPosition.target.latitude)+","+
                        String.valueOf(cameraPosition.target.longitude);
                tvLoc.setText(CommonUtilities.getAddress(ChooseLocationActivity.this, locnew));
            }
        });
    }
}
