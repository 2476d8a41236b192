// Stand-in for the AMap navi SDK (native engine, not served): whether an outside voice player has
// been handed over (its class) and made (its object).
package com.amap.api.navi.support;

public final class ExternalVoiceState {
    public static boolean isAvailable() {
        return ExternalVoicePlayer.instance != null && ExternalVoicePlayer.instance.voiceClass != null;
    }

    public static boolean isReady() {
        return isAvailable() && ExternalVoicePlayer.instance.voiceObject != null;
    }
}
