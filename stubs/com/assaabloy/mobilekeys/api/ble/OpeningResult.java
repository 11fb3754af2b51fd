// Stand-in for the mobile-keys SDK's result of a closed reader connection (outside code no registry
// serves); not the vendor's code.
package com.assaabloy.mobilekeys.api.ble;

public class OpeningResult {
    private final OpeningStatus openingStatus;
    private final byte[] statusPayload;
    private final OpeningType openingType;

    public OpeningResult(OpeningStatus openingStatus, byte[] statusPayload, OpeningType openingType) {
        this.openingStatus = openingStatus;
        this.statusPayload = statusPayload == null ? new byte[0] : statusPayload.clone();
        this.openingType = openingType;
    }

    public OpeningStatus getOpeningStatus() {
        return openingStatus;
    }

    /** What the reader sent with its status. */
    public byte[] getStatusPayload() {
        return statusPayload.clone();
    }

    public OpeningType getOpeningType() {
        return openingType;
    }

    @Override
    public String toString() {
        return "OpeningResult(" + openingStatus + ", " + openingType + ")";
    }
}
