/*
 * Shows the user's position and a searched device on an AMap map, and can route the user from a
 * fresh location fix to that device. Location starts when the view is created; the first fix and
 * the map-loaded callback both call placeMarker, and later fixes are saved to preferences. The
 * search menu opens SearchActivity, and its result starts a device query by IMEI. That query's
 * callback looks up the device's property name in the stored login data, records the device as the
 * route end, and draws the device marker or an info dialog. A click restarts location behind a
 * waiting dialog, and the next fix taken while that dialog shows becomes the route start and opens
 * the navigation choice.
 */
package com.selvavia.firecontrolsystem.alarmcenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.selvavia.firecontrolsystem.R;
import com.selvavia.firecontrolsystem.activity.NavigationActivity;
import com.selvavia.firecontrolsystem.activity.SearchActivity;
import com.selvavia.firecontrolsystem.bean.Device;
import com.selvavia.firecontrolsystem.bean.GetImei;
import com.selvavia.firecontrolsystem.bean.LoginData;
import com.selvavia.firecontrolsystem.bean.Property;
import com.selvavia.firecontrolsystem.bean.Unit;
import com.selvavia.firecontrolsystem.dialog.DeviceInfoDialog;
import com.selvavia.firecontrolsystem.dialog.ListDialog;
import com.selvavia.firecontrolsystem.util.JsonUtils;
import com.selvavia.firecontrolsystem.util.LocationManager;
import com.selvavia.firecontrolsystem.util.PrefKeys;
import com.selvavia.firecontrolsystem.util.Preferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements the click, location and map-loaded listeners, so one instance receives all three
 * kinds of callback and shares its fields between them.
 */
public final class DeviceMapFragment extends androidx.fragment.app.Fragment implements View.OnClickListener, com.amap.api.location.AMapLocationListener, com.amap.api.maps.AMap.OnMapLoadedListener {

