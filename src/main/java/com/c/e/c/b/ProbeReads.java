package com.c.e.c.b;

import android.content.Context;
import android.provider.Settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Reads for EndpointKeys; each read runs under the lock of the probe it belongs to. */
final class ProbeReads {
    /** The lock of one probe; a session takes it to see what the probe has finished. */
    static class ProbeLock {
        /** Takes the probe's lock once, so that what the probe wrote under it is seen here. */
        final void syncWith(ProbeLock probe) {
            // The empty block is needed: entering and leaving the probe's monitor makes the writes
            // the probe made under that lock visible here.
            synchronized (probe) {
            }
        }
    }

    /** The file at path. */
    static File file(String path, ProbeLock lock) {
        synchronized (lock) {
            // Only the File object is created under the lock. The file itself is not touched.
            return new File(path);
        }
    }

    /** The value of the named secure setting, or null when it is not set. */
    static String secureSetting(Context context, String name, ProbeLock lock) {
        synchronized (lock) {
            // null when the setting is absent. The lock is held across the content resolver query.
            return Settings.Secure.getString(context.getContentResolver(), name);
        }
    }

    /** Hex digest of the file's contents with the named algorithm; "" when either is missing. */
    static String fileDigest(String path, String algorithm, ProbeLock lock) {
        synchronized (lock) {
            // try-with-resources closes the stream even when getInstance fails.
            try (InputStream in = new FileInputStream(path)) {
                MessageDigest digest = MessageDigest.getInstance(algorithm);
                byte[] buffer = new byte[8192];
                // With a non-empty buffer, read never returns 0, so the loop only ends at end of
                // file (-1).
                for (int n; (n = in.read(buffer)) > 0; ) {
                    digest.update(buffer, 0, n);
                }
                StringBuilder hex = new StringBuilder();
                for (byte b : digest.digest()) {
                    // Two lower-case hex digits per byte, so byte -1 gives "ff" and a SHA-256
                    // digest gives 64 characters.
                    hex.append(String.format("%02x", b));
                }
                return hex.toString();
            } catch (IOException | NoSuchAlgorithmException e) {
                // A digest is never empty, so "" can only mean that the file or the algorithm
                // failed.
                return "";
            }
        }
    }
}
