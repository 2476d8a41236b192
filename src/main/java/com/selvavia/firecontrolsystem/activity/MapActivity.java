/*
 * Shows one destination on an AMap map and offers navigation to it. The destination comes from the
 * launching intent's "lat" and "lng" string extras, and its marker is placed once the map reports
 * that it has loaded. Tapping the navigation control starts a location request behind a
 * cancellable waiting dialog. The location callback records the start point, then lets the user
 * choose the external AMap app or falls back to the in-app NavigationActivity. The MapView's
 * lifecycle is mirrored from this activity's own callbacks.
 */
package com.selvavia.firecontrolsystem.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.selvavia.firecontrolsystem.R;
import com.selvavia.firecontrolsystem.dialog.TwoButtonDialog;
import com.selvavia.firecontrolsystem.dialog.WaitingDialog;
import com.selvavia.firecontrolsystem.util.LocationManager;

import java.net.URISyntaxException;

public final class MapActivity extends AppCompatActivity implements AMapLocationListener, AMap.OnMapLoadedListener {

    private AMap amap;
    /**
     * The destination as a LatLng, set only after both extras parse. onMapLoaded uses it to place
     * the marker.
     */
    private LatLng ll;

    /**
     * These are boxed so that null means unknown; navInApp starts nothing until all four
     * coordinates are set.
     */
    private Double startLat;
    private Double startLng;
    private Double endLat;
    private Double endLng;
    /**
     * POI name of the current position, passed in the external app's URI; it is empty when
     * unknown.
     */
    private String name = "";

