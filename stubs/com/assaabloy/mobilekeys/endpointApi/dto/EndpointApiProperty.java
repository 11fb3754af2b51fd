// Stand-in for the mobile-keys SDK's endpoint API property names (outside code no registry serves);
// not the vendor's code.
package com.assaabloy.mobilekeys.endpointApi.dto;

public enum EndpointApiProperty {
    APPLICATION_VERSION,
    APPLICATION_ID,
    APP_ID_FOR_NOTIFICATION,
    PUSH_ID,
    OS_VERSION,
    PUSH_PROVIDER,
    BLE_CAPABILITY,
    HCE_CAPABILITY,
    NFC_CAPABILITY,
    OPEN_MOBILE_API,
    DEVICE_MANUFACTURER,
    DEVICE_MODEL,
    SIM_OPERATOR,
    ROOT_DETECTED,
    MOBILE_SDK_VERSION,
    ACCESS_TOKEN,
    HASH_ALG,
    ENC_ALG,
    FILE_SYSTEM_SIZE,
    SEOS_VERSION,
    TOOLS_VERSION,
    FILE_SYSTEM_VERSION,
    SNMP_USERNAME,
    ENDPOINT_ID,
    SECURE_ELEMENT_TYPE,
    SSD_DIVERSIFICATION_DATA,
    SECURE_ELEMENT_ISSUER_ID
}
