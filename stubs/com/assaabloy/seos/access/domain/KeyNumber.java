// Stand-in for the credential SDK's number of a key in a key set (outside code no registry
// serves); not the vendor's code.
package com.assaabloy.seos.access.domain;

public enum KeyNumber {
    KEY_0
}
