// Stand-in for the AMap navi SDK (native engine, not served): the switch that sends prompts to an
// outside voice player; off until set.
package com.amap.api.navi.support;

public final class ExternalVoiceConfig {
    public static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }
}
