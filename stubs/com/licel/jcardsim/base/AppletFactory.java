// Stand-in for an applet factory of a card simulator (jcardsim 2.2.2, the served release, has no
// such type); not the library's code. Installs an applet from its install parameters, as a Java
// Card applet's static install(bArray, bOffset, bLength) does.
package com.licel.jcardsim.base;

public interface AppletFactory {
    void install(byte[] bArray, short bOffset, byte bLength);
}
