// Stand-in for the mobile-keys SDK's request of a trigger to open a reader (outside code no registry
// serves); not the vendor's code.
package com.assaabloy.mobilekeys.api.ble;

public class OpeningTriggerAction {
    public enum Action { OPEN_READER }

    private final Reader reader;
    private final OpeningType openingType;

    public OpeningTriggerAction(Reader reader, OpeningType openingType) {
        this.reader = reader;
        this.openingType = openingType;
    }

    public static OpeningTriggerAction openReader(Reader reader, OpeningType openingType) {
        return new OpeningTriggerAction(reader, openingType);
    }

    public Action action() {
        return Action.OPEN_READER;
    }

    public Reader reader() {
        return reader;
    }

    public OpeningType openingType() {
        return openingType;
    }

    /** The Bluetooth address of the reader to open. */
    public String getReaderAddress() {
        return reader == null ? null : reader.address();
    }
}
