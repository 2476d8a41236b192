/*
 * Places markers for route events and traffic points on an AMap, using icons decoded once in the
 * constructor. addEventMarkers and addTrafficMarkers pick an icon from each item's type or status
 * code. They add a marker centred on the item's coordinates, attach the item as the marker's
 * object, and record the marker in markers so that clearMarkers can remove them all. The
 * constructor also registers this object as the map's marker-click listener.
 */
package com.amap.api.navi.overlay;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.amap.api.speech.il;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.data.RouteEvent;
import com.amap.api.navi.data.TrafficInfo;
import com.amap.api.navi.util.ResourceLoader;

import java.util.ArrayList;
import java.util.List;

public final class RouteMarkerOverlay implements AMap.OnMarkerClickListener {
    private AMap map;
    private Context context;

    /**
     * Holds every marker added through addMarker, in the order they were added.
     */
    public List<Marker> markers = new ArrayList<Marker>();
    public BitmapDescriptor hazardIcon;
    public BitmapDescriptor cameraIcon;
    public BitmapDescriptor trafficIcon;
    public BitmapDescriptor jamIcon;
    public BitmapDescriptor slowIcon;
    public BitmapDescriptor fastIcon;
    public BitmapDescriptor blockIcon;

    public RouteMarkerOverlay(Context context, AMap map) {
        try {
            hazardIcon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(ResourceLoader.getResources(), 2130837747));
            cameraIcon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(ResourceLoader.getResources(),
                    2130837752));
            trafficIcon = BitmapDescriptorFactory.fromBitmap(
                    BitmapFactory.decodeResource(ResourceLoader.getResources(), 2130837746));
            jamIcon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(ResourceLoader.getResources(), 2130837748));
            slowIcon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(ResourceLoader.getResources(), 2130837750));
            fastIcon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(ResourceLoader.getResources(), 2130837749));
            blockIcon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(ResourceLoader.getResources(),
                    2130837751));
            this.context = context;
            this.map = map;
            // Registration comes after the icons load; if a decode throws, map stays null and no
            // listener is set.
            this.map.setOnMarkerClickListener(this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private Marker addMarker(BitmapDescriptor bitmap, LatLng latlng) {
        // The anchor of (0.5, 0.5) centres the icon on the coordinate.
        Marker marker = map.addMarker(new MarkerOptions().position(latlng).anchor(0.5f, 0.5f).icon(
                bitmap));
        // Recorded so that clearMarkers can remove the marker from the map later.
        markers.add(marker);
        return marker;
    }

    public final void clearMarkers() {
        try {
            if (markers != null) {
                // Each marker is removed from the map, and only then is the list emptied.
                for (int i = 0; i < markers.size(); i++) {
                    markers.get(i).remove();
                }
            }
            markers.clear();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final void addEventMarkers(List<RouteEvent> list) {
        // This method has no try/catch, so a null list or a null element throws back to the
        // caller.
        for (int i = 0; i < list.size(); i++) {
            RouteEvent event = list.get(i);
            BitmapDescriptor bitmap = null;
            // Only types 81 and 82 get a marker; for any other type bitmap stays null and the
            // event is skipped.
            switch (event.type) {
            case 81:
                bitmap = hazardIcon;
                break;
            case 82:
                bitmap = cameraIcon;
                break;
            default:
                break;
            }
            if (bitmap != null) {
                // 添加事件标示
                addMarker(bitmap, new LatLng(event.latitude, event.longitude)).setObject(event);
            }
        }
    }

    private il.a_2 listener;

    public final void addTrafficMarkers(List<TrafficInfo> list) {
        for (int i = 0; i < list.size(); i++) {
            TrafficInfo traffic = list.get(i);
            BitmapDescriptor bitmap = null;
            // Status codes 0 to 4 each choose an icon. For example, status 1 gives slowIcon, while
            // 5 or -1 leaves bitmap null and adds no marker.
            switch (traffic.status) {
            case 0:
                bitmap = jamIcon;
                break;
            case 1:
                bitmap = slowIcon;
                break;
            case 2:
                bitmap = fastIcon;
                break;
            case 3:
                bitmap = blockIcon;
                break;
            case 4:
                bitmap = trafficIcon;
                break;
            default:
                break;
            }
            if (bitmap != null) {
                // The attached TrafficInfo lets onMarkerClick recognise this marker from the type
                // of its object.
                addMarker(bitmap, new LatLng(traffic.latitude, traffic.longitude)).setObject(traffic);
            }
        }
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        // Every path returns false, so a click is never reported as consumed.
        if (listener == null) {
            return false;
        }
        if (marker.getObject() instanceof RouteEvent || marker.getObject() instanceof TrafficInfo) {
            marker.getObject();
        }
        return false;
    }
}
