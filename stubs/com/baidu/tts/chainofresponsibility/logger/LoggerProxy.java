// Stand-in for Baidu's online TTS log switch (not served here).
package com.baidu.tts.chainofresponsibility.logger;

public class LoggerProxy {
    private static boolean printable;

    public static void printable(boolean value) {
        printable = value;
    }

    public static boolean isPrintable() {
        return printable;
    }
}
