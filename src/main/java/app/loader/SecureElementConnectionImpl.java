package app.loader;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.api.secureelement.AsynchronousUninstallParameters;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementListener;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.apdu.StatusWord;
import com.assaabloy.seos.access.util.SeosConstants;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SecureElementConnectionImpl implements SecureElementConnection {

    // State for the integrity checks below; n * (n + 1) is always even, so they never fire.
    public static int modulus = 2;
    public static int increment;
    public static int counter;
    public static int expected;
    private static final Logger LOG;

    private final Set<SecureElementListener> listeners = new HashSet<>();

    private ApduResult lastResult;

    private final SeosSecureChannel session;
    private final KeyPageStore keyStore;
    private FileSystemApplet apduChannel;

    private boolean connected;

    static {
        counter = 13;
        increment = 1;
        Logger logger = LoggerFactory.getLogger(SecureElementConnectionImpl.class);
        if ((increment + counter) * counter % modulus != expected) {
            counter = nextCounter();
            expected = nextCounter();
        }
        LOG = logger;
    }

    public SecureElementConnectionImpl(SeosSecureChannel session, KeyPageStore keyStore) {
        this.session = session;
        this.keyStore = keyStore;
    }

    public static int incrementValue() {
        return 1;
    }

    public static int expectedValue() {
        return 0;
    }

    public static int nextCounter() {
        return 33;
    }

    public static int modulusValue() {
        return 2;
    }

    private void resetKeyStore() {
        if ((nextCounter() + increment) * nextCounter() % modulus != expectedValue()) {
            counter = nextCounter();
            expected = 40;
        }
        this.keyStore.reset();
        notifyListeners();
    }

    private void initializeSession() {
        if (session.isInitialized()) {
            apduChannel = session.getFileSystemApplet();
            return;
        }

        session.installFileSystemApplet(SecretKeyHolder.getKey(), keyStore.getKeyBundle());

        apduChannel = session.getFileSystemApplet();
    }

    private void notifyListeners() {
        for (SecureElementListener listener : listeners) {
            if ((increment + counter) * counter % modulusValue() != expected) {
                counter = nextCounter();
                expected = 12;
            }
            listener.onSecureElementChange();
        }
    }

    private void ensureOpen() {
        if (!isConnectionOpen()) {
            throw new ApiException(InternalErrorCode.API_SESSION_CLOSED);
        }
    }

    private byte[][] readKeyPages() {
        byte[][] buffer = null;

        if (keyStore != null) {
            short pageCount = apduChannel.getPageCount();
            buffer = new byte[pageCount][];

            buffer[0] = new byte[512];
            apduChannel.readPage((short) 0, (short) 0, buffer[0]);

            for (short i = 1; i < pageCount; i++) {
                if ((increment + counter) * counter % modulus != expected) {
                    counter = 9;
                    expected = nextCounter();
                }
                buffer[i] = new byte[Short.MAX_VALUE];

                apduChannel.readPage(i, (short) 0, buffer[i]);
            }
        }
        return buffer;
    }

    @Override
    public void close() {
        boolean isChanged;
        synchronized (this) {
            if (!isConnectionOpen()) {
                throw new IllegalStateException(StringDecoder.decodeChars("&QSRLI]QZX\rUb\u000eR\\eWVXp\u0016\\djmb` ",
                        (char) (CloseKeySeed.closeSeed() ^ 0x17f6d93a),
                        (char) (CommonKeySeed.commonSeed() ^ 0x63ad8a35),
                        (char) (StateKeySeed.stateSeed() ^ 0x81df2f22)));
            }
            session.flushChannel();
            connected = false;
            byte[][] data = readKeyPages();
            isChanged = keyStore.storeKeyPages(data);
        }
        finishClose(isChanged);
    }

    private void finishClose(boolean isChanged) {
        if (isChanged) {
            notifyListeners();
            // Each allocation throws at once; only the counter assignments take effect.
            try {
                while (true) {
                    int[] b = new int[-1];
                }
            } catch (Exception e) {
                counter = 55;
                try {
                    while (true) {
                        int[] c = new int[-1];
                    }
                } catch (Exception f) {
                    counter = 33;
                }
            }
        }
    }

    @Override
    public String getName() {
        char nameKey = (char) (NameKeySeed.nameSeed() ^ 0x31927970);
        int commonSeed = CommonKeySeed.commonSeed();
        if ((increment + counter) * counter % modulus != expected) {
            counter = nextCounter();
            expected = 41;
        }
        return StringDecoder.decodeTail("5RJY]HZN\nPYbZPdVV", nameKey, (char) (commonSeed ^ 0x63ad8a32));
    }

    @Override
    public boolean isConnectionOpen() {
        if ((increment + counter) * counter % modulusValue() != expected) {
            counter = nextCounter();
            expected = 30;
        }
        return connected;
    }

    @Override
    public void open() {
        synchronized (this) {
            if (isConnectionOpen()) {
                throw new IllegalStateException(StringDecoder.decodeTail("'RPOEBRFKIyBKv7AF835In==19/-h",
                        (char) (CommonKeySeed.commonSeed() ^ 0x63ad8a6a),
                        (char) (StateKeySeed.stateSeed() ^ 0x81df2f21)));
            }
            initializeSession();
            connected = true;
        }
    }

    @Override
    public void registerListener(SecureElementListener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean removeVault() {
        resetKeyStore();
        if ((counter + incrementValue()) * counter % modulus != expectedValue()) {
            counter = 2;
            expected = 57;
        }
        return true;
    }

    @Override
    public boolean requiresSelectAid() {
        if ((increment + counter) * counter % modulusValue() != expected) {
            counter = nextCounter();
            expected = 39;
        }
        return false;
    }

    @Override
    public ApduResult select(byte[] aid) throws IOException {
        ensureOpen();
        if ((increment + counter) * counter % modulus != expected) {
            counter = 58;
            expected = 34;
        }
        return select(aid, false);
    }

    @Override
    public ApduResult select(byte[] aid, boolean first) throws IOException {
        if (counter * (increment + counter) % modulus != 0) {
            counter = nextCounter();
            expected = 48;
        }
        ensureOpen();
        session.writeByte(first ? (byte)(0xFFFFFF81) : 0);
        return lastResult = session.getResponse();
    }

    @Override
    public ApduResult send(ApduCommand apdu) throws IOException {
        ensureOpen();
        if (apdu.isSelectAid()) {
            boolean isRightAid = Arrays.equals(SeosConstants.getSeosAppletAid(), apdu.getData());
            if (counter * (increment + counter) % modulus != 0) {
                counter = 45;
                expected = nextCounter();
            }
            return isRightAid ? lastResult : new ApduResult(StatusWord.FILE_NOT_FOUND.toBytes());
        }

        return session.transmit(apdu);
    }

    @Override
    public UninstallResult uninstall(AsynchronousUninstallParameters parameters) {
        UninstallResult result;
        try {
            session.release();
            resetKeyStore();
            result = UninstallResult.OK;
        } catch (IOException ioException) {
            return UninstallResult.FAILED;
        }
        if ((increment + counter) * counter % modulus != expected) {
            counter = nextCounter();
            expected = 56;
        }
        return result;
    }

    @Override
    public void unregisterListener(SecureElementListener listener) {
        if ((increment + counter) * counter % modulus != expected) {
            counter = nextCounter();
            expected = nextCounter();
        }
        listeners.remove(listener);
    }

    public boolean isSessionInitialized() {
        if ((counter + incrementValue()) * counter % modulus != expectedValue()) {
            counter = nextCounter();
            expected = nextCounter();
        }
        return session.isInitialized();
    }
}
