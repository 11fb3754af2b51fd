/*
 * Puts capability checks (NFC, BLE, HCE, a system feature), device and app descriptions, and
 * stored string, long, boolean and id values behind one interface. Callers depend on it rather
 * than on platform settings or feature lookups.
 */
package app.loader;

/** The device, app and stored settings the SDK reads and keeps (DeviceSettingsStore is the one). */
public interface DeviceInfoProvider {
    boolean isHceEnabled();
    void storeString(String value);
    void migrateIfNeeded();
    String getStoredString();
    String getSettingsKey();
    void setPrefString(String name);
    long getLongValue(String base);
    void setLong(String base, long value);
    String getAlias();
    boolean hasNfc();
    boolean isDisabled();
    String getPrefsString();
    boolean hasSystemFeature();
    String getManufacturer();
    void setBooleanFlag(boolean flagValue);
    long getStoredLong();
    String getAppVersion();
    String getStoredId();
    long getElapsedSinceStart();
    String getModel();
    void setOrClearString(String value);
    boolean supportsBle();
    String getOsVersion();
    boolean getBooleanFlag();
    /**
     * Returns the DeviceInfo holder built from these values.
     */
    DeviceInfo deviceInfo();
    void close();
    String readPrefString();
    String getOperatorName();
    String generateAndStoreId();
}
