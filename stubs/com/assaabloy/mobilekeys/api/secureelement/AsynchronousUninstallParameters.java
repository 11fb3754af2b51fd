// Stand-in for the mobile-keys SDK's parameters of an applet uninstall (outside code no registry
// serves); not the vendor's code. The project's files pass it on without reading it.
package com.assaabloy.mobilekeys.api.secureelement;

public class AsynchronousUninstallParameters {
}
