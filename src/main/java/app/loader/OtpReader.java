/*
 * Reads either the one-time-password counter or the current formatted OTP value for one mobile key
 * from the secure element. Each read opens its own session through the shared
 * SeosAccessConnection, selecting the key's ADF by its OID with the privacy keyset on key 0
 * disabled. It then runs one get-object command, passes the result to ResultChecker, and closes
 * the session in finally, even when a check throws. A result without response data raises a
 * SecureElementException whose message ends with the key.
 */
package app.loader;

import com.assaabloy.mobilekeys.api.MobileKey;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementException;
import com.assaabloy.seos.access.Select;
import com.assaabloy.seos.access.Session;
import com.assaabloy.seos.access.SessionException;
import com.assaabloy.seos.access.SessionParameters;
import com.assaabloy.seos.access.auth.DisabledPrivacyKeyset;
import com.assaabloy.seos.access.commands.CommandResult;
import com.assaabloy.seos.access.commands.Commands;
import com.assaabloy.seos.access.commands.SeosObjects;
import com.assaabloy.seos.access.domain.KeyNumber;
import com.assaabloy.seos.access.domain.OtpCounter;
import com.assaabloy.seos.access.domain.OtpValue;

public class OtpReader {
    private final SeosAccessConnection seosSession;
    private final MobileKey mobileKey;

    public OtpReader(SeosAccessConnection seosSession, MobileKey mobileKey) {
        this.seosSession = seosSession;
        this.mobileKey = mobileKey;
    }

    /**
     * Returns the counter field of the OtpCounter response; SessionException from opening or
     * executing propagates to the caller.
     */
    public long readOtpCounter() throws SessionException    {
        Session session = null;
        try {
            SessionParameters.Builder builder = new SessionParameters.Builder()
                    .setSelection(Select.extendedSelectAdf(mobileKey.getIdentifier().oid()))
                    .setPrivacyKeyset(new DisabledPrivacyKeyset(KeyNumber.KEY_0));
            // If opening throws, session stays null and the finally block skips close.
            session = seosSession.openSession(builder.build());

            CommandResult result = session.execute(Commands.getSeosObject(SeosObjects.OTP_COUNTER_VALUE));

            ResultChecker.check(result, StringDecoder.decodeTail("",
                    (char) (CharMaskSource.sourceMask() ^ 0x63ad8af7),
                    (char) (CharMaskSource.sourceMask() ^ 0x63ad8a36)));

            // Checked after ResultChecker so the cast below never sees an absent response.
            if (!result.hasResponseData()) {
                throw new SecureElementException(StringDecoder.decodeTail("",
                        (char) (CharMaskSource.sourceMask() ^ 0x63ad8add),
                        (char) (CharMaskTable.tableMask() ^ 0x31927905)) + mobileKey);
            }
            // The cast relies on the OTP_COUNTER_VALUE object decoding as OtpCounter.
            return ((OtpCounter) result.responseData()).counter();
        } finally {
            if (session != null) {
                session.close();
            }
        }
    }

    /**
     * Same session flow as readOtpCounter, but requests OTP_VALUE and returns the string from
     * formatted().
     */
    public String readOtpValue() throws SessionException {
        Session session = null;
        try {
            SessionParameters.Builder builder = new SessionParameters.Builder()
                    .setSelection(Select.extendedSelectAdf(mobileKey.getIdentifier().oid()))
                    .setPrivacyKeyset(new DisabledPrivacyKeyset(KeyNumber.KEY_0));
            session = seosSession.openSession(builder.build());

            CommandResult result = session.execute(Commands.getSeosObject(SeosObjects.OTP_VALUE));

            ResultChecker.check(result, StringDecoder.decodeTail("",
                    (char) (CharMaskStore.storeMask() ^ 0x81df2f4d),
                    (char) (CharMaskTable.tableMask() ^ 0x31927901)));

            if (!result.hasResponseData()) {
                throw new SecureElementException(StringDecoder.decodeTail("",
                        (char) (CharMaskProvider.providerMask() ^ 0x17f6d91d),
                        (char) (CharMaskProvider.providerMask() ^ 0x17f6d9d8)) + mobileKey);
            }
            // The cast relies on the OTP_VALUE object decoding as OtpValue.
            return ((OtpValue) result.responseData()).formatted();
        } finally {
            if (session != null) {
                session.close();
            }
        }
    }
}
