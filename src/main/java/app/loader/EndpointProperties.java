/*
 * Builds the string-valued property map sent to the endpoint API. It draws on four inputs: the API
 * configuration, push-id application properties, device info and endpoint info, and then adds
 * fixed secure-element entries. buildProperties creates one TreeMap and passes it through the
 * private put helpers in a fixed order. The helpers write disjoint keys, so the order only decides
 * map construction, not which value wins. A null device info or endpoint info just leaves that
 * group of keys out, while the secure-element keys are present every time.
 */
package app.loader;

import com.assaabloy.mobilekeys.api.ApiConfiguration;
import com.assaabloy.mobilekeys.api.ApplicationProperty;
import com.assaabloy.mobilekeys.api.EndpointInfo;
import com.assaabloy.mobilekeys.endpointApi.dto.EndpointApiProperty;

import java.util.Map;
import java.util.TreeMap;

public final class EndpointProperties {
    /**
     * Written as the SSD diversification value, so that key is always present but maps to null.
     */
    private static final String NULL_DIVERSIFICATION_DATA = null;
    private static final String STORED_VALUE = StringDecoder.decodeTail("", (char) (CharMixerTwo.nextMixB() ^ 0x17f6d990), (char) (CharMixerTwo.nextMixB() ^ 0x17f6d9dd));
    private static final String STORED_TRIPLE_VALUE = StringDecoder.decodeChars("", (char) (ConstantSourceD.nextKeyD() ^ 0x81df2fff), (char) (CharMixerTwo.nextMixB() ^ 0x17f6d9ae), (char) (CharMixerTwo.nextMixB() ^ 0x17f6d9de));

    private EndpointProperties() {
    }

    /**
     * Does nothing for a null deviceInfo; boolean capabilities are stored as the strings "true" or
     * "false" via Boolean.toString.
     */
    private static void putDeviceInfo(DeviceInfo deviceInfo, Map<EndpointApiProperty, String> map) {
        if (deviceInfo != null) {
            map.put(EndpointApiProperty.OS_VERSION, deviceInfo.osVersion());
            map.put(EndpointApiProperty.PUSH_PROVIDER, deviceInfo.pushProvider());
            map.put(EndpointApiProperty.BLE_CAPABILITY, Boolean.toString(deviceInfo.bleCapable()));
            map.put(EndpointApiProperty.HCE_CAPABILITY, Boolean.toString(deviceInfo.hceCapable()));
            // NFC capability is written as "false" whatever the device info says.
            map.put(EndpointApiProperty.NFC_CAPABILITY, Boolean.toString(false));
            map.put(EndpointApiProperty.OPEN_MOBILE_API, deviceInfo.openMobileApi());
            map.put(EndpointApiProperty.DEVICE_MANUFACTURER, deviceInfo.deviceManufacturer());
            map.put(EndpointApiProperty.DEVICE_MODEL, deviceInfo.deviceModel());
            map.put(EndpointApiProperty.SIM_OPERATOR, deviceInfo.simOperator());
            map.put(EndpointApiProperty.ROOT_DETECTED, Boolean.toString(deviceInfo.rootDetected()));
            map.put(EndpointApiProperty.MOBILE_SDK_VERSION, deviceInfo.mobileSdkVersion());
            map.put(EndpointApiProperty.ACCESS_TOKEN, deviceInfo.accessToken());
        }
    }

    /**
     * apiConfiguration is dereferenced without a check, so a null configuration throws
     * NullPointerException here.
     */
    private static void putApplicationProperties(ApiConfiguration apiConfiguration, Map<EndpointApiProperty, String> map) {
        map.put(EndpointApiProperty.APPLICATION_VERSION, apiConfiguration.applicationDescription());
        map.put(EndpointApiProperty.APPLICATION_ID, apiConfiguration.applicationId());
        map.put(EndpointApiProperty.APP_ID_FOR_NOTIFICATION, apiConfiguration.appIdForNotification());
    }

    public static Map<EndpointApiProperty, String> buildProperties(EndpointInfo endpointInfo, DeviceInfo deviceInfo, ApiConfiguration apiConfiguration, ApplicationProperty[] applicationProperties) {
        // TreeMap orders entries by the EndpointApiProperty enum's declaration order and accepts
        // the null values some helpers write.
        TreeMap<EndpointApiProperty, String> properties = new TreeMap<>();
        putApplicationProperties(apiConfiguration, properties);
        putPushProperties(applicationProperties, properties);
        putDeviceInfo(deviceInfo, properties);
        putEndpointInfo(endpointInfo, properties);
        putSecureElementDefaults(properties);
        return properties;
    }

