package com.core.env.checks.device;

/** Base of the device checks in this package. */
public abstract class DeviceCheck {
}