    /**
     * Shown by onClick while a new fix is awaited; onLocationChanged starts navigation only while
     * this dialog is showing, which makes the dialog act as the "navigate on next fix" flag.
     */
    private com.selvavia.firecontrolsystem.dialog.WaitingDialog loadingDialog;
    private com.amap.api.maps.MapView mapView;
    private com.amap.api.maps.AMap map;
    private android.widget.ImageView noDeviceView;
    /**
     * True while the next successful fix should only set the user's position and draw the marker;
     * onCreateView sets it and a search result clears it.
     */
    private boolean firstFix;
    /**
     * Set only by onMapLoaded; both marker methods draw nothing until then.
     */
    private boolean mapLoaded;
    /**
     * User position drawn by placeMarker, seeded in onCreate from the last saved fix and reset to
     * zero when a search result arrives.
     */
    private double currentLat;
    private double currentLng;
    private com.selvavia.firecontrolsystem.adapter.DeviceInfoWindowAdapter infoAdapter;
    /**
     * Last marker added; every placement clears the map first, so at most one marker from this
     * class is on it.
     */
    private com.amap.api.maps.model.Marker marker;
    private com.selvavia.firecontrolsystem.dialog.DeviceInfoDialog imageDialog;
    /**
     * Route endpoints handed to NavigationActivity or AMap: the start comes from the fix taken
     * after a click, the end from the last successful device query.
     */
    private java.lang.Double startLat = 0.0D;
    private java.lang.Double startLng = 0.0D;
    private java.lang.Double endLat = 0.0D;
    private java.lang.Double endLng = 0.0D;
    /**
     * Point-of-interest name of the start fix, sent URL-encoded in the AMap navigation URI.
     */
    private java.lang.String poiName = "";
    private com.selvavia.firecontrolsystem.dialog.ListDialog chooseDialog;
    private java.util.HashMap viewCache;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        // Any OK result is handled as a search result, whatever the request code.
        if (resultCode == android.app.Activity.RESULT_OK) {
            // With the position at zero and firstFix cleared, later fixes no longer redraw the
            // user marker, and placeMarker skips drawing because it needs positive coordinates.
            this.currentLat = 0D;
            this.currentLng = 0D;
            this.firstFix = false;
            double lat = 0D;
            // A missing extra leaves 0, which showDeviceMarker treats as "position not set";
            // non-numeric text makes parseDouble throw NumberFormatException.
            if(data != null && data.getStringExtra("lat")!= null) {
                java.lang.String latText = data.getStringExtra("lat");
                lat = java.lang.Double.parseDouble(latText);
            }

            double lng = 0D;

            if(data != null && data.getStringExtra("lng")!= null) {
                java.lang.String lngText = data.getStringExtra("lng");
                lng = java.lang.Double.parseDouble(lngText);
            }

            java.lang.String imeiText = "";

            if(data != null && data.getStringExtra("id")!= null) {
                imeiText = data.getStringExtra("id");
            }

            // Without an id nothing is queried; the coordinates travel in the callback, so the
            // device is drawn at the position from the search result, not one from the server.
            if (!android.text.TextUtils.isEmpty(imeiText)) {
                com.selvavia.firecontrolsystem.j.FireControlRepository.getInstance().queryDeviceByImei(imeiText, new DeviceMapFragment.NetworkCallback(this, lat, lng));
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onClick(android.view.View v) {
        // Starting location again means a new fix will arrive while the waiting dialog below is
        // showing, which is what triggers navigation in onLocationChanged.
        com.selvavia.firecontrolsystem.util.LocationManager.getInstance().startLocation(this);
        FragmentActivity activity = this.getActivity();
        // A detached fragment has no activity, so this throws a NullPointerException instead of
        // building the dialog.
        if(activity == null) {
            kotlin.jvm.internal.Intrinsics.throwNpe();
        }

        this.loadingDialog = new com.selvavia.firecontrolsystem.dialog.WaitingDialog(activity);
        if(this.loadingDialog != null) {
            // Cancelling stops location; the dismissed dialog also means any fix that still
            // arrives will not start navigation.
            this.loadingDialog.setOnCancelListener(DeviceMapFragment.CancelListener.INSTANCE);
        }

        if(this.loadingDialog != null) {
            this.loadingDialog.show();
        }

    }

    @Override
    public final void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
        // Seeds the user position from the last saved fix so a marker can be drawn before a new
        // fix arrives; for example a stored "30.5" gives 30.5, while a missing Preferences
        // instance falls back to "0.0" and nothing is drawn.
        java.lang.String latDefault = "0.0";
        com.selvavia.firecontrolsystem.util.Preferences latPrefs = com.selvavia.firecontrolsystem.util.Preferences.Companion.getInstance();
        java.lang.String latText = latPrefs != null?latPrefs.getString(com.selvavia.firecontrolsystem.util.PrefKeys.latKey(), latDefault):null;
        if (latText == null) {
            latText = latDefault;
        }

        this.currentLat = java.lang.Double.parseDouble(latText);
        java.lang.String lngDefault = "0.0";
        com.selvavia.firecontrolsystem.util.Preferences lngPrefs = com.selvavia.firecontrolsystem.util.Preferences.Companion.getInstance();
        java.lang.String lngText = lngPrefs != null?lngPrefs.getString(com.selvavia.firecontrolsystem.util.PrefKeys.lngKey(), lngDefault):null;
        if (lngText == null) {
            lngText = lngDefault;
        }

        this.currentLng = java.lang.Double.parseDouble(lngText);
    }

    @Override
    public final void onCreateOptionsMenu(android.view.Menu menu, android.view.MenuInflater inflater) {
        if(inflater != null) {
            inflater.inflate(R.menu.search, menu);
        }

    }

    @Override
    public final android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        android.view.View view = inflater.inflate(R.layout.fragment_device, container, false);
        this.mapView = view.findViewById(R.id.mapView);
        if(this.mapView != null) {
            // The MapView must receive onCreate with the saved state before getMap is used.
            this.mapView.onCreate(savedInstanceState);
        }

        com.amap.api.maps.MapView currentMapView = this.mapView;
        this.map = currentMapView != null?currentMapView.getMap():null;
        if(this.map != null) {
            // Registering here makes onMapLoaded call placeMarker once the map is ready.
            this.map.setOnMapLoadedListener(this);
        }

        this.noDeviceView = view.findViewById(R.id.noDevice);
        // firstFix is set so that the first fix after the view is built only positions the user
        // marker.
        com.selvavia.firecontrolsystem.util.LocationManager.getInstance().startLocation(this);
        this.firstFix = true;
        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // All three dialogs are dismissed so none stays on screen after the fragment is destroyed.
        if(this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }

        if(this.chooseDialog != null) {
            this.chooseDialog.dismiss();
        }

        if(this.imageDialog != null) {
            this.imageDialog.dismiss();
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        if(this.mapView != null) {
            // The MapView is told about resume and pause so the map follows the fragment's
            // lifecycle.
            this.mapView.onResume();
        }

    }

    @Override
    public final void onPause() {
        super.onPause();
        if(this.mapView != null) {
            this.mapView.onPause();
        }

    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Location was started with the view, so it stops with it and no fix reaches this
        // fragment afterwards.
        com.selvavia.firecontrolsystem.util.LocationManager.getInstance().stopLocation();
        if(this.mapView != null) {
            this.mapView.onDestroy();
        }

        if(this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public final void onLocationChanged(final com.amap.api.location.AMapLocation amapLocation) {
        double lngValue;
        // A failed fix (nonzero error code) carries no position, so it is skipped.
        if(amapLocation != null && amapLocation.getErrorCode() != 0) {
            return;
        }

        // The first fix only records the position and draws the user marker; it is neither saved
        // nor used for navigation. For example, a fix at 30.5, 114.3 sets both fields, and
        // placeMarker draws at once if the map is already loaded.
        if(this.firstFix) {
            this.firstFix = false;
            this.currentLat = amapLocation != null?amapLocation.getLatitude():0.0D;
            lngValue = 0D;
            if(amapLocation != null) {
                lngValue = amapLocation.getLongitude();
            }

            this.currentLng = lngValue;
            this.placeMarker();
            return;
        }

        // For later fixes the UI-thread block acts only while the waiting dialog shows, that is
        // after a click. Dismissing the dialog first means one click leads to at most one
        // navigation.
        FragmentActivity activity = this.getActivity();
        if(activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    com.selvavia.firecontrolsystem.dialog.WaitingDialog dialog = DeviceMapFragment.this.loadingDialog;
                    if(dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        DeviceMapFragment.this.startLat = amapLocation != null?java.lang.Double.valueOf(amapLocation.getLatitude()):null;
                        DeviceMapFragment.this.startLng = amapLocation != null?java.lang.Double.valueOf(amapLocation.getLongitude()):null;
                        java.lang.String poi = amapLocation != null?amapLocation.getPoiName():null;
                        if(poi == null) {
                            poi = "";
                        }

                        DeviceMapFragment.this.poiName = poi;
                        // The end point used here is whatever the last device query stored; before
                        // any query it is still 0.0, 0.0.
                        DeviceMapFragment.openNavigation(DeviceMapFragment.this);
                    }
                }
            });
        }

        // Every later fix is saved as text, whether or not navigation starts, so onCreate can seed
        // the position next time. This runs on the callback thread, while the dialog work above is
        // posted to the UI thread.
        com.selvavia.firecontrolsystem.util.Preferences latPrefs = com.selvavia.firecontrolsystem.util.Preferences.Companion.getInstance();
        if(latPrefs != null) {
            latPrefs.putString(com.selvavia.firecontrolsystem.util.PrefKeys.latKey(), java.lang.String.valueOf(amapLocation != null?amapLocation.getLatitude():0.0D));
        }

        com.selvavia.firecontrolsystem.util.Preferences lngPrefs = com.selvavia.firecontrolsystem.util.Preferences.Companion.getInstance();
        if(lngPrefs != null) {
            lngPrefs.putString(com.selvavia.firecontrolsystem.util.PrefKeys.lngKey(), java.lang.String.valueOf(amapLocation != null?amapLocation.getLongitude():0.0D));
        }

    }

