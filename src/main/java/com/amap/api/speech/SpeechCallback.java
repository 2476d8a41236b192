/*
 * Empty marker type that SpeechEngine.setListener accepts to register a listener.
 */
package com.amap.api.speech;

public interface SpeechCallback {}
