package com.c.e.c.b;

import android.text.TextUtils;
import android.view.View;

import com.melrivio.core.checks.KeyDecoderState;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class OutputCollector extends Thread {
    private static int branchSeed = 1;
    private static long xorKey = 7289667393959781158L;
    private static int branchCounter;
    private static char[] suffixChars = {10};
    private final BufferedReader reader;
    private final StringBuilder output;

    public OutputCollector(InputStream inputStream) {
        this.reader = new BufferedReader(new InputStreamReader(inputStream));
        this.output = new StringBuilder();
    }

    public final String getResult() {
        int step = branchCounter + 37;
        branchSeed = step % 128;
        int stepParity = step % 2;
        StringBuilder stringBuilder = this.output;
        if (stepParity == 0) {
            stringBuilder.toString();
            throw null;
        }
        return stringBuilder.toString();
    }

    @Override
    public final void run() {
        do {
            int step;
            try {
                String line = this.reader.readLine();
                if (line == null) {
                    this.reader.close();
                    return;
                }
                StringBuilder stringBuilder = this.output;
                Object[] suffix = new Object[1];
                decodeSuffix(-TextUtils.indexOf("", '0'), View.MeasureSpec.getMode(0), (char) View.getDefaultSize(0, 0), suffix);
                String lineWithSuffix = line + (String) suffix[0];
                stringBuilder.append(lineWithSuffix);
            }
            catch (IOException iOException) {
                return;
            }
            step = branchSeed + 19;
            branchCounter = step % 128;
            if (step % 2 == 0) continue;
            step = 4 / 2;
        } while (true);
    }

    // The loop index lives in shared state guarded by its lock.
    private static void decodeSuffix(int length, int offset, char mask, Object[] out) {
        String decoded;
        synchronized (KeyDecoderState.lock) {
            char[] chars = new char[length];
            KeyDecoderState.index = 0;
            while (KeyDecoderState.index < length) {
                chars[KeyDecoderState.index] = (char) (suffixChars[KeyDecoderState.index
                        + offset] ^ KeyDecoderState.index * xorKey ^ mask);
                KeyDecoderState.index++;
            }
            decoded = new String(chars);
        }
        out[0] = decoded;
    }
}
