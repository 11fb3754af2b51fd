package com.melrivio.core.checks;

import android.view.View;
import android.widget.ExpandableListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Scanner;

public final class ObfuscatedFileCheck {
    private static int branchCounter = 0;
    private static int branchSeed;
    private static char[] pairTable;
    private static char tableSize;

    static {
        branchSeed = 1;
        pairTable = new char[]{2, 13766, 13787, 1};
        tableSize = 2;
    }


    public static int matches(String filePath, String keyword) {
        File file = new File(filePath);
        if (!(file.exists() && file.isFile())) {
            return 0;
        } else {
            try {
                byte shift = (byte) (126 - View.combineMeasuredStates(0, 0));
                int length = 3 + ExpandableListView.getPackedPositionChild(0);
                Object[] delimiter = new Object[1];
                decode(shift, "\u0000\u0003", length, delimiter);

                Scanner scanner = new Scanner(new FileInputStream(file))
                        .useDelimiter((String)delimiter[0]);

                String content = "";
                if (scanner.hasNext()) {
                    int step = branchSeed + 91;
                    branchCounter = step % 128;
                    if (!(step % 2 == 0)) {
                        scanner.next();
                        throw new ArithmeticException();
                    }
                    content = scanner.next();
                    step = branchCounter + 71;
                    branchSeed = step % 128;
                }
                scanner.close();
                if (!content.contains(keyword)) {
                    return 0;
                } else {
                    int step = branchCounter + 47;
                    branchSeed = step % 128;
                    if (!(step % 2 != 0)) {
                        return 1;
                    } else {
                        return 1;
                    }
                }
            } catch (IOException e) {
                return 0;
            }
        }
    }


    // Pair-wise substitution over the char table, then an XOR mask on every char.
    private static void decode(byte shift, String encoded, int length, Object[] result) {
        char[] source = encoded.toCharArray();
        synchronized (DecodeState.lock) {
            char[] matrix = pairTable;
            char size = tableSize;
            char[] output = new char[length];
            int pairLength = length;
            if (length % 2 != 0) {
                pairLength = length - 1;
                output[pairLength] = (char)(source[pairLength] - shift);
            }

            if (pairLength > 1) {
                DecodeState.index = 0;
                for (; DecodeState.index < pairLength; DecodeState.index += 2) {
                    DecodeState.charA = source[DecodeState.index];
                    DecodeState.charB = source[DecodeState.index + 1];
                    if (DecodeState.charA == DecodeState.charB) {
                        output[DecodeState.index] = (char)(DecodeState.charA - shift);
                        output[DecodeState.index + 1] = (char)(DecodeState.charB - shift);
                    } else {
                        // For charA
                        DecodeState.rowA = DecodeState.charA / size;
                        DecodeState.rowB = DecodeState.charA % size;
                        // For charB
                        DecodeState.colA = DecodeState.charB / size;
                        DecodeState.colB = DecodeState.charB % size;

                        if (DecodeState.rowB == DecodeState.colB) {
                            DecodeState.rowA = (DecodeState.rowA + size - 1) % size;
                            DecodeState.colA = (DecodeState.colA + size - 1) % size;

                            output[DecodeState.index] = matrix[DecodeState.rowA * size + DecodeState.rowB];
                            output[DecodeState.index + 1] = matrix[DecodeState.colA * size + DecodeState.colB];
                        } else if (DecodeState.rowA == DecodeState.colA) {
                            DecodeState.rowB = (DecodeState.rowB + size - 1) % size;
                            DecodeState.colB = (DecodeState.colB + size - 1) % size;

                            output[DecodeState.index] = matrix[DecodeState.rowA * size + DecodeState.rowB];
                            output[DecodeState.index + 1] = matrix[DecodeState.colA * size + DecodeState.colB];
                        } else {
                            output[DecodeState.index] = matrix[DecodeState.rowA * size + DecodeState.colB];
                            output[DecodeState.index + 1] = matrix[DecodeState.colA * size + DecodeState.rowB];
                        }
                    }
                }
            }

            for (int k = 0; k < length; ++k) {
                output[k] = (char)(output[k] ^ 13722);
            }
            result[0] = new String(output);
        }
    }


    // The same file search as matches, in plain Java (no native library is shipped).
    public static int contains(String first, String second) {
        return matches(first, second);
    }
}
