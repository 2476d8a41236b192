// Stand-in for Baidu's online TTS engine modes (not served here).
package com.baidu.tts.client;

public enum TtsMode {
    ONLINE
}
