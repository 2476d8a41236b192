/*
 * Holds process-wide speech flags as static state: muted and initialized sit behind setters and
 * getters, while ready and mode are public fields.
 */
package com.amap.api.speech;

public final class SpeechSettings {
    public static boolean ready = false;
    private static boolean muted = false;
    private static boolean initialized = false;
    public static int mode = 1;

    /**
     * Encoded strings exposed as public statics; this class only stores them.
     */
    public static String encodedSecond = "OY1h0UUt6MlFPenZUV1E3ZUZ3c29hS3VaQTBTUWpD";
    public static String encodedFirst = "YTFRBSW13N3dRNUI2R0N5TA==";

    public static void setMuted(boolean value) {
        muted = value;
    }

    public static boolean isMuted() {
        return muted;
    }

    public static void setInitialized(boolean value) {
        initialized = value;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
