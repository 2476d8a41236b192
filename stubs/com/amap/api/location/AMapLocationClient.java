// Stand-in for the AMap location SDK (its fixes need AMap's service): locates through Android's GPS
// provider and names the place with Android's Geocoder when one is present.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.List;

public class AMapLocationClient {
    // AMap's error code for a missing location permission.
    public static final int ERROR_NO_PERMISSION = 12;
    // AMap's default interval between fixes.
    private static final long INTERVAL_MS = 2000;

    private final Context context;
    private final LocationManager locationManager;
    private AMapLocationListener listener;
    private boolean started;

    private final LocationListener gpsListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            AMapLocation result = new AMapLocation(location);
            // Only the Geocoder's feature name is filled in, whereas AMap's own results also carry
            // address and city from its service.
            result.setPoiName(placeName(location));
            deliver(result);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (started) {
            return;
        }
        try {
            // Only GPS fixes arrive, whereas AMap's client also uses network positioning by
            // default, so indoors this stub may report nothing.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, INTERVAL_MS, 0f, gpsListener, Looper.getMainLooper());
            started = true;
        } catch (SecurityException e) {
            AMapLocation result = new AMapLocation(LocationManager.GPS_PROVIDER);
            result.setErrorCode(ERROR_NO_PERMISSION);
            deliver(result);
        }
    }

    public void stopLocation() {
        locationManager.removeUpdates(gpsListener);
        started = false;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void deliver(AMapLocation location) {
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }

    private String placeName(Location location) {
        try {
            if (Geocoder.isPresent()) {
                List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    return addresses.get(0).getFeatureName();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
