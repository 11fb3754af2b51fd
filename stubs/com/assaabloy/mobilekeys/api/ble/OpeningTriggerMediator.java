// Stand-in for the mobile-keys SDK's root opening trigger (outside code no registry serves); not the
// vendor's code. It holds the app's opening triggers and the readers the app asked to open: a reader
// in range is opened at once, another one when the scan next sees it.
package com.assaabloy.mobilekeys.api.ble;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OpeningTriggerMediator {
    private final List<OpeningTrigger> triggers;
    private final Map<Reader, OpeningType> queued = new LinkedHashMap<>();
    private BleScanner scanner;
    private boolean started;
    private boolean readersInRange;

    public OpeningTriggerMediator(List<OpeningTrigger> triggers) {
        this.triggers = new ArrayList<>(triggers);
    }

    /** Binds the scanner the openings go to. */
    public void create(BleScanner scanner) {
        this.scanner = scanner;
    }

    /** The trigger that says how readers are opened (BLE, network or either), or null without triggers. */
    public OpeningTrigger getRootTrigger() {
        return triggers.isEmpty() ? null : triggers.get(0);
    }

    public List<Reader> listReaders() {
        return scanner == null ? Collections.<Reader>emptyList() : scanner.listReaders();
    }

    public void openReader(Reader reader, OpeningType type) {
        BleScanner now;
        synchronized (this) {
            now = started && scanner != null && scanner.listReaders().contains(reader) ? scanner : null;
            if (now == null) {
                queued.put(reader, type);
            }
        }
        if (now != null) {
            now.open(reader, type);
        }
    }

    /** The opening the app asked for this reader, now that the scan sees it, or null. */
    public synchronized OpeningTriggerAction onScanReceivedInternal(Context context, Reader reader) {
        readersInRange = true;
        OpeningType type = started ? queued.remove(reader) : null;
        return type == null ? null : OpeningTriggerAction.openReader(reader, type);
    }

    /** The readers the scan currently sees. */
    public List<Reader> readersInRange() {
        return listReaders();
    }

    public synchronized void noReadersInRange() {
        readersInRange = false;
    }

    public synchronized boolean hasReadersInRange() {
        return readersInRange;
    }

    /** A reader session ended: nothing is kept of an opening once it started, so nothing to release. */
    public void sessionFinished(String readerAddress, OpeningStatus status, OpeningType type) {
    }

    public synchronized void start() {
        started = true;
    }

    public synchronized void stop() {
        started = false;
        queued.clear();
    }
}
