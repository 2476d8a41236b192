// Stand-in for Baidu's online TTS SpeechSynthesizer (not served here): reports the synthesis and the
// speech of each text to the listener on the main looper, as the SDK does; makes no sound.
package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    public static final String PARAM_SPEAKER = "per";

    private static SpeechSynthesizer instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private SpeechSynthesizerListener listener;
    private TtsMode mode;
    private int utterances;

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    // No sound is made, so the context, stream and volume the app sets have nothing to act on.
    public void setContext(Context context) {
    }

    public void setAudioStreamType(int streamType) {
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public void setAppId(String appId) {
        params.put("appid", appId);
    }

    public void setApiKey(String apiKey, String secretKey) {
        params.put("apikey", apiKey);
        params.put("secretkey", secretKey);
    }

    public void setParam(String key, String value) {
        params.put(key, value);
    }

    public void initTts(TtsMode mode) {
        this.mode = mode;
    }

    public void setStereoVolume(float left, float right) {
    }

    /** Synthesizes and plays text: synthesis start/finish, then speech start/finish. */
    public int speak(String text) {
        return report(text, true);
    }

    /** Synthesizes text only: synthesis start/finish. */
    public int synthesize(String text) {
        return report(text, false);
    }

    /** Drops whatever has not been reported yet; initTts is needed again. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        mode = null;
    }

    private int report(final String text, final boolean play) {
        final String id = String.valueOf(utterances++);
        final SpeechSynthesizerListener target = listener;
        final boolean ready = mode != null;
        if (LoggerProxy.isPrintable()) {
            Log.d("SpeechSynthesizer", (play ? "speak " : "synthesize ") + id + " speaker " + params.get(PARAM_SPEAKER) + ": " + text);
        }
        handler.post(() -> {
            if (!ready) {
                target.onError(id, new SpeechError(-1, "tts not initialized"));
                return;
            }
            target.onSynthesizeStart(id);
            target.onSynthesizeFinish(id);
            if (play) {
                target.onSpeechStart(id);
                target.onSpeechFinish(id);
            }
        });
        return ready ? 0 : -1;
    }
}