    private WaitingDialog waitingDialog;
    private TwoButtonDialog dialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        MapView mapView = findViewById(R.id.mapView);
        // MapView needs its lifecycle calls forwarded; the overrides below do this for resume,
        // pause, saved state, low memory and destroy.
        mapView.onCreate(savedInstanceState);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null)
            supportActionBar.setDisplayHomeAsUpEnabled(true);

        ActionBar supportActionBar2 = getSupportActionBar();
        if (supportActionBar2 != null)
            supportActionBar2.setTitle(getString(R.string.aty_map_title));

        init();
    }

    private void init() {
        MapView mapView = findViewById(R.id.mapView);
        amap = mapView.getMap();

        // The marker is added in onMapLoaded rather than here, so it is drawn only once the map is
        // ready.
        if (amap != null)
            amap.setOnMapLoadedListener(this);

        try {
            // parseDouble throws on a missing (null) or non-numeric extra. The catch then shows an
            // error toast and finishes, so the screen never stays open without a destination.
            endLat = Double.parseDouble(getIntent().getStringExtra("lat"));
            endLng = Double.parseDouble(getIntent().getStringExtra("lng"));
            if (endLat != null && endLng != null)
                ll = new LatLng(endLat, endLng);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.aty_map_data_error, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Takes a View so that it can act as a click handler. The request reports back to this
     * activity. Cancelling the waiting dialog stops the request, and any result that still arrives
     * is dropped because the dialog is no longer showing.
     */
    public final void nav(View view) {
        LocationManager.getInstance().startLocation(this);
        waitingDialog = new WaitingDialog(this);

        if (waitingDialog != null)
            waitingDialog.setOnCancelListener(dialogInterface -> LocationManager.getInstance().stopLocation());

        if (waitingDialog != null)
            waitingDialog.show();
    }

    @Override
    public final void onLocationChanged(AMapLocation aMapLocation) {
        // Runs on the UI thread because it touches dialogs. Only a result that arrives while the
        // waiting dialog is showing is used; that dismisses the dialog, so later updates are
        // ignored.
        runOnUiThread(() -> {
            if (waitingDialog != null && waitingDialog.isShowing()) {
                if (waitingDialog != null)
                    waitingDialog.dismiss();

                // A null location, or one with an error code (its coordinates are 0,0), leaves the
                // start coordinates null, so navInApp later returns without starting anything.
                startLat = aMapLocation != null && aMapLocation.getErrorCode() == 0 ? aMapLocation.getLatitude() : null;
                startLng = aMapLocation != null && aMapLocation.getErrorCode() == 0 ? aMapLocation.getLongitude() : null;
                name = aMapLocation != null && aMapLocation.getPoiName() != null ? aMapLocation.getPoiName() : "";
                chooseNavWay();
            }
        });
    }

    private void chooseNavWay() {
        Intent intent;
        try {
            // Builds an AMap navigation URI carrying the destination; for example, endLat 30.5 and
            // endLng 114.3 give "...&lat=30.5&lon=114.3&dev=0&style=2". Uri.encode keeps spaces
            // and non-ASCII characters in the POI name intact.
            intent = Intent.getIntent("androidamap://navi?sourceApplication=我" + "&poiname=" + Uri.encode(name) +
                    "&lat=" + endLat + "&lon=" + endLng + "&dev=0&style=2");
        } catch (URISyntaxException e) {
            // A URI that fails to parse is rethrown as an unchecked exception.
            throw new RuntimeException(e);
        }

        // If an installed app can handle the URI, the user picks between it (confirm) and in-app
        // navigation (cancel). Otherwise in-app navigation starts directly.
        if (intent.resolveActivity(getPackageManager()) != null) {

            dialog = new TwoButtonDialog(this);
            if (dialog != null)
                dialog.setContent(getString(R.string.aty_map_choose_tips))
                        .setConfirmText(getString(R.string.aty_map_choose_amap))
                        .setCancelText(getString(R.string.aty_map_choose_built_in))
                        .setCancelListener(view -> navInApp())
                        .setConfirmListener(view -> {
                            // A failure to start the external app is only printed, and the user
                            // stays on this screen.
                            try {
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }).show();
        } else {
            navInApp();
        }
    }

    private void navInApp() {
        // Every coordinate must be known. The unboxed values go out as double extras under the
        // startLat, startLng, endLat and endLng keys.
        if (startLat == null || startLng == null || endLng == null || endLat == null)
            return;

        Intent intent = new Intent(this, NavigationActivity.class);
        intent.putExtra("startLat", startLat.doubleValue());
        intent.putExtra("startLng", startLng.doubleValue());
        intent.putExtra("endLat", endLat.doubleValue());
        intent.putExtra("endLng", endLng.doubleValue());
        startActivity(intent);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the activity. The super call still runs, and its result is
        // returned.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        MapView mapView = findViewById(R.id.mapView);
        // The MapView writes its own state into the same bundle.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public final void onResume() {
        super.onResume();
        MapView mapView = findViewById(R.id.mapView);
        mapView.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
        MapView mapView = findViewById(R.id.mapView);
        mapView.onPause();
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        MapView mapView = findViewById(R.id.mapView);
        mapView.onLowMemory();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Dismissing dialogs here keeps a dialog from outliving the activity's window.
        if (dialog != null)
            dialog.dismiss();

        if (waitingDialog != null)
            waitingDialog.dismiss();

        // A location request still running would report to this dead activity.
        LocationManager.getInstance().stopLocation();
        MapView mapView = findViewById(R.id.mapView);
        // The MapView is destroyed last, after the location request has been stopped.
        mapView.onDestroy();
    }

    @Override
    public final void onMapLoaded() {
        runOnUiThread(() -> {
            if (ll != null) {
                MarkerOptions markerOptions = new MarkerOptions();
                // Anchoring at bottom-center puts the pin's tip on the point. The camera then
                // animates to zoom level 14 around it.
                markerOptions.anchor(0.5f, 1f);
                markerOptions.icon(BitmapDescriptorFactory.defaultMarker());
                markerOptions.position(ll);
                if (amap != null)
                    amap.addMarker(markerOptions);
                if (amap != null)
                    amap.animateCamera(CameraUpdateFactory.newLatLngZoom(ll, 14));
            }
        });
    }
}
