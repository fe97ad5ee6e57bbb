/*
 * Shows one order's driver position on a map, taking the driverid and orderid from the intent
 * extras. When the map is ready it replays positions saved locally for the order, then fetches the
 * current one from the server. Each fetched point is drawn, the camera is centred on it, and it is
 * saved locally. mPolylineOptions accumulates every point, and each update clears the map and
 * redraws the line plus markers for the driver and, once known, the user. The user's position is
 * read from the "location" preference that LocationService is started to fill, polling every ten
 * seconds until it is set.
 */
package com.evvovik.ws;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.evvovik.ws.app.App;
import com.evvovik.ws.localdb.DriverLocation;
import com.evvovik.ws.model.DriverLocationResponse;
import com.evvovik.ws.service.LocationService;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TrackingActivity extends AppCompatActivity implements OnMapReadyCallback {
    private GoogleMap map;
    /**
     * Created once in initializeMap and only grown by add, so it holds every point drawn since the
     * map became ready. It must exist before updatePolyline runs.
     */
    private PolylineOptions mPolylineOptions;
    /**
     * loc is the driver's latest point. myloc stays null until a value is read from the "location"
     * preference.
     */
    private LatLng loc,myloc;
    private String driverid,orderId,drivername="";
    private SharedPreferences prefs;
    private FloatingActionButton fab;
    private Subscription subscription;
    /**
     * A main-thread handler used for the ten-second location polling; onDestroy clears its queue.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracking);
        // The ActiveAndroid database must be initialised before the DriverLocation queries and
        // saves.
        ActiveAndroid.initialize(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        prefs=getApplicationContext().getSharedPreferences("WS", Context.MODE_PRIVATE);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        // The extras must carry "driverid", which selects whose location the server returns, and
        // "orderid", which keys the locally stored rows.
        Bundle extra=getIntent().getExtras();
        driverid=extra.getString("driverid");
        orderId=extra.getString("orderid");
        fab=(FloatingActionButton)findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // map is null until onMapReady, and every drawing method uses it, so clicks are
                // ignored until then.
                if (map == null) return;
                // The disabled button with a dark tint marks a request in flight; onNext and
                // onError restore it.
                fab.setEnabled(false);
                fab.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(TrackingActivity.this, R.color.justdark)));
                cekgps();
                getDriverLocation();
            }
        });
    }

    /**
     * Parses each stored "lat,lng" row and draws it. Because updatePolyline clears the map, only
     * the last marker survives. For example, rows "1.0,2.0" and "1.5,2.5" give a line through both
     * points with the marker at 1.5,2.5. A server fetch follows in both branches.
     */
    private void getDriverCurrentLocation(){
        List<DriverLocation> dl=new Select().all().from(DriverLocation.class).where("OrderId = ?", orderId).execute();
        if(dl.size()==0){
            getDriverLocation();
        }else {
            for (int i=0;i<dl.size();i++){
                DriverLocation saved=dl.get(i);
                String[] ll=saved.location.split(",");
                double lat=Double.parseDouble(ll[0]);
                double lng=Double.parseDouble(ll[1]);
                loc=new LatLng(lat,lng);
                updatePolyline();
                updateMarker();
            }
            getDriverLocation();
        }
    }

    /**
     * Adds one row for each server reply, even when the position is unchanged, so repeated presses
     * with a stationary driver store repeated points.
     */
    private void insertDriverCurrentLocation(String l){
        DriverLocation dblocal=new DriverLocation();
        dblocal.orderid=orderId;
        dblocal.location=l;
        dblocal.save();
    }

    /**
     * Sends action "driver_location" for driverid. onCompleted does nothing, because the button is
     * restored in onNext or onError.
     */
    private void getDriverLocation(){
        Observable<DriverLocationResponse> driverloc= App.getRestClient().getApiService().driver_location("driver_location",driverid);
        subscription=driverloc.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<DriverLocationResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                fab.setEnabled(true);
                fab.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(TrackingActivity.this, R.color.colorPrimary)));
                Toast.makeText(TrackingActivity.this, "Koneksi Gagal,Silahkan cek koneksi anda.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(DriverLocationResponse driverLocationResponse) {
                drivername=driverLocationResponse.getDriver_name();
                // The location string is "lat,lng"; for example, "10.5,20.25" gives a lat of 10.5
                // and a lng of 20.25.
                String[] ll=driverLocationResponse.getDriver_location().split(",");
                double lat=Double.parseDouble(ll[0]);
                double lng=Double.parseDouble(ll[1]);
                loc=new LatLng(lat,lng);
                // The polyline is drawn first because it clears the map. The markers come after so
                // they are not wiped, and the camera zooms to level 16 on the new point.
                updatePolyline();
                updateCamera();
                updateMarker();
                // Saving the point lets the next onMapReady replay it as part of the trail.
                insertDriverCurrentLocation(driverLocationResponse.getDriver_location());
                fab.setEnabled(true);
                fab.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(TrackingActivity.this, R.color.colorPrimary)));
            }
        });

    }

    /**
     * initializeMap must run before getDriverCurrentLocation, since the replay adds to
     * mPolylineOptions.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map=googleMap;
        map.getUiSettings().setMapToolbarEnabled(false);
        initializeMap();
        cekgps();
        getDriverCurrentLocation();
    }

    private void initializeMap() {
        // Initialize polylines
        mPolylineOptions = new PolylineOptions();
        // Polyline properties
        mPolylineOptions.color(ContextCompat.getColor(this, R.color.colorPrimary))
                .width(10);
    }

    private void updatePolyline() {
        // clear() removes every line and marker. The whole accumulated line is redrawn, so markers
        // must be re-added after each call.
        map.clear();
        map.addPolyline(mPolylineOptions
                .add(loc));
    }

    private void updateMarker() {
        map.addMarker(new MarkerOptions()
                .position(loc).title("driver : "+drivername)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));
        // The user's marker appears only once myloc is set, and a value found by the polling shows
        // up at the next update, not at once.
        if (myloc!=null){
            map.addMarker(new MarkerOptions()
                    .position(myloc).title("You")
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE)));
        }
    }

    private void updateCamera(){
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(loc, 16));
    }

    /**
     * Starts LocationService and reads the "location" preference. If it is set, the value is
     * parsed and the service is stopped; otherwise the preference is checked again after 10000 ms.
     * If it is still empty, the method calls itself, restarting the service and scheduling another
     * check, until a value appears or onDestroy clears the handler.
     */
    private void getMyLocation() {
        startService(new Intent(this, LocationService.class));
        if (!prefs.getString("location", "").equals("")) {
            String[] coordinates = prefs.getString("location", "").split(",");
            double lat = Double.parseDouble(coordinates[0]);
            double lng = Double.parseDouble(coordinates[1]);
            myloc = new LatLng(lat, lng);
            stopService(new Intent(this, LocationService.class));
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!prefs.getString("location", "").equals("")) {
                        String[] coordinates = prefs.getString("location", "").split(",");
                        double lat = Double.parseDouble(coordinates[0]);
                        double lng = Double.parseDouble(coordinates[1]);
                        myloc = new LatLng(lat, lng);
                        stopService(new Intent(TrackingActivity.this, LocationService.class));
                    } else {
                        getMyLocation();
                    }
                }
            }, 10000);
        }
    }
    /**
     * Requires both the GPS and the network providers. If either is off, a dialog offers the
     * location settings or closes the screen. Because the button also calls this, the check
     * repeats on each press.
     */
    private void cekgps(){
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        View alertLayout = getLayoutInflater().inflate(R.layout.alertkonfirmasi, null);
        TextView ket=(TextView)alertLayout.findViewById(R.id.tvKet);
        Button btnok=(Button)alertLayout.findViewById(R.id.btOk);
        Button btncncl=(Button)alertLayout.findViewById(R.id.btBatal);
        final AlertDialog alert=new AlertDialog.Builder(TrackingActivity.this).create();
        alert.setView(alertLayout);
        alert.setCancelable(false);
        if(manager.isProviderEnabled( LocationManager.GPS_PROVIDER )==true && manager.isProviderEnabled( LocationManager.NETWORK_PROVIDER )==true){
            getMyLocation();
        }else{
            ket.setText("GPS anda belum aktif,Aplikasi membutuhkan layanan GPS");
            btnok.setText("OK");
            btnok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1);
                    alert.dismiss();
                }
            });
            btncncl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    supportFinishAfterTransition();
                    alert.dismiss();
                }
            });
            alert.setView(alertLayout);
            alert.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null) subscription.unsubscribe();
        // Dropping the pending callbacks stops a queued poll from restarting LocationService after
        // the screen is gone.
        handler.removeCallbacksAndMessages(null);
    }
}
