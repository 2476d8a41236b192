package com.amap.api.speech;

/**
 * Holds the marker-click listener type of RouteMarkerOverlay.
 */
public final class il {
    public interface a_2 {
    }
}
