// Stand-in for the AMap navi SDK (native engine, not served): holds an outside voice player object
// (with playText and stop methods) that the host hands over.
package com.amap.api.navi.support;

import android.content.Context;

public final class ExternalVoicePlayer {
    static ExternalVoicePlayer instance;

    public boolean enabled;
    public Class<?> voiceClass;
    public Object voiceObject;

    public static synchronized ExternalVoicePlayer getInstance(Context context) {
        if (instance == null) {
            instance = new ExternalVoicePlayer();
        }
        return instance;
    }

    public void stop() {
        try {
            if (voiceObject != null) {
                ReflectUtil.invoke(voiceObject, "stop");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
