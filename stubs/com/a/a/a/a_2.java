// Stand-in for the cloud TTS client class of com.a.a.a (not served here): speaks each text with a
// request's settings by reporting its start and finish to the listener on the main looper; no sound.
package com.a.a.a;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

public final class a_2 {
    private static boolean log;
    private static Context appContext;

    private final Handler handler;
    private final TtsListener listener;
    private final com.a.a.a.a.d.a_2 request;

    private a_2(Handler handler, TtsListener listener, com.a.a.a.a.d.a_2 request) {
        this.handler = handler;
        this.listener = listener;
        this.request = request;
    }

    /** Turns the client's log on. */
    public static void a() {
        log = true;
    }

    /** Configures the client for the application of context. */
    public static void a(Context context) {
        appContext = context.getApplicationContext();
    }

    /** A client reporting to listener on the configured application's main looper. */
    public static a_2 a(Context context, TtsListener listener, com.a.a.a.a.d.a_2 request) {
        return new a_2(new Handler(appContext.getMainLooper()), listener, request);
    }

    public void speak(final String text) {
        if (log) {
            Log.d("TtsClient", request + ": " + text);
        }
        handler.post(() -> {
            listener.onTtsStart(text);
            listener.onTtsFinish(text);
        });
    }

    /** Drops the texts not reported yet. */
    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    public void release() {
        stop();
    }
}
