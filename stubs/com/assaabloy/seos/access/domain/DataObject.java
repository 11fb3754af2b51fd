// Stand-in for the credential SDK's data object read from a Seos applet (outside code no registry
// serves); not the vendor's code.
package com.assaabloy.seos.access.domain;

public class DataObject extends SeosObject {
    public DataObject(SeosTag tag, byte[] data) {
        super(tag, data);
    }
}
