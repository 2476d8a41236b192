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
    private Context context;
    private SpeechSynthesizerListener listener;
    private TtsMode mode;
    private int streamType;
    private float leftVolume = 1.0f;
    private float rightVolume = 1.0f;
    private int utterances;

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setAudioStreamType(int streamType) {
        this.streamType = streamType;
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
        leftVolume = left;
        rightVolume = right;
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