    /**
     * A null array is skipped and only PUSH_ID entries are copied. With duplicates the last wins:
     * entries PUSH_ID "a" then PUSH_ID "b" leave "b" in the map. A null element in the array
     * throws NullPointerException.
     */
    private static void putPushProperties(ApplicationProperty[] applicationProperties, Map<EndpointApiProperty, String> map) {
        if (applicationProperties != null) {
            for (ApplicationProperty applicationProperty : applicationProperties) {
                if (applicationProperty.key() == ApplicationProperty.Key.PUSH_ID) {
                    map.put(EndpointApiProperty.PUSH_ID, applicationProperty.value());
                }
            }
        }
    }

    /**
     * sessionConfig and its transport must be non-null. Calling with no application properties
     * passes an empty array, so no PUSH_ID key is written.
     */
    public static Map<EndpointApiProperty, String> createProperties(SessionConfig sessionConfig, ApplicationProperty... applicationProperties) {
        return buildProperties(sessionConfig.getEndpointInfo(), sessionConfig.getTransport().deviceInfo(), sessionConfig.getApiConfiguration(), applicationProperties);
    }

    /**
     * Hash and encryption algorithms are written as their numeric ids in decimal text. The SNMP
     * username is added only before personalization, and the endpoint id only when the SEOS id is
     * non-null and differs from a fixed comparison string.
     */
    private static void putEndpointInfo(EndpointInfo endpointInfo, Map<EndpointApiProperty, String> map) {
        if (endpointInfo != null) {
            map.put(EndpointApiProperty.HASH_ALG, String.valueOf(endpointInfo.getHashAlgorithm().algorithmId()));
            map.put(EndpointApiProperty.ENC_ALG, String.valueOf(endpointInfo.getEncryptionAlgorithm().algorithmId()));
            map.put(EndpointApiProperty.FILE_SYSTEM_SIZE, endpointInfo.getAllocatedFileSystemSize());
            map.put(EndpointApiProperty.SEOS_VERSION, endpointInfo.getEndpointAppVersion());
            map.put(EndpointApiProperty.TOOLS_VERSION, endpointInfo.getToolsVersion());
            map.put(EndpointApiProperty.FILE_SYSTEM_VERSION, endpointInfo.getFileSystemVersion());
            if (!endpointInfo.isPersonalized()) {
                map.put(EndpointApiProperty.SNMP_USERNAME, endpointInfo.getUsername());
            }
            if (endpointInfo.getSeosId() != null && !endpointInfo.getSeosId().equals(StringDecoder.decodeChars("", (char) (XorKeyA.nextKeyA() ^ 0x3192793f), (char) (BitMaskProvider.nextMaskC() ^ 0x63ad8ae3), (char) (XorKeyA.nextKeyA() ^ 0x31927907)))) {
                map.put(EndpointApiProperty.ENDPOINT_ID, endpointInfo.getSeosId());
            }
        }
    }

    /**
     * Runs last and unconditionally, so these three keys appear in every map buildProperties
     * returns.
     */
    private static void putSecureElementDefaults(Map<EndpointApiProperty, String> map) {
        map.put(EndpointApiProperty.SECURE_ELEMENT_TYPE, StringDecoder.decodeChars("", (char) (ConstantSourceD.nextKeyD() ^ 0x81df2fa1), (char) (BitMaskProvider.nextMaskC() ^ 0x63ad8a4c), (char) (BitMaskProvider.nextMaskC() ^ 0x63ad8a34)));
        map.put(EndpointApiProperty.SSD_DIVERSIFICATION_DATA, NULL_DIVERSIFICATION_DATA);
        map.put(EndpointApiProperty.SECURE_ELEMENT_ISSUER_ID, StringDecoder.decodeChars("", (char) (XorKeyA.nextKeyA() ^ 0x31927995), (char) (XorKeyA.nextKeyA() ^ 0x319279e4), (char) (XorKeyA.nextKeyA() ^ 0x31927905)));
    }
}
