/*
 * Wraps a secure element connection for session, offline script, uninstall, vault removal and
 * reader-session work. Each operation except deleteVault first calls guard.execute(). openSession,
 * runOfflineScript and openReaderSession then wait through openWhenIdle until the connection is
 * free and open it before doing their work. When these three catch an IOException they close the
 * connection and rethrow as an API exception. runOfflineScript always closes in finally, while the
 * other two hand the open connection to the session object they return.
 */
package app.loader;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.api.secureelement.AsynchronousUninstallParameters;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnectionException;
import com.assaabloy.mobilekeys.api.session.ReaderSession;
import com.assaabloy.seos.access.SeosConnection;
import com.assaabloy.seos.access.SeosOfflineScriptExecutor;
import com.assaabloy.seos.access.Session;
import com.assaabloy.seos.access.SessionException;
import com.assaabloy.seos.access.SessionParameters;
import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.util.SeosConstants;

import java.io.IOException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SeosAccessConnection {
    private static final Logger LOG = LoggerFactory.getLogger(SeosAccessConnection.class);
    private static final int DEFAULT_WAIT_MILLIS = 2000;
    private static final int DEFAULT_BUSY_RETRIES = 20;

    private final SecureElementConnection connection;
    private final SeosConnection seosConnection;
    /**
     * Reaches openWhenIdle as the poll interval in milliseconds, while waitMillis is the total
     * budget; with the defaults that is 100 polls of 20 ms over 2000 ms.
     */
    private int busyRetries     = DEFAULT_BUSY_RETRIES;
    private int waitMillis      = DEFAULT_WAIT_MILLIS;
    private ReaderTask guard;

    public SeosAccessConnection(SecureElementConnection connection, ReaderTask guard) {
        this.connection = connection;
        this.seosConnection = new SeosConnection(connection);
        this.guard = guard;
    }

    /**
     * Calls neither guard.execute nor openWhenIdle.
     */
    public boolean deleteVault() {
        return connection.removeVault();
    }

    // Polls until the connection is free, then opens it; gives up once the time budget is spent or
    // the thread is interrupted.
    public void openWhenIdle(SecureElementConnection connection, int timeBudgetMillis, int pollMillis) {
        
        // Do-while means one check and one sleep happen even for a budget of zero or less; with a
        // 2000 ms budget and 20 ms polls, the budget reaches 0 after 100 sleeps and the loop
        // exits.
        do {
            // Locking on the connection makes check-then-open one step for any thread that
            // synchronizes on the same object.
            synchronized (connection) {
                if (!connection.isConnectionOpen()) {
                    connection.open();
                    return;
                }
            }

            try {
                Thread.sleep(pollMillis);
            } catch (InterruptedException e) {
                // Restores the interrupt flag for callers, then leaves the loop to throw the busy
                // error.
                Thread.currentThread().interrupt();
                break;
            }

            timeBudgetMillis -= pollMillis;
        } while (timeBudgetMillis > 0);

        // Reached only when the budget is spent or the thread was interrupted.
        throw new ApiException(InternalErrorCode.SDK_BUSY, StringDecoder.decodeChars("",
                (char) (CharMaskSource.sourceMask() ^ 0x63ad8ab1),
                (char) (CharMaskSource.sourceMask() ^ 0x63ad8a25),
                (char) (CharMaskTable.tableMask() ^ 0x31927901)));
    }
    
    public Session openSession(SessionParameters sessionParameters) throws SessionException {
    	guard.execute();
        openWhenIdle(connection, waitMillis, busyRetries);
        try {
            // The applet is selected on every open, before the session is established over it.
            connection.select(SeosConstants.getSeosAppletAid(), false);
            return new SeosSecureSession(connection, seosConnection.establishSession(sessionParameters));
        } catch (IOException e) {
            // No session will own the connection on this path, so it is closed here.
            connection.close();
            throw new SecureElementConnectionException(StringDecoder.decodeChars("",
                    (char) (CharMaskTable.tableMask() ^ 0x319279c0),
                    (char) (CharMaskSource.sourceMask() ^ 0x63ad8ae4),
                    (char) (CharMaskSource.sourceMask() ^ 0x63ad8a35)), e);
        }
    }
    
    /**
     * Does not wait for or open the connection; any exception, checked or unchecked, is turned
     * into FAILED.
     */
    public SecureElementConnection.UninstallResult uninstallApplet(AsynchronousUninstallParameters params) {
    	guard.execute();
    	try {
    		return connection.uninstall(params);
    	} catch(Exception e) {
    		return SecureElementConnection.UninstallResult.FAILED;
    	}
    }
    
    public OfflineScriptResult runOfflineScript(ApduCommandList apduCommandList) {
    	guard.execute();
        openWhenIdle(connection, waitMillis, busyRetries);
        final List<ApduResult> results;
        try {
            // appletAid() gives the same AID that openSession selects.
            connection.select(appletAid(), false);
            results = new SeosOfflineScriptExecutor(connection).execute(apduCommandList.getCommands());
        } catch (IOException e) {
            throw new ApiException(InternalErrorCode.SECURE_ELEMENT_ERROR, e, StringDecoder.decodeTail("",
                    (char) (CharMaskStore.storeMask() ^ 0x81df2f0e),
                    (char) (CharMaskSource.sourceMask() ^ 0x63ad8a37)));
        } finally {
            // Runs on success and on IOException; if openWhenIdle threw, the try was never entered
            // and nothing is closed here.
            connection.close();
        }

        return new OfflineScriptResult(results);
    }
	
    public byte[] appletAid() {
        return SeosConstants.getSeosAppletAid();
    }
    
    /**
     * No applet select happens here; identifier and hasCustomSelect go straight to
     * SecureReaderSession.
     */
    public ReaderSession openReaderSession(byte[] identifier, boolean hasCustomSelect) {
    	guard.execute();
        openWhenIdle(connection, waitMillis, busyRetries);

        try {
            return new SecureReaderSession(connection, identifier, hasCustomSelect);
        } catch (IOException e) {
            connection.close();
            throw new SecureElementConnectionException(StringDecoder.decodeTail("",
                    (char) (CharMaskProvider.providerMask() ^ 0x17f6d906),
                    (char) (CharMaskStore.storeMask() ^ 0x81df2f26)), e);
        }
    }

    /**
     * Takes effect on the next open; busyRetries becomes the poll interval and waitMillis the
     * budget, as openWhenIdle receives them.
     */
    public void setRetryPolicy(int busyRetries, int waitMillis) {
    	this.busyRetries = busyRetries;
        this.waitMillis = waitMillis;
    }
}
