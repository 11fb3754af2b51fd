// Stand-in for the mobile-keys SDK's pair of GATT service and characteristic UUIDs of a lock service
// code (outside code no registry serves); not the vendor's code.
package com.assaabloy.mobilekeys.api.ble.util;

import java.util.UUID;

public class UuidPair {
    private final UUID serviceUuid;
    private final UUID characteristicUuid;

    public UuidPair(UUID serviceUuid, UUID characteristicUuid) {
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
    }

    public UUID getServiceUuid() {
        return serviceUuid;
    }

    public UUID getCharacteristicUuid() {
        return characteristicUuid;
    }

    @Override
    public String toString() {
        return serviceUuid + "/" + characteristicUuid;
    }
}
