/*
 * Bridges navigation events to speech output. The constructor builds and configures the Ali TTS
 * engine and registers itself as its callback. onGetNavigationText routes each prompt either to a
 * reflectively loaded external voice player or to the TTS engine. The playing flag records which
 * path took the last prompt, so that switching back stops the external player before the engine
 * speaks. Arrival and the end of emulated navigation release the TTS engine, and most other
 * navigation callbacks do nothing.
 */
package com.amap.api.speech;

import android.content.Context;

import com.autonavi.tbt.TrafficFacilityInfo;

public final class SpeechManager implements SpeechCallback, com.amap.api.navi.NaviListener {
    /**
     * Static slot for a shared instance; the constructor does not assign it.
     */
    public static SpeechManager instance = null;
    private SpeechEngine engine = null;
    Context context = null;
    AliTtsEngine ttsEngine = null;
    /**
     * True while the last prompt went to the external voice player; the next prompt reads it to
     * decide whether that player must be stopped first.
     */
    private boolean playing = false;

    SpeechManager(Context context) {
        // Keeps the application context rather than the passed one, so this manager and the TTS
        // engine built from it do not hold on to the caller's component.
        this.context = context.getApplicationContext();
        this.ttsEngine = new AliTtsEngine(this.context);
        engine = this.ttsEngine;
        if (this.ttsEngine != null) {
            AliTtsEngine tts = this.ttsEngine;
            try {
                // Order matters here: the client is created from the request, prepare runs after
                // the client exists, and output format and voice are set on the request
                // afterwards.
                com.a.a.a.a.d.g config = new com.a.a.a.a.d.g(tts.context);
                tts.request = new com.a.a.a.a.d.a_2(config);
                tts.request.a("nls-service");
                tts.request.a();
                com.a.a.a.a_2.a();
                com.a.a.a.a_2.a(tts.context);
                tts.client = com.a.a.a.a_2.a(tts.context, tts.listener, tts.request);
                tts.prepare();
                tts.request.b("pcm");
                tts.request.b();
                tts.request.c();
                tts.request.c("xiaoyun");
                // Reached only when every setup step above succeeded, and resets the stored
                // exceed-count flag to false.
                PreferenceHelper.putBoolean(tts.context, "TTS_EXCEED_COUNT", false);
            } catch (Throwable e) {
                ErrorReporter.reportError(e, "AliTTS", "init");
                e.printStackTrace();
            }
        }
        if (engine != null) {
            engine.setListener(this);
        }
    }

    /**
     * Navigation callbacks with no speech role are left empty.
     */
    @Override
    public final void hideCross() {}
    @Override
    public final void notifyParallelRoad(int type) {}
    @Override
    @Deprecated
    public final void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {}
    @Override
    public final void OnUpdateTrafficFacility(com.amap.api.navi.model.NaviTrafficFacility[] facilities) {}
    @Override
    public final void OnUpdateTrafficFacility(com.amap.api.navi.model.NaviTrafficFacility facility) {}
    @Override
    public final void onArrivedWayPoint(int wayPointIndex) {}
    /**
     * When set, it gates speech, and prompts arriving while the session is inactive are dropped;
     * when null, every prompt goes on to be spoken.
     */
    NaviSession naviSession;

    @Override
    public final void onCalculateRouteFailure(int errorCode) {}
    @Override
    public final void onCalculateRouteSuccess(com.amap.api.navi.model.CalcRouteResult result) {}
    @Override
    public final void onCalculateRouteSuccess(int[] routeIds) {}
    @Override
    public final void onGetNavigationText(int type, String text) {}
    @Override
    public final void onGpsOpenStatus(boolean enabled) {}
    @Override
    public final void onInitNaviFailure() {}
    @Override
    public final void onInitNaviSuccess() {}
    @Override
    public final void onNaviInfoUpdate(com.amap.api.navi.model.NaviInfo naviInfo) {}
    @Override
    public final void onNaviInfoUpdated(com.amap.api.navi.model.UpdatedNaviInfo updatedNaviInfo) {}
    @Override
    public final void onPlayRing(int ringType) {}
    @Override
    public final void onServiceAreaUpdate(com.amap.api.navi.model.ServiceAreaInfo[] serviceAreas) {}
    @Override
    public final void showCross(com.amap.api.navi.model.NaviCross cross) {}
    @Override
    public final void updateCameraInfo(com.amap.api.navi.model.CameraInfo[] cameras) {}
    @Override
    public final void updateIntervalCameraInfo(com.amap.api.navi.model.CameraInfo startCamera, com.amap.api.navi.model.CameraInfo endCamera, int status) {}

