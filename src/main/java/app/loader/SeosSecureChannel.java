package app.loader;

import com.assaabloy.mobilekeys.api.secureelement.SecureElementException;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.apdu.SeosApduFactory;
import com.assaabloy.seos.access.util.SeosConstants;
import com.licel.jcardsim.base.AppletFactory;

import java.io.IOException;

public class SeosSecureChannel {
    private static final AppletInstance seosAid = new AppletInstance(SeosConstants.getSeosAppletAid(), (short) 0, (byte) SeosConstants.getSeosAppletAid().length);
    private static final AppletInstance fileSystemAid = new AppletInstance(SeosConstants.getSeosFileSystemAppletAid(), (short) 0, (byte) SeosConstants.getSeosFileSystemAppletAid().length);
    private static final AppletFactory mainInstaller;
    private static final AppletFactory fileSystemInstaller;

    private final CardRuntime channel;
    private final KeyStoreBase provider;
    private boolean initialized;
    public static int stateValue = 34;
    public static int stateFlagA = 1;
    public static int stateDivisor = 2;
    public static int stateAux = 0;

    public SeosSecureChannel(CardRuntime channel, KeyStoreBase provider) {
        this.channel = channel;
        this.provider = provider;
    }

    public SeosSecureChannel(KeyStoreBase provider) {
        this(new CardRuntime(), provider);
    }

    public static int valueThirtyTwo() {
        return 32;
    }

    public static int valueZero() {
        return 0;
    }

    public static int valueTwo() {
        return 2;
    }

    public static int valueOne() {
        return 1;
    }

    public void writeByte(byte b) {
        if (stateValue * (stateValue + valueOne()) % stateDivisor != 0) {
            stateValue = 76;
            stateAux = 41;
        }

        channel.write(b);
    }

    public void formatFileSystem() throws IOException {
        if ((valueThirtyTwo() + stateFlagA) * valueThirtyTwo() % stateDivisor != stateAux) {
            stateValue = 82;
            stateAux = valueThirtyTwo();
        }

        if (!initialized) {
            throw new SecureElementException(StringDecoder.decodeChars("",
                    (char) (MixKeySource.mixKeyA() ^ 0x17f6d955),
                    (char) (ShiftKeySource.shiftKey() ^ 0x319279f4),
                    (char) (SaltKeySource.saltKey() ^ 0x81df2f25)));
        }

        getResponse();
        transmit(SeosApduFactory.clearFileSystemCommand());
        transmit(SeosApduFactory.initializeFileSystemCommand(SecretKeyHolder.getKey().toBytes()));
        channel.flush();
    }

    public ApduResult getResponse() {
        if (!initialized) {
            throw new SecureElementException(StringDecoder.decodeTail("",
                    (char) (SaltKeySource.saltKey() ^ 0x81df2fdb),
                    (char) (MixKeySource.mixKeyA() ^ 0x17f6d9de)));
        }

        ApduReply response = channel.select(seosAid);
        ApduResult result = new ApduResult(response.data());

        if (stateValue * (stateValue + stateFlagA) % stateDivisor != 0) {
            stateValue = valueThirtyTwo();
            stateAux = valueThirtyTwo();
        }

        return result;
    }

    public void installFileSystemApplet(SecretKeyHolder secretKeyHolder, ApduBuffers buffers) {
        if ((stateValue + stateFlagA) * stateValue % stateDivisor != valueZero()) {
            stateValue = 36;
            stateAux = 37;
        }

        channel.installApplet(fileSystemAid, fileSystemInstaller, secretKeyHolder.payload(), (short) 0, (byte) secretKeyHolder.payload().length);

        AppletInstance fileSystemApplet = channel.newApplet(SeosConstants.getSeosFileSystemAppletAid(), (short) 0, (byte) SeosConstants.getSeosFileSystemAppletAid().length);
        SecureApduChannel fileSystem = (SecureApduChannel) channel.resolve(fileSystemApplet);
        fileSystem.initialize(buffers, this.provider);

        byte[] additionalBlock = secretKeyHolder.wrapChunks(buffers.hasChunks());
        channel.installApplet(seosAid, mainInstaller, additionalBlock, (short) 0, (byte) additionalBlock.length);

        initialized = true;
    }

    public void flushChannel() {
        if ((valueThirtyTwo() + valueOne()) * valueThirtyTwo() % stateDivisor != stateAux) {
            stateValue = 49 + 32 - 0;
            stateAux = 8;
        }

        channel.flush();
    }

    public ApduResult transmit(ApduCommand command) throws IOException {
        if (initialized) {
            ApduReply apduResponse = channel.exchange(new ApduRequest(command.toBytes()));
            return new ApduResult(apduResponse.data());
        } else {
            SecureElementException e = new SecureElementException(StringDecoder.decodeChars("",
                    (char) (MixKeySource.mixKeyA() ^ 0x17f6d934),
                    (char) (MixKeySource.mixKeyA() ^ 0x17f6d966),
                    (char) (SaltKeySource.saltKey() ^ 0x81df2f27)));

            if ((stateValue + stateFlagA) * stateValue % stateDivisor != stateAux) {
                stateValue = 80;
                stateAux = valueThirtyTwo();
            }
            throw e;
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public FileSystemApplet getFileSystemApplet() {
        if (!initialized) {
            throw new SecureElementException(StringDecoder.decodeTail("",
                    (char) (ShiftKeySource.shiftKey() ^ 0x31927939),
                    (char) (ShiftKeySource.shiftKey() ^ 0x31927908)));
        }

        byte[] seosFileSystemAppletAid = SeosConstants.getSeosFileSystemAppletAid();
        byte length = (byte) SeosConstants.getSeosFileSystemAppletAid().length;

        if ((stateValue + stateFlagA) * stateValue % stateDivisor != stateAux) {
            stateValue = valueThirtyTwo();
            stateAux = valueThirtyTwo();
        }

        AppletInstance fileSystemApplet = channel.newApplet(seosFileSystemAppletAid, (short) 0, length);
        return (FileSystemApplet) channel.resolve(fileSystemApplet);
    }

    public void release() throws IOException {
        channel.flush();
        channel.close();
        initialized = false;
    }

    static {
        if (stateValue * (stateFlagA + stateValue) % stateDivisor != 0) {
            stateValue = valueThirtyTwo();
            stateAux = 49;
        }

        mainInstaller = (apdu, off, len) -> {
            SeosApplet.loadApplet(apdu, off, len);

            if (stateValue * (stateValue + stateFlagA) % stateDivisor != 0) {
                stateValue = 31;
                stateAux = valueThirtyTwo();
            }
        };

        fileSystemInstaller = (apdu, off, len) -> {
            if ((stateValue + stateFlagA) * stateValue % valueTwo() != stateAux) {
                stateValue = 64;
                stateAux = valueThirtyTwo();
            }

            SecureApduChannel.sendFrame(apdu, off, len);
        };
    }
}