    @Override
    public final void onMapLoaded() {
        // The map load and the first fix can arrive in either order; both call placeMarker, and
        // whichever comes second finds both the map and the position ready.
        this.mapLoaded = true;
        this.placeMarker();
    }

    @Override
    public final boolean onOptionsItemSelected(android.view.MenuItem item) {
        java.lang.Integer itemId = item != null?java.lang.Integer.valueOf(item.getItemId()):null;
        // Only the search item opens SearchActivity, but true is returned for every item, so all
        // of them count as handled.
        if(itemId != null && itemId.intValue() == R.id.search) {
            FragmentActivity activity = this.getActivity();
            if(activity != null) {
                android.content.Context context = this.getActivity();
                android.content.Intent intent = new android.content.Intent(context, SearchActivity.class);
                // the search result comes back through onActivityResult
                activity.startActivityFromFragment(this, intent, 1024);
            }
        }

        return true;
    }

    private final void placeMarker() {
        if(this.mapLoaded) {
            // Coordinates must be strictly positive, so the zero "unset" value draws nothing. This
            // also excludes any negative latitude or longitude.
            if(this.currentLat > 0D && this.currentLng > 0D) {
                com.amap.api.maps.model.LatLng ll = new com.amap.api.maps.model.LatLng(this.currentLat, this.currentLng);
                if(this.map != null) {
                    // Clearing removes the device marker and its info window, so only the user
                    // marker remains.
                    this.map.clear();
                }

                // The anchor 0.5, 1.0 puts the bottom centre of the icon on the coordinate; the
                // camera then zooms to level 14 around it.
                com.amap.api.maps.model.MarkerOptions options = (new com.amap.api.maps.model.MarkerOptions()).anchor(0.5F, 1.0F);
                options.icon(com.amap.api.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.man_icon));
                com.amap.api.maps.model.MarkerOptions markerOpt = options.position(ll);
                markerOpt.setFlat(true);
                this.marker = this.map != null?this.map.addMarker(options):null;
                if(this.map != null) {
                    this.map.animateCamera(com.amap.api.maps.CameraUpdateFactory.newLatLngZoom(ll, 14.0F));
                }
            }

        }
    }

    /**
     * Called on the UI thread from NetworkCallback; imei is dereferenced, so it must not be null.
     * Before the map has loaded the result is dropped.
     */
    private final void showDeviceMarker(final double lat, final double lng, final com.selvavia.firecontrolsystem.bean.GetImei imei, final java.lang.String propertyName) {
        if(this.mapLoaded) {
            // Positive coordinates give a map marker with an info window; zero or negative ones
            // give a toast plus a dialog showing the same info lines.
            if(lat > 0D && lng > 0D) {
                com.amap.api.maps.model.LatLng ll = new com.amap.api.maps.model.LatLng(lat, lng);
                com.amap.api.maps.model.MarkerOptions options = (new com.amap.api.maps.model.MarkerOptions()).anchor(0.5F, 1.0F);
                options.icon(com.amap.api.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.marker_icon));
                com.amap.api.maps.model.MarkerOptions markerOpt = options.position(ll);
                markerOpt.setFlat(true);
                FragmentActivity activity = this.getActivity();
                if(activity == null) {
                    kotlin.jvm.internal.Intrinsics.throwNpe();
                }

                java.lang.String imgUrl = null;
                com.selvavia.firecontrolsystem.bean.Device device = imei.getDevice();
                if(device != null) {
                    imgUrl = device.getImgurl();
                }

                // A new info window adapter is built for each device, holding the image URL and
                // the text lines made from the query result and property name.
                java.util.List<SpannableStringBuilder> infos = com.selvavia.firecontrolsystem.text.InfoTextBuilder.deviceInfo(imei, propertyName);
                this.infoAdapter = new com.selvavia.firecontrolsystem.adapter.DeviceInfoWindowAdapter(activity, imgUrl, infos, this);
                if(this.map != null) {
                    // Clearing the map removes the user marker, so only the device marker is
                    // shown.
                    this.map.clear();
                }

                if(this.map != null) {
                    this.map.setInfoWindowAdapter(this.infoAdapter);
                }

                this.marker = this.map != null?this.map.addMarker(options):null;
                if(this.map != null) {
                    this.map.animateCamera(com.amap.api.maps.CameraUpdateFactory.newLatLngZoom(ll, 14.0F));
                }

                if(this.marker != null) {
                    // The info window opens at once instead of waiting for a tap on the marker.
                    this.marker.showInfoWindow();
                }
            } else {
                android.widget.Toast.makeText(this.getActivity(), R.string.frg_device_device_pos_not_set, Toast.LENGTH_SHORT).show();
                FragmentActivity activity = this.getActivity();
                if(activity == null) {
                    kotlin.jvm.internal.Intrinsics.throwNpe();
                }

                DeviceInfoDialog dialog = new DeviceInfoDialog(activity);
                java.lang.String iconUrl = null;
                com.selvavia.firecontrolsystem.bean.Device device = imei.getDevice();
                if(device != null) {
                    iconUrl = device.getImgurl();
                }

                // The dialog gets an empty image URL instead of null when the device has none.
                if (iconUrl == null) {
                    iconUrl = "";
                }

                dialog.iconUrl = iconUrl;
                java.util.List<SpannableStringBuilder> infoArray = com.selvavia.firecontrolsystem.text.InfoTextBuilder.deviceInfo(imei, propertyName);
                dialog.infos = new ArrayList<>(infoArray);
                this.imageDialog = dialog;
                if(this.imageDialog != null) {
                    this.imageDialog.show();
                }
            }

        }
    }

    private final void startNavigation() {
        // All four endpoints must be non-null; the start values become null when the triggering
        // fix was null, and then nothing happens.
        if(this.startLat != null && this.startLng != null && this.endLng != null && this.endLat != null) {
            FragmentActivity activity = this.getActivity();
            if(activity == null) {
                kotlin.jvm.internal.Intrinsics.throwNpe();
            }

            android.content.Intent intent = new android.content.Intent(activity, NavigationActivity.class);
            // NavigationActivity reads the endpoints as double extras under these four keys.
            intent.putExtra("startLat", this.startLat.doubleValue());
            intent.putExtra("startLng", this.startLng.doubleValue());
            intent.putExtra("endLat", this.endLat.doubleValue());
            intent.putExtra("endLng", this.endLng.doubleValue());
            this.startActivity(intent);
        }
    }

    // Lets the user pick AMap when it is installed, otherwise uses the built-in navigation.
    public static final void openNavigation(DeviceMapFragment fragment) {
        try {
            // The URI carries the device end point and the start fix's POI name, which Uri.encode
            // escapes. Intent.getIntent parses the URI and may throw URISyntaxException.
            Intent amapIntent = Intent.getIntent("androidamap://navi?sourceApplication=\u6211&poiname=" + android.net.Uri.encode(fragment.poiName) + "&lat="
                    + fragment.endLat + "&lon=" + fragment.endLng + "&dev=0&style=2");
            FragmentActivity activity = fragment.getActivity();
            // resolveActivity returns non-null only when some installed app handles this URI;
            // otherwise the built-in navigation starts directly.
            if (amapIntent.resolveActivity(activity != null ? activity.getPackageManager() : null) != null) {
                FragmentActivity owner = fragment.getActivity();
                if (owner == null) {
                    kotlin.jvm.internal.Intrinsics.throwNpe();
                }

                ListDialog listDialog = new ListDialog(owner);
                String tips = fragment.getString(R.string.aty_map_choose_tips);
                // Item order matters: index 0 is AMap and index 1 is built-in, matching the
                // positions handled in ChooseMapListener.
                fragment.chooseDialog = listDialog.setTitle(tips)
                        .setItems(kotlin.collections.CollectionsKt.listOf(new String[]{fragment.getString(R.string.aty_map_choose_amap),
                        fragment.getString(R.string.aty_map_choose_built_in)}))
                        .setItemClickListener(new ChooseMapListener(fragment, amapIntent));
                if (fragment.chooseDialog != null) {
                    fragment.chooseDialog.show();
                }
                return;
            }

            fragment.startNavigation();
        } catch (java.net.URISyntaxException e) {
            // The checked URISyntaxException leaves as an unchecked throw, so callers need no
            // throws clause.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Maps the chosen row of the navigation dialog to an action, holding the parsed AMap intent
     * until the user picks.
     */
    static final class ChooseMapListener implements AdapterView.OnItemClickListener {
        final DeviceMapFragment fragment;
        final Intent amapIntent;

        ChooseMapListener(DeviceMapFragment fragment, Intent amapIntent) {
            this.fragment = fragment;
            this.amapIntent = amapIntent;
        }

        @Override
        public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0:
                    try {
                        // If starting AMap throws, for example because the app went away after the
                        // dialog opened, the stack trace is printed and the switch ends without
                        // falling back to built-in navigation.
                        fragment.startActivity(amapIntent);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                case 1:
                    fragment.startNavigation();
                    break;
                default:
                    break;
            }
        }
    }

    static final class CancelListener implements DialogInterface.OnCancelListener {
        /**
         * Holds no state, so one shared instance serves every waiting dialog.
         */
        public static final CancelListener INSTANCE = new CancelListener();

        @Override
        public final void onCancel(DialogInterface dialog) {
            LocationManager.getInstance().stopLocation();
        }
    }

    /**
     * Retrofit callback for the IMEI query; it keeps the search result's coordinates because the
     * response is used only for device details and the property lookup.
     */
    public static final class NetworkCallback implements retrofit2.Callback<String> {
        final DeviceMapFragment fragment;
        final double lat;
        final double lng;

        NetworkCallback(DeviceMapFragment fragment, double lat, double lng) {
            this.fragment = fragment;
            this.lat = lat;
            this.lng = lng;
        }

        @Override
        public final void onFailure(retrofit2.Call<String> call, Throwable t) {
            // On failure only a short toast is shown, and only while the fragment is attached.
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                Toast.makeText(activity, "查询设备失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public final void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {
            String body = response.body();
            // An empty body ends the callback silently, with no marker and no message.
            if (TextUtils.isEmpty(body)) {
                return;
            }
            final GetImei imei = JsonUtils.fromJson(body, GetImei.class);
            String result;
            // A missing or unparsable response gives an empty result, so only a result of exactly
            // "0" continues.
            if (imei == null || (result = imei.getResult()) == null) {
                result = "";
            }
            if (TextUtils.equals(result, "0") && imei != null) {
                Device device = imei.getDevice();
                String pid = device != null ? device.getPid() : null;
                Preferences preferences = Preferences.Companion.getInstance();
                // Login data is read from preferences as JSON; an empty string or a missing
                // Preferences instance makes the lookup end here when parsing gives null.
                String loginJson = preferences != null ? preferences.getString(PrefKeys.loginDataKey(), "") : null;
                LoginData data = JsonUtils.fromJson(loginJson, LoginData.class);
                if (data == null) {
                    return;
                }
                List<Unit> units = data.getUnit();
                if (units == null) {
                    return;
                }
                // find the unit of the device, then the property of that unit
                Iterator<Unit> unitIterator = units.iterator();
                Unit unit;
                do {
                    // Walks the units until one's id equals the device pid; if none matches,
                    // nothing is drawn. Because TextUtils.equals treats two nulls as equal, a null
                    // pid matches a null unit or a unit with a null id.
                    if (!unitIterator.hasNext()) {
                        return;
                    }
                    unit = unitIterator.next();
                } while (!TextUtils.equals(unit != null ? unit.getId() : null, pid));
                // Example: pid "7" matches the unit with id "7" whose propertyid is "3", and the
                // loop below then finds the property with id "3" and takes its name.
                String propertyId = unit != null ? unit.getPropertyid() : null;
                List<Property> properties = data.getProperty();
                if (properties == null) {
                    return;
                }
                Iterator<Property> propertyIterator = properties.iterator();
                Property property;
                do {
                    // No property with that id ends the callback without a marker.
                    if (!propertyIterator.hasNext()) {
                        return;
                    }
                    property = propertyIterator.next();
                } while (!TextUtils.equals(propertyId,
                        property != null ? property.getId() : null));
                final String propertyName = property != null ? property.getName() : null;
                FragmentActivity activity = fragment.getActivity();
                if (activity != null) {
                    // The fragment fields and the map are changed on the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            // Recording the end point here makes later navigation lead to this
                            // device; a missing property name is passed on as an empty string.
                            fragment.endLat = Double.valueOf(lat);
                            fragment.endLng = Double.valueOf(lng);
                            fragment.showDeviceMarker(lat, lng, imei, propertyName == null ? "" : propertyName);
                        }
                    });
                }
            }
        }
    }
}
