/*
 * Holds eleven device and application values, fixed at construction and read back through
 * accessors of the same names. Nothing is checked or derived: each accessor returns exactly what
 * the constructor was given, so any String may be null.
 */
package app.loader;

/**
 * What the endpoint server is told about this device and application.
 */
public final class DeviceInfo {

    private final String osVersion;
    private final String pushProvider;
    private final boolean bleCapable;
    private final boolean hceCapable;
    private final String openMobileApi;
    private final String deviceManufacturer;
    private final String deviceModel;
    private final String simOperator;
    /**
     * Set by whoever builds the object; this class does not detect rooting itself.
     */
    private final boolean rootDetected;
    private final String mobileSdkVersion;
    private final String accessToken;

    /**
     * The arguments are stored in the order they are declared. Several strings and three booleans
     * sit side by side, so two swapped arguments of the same type still compile and are kept
     * without notice.
     */
    public DeviceInfo(String osVersion, String pushProvider, boolean bleCapable, boolean hceCapable, String openMobileApi,
                      String deviceManufacturer, String deviceModel, String simOperator, boolean rootDetected,
                      String mobileSdkVersion, String accessToken) {
        this.osVersion = osVersion;
        this.pushProvider = pushProvider;
        this.bleCapable = bleCapable;
        this.hceCapable = hceCapable;
        this.openMobileApi = openMobileApi;
        this.deviceManufacturer = deviceManufacturer;
        this.deviceModel = deviceModel;
        this.simOperator = simOperator;
        this.rootDetected = rootDetected;
        this.mobileSdkVersion = mobileSdkVersion;
        this.accessToken = accessToken;
    }

    public String osVersion() {
        return osVersion;
    }

    public String pushProvider() {
        return pushProvider;
    }

    public boolean bleCapable() {
        return bleCapable;
    }

    public boolean hceCapable() {
        return hceCapable;
    }

    public String openMobileApi() {
        return openMobileApi;
    }

    public String deviceManufacturer() {
        return deviceManufacturer;
    }

    public String deviceModel() {
        return deviceModel;
    }

    public String simOperator() {
        return simOperator;
    }

    public boolean rootDetected() {
        return rootDetected;
    }

    public String mobileSdkVersion() {
        return mobileSdkVersion;
    }

    /**
     * Returns the token as given to the constructor; the object keeps no other form of it.
     */
    public String accessToken() {
        return accessToken;
    }
}