    @Override
    public final void updateTrafficNaviData(com.amap.api.navi.model.TrafficNaviData trafficNaviData) {}

    @Override
    public final void stopSpeaking() {
        if (this.ttsEngine != null) {
            this.ttsEngine.startPlayback();
        }
        // Also stops the external voice player, which may be the one speaking instead of the TTS
        // engine.
        com.amap.api.navi.support.ExternalVoicePlayer.getInstance(this.context).stop();
    }

    @Override
    public final void hideLaneInfo() {}

    @Override
    public final void hideModeCross() {}

    @Override
    public final void onArriveDestination() {
        if (this.ttsEngine != null) {
            // Arrival ends guidance, so the TTS engine's resources are released here; the end of
            // emulated navigation does the same below.
            this.ttsEngine.release();
        }
    }

    @Override
    public final void onEndEmulatorNavi() {
        if (this.ttsEngine != null) {
            this.ttsEngine.release();
        }
    }

    @Override
    public final void onLocationChange(com.amap.api.navi.model.NaviLocation location) {}

    @Override
    public final void onGetNavigationText(String text) {
        if (this.naviSession != null && !this.naviSession.active) {
            return;
        }
        // Hand the text to the external voice player when it is available and enabled
        if (com.amap.api.navi.support.ExternalVoiceConfig.isEnabled() && com.amap.api.navi.support.ExternalVoiceState.isAvailable() && com.amap.api.navi.support.ExternalVoiceState.isReady() && com.amap.api.navi.support.ExternalVoicePlayer.getInstance(this.context).enabled) {
            // The engine is told to start playback only on the switch to the external path, while
            // playing is still false. For example, with the external player enabled for three
            // prompts in a row, only the first calls startPlayback.
            if (engine != null && !this.playing) {
                engine.startPlayback();
            }
            com.amap.api.navi.support.ExternalVoicePlayer voicePlayer = com.amap.api.navi.support.ExternalVoicePlayer.getInstance(this.context);
            try {
                // playText is reached through reflection, so it is called only when the player has
                // both a loaded class and an instance. Any error is printed, and the prompt still
                // counts as handled.
                if (voicePlayer.voiceClass != null) {
                    if (voicePlayer.voiceObject != null) {
                        com.amap.api.navi.support.ReflectUtil.invoke(voicePlayer.voiceObject, "playText", text);
                    }
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
            this.playing = true;
            return;
        } else if (this.playing && engine != null) {
            com.amap.api.navi.support.ExternalVoicePlayer.getInstance(this.context).stop();
            engine.stopPlayback();
        }
        this.playing = false;
        if (engine != null) {
            engine.speak(text);
        }
    }

    @Override
    public final void onStartNavi(int naviType) {
        if (this.ttsEngine != null) {
            this.ttsEngine.stopPlayback();
        }
    }

    @Override
    public final void updateAimlessModeCongestionInfo(com.amap.api.navi.model.AimlessCongestionInfo congestionInfo) {}

    @Override
    public final void updateAimlessModeStatistics(com.amap.api.navi.model.AimlessStatistics statistics) {}

    @Override
    public final void showLaneInfo(com.amap.api.navi.model.LaneInfo laneInfo) {}

    @Override
    public final void showLaneInfo(com.amap.api.navi.model.LaneInfo[] laneInfos, byte[] backgroundLanes, byte[] recommendedLanes) {}

    @Override
    public final void showModeCross(com.amap.api.navi.model.ModelCross modelCross) {}

    @Override
    public final void onReCalculateRouteForTrafficJam() {}
    @Override
    public final void onReCalculateRouteForYaw() {}
    @Override
    public final void onCalculateRouteFailure(com.amap.api.navi.model.CalcRouteResult result) {}

    @Override
    public final void onTrafficStatusUpdate() {}
}
