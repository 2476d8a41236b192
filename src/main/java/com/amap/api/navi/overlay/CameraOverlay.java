/*
 * Keeps a keyed set of map markers together with nine icon descriptors decoded once when the
 * object is built. Markers are put into markerMap by other code; setVisible then shows or hides
 * all of them together, clearMarkers takes them off the map, and destroy clears them and then
 * recycles the icons. Each method catches any Throwable, so a failure ends only the rest of that
 * call's work.
 */
package com.amap.api.navi.overlay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;

import com.amap.api.speech.ErrorReporter;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.util.ErrorHandler;
import com.amap.api.navi.util.ResourceLoader;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressLint({"NewApi"})
public final class CameraOverlay {
    public BitmapDescriptor cameraIcon = null;

    // Assigned only at the end of a successful constructor, so it stays null if any icon fails to
    // decode.
    public Context context;

    public boolean enabled = false;
    // Lists of markers grouped by a string key; clearMarkers removes every listed marker from the
    // map before emptying the lists and the map itself.
    public Map<String, List<Marker>> markerMap = new HashMap<String, List<Marker>>();

    public BitmapDescriptor cameraAlertIcon = null;

    public BitmapDescriptor cameraLimitIcon = null;
    public BitmapDescriptor cameraWarnIcon = null;

    public BitmapDescriptor cameraBanIcon = null;

    public BitmapDescriptor cameraRedLightIcon = null;

    public BitmapDescriptor cameraSpeedIcon = null;

    public BitmapDescriptor cameraSectionIcon = null;
    public BitmapDescriptor cameraAverageIcon = null;

    public CameraOverlay(Context context) {
        try {
            // Each icon is decoded from a resource id in the Resources given by ResourceLoader and
            // wrapped as a map BitmapDescriptor.
            cameraIcon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(ResourceLoader.getResources(), 2130837572));
            cameraAlertIcon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(ResourceLoader.getResources(),
                    2130837595));
            cameraLimitIcon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(ResourceLoader.getResources(),
                    2130837596));
            cameraBanIcon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(ResourceLoader.getResources(),
                    2130837597));
            cameraWarnIcon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(ResourceLoader.getResources(),
                    2130837598));
            cameraSpeedIcon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(ResourceLoader.getResources(),
                    2130837599));
            cameraRedLightIcon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(ResourceLoader.getResources(),
                    2130837600));
            cameraAverageIcon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(ResourceLoader.getResources(),
                    2130837601));
            cameraSectionIcon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(ResourceLoader.getResources(),
                    2130837602));
            // Reached only after all nine decodes succeed; if one throws, it and the icons after
            // it stay null.
            this.context = context;
        } catch (Throwable e) {
            // A constructor failure is both handled and reported with the class and method name,
            // where the other methods only print the stack trace.
            ErrorHandler.handle(e);
            ErrorReporter.reportError(e, "CameraOverlay", "CameraOverlay()");
        }
    }


    public final void clearMarkers() {
        try {
            if (markerMap != null) {
                Iterator<String> keys = markerMap.keySet().iterator();
                while (keys.hasNext()) {
                    List<Marker> markers = markerMap.get(keys.next());
                    // Each marker is removed from the map first, because emptying the list alone
                    // would leave it drawn.
                    for (int i = 0; i < markers.size(); i++) {
                        markers.get(i).remove();
                    }
                    markers.clear();
                }
                // Cleared after the loop ends, because clearing the map while its key iterator is
                // still in use would break the iteration.
                markerMap.clear();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final void setVisible(boolean visible) {
        // Stored before the loop, so the flag is recorded even when applying it to a marker
        // throws.
        this.visible = visible;
        try {
            if (markerMap != null) {
                Iterator<String> keys = markerMap.keySet().iterator();
                while (keys.hasNext()) {
                    List<Marker> markers = markerMap.get(keys.next());
                    for (int i = 0; i < markers.size(); i++) {
                        // Applied to every marker in every list, whatever its key.
                        markers.get(i).setVisible(visible);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // Starts as true and is updated by each setVisible call.
    public boolean visible = true;

    public final void destroy() {
        try {
            if (markerMap != null) {
                // Markers come off the map before any icon below is recycled.
                clearMarkers();
                markerMap.clear();
            }
            // Each icon is recycled only when non-null; after recycling, every icon except
            // cameraIcon is also set to null.
            if (cameraIcon != null) {
                cameraIcon.recycle();
            }
            if (cameraAlertIcon != null) {
                cameraAlertIcon.recycle();
                cameraAlertIcon = null;
            }
            if (cameraLimitIcon != null) {
                cameraLimitIcon.recycle();
                cameraLimitIcon = null;
            }
            if (cameraWarnIcon != null) {
                cameraWarnIcon.recycle();
                cameraWarnIcon = null;
            }
            if (cameraBanIcon != null) {
                cameraBanIcon.recycle();
                cameraBanIcon = null;
            }
            if (cameraRedLightIcon != null) {
                cameraRedLightIcon.recycle();
                cameraRedLightIcon = null;
            }
            if (cameraSpeedIcon != null) {
                cameraSpeedIcon.recycle();
                cameraSpeedIcon = null;
            }
            if (cameraSectionIcon != null) {
                cameraSectionIcon.recycle();
                cameraSectionIcon = null;
            }
            if (cameraAverageIcon != null) {
                cameraAverageIcon.recycle();
                cameraAverageIcon = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
