/*
 * Speech output contract: register a callback, start or stop playback, and speak text.
 */
package com.amap.api.speech;

public interface SpeechEngine {
    void setListener(SpeechCallback callback);
    void startPlayback();
    void speak(String text);
    void stopPlayback();
}
