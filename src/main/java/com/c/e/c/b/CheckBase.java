package com.c.e.c.b;

/** Base of the device checks in this package. */
public abstract class CheckBase {
}
