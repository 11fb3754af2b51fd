/*
 * Runs a readback exchange between a backend endpoint and the Seos applet. performReadback POSTs a
 * JSON open request built from the app and key ids. While the backend's reply lists readback
 * APDUs, it opens one reader session, runs each batch through processApdus and PUTs the hex
 * responses back to fetch the next batch. The transport defaults to an EndpointHttpClient and can
 * be swapped with setTransport before a readback starts.
 */
package app.loader;

import com.assaabloy.mobilekeys.api.internal.readback.Apdus;
import com.assaabloy.mobilekeys.api.internal.readback.Open;
import com.assaabloy.mobilekeys.api.session.ReaderSession;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.apdu.SeosApduFactory;
import com.assaabloy.seos.access.util.SeosConstants;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ReadbackSession {
    /**
     * Source of the reader session, which is opened only when the first reply holds APDUs.
     */
    private final SeosAccessConnection crypto;
    private final String appId;
    private final String keyId;
    private Channel transport = new EndpointHttpClient();

    public ReadbackSession(final SeosAccessConnection crypto, final String appId, final String keyId) {
        this.crypto = crypto;
        this.appId = appId;
        this.keyId = keyId;
    }

    /**
     * Issues list of commands and collects their results. It returns after first unsuccessful response.
     *
     * @param session Open {@link ReaderSession} to process readback apdus
     * @param apdus   List of readback apdus. Note that it uses hex string format.
     * @return List of all responses, the last result might be unsuccessful.
     */
    private List<String> processApdus(final ReaderSession session, final List<String> apdus) {
        // Sized to the command count, though get-response rounds can add more entries than there
        // are commands.
        final List<String> responses = new ArrayList<>(apdus.size());
        for (String apdu : apdus) {
            ApduCommand command = ApduCommand.parseHexString(apdu);
            ApduResult result;
            // Chains get-response commands while the card signals more data. Every partial result
            // is recorded, so one command can yield several hex responses.
            do {
                result = session.process(command);
                responses.add(result.toHexString());
                if (result.isMoreDataStatus()) {
                    final int status = result.status().value();
                    // The more-data status value is handed to the factory, which builds the
                    // follow-up command sent on the next pass.
                    command = SeosApduFactory.getResponseCommand(status);
                } else {
                    break;
                }
            } while (true);
            // Only the last result of a chain decides whether to go on. A non-valid status ends
            // the batch but is still the final entry returned.
            if (!result.isValidStatus()) {
                break;
            }
        }
        return responses;
    }

    public void setTransport(final Channel transport) {
        this.transport = transport;
    }

    /**
     * Performs readback from seos applet
     */
    public void performReadback(final String endpoint) throws ConnectionException {
        // Stays null until APDUs arrive, so the finally block closes a session only if one was
        // opened, on both normal exit and exception.
        ReaderSession session = null;

        try {
            // open sequence
            String body = new Gson().toJson(new Open(appId, keyId));
            HttpResult response = transport.sendRequest(endpoint, body, Channel.Method.POST, null);
            if (!response.isSuccess()) {
                // Any non-success HTTP reply aborts with a ReadbackException whose message ends
                // with the status code.
                throw new ReadbackException(StringDecoder.decodePair("",
                        (char) (CharMaskPrimary.seed() ^ 0x17f6d9d3),
                        (char) (CharMaskPrimary.seed() ^ 0x17f6d9d9)) + response.getStatusCode());
            }

            Apdus rbResp = new Gson().fromJson(response.getBody(), Apdus.class);
            // An empty first batch means there is nothing to read back, and no reader session is
            // opened.
            if (!rbResp.getReadbackApdus().isEmpty()) {
                // Open session to process readback apdus
                session = crypto.openReaderSession(SeosConstants.getSeosAppletAid(), false);

                // The backend drives the loop, which ends once a PUT reply carries an empty APDU
                // list.
                while (!rbResp.getReadbackApdus().isEmpty()) {

                    // Process all apdus
                    List<String> result = processApdus(session, rbResp.getReadbackApdus());

                    // Send response to backend, it returns next set of apdus
                    body = new Gson().toJson(new Apdus(rbResp.getSessionId(), result));
                    // Responses are tagged with the session id from the latest reply. A failed PUT
                    // aborts the same way as the open request.
                    response = transport.sendRequest(endpoint, body, Channel.Method.PUT, null);
                    if (!response.isSuccess()) {
                        throw new ReadbackException(StringDecoder.decodePair("",
                                (char) (CharMaskTertiary.seed() ^ 0x81df2f74),
                                (char) (CharMaskQuaternary.seed() ^ 0x63ad8a37)) + response.getStatusCode());
                    }
                    rbResp = new Gson().fromJson(response.getBody(), Apdus.class);
                }
            }
        } finally {
            if (session != null) {
                session.close();
            }
        }
    }
}
