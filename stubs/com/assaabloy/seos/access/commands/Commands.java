// Stand-in for the credential SDK's Seos command factory (outside code no registry serves); not the
// vendor's code.
package com.assaabloy.seos.access.commands;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.domain.Metadata;
import com.assaabloy.seos.access.domain.Oid;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Commands {
    private static final int TAG_LIST = 0x5C;
    private static final int TAG_OID = 0x06;
    private static final int TAG_METADATA = 0x53;

    private Commands() {
    }

    /** GET DATA (INS CB, P1P2 3FFF) of the object; the result holds the parsed object. */
    public static SeosCommand getSeosObject(SeosObjects.ObjectId object) {
        byte[] tag = object.tag().toBytes();
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.write(TAG_LIST);
        data.write(tag.length);
        data.write(tag, 0, tag.length);
        return new SeosCommand(new ApduCommand(0x00, 0xCB, 0x3F, 0xFF, data.toByteArray(), 0), object.parser());
    }

    /**
     * Lists the application data files; the result maps each file's object identifier to its
     * metadata (empty metadata unless detailed).
     */
    public static SeosCommand listAdf(boolean all, boolean detailed) {
        return new SeosCommand(new ApduCommand(0x80, 0xCB, all ? 1 : 0, detailed ? 1 : 0, null, 0), Commands::parseAdfList);
    }

    // Response: a sequence of OID TLVs (06 len oid), each optionally followed by a metadata TLV (53 len data).
    private static Map<Oid, Metadata> parseAdfList(byte[] response) {
        Map<Oid, Metadata> files = new LinkedHashMap<>();
        int i = 0;
        while (i + 2 <= response.length) {
            int tag = response[i] & 0xFF;
            int length = response[i + 1] & 0xFF;
            if (tag != TAG_OID || i + 2 + length > response.length) {
                throw new IllegalArgumentException("Malformed file list at offset " + i);
            }
            Oid oid = new Oid(Arrays.copyOfRange(response, i + 2, i + 2 + length));
            i += 2 + length;
            byte[] metadata = new byte[0];
            if (i + 2 <= response.length && (response[i] & 0xFF) == TAG_METADATA) {
                int metadataLength = response[i + 1] & 0xFF;
                metadata = Arrays.copyOfRange(response, i + 2, Math.min(response.length, i + 2 + metadataLength));
                i += 2 + metadataLength;
            }
            files.put(oid, new Metadata(metadata));
        }
        return files;
    }
}
