package com.c.e.c.b;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.melrivio.core.checks.TableDecoderState;
import com.melrivio.core.checks.XorDecoderState;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;

public final class CheckService extends Service {
    private static boolean decodeFromBytes = true;
    private static int decodeOffset = 124;
    private static boolean decodeFromChars = true;
    private static char[] decodeTable;
    private static int branchCounter;
    private static final long[] primary;
    private static final long[] secondary;
    private static int branchSeed;
    Messenger replyTo;
    private Messenger messenger;

    static {
        branchSeed = 1;
        decodeTable = new char[]{};
        primary = new long[]{472001035, -601740789};
        secondary = new long[]{221583250, 341780918};
        branchSeed = 95 % 128;
        int i = 95 % 2;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        this.messenger = new Messenger(new ResultHandler(Looper.getMainLooper()));
        IBinder binder = this.messenger.getBinder();
        int step = branchCounter + 111;
        branchSeed = step % 128;
        if (step % 2 == 0) {
            throw new ArithmeticException();
        }
        return binder;
    }

    private static int checkFiles(int value) {
        // First file, compared against the primary values
        try {
            Object[] decoded = new Object[1];
            decode((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 127, null, null, "", decoded);
            BufferedInputStream stream = new BufferedInputStream(new FileInputStream((String) decoded[0]));
            boolean matched;
            try {
                matched = StreamMatcher.match(stream, primary) != 0;
            } catch (Throwable e) {
                stream.close();
                throw e;
            }
            if (matched) {
                int step = branchSeed + 9;
                branchCounter = step % 128;
                int stepParity = step % 2;
                int result = value ^ 0xf0;
                stream.close();
                return result;
            }
            stream.close();
        } catch (IOException e) {
            // fall through to the next check
        }
        // Second file, compared against the secondary values
        int secondaryMatch;
        secondCheck:
        {
            BufferedInputStream stream;
            try {
                float complexToFloat = TypedValue.complexToFloat(0);
                Object[] decoded = new Object[1];
                decode(127 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1), null, null, "", decoded);
                stream = new BufferedInputStream(new FileInputStream((String) decoded[0]));
                try {
                    secondaryMatch = StreamMatcher.match(stream, secondary);
                } catch (Throwable e) {
                    stream.close();
                    throw e;
                }
            } catch (IOException e) {
                secondaryMatch = 0;
                break secondCheck;
            }
            try {
                stream.close();
            } catch (IOException e) {
                break secondCheck;
            }
            if (secondaryMatch == 0) {
                break secondCheck;
            }
            int step = branchCounter + 39;
            branchSeed = step % 128;
            if (step % 2 == 0) {
                ((CheckService) null).superHashCode();
                throw null;
            }
            return value;
        }
        if (secondaryMatch == 0) {
            // Look for the file inside every matching directory
            Object[] dirPath = new Object[1];
            decode((ViewConfiguration.getPressedStateDuration() >> 16) + 127, null, null, "", dirPath);
            File[] files = new File((String) dirPath[0]).listFiles(new FileFilter() {
                private static long xorKey = -7927997867565206306L;

                @Override
                public final boolean accept(File file) {
                    int step = 73 % 128;
                    int stepParity = 73 % 2;
                    String name = file.getName();
                    Object[] pattern = new Object[1];
                    decodePattern("", 32633 - Color.argb(0, 0, 0, 0), pattern);
                    if (name.matches((String) pattern[0]) && file.isDirectory()) {
                        return true;
                    }
                    int exitStep = 11 % 128;
                    int exitParity = 11 % 2;
                    return false;
                }

                // The loop index lives in shared state guarded by its lock.
                private static void decodePattern(String encoded, int multiplier, Object[] out) {
                    char[] chars = encoded.toCharArray();
                    String decodedPattern;
                    synchronized (XorDecoderState.lock) {
                        XorDecoderState.multiplier = multiplier;
                        char[] result = new char[chars.length];
                        XorDecoderState.index = 0;
                        while (XorDecoderState.index < chars.length) {
                            result[XorDecoderState.index] = (char) (chars[XorDecoderState.index]
                                    ^ XorDecoderState.index * XorDecoderState.multiplier
                                    ^ xorKey);
                            XorDecoderState.index++;
                        }
                        decodedPattern = new String(result);
                    }
                    out[0] = decodedPattern;
                }
            });
            int length = files != null ? files.length : 0;
            int step = branchCounter + 119;
            branchSeed = step % 128;
            int stepParity = step % 2;
            for (int index = 0; index < length; index++) {
                File file = files[index];
                BufferedInputStream stream;
                try {
                    StringBuilder pathBuilder = new StringBuilder().append(file.getAbsolutePath());
                    Object[] suffix = new Object[1];
                    decode(View.MeasureSpec.makeMeasureSpec(0, 0) + 127, null, null, "", suffix);
                    stream = new BufferedInputStream(new FileInputStream(pathBuilder.append((String) suffix[0]).toString()));
                    int fileMatch;
                    try {
                        fileMatch = StreamMatcher.match(stream, primary);
                    } catch (Throwable e) {
                        stream.close();
                        throw e;
                    }
                    if (fileMatch == 0) {
                        stream.close();
                        continue;
                    }
                } catch (IOException e) {
                    continue;
                }
                int matchStep = branchCounter + 27;
                branchSeed = matchStep % 128;
                int matchParity = matchStep % 2;
                try {
                    if ((matchParity == 0 ? 38 : 25) != 25) {
                        stream.close();
                        return value | 0x30bb;
                    }
                    stream.close();
                    return value ^ 0xf1;
                } catch (IOException e) {
                    // try the next directory
                }
            }
        }
        return value;
    }

