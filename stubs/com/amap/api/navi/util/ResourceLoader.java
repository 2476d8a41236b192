// Stand-in for the AMap navi SDK (native engine, not served): its drawables are the app's own here
// (res/values/public.xml keeps their ids), read through the context the map or navi view was built with.
package com.amap.api.navi.util;

import android.content.res.Resources;

import com.amap.api.maps.model.BitmapDescriptorFactory;

public final class ResourceLoader {
    public static Resources getResources() {
        return BitmapDescriptorFactory.context == null ? Resources.getSystem() : BitmapDescriptorFactory.context.getResources();
    }
}
