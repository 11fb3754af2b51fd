// Stand-in for the mobile-keys SDK's event of a reader coming into or leaving BLE range (outside code
// no registry serves); not the vendor's code.
package com.assaabloy.mobilekeys.api.ble;

public class ReaderVisibilityEvent {
    public enum Type { APPEARED, DISAPPEARED, UPDATED }

    private final Reader reader;
    private final Type type;

    private ReaderVisibilityEvent(Reader reader, Type type) {
        this.reader = reader;
        this.type = type;
    }

    public static ReaderVisibilityEvent readerAppeared(Reader reader) {
        return new ReaderVisibilityEvent(reader, Type.APPEARED);
    }

    public static ReaderVisibilityEvent readerDisappeared(Reader reader) {
        return new ReaderVisibilityEvent(reader, Type.DISAPPEARED);
    }

    public static ReaderVisibilityEvent readerUpdated(Reader reader) {
        return new ReaderVisibilityEvent(reader, Type.UPDATED);
    }

    public Reader getReader() {
        return reader;
    }

    public Type getType() {
        return type;
    }
}
