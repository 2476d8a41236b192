package com.amap.api.speech;

import android.content.Context;
import android.util.Log;

/**
 * Built-in speech output over the cloud TTS client; SpeechManager builds request and client.
 * It speaks only while SpeechSettings says it is ready and not muted.
 */
public final class AliTtsEngine implements SpeechEngine {
    Context context;
    com.a.a.a.a.d.a_2 request;
    com.a.a.a.a_2 client;
    private SpeechCallback callback;
    final com.a.a.a.TtsListener listener = new com.a.a.a.TtsListener() {
        @Override
        public void onTtsStart(String text) {
            Log.d("AliTTS", "start: " + text);
        }

        @Override
        public void onTtsFinish(String text) {
            Log.d("AliTTS", "finish: " + text);
        }
    };

    AliTtsEngine(Context context) {
        this.context = context;
    }

    void prepare() {
        SpeechSettings.ready = true;
    }

    @Override
    public void setListener(SpeechCallback callback) {
        this.callback = callback;
    }

    /** Output moves away from this engine: the texts not yet spoken are dropped. */
    @Override
    public void startPlayback() {
        if (client != null) {
            client.stop();
        }
    }

    @Override
    public void speak(String text) {
        if (SpeechSettings.ready && !SpeechSettings.isMuted()) {
            client.speak(text);
        }
    }

    /** Output comes back to this engine: nothing left over from before is spoken. */
    @Override
    public void stopPlayback() {
        if (client != null) {
            client.stop();
        }
    }

    void release() {
        if (client != null) {
            client.release();
            client = null;
        }
        SpeechSettings.ready = false;
    }
}
