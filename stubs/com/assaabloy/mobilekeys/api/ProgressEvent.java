// Stand-in for the mobile-keys SDK's transaction progress event (outside code no registry serves);
// not the vendor's code.
package com.assaabloy.mobilekeys.api;

public class ProgressEvent {
    private final ProgressType progressType;

    public ProgressEvent(ProgressType progressType) {
        this.progressType = progressType;
    }

    public ProgressType progressType() {
        return progressType;
    }

    @Override
    public String toString() {
        return "ProgressEvent(" + progressType + ")";
    }
}
