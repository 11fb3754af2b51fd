// Stand-in for the mobile-keys SDK's record of one BLE reader session (outside code no registry
// serves); not the vendor's code. It notes each step with its time since the session began and keeps
// the opening's final status.
package com.assaabloy.mobilekeys.api.ble;

import android.os.SystemClock;

import com.assaabloy.mobilekeys.common.tools.HexUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BleSessionReport {
    /** A reader's end-of-transmission message: the opening's status as the reader tells it. */
    public interface Eot {
        OpeningStatus status();
    }

    private final OpeningTriggerAction action;
    private final long startedAt = SystemClock.elapsedRealtime();
    private final List<String> events = new ArrayList<>();
    private OpeningStatus openingStatus;
    private boolean closed;

    public BleSessionReport(OpeningTriggerAction action) {
        this.action = action;
    }

    public OpeningTriggerAction getAction() {
        return action;
    }

    /** The opening's status: the reader's, a failure's, or null while the session runs. */
    public OpeningStatus getOpeningStatus() {
        return openingStatus;
    }

    public List<String> getEvents() {
        return Collections.unmodifiableList(events);
    }

    public boolean isClosed() {
        return closed;
    }

    public void logEvent(String event) {
        events.add((SystemClock.elapsedRealtime() - startedAt) + " ms: " + event);
    }

    public void onConnect(int status) {
        logEvent("connected, status " + status);
    }

    public void sendingFragment(byte[] fragment) {
        logEvent("sending " + HexUtils.toHex(fragment));
    }

    public void fragmentReceived(byte[] fragment) {
        logEvent("received " + HexUtils.toHex(fragment));
    }

    public void onEotReceived(Eot eot) {
        openingStatus = eot.status();
        logEvent("end of transmission, " + openingStatus);
    }

    public void onTimeout(Object waitingFor) {
        openingStatus = OpeningStatus.TIMED_OUT;
        logEvent("timed out waiting for " + waitingFor);
    }

    public void onDisconnect(SessionState state) {
        logEvent("disconnected in " + state);
    }

    public void onClose() {
        closed = true;
        logEvent("closed");
    }

    /** Closes the record with a failure status, unless the reader already gave one. */
    public void onClose(OpeningStatus status) {
        if (openingStatus == null) {
            openingStatus = status;
        }
        onClose();
    }
}
