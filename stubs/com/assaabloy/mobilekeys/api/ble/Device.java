// Stand-in for the mobile-keys SDK's base of a device found in a BLE scan (outside code no registry
// serves); not the vendor's code.
package com.assaabloy.mobilekeys.api.ble;

public class Device {
    private final String address;
    private String name;

    public Device(String address, String name) {
        this.address = address;
        this.name = name;
    }

    public String address() {
        return address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
