package com.amap.api.speech;

/**
 * A navigation session; while it is not active SpeechManager drops its prompts.
 */
public final class NaviSession {
    public boolean active;
}
