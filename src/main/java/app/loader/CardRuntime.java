package app.loader;

import com.licel.jcardsim.base.AppletFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * An in-process card runtime: applets are installed from factories, registered under their AID,
 * selected and sent command APDUs. Answers carry the data and the status word.
 */
public class CardRuntime {
    /**
     * Status word 6A82 is the answer when no SeosApplet is registered under the AID or selected.
     */
    private static final byte[] SW_FILE_NOT_FOUND = {(byte) 0x6A, (byte) 0x82};

    // The runtime and AID of the install in progress; applets register with them.
    private static CardRuntime installing;
    private static AppletInstance installingAid;

    private final Map<AppletInstance, Object> applets = new HashMap<>();
    private AppletInstance selected;
    private byte selectControl;

    public AppletInstance newApplet(byte[] aid, short offset, byte length) {
        return new AppletInstance(aid, offset, length);
    }

    public void installApplet(AppletInstance aid, AppletFactory factory, byte[] params, short offset, byte length) {
        // The install context is static, so installs on different runtimes are serialized on the
        // class. Otherwise one install could register its applets under another install's AID.
        synchronized (CardRuntime.class) {
            installing = this;
            installingAid = aid;
            try {
                factory.install(params, offset, length);
            } finally {
                // This runs even when the factory throws, so a later register() outside an install
                // fails instead of reaching a finished runtime.
                installing = null;
                installingAid = null;
            }
        }
    }

    /** Registers an applet of the install in progress under the given AID. */
    static void register(AppletInstance aid, Object applet) {
        if (installing == null) {
            throw new IllegalStateException("no applet install in progress");
        }
        // The applet goes to the runtime doing the install, whichever runtime the caller holds.
        installing.applets.put(aid, applet);
    }

    /** Registers an applet of the install in progress under the AID it is installed with. */
    static void register(Object applet) {
        // This is only valid inside installApplet. Outside it, installing is null and the call
        // throws before the null AID is used.
        register(installingAid, applet);
    }

    public Object resolve(AppletInstance aid) {
        return applets.get(aid);
    }

    /** Sets the control byte (P2) of the next SELECT. */
    public void write(byte control) {
        selectControl = control;
    }

    public ApduReply select(AppletInstance aid) {
        Object applet = applets.get(aid);
        if (!(applet instanceof SeosApplet)) {
            return new ApduReply(SW_FILE_NOT_FOUND);
        }
        byte[] name = aid.aid();
        // Header bytes are CLA 00 (left zero), INS A4, P1 04, P2 from write() and Lc the AID
        // length. Example: a 7-byte AID gives a 12-byte command.
        byte[] command = new byte[5 + name.length];
        command[1] = (byte) 0xA4;
        command[2] = 0x04;
        command[3] = selectControl;
        command[4] = (byte) name.length;
        System.arraycopy(name, 0, command, 5, name.length);
        // The selection is recorded before the applet answers, so exchange() goes to this AID even
        // if the SELECT reply is an error.
        selected = aid;
        return new ApduReply(((SeosApplet) applet).process(command));
    }

    public ApduReply exchange(ApduRequest request) {
        // Nothing selected, or a flush() since, answers file not found.
        Object applet = selected != null ? applets.get(selected) : null;
        if (!(applet instanceof SeosApplet)) {
            return new ApduReply(SW_FILE_NOT_FOUND);
        }
        return new ApduReply(((SeosApplet) applet).process(request.bytes()));
    }

    /** Ends the current exchange: nothing stays selected. */
    public void flush() {
        selected = null;
        selectControl = 0;
    }

    /** Removes every installed applet. */
    public void close() {
        flush();
        applets.clear();
    }
}
