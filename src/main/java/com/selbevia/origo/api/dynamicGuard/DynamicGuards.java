package com.selbevia.origo.api.dynamicGuard;

import android.content.Context;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Guards the library runs against debuggers and hooking frameworks; subclasses decide when each
 * check runs and what a positive check does.
 */
public abstract class DynamicGuards {

    public abstract void invokeDebuggerDetectionGuard();

    public abstract void invokeHookDetectionGuard();

    protected boolean isDebuggerConnected() {
        return Debug.isDebuggerConnected();
    }

    /**
     * Whether a Frida agent or gadget library is mapped into this process.
     */
    protected boolean isFridaRunning(Context context) {
        // Each line of /proc/self/maps names one mapped region, so a loaded library shows up by
        // its file path.
        try (BufferedReader maps = new BufferedReader(new FileReader("/proc/self/maps"))) {
            String line;
            while ((line = maps.readLine()) != null) {
                // Plain substring match, so any mapped path containing either name counts,
                // wherever it sits in the line.
                if (line.contains("frida-agent") || line.contains("frida-gadget")) {
                    return true;
                }
            }
        } catch (IOException e) {
            // No process map to read: nothing is found.
        }
        return false;
    }

    /**
     * Hands the root checks' outcome to the callback.
     */
    public static final class Callbacks {

        private Callbacks() {
        }

        /**
         * Passes the seed and result through unchanged.
         */
        private static void deliver(RootDetectionCallback callback, int seed, int result) {
            callback.onResult(seed, result);
        }

        /**
         * Accessor the check listener uses.
         */
        static void deliverResult(RootDetectionCallback callback, int seed, int result) {
            deliver(callback, seed, result);
        }
    }
}
