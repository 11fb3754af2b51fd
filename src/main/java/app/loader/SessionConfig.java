/*
 * Holds the endpoint info, device info provider, API configuration and callback factory for a
 * session; each is set once in the constructor and read back through its getter.
 */
package app.loader;

import com.assaabloy.mobilekeys.api.ApiConfiguration;
import com.assaabloy.mobilekeys.api.EndpointInfo;

public class SessionConfig {
    private final EndpointInfo endpointInfo;
    private final CallbackFactory platform;
    private final ApiConfiguration apiConfiguration;
    private final DeviceInfoProvider transport;

    /**
     * The arguments come in a different order from the fields; transport holds the
     * DeviceInfoProvider and platform holds the CallbackFactory.
     */
    public SessionConfig(EndpointInfo endpointInfo, DeviceInfoProvider transport, ApiConfiguration apiConfiguration, CallbackFactory platform) {
        this.endpointInfo = endpointInfo;
        this.transport = transport;
        this.apiConfiguration = apiConfiguration;
        this.platform = platform;
    }

    public EndpointInfo getEndpointInfo() {
        return endpointInfo;
    }

    public CallbackFactory getPlatform() {
        return platform;
    }

    public DeviceInfoProvider getTransport() {
        return transport;
    }

    public ApiConfiguration getApiConfiguration() {
        return apiConfiguration;
    }
}
