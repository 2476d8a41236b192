/*
 * Keeps one cached thread pool, created when the class loads and returned by getExecutor to every
 * caller; the Companion object holds no state.
 */
package com.selvavia.firecontrolsystem.download;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorHolder {

    public static final Companion companion = new Companion((byte) 0);

    public static final class Companion {

        private Companion() {}

        public Companion(byte marker) {
            this();
        }

    }

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static final ExecutorService getExecutor() {

        return executor;

    }

}
