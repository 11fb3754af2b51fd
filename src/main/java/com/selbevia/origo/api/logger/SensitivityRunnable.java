package com.selbevia.origo.api.logger;

final class SensitivityRunnable implements Runnable {
    public static final SensitivityRunnable INSTANCE = new SensitivityRunnable();

    @Override
    public final void run() {
        LogTasks.runReleaseWriter();
    }

}
