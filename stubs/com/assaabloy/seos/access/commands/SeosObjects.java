// Stand-in for the credential SDK's readable Seos objects (outside code no registry serves); not
// the vendor's code. The tags are this stand-in's own.
package com.assaabloy.seos.access.commands;

import com.assaabloy.seos.access.domain.DataObject;
import com.assaabloy.seos.access.domain.EndpointParameters;
import com.assaabloy.seos.access.domain.OtpCounter;
import com.assaabloy.seos.access.domain.OtpValue;
import com.assaabloy.seos.access.domain.SeosTag;

import java.util.function.Function;

public final class SeosObjects {
    public static final ObjectId ENDPOINT_PARAMETERS = new ObjectId(new SeosTag(0xFF00), EndpointParameters::new);
    public static final ObjectId OTP_COUNTER_VALUE = new ObjectId(new SeosTag(0xFF02), OtpCounter::new);
    public static final ObjectId OTP_VALUE = new ObjectId(new SeosTag(0xFF03), OtpValue::new);

    private SeosObjects() {
    }

    /** A plain data object with this tag. */
    public static ObjectId dataObject(SeosTag tag) {
        return new ObjectId(tag, data -> new DataObject(tag, data));
    }

    /** A Seos object's tag and the parser of its value. */
    public static final class ObjectId {
        private final SeosTag tag;
        private final Function<byte[], ?> parser;

        ObjectId(SeosTag tag, Function<byte[], ?> parser) {
            this.tag = tag;
            this.parser = parser;
        }

        public SeosTag tag() {
            return tag;
        }

        Function<byte[], ?> parser() {
            return parser;
        }
    }
}