    private static int checkSingleFile(int value) {
        try {
            Object[] decoded = new Object[1];
            decode(KeyEvent.getDeadChar(0, 0) + 127, null, null, "", decoded);
            BufferedInputStream stream = new BufferedInputStream(new FileInputStream((String) decoded[0]));
            int match;
            try {
                match = StreamMatcher.match(stream, primary);
            } catch (Throwable e) {
                stream.close();
                throw e;
            }
            if (match != 0) {
                int step = branchSeed + 5;
                branchCounter = step % 128;
                if (step % 2 != 0) {
                    stream.close();
                    return value | 0x7e74;
                }
                stream.close();
                return value ^ 0xf2;
            }
            stream.close();
        } catch (IOException e) {
            // fall through to the unchanged value
        }
        int step = branchSeed + 71;
        branchCounter = step % 128;
        int stepParity = step % 2;
        return value;
    }

    private static int runChecks(int value) {
        int filesResult = checkFiles(value);
        if (filesResult != value) {
            int step = branchSeed + 59;
            branchCounter = step % 128;
            int stepParity = step % 2;
            return filesResult;
        }
        int singleFileResult = checkSingleFile(value);
        if (singleFileResult != value) {
            int step = branchCounter + 7;
            branchSeed = step % 128;
            if (step % 2 == 0) {
                ((CheckService) null).superHashCode();
                throw null;
            }
            return singleFileResult;
        }
        int step = branchCounter + 75;
        branchSeed = step % 128;
        if (step % 2 == 0) {
            ((CheckService) null).superHashCode();
            throw null;
        }
        return value;
    }

    public static int getAppCode(int value) {
        int result = runChecks(value);
        if (result != value) {
            int step = branchCounter + 7;
            branchSeed = step % 128;
            if (step % 2 == 0) {
                throw new ArithmeticException();
            }
            return result;
        }
        int step = branchCounter + 113;
        branchSeed = step % 128;
        if (step % 2 == 0) {
            throw new ArithmeticException();
        }
        return value;
    }

    // The loop index and length live in shared state guarded by its lock.
    private static void decode(int shift, int[] codes, String chars, String bytes, Object[] out) {
        try {
            byte[] byteCodes = bytes.getBytes("");
            char[] charCodes = chars != null ? chars.toCharArray() : null;
            String decoded;
            synchronized (TableDecoderState.lock) {
                char[] table = CheckService.decodeTable;
                int offset = CheckService.decodeOffset;
                if (decodeFromBytes) {
                    char[] result = new char[TableDecoderState.length = byteCodes.length];
                    TableDecoderState.index = 0;
                    while (TableDecoderState.index < TableDecoderState.length) {
                        result[TableDecoderState.index] = (char) (table[byteCodes[TableDecoderState.length
                                - 1 - TableDecoderState.index] + shift]
                                - offset);
                        TableDecoderState.index++;
                    }
                    decoded = new String(result);
                } else if (decodeFromChars) {
                    char[] result = new char[TableDecoderState.length = charCodes.length];
                    TableDecoderState.index = 0;
                    while (TableDecoderState.index < TableDecoderState.length) {
                        result[TableDecoderState.index] = (char) (table[charCodes[TableDecoderState.length
                                - 1 - TableDecoderState.index] - shift]
                                - offset);
                        TableDecoderState.index++;
                    }
                    decoded = new String(result);
                } else {
                    char[] result = new char[TableDecoderState.length = codes.length];
                    TableDecoderState.index = 0;
                    while (TableDecoderState.index < TableDecoderState.length) {
                        result[TableDecoderState.index] = (char) (table[codes[TableDecoderState.length
                                - 1 - TableDecoderState.index] - shift]
                                - offset);
                        TableDecoderState.index++;
                    }
                    decoded = new String(result);
                }
            }
            out[0] = decoded;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any exception without wrapping it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    final class ResultHandler extends Handler {
        private static int handlerSeed = 1;
        private CheckService service;

        public ResultHandler(Looper looper) {
            super(looper);
            this.service = CheckService.this;
        }

        @Override
        public final void handleMessage(Message message) {
            int step = handlerSeed + 119;
            int stepMod = step % 128;
            int stepParity = step % 2;
            this.service.replyTo = message.replyTo;
            int result = CheckService.getAppCode(message.arg1);
            try {
                Message reply = Message.obtain(null, 1, result, 0, null);
                this.service.replyTo.send(reply);
            } catch (RemoteException remoteException) {
                remoteException.printStackTrace();
                return;
            }
            int exitStep = handlerSeed + 89;
            int exitMod = exitStep % 128;
            if (exitStep % 2 == 0) return;
            throw null;
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
