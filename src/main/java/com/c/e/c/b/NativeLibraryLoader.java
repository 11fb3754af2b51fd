package com.c.e.c.b;

class NativeLibraryLoader {
    private static int branchSeed = 1;

    static {
        System.loadLibrary("");
        int step = branchSeed + 23;
        int stepMod = step % 128;
        int stepParity = step % 2;
    }
}
