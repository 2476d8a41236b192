// Stand-in for the listener of the cloud TTS client com.a.a.a (not served here).
package com.a.a.a;

public interface TtsListener {
    void onTtsStart(String text);

    void onTtsFinish(String text);
}
