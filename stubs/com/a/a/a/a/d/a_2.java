// Stand-in for the speech request of the cloud TTS client com.a.a.a (not served here): the settings
// the client speaks with.
package com.a.a.a.a.d;

public final class a_2 {
    public final g proto;
    public String appKey;
    public boolean tts;
    public String format;
    public String voice;
    public int sampleRate;
    public int volume;

    public a_2(g proto) {
        this.proto = proto;
    }

    public void a(String appKey) {
        this.appKey = appKey;
    }

    /** Makes this a speech synthesis request. */
    public void a() {
        tts = true;
    }

    public void b(String format) {
        this.format = format;
    }

    /** The default sample rate of the audio. */
    public void b() {
        sampleRate = 16000;
    }

    /** The default volume. */
    public void c() {
        volume = 50;
    }

    public void c(String voice) {
        this.voice = voice;
    }

    @Override
    public String toString() {
        return proto.packageName + " " + appKey + (tts ? " tts " : " ") + voice + " " + format + " " + sampleRate + "Hz volume " + volume;
    }
}
