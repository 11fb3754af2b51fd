// Stand-in for the mobile-keys SDK's mobile keys (outside code no registry serves); not the vendor's
// code. It does the endpoint work plainly: the endpoint is the invitation it was set up with, kept in
// the app's private preferences, and its keys are computed from that invitation. Transactions run on
// the main looper after the call returns, and report to their callback there. The project's
// app.loader.MobileKeysImpl builds on it.
package com.assaabloy.mobilekeys.api.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.assaabloy.mobilekeys.api.MobileKey;
import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.MobileKeysApiErrorCode;
import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.assaabloy.mobilekeys.api.MobileKeysListener;
import com.assaabloy.mobilekeys.api.MobileKeysProgressCallback;
import com.assaabloy.mobilekeys.api.ProgressEvent;
import com.assaabloy.mobilekeys.api.ProgressType;
import com.assaabloy.mobilekeys.api.session.ReaderSession;
import com.assaabloy.mobilekeys.common.tools.HexUtils;
import com.assaabloy.seos.access.domain.Metadata;
import com.assaabloy.seos.access.domain.Oid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EndpointMobileKeys implements MobileKeys {
    static final String PREFERENCES = "com.assaabloy.mobilekeys.endpoint";
    private static final String KEY_INVITATION = "invitation";
    private static final String KEY_SETUP_TIME = "setupTime";
    private static final String KEY_SYNC_TIME = "syncTime";
    private static final String KEY_READBACK_DUE = "readbackDue";

    private final SharedPreferences preferences;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<MobileKeysListener> listeners = new CopyOnWriteArrayList<>();

    public EndpointMobileKeys(Context context) {
        this.preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    @Override
    public void addListener(MobileKeysListener listener) {
        listeners.add(listener);
    }

    @Override
    public void applicationStartup(final MobileKeysCallback callback) {
        handler.post(() -> {
            try {
                invitation();
                callback.handleMobileKeysTransactionCompleted();
            } catch (MobileKeysException e) {
                callback.handleMobileKeysTransactionFailed(e);
            }
        });
    }

    @Override
    public void endpointSetup(final MobileKeysCallback callback, final String invitationCode) {
        handler.post(() -> {
            InvitationCode invitation;
            try {
                invitation = InvitationCode.parse(invitationCode);
            } catch (MobileKeysException e) {
                callback.handleMobileKeysTransactionFailed(e);
                return;
            }
            int keysBefore = keyCountOrZero();
            progress(callback, ProgressType.ENDPOINT_SETUP);
            long now = System.currentTimeMillis();
            preferences.edit()
                    .putString(KEY_INVITATION, HexUtils.toHex(invitation.payload()))
                    .putLong(KEY_SETUP_TIME, now)
                    .putLong(KEY_SYNC_TIME, now)
                    .putBoolean(KEY_READBACK_DUE, false)
                    .commit();
            for (int i = 0; i < invitation.keyCount(); i++) {
                progress(callback, ProgressType.MOBILE_KEY_ISSUE);
            }
            if (invitation.keyCount() != keysBefore) {
                notifyKeyCount(invitation.keyCount());
            }
            callback.handleMobileKeysTransactionCompleted();
        });
    }

    @Override
    public void endpointUpdate(final MobileKeysProgressCallback callback) {
        handler.post(() -> {
            InvitationCode invitation;
            try {
                invitation = requireEndpoint();
            } catch (MobileKeysException e) {
                callback.handleMobileKeysTransactionFailed(e);
                return;
            }
            callback.handleMobileKeysTransactionProgress(new ProgressEvent(ProgressType.ENDPOINT_UPDATE));
            for (int i = 0; i < invitation.keyCount(); i++) {
                callback.handleMobileKeysTransactionProgress(new ProgressEvent(ProgressType.MOBILE_KEY_UPDATE));
            }
            preferences.edit()
                    .putLong(KEY_SYNC_TIME, System.currentTimeMillis())
                    .putBoolean(KEY_READBACK_DUE, false)
                    .commit();
            callback.handleMobileKeysTransactionCompleted();
        });
    }

    @Override
    public void unregisterEndpoint(final MobileKeysProgressCallback callback) {
        handler.post(() -> {
            InvitationCode invitation;
            try {
                invitation = requireEndpoint();
            } catch (MobileKeysException e) {
                callback.handleMobileKeysTransactionFailed(e);
                return;
            }
            for (int i = 0; i < invitation.keyCount(); i++) {
                callback.handleMobileKeysTransactionProgress(new ProgressEvent(ProgressType.MOBILE_KEY_REVOKE));
            }
            callback.handleMobileKeysTransactionProgress(new ProgressEvent(ProgressType.ENDPOINT_TEARDOWN));
            preferences.edit().clear().commit();
            notifyKeyCount(0);
            callback.handleMobileKeysTransactionCompleted();
        });
    }

    @Override
    public boolean isEndpointSetupComplete() throws MobileKeysException {
        return invitation() != null;
    }

    @Override
    public List<MobileKey> listMobileKeys() throws MobileKeysException {
        InvitationCode invitation = invitation();
        if (invitation == null) {
            return Collections.emptyList();
        }
        List<MobileKey> keys = new ArrayList<>(invitation.keyCount());
        for (int i = 0; i < invitation.keyCount(); i++) {
            keys.add(keyOf(invitation, i));
        }
        return keys;
    }

    /** A session answering a reader from the endpoint's keys as they are when it opens. */
    @Override
    public ReaderSession openReaderSession() throws MobileKeysException {
        return new CredentialReaderSession(listMobileKeys());
    }

    /** Marks the applet's changes as due to be read back; the next endpoint update does it. */
    @Override
    public void scheduleReadback() {
        preferences.edit().putBoolean(KEY_READBACK_DUE, true).apply();
    }

    /**
     * Key index of an invitation: its OID is the site code (2 bytes) then the card number (4 bytes),
     * its metadata the key's index and the key count, its credential serial number "site-card".
     */
    static MobileKey keyOf(InvitationCode invitation, int index) {
        int site = invitation.siteCode();
        long card = invitation.cardNumber(index);
        byte[] oid = {
                (byte) (site >> 8), (byte) site,
                (byte) (card >> 24), (byte) (card >> 16), (byte) (card >> 8), (byte) card
        };
        return new MobileKey(new Oid(oid), new Metadata(new byte[] {(byte) index, (byte) invitation.keyCount()}),
                site + "-" + card);
    }

    /** The stored invitation, null when there is no endpoint. */
    private InvitationCode invitation() throws MobileKeysException {
        String stored = preferences.getString(KEY_INVITATION, null);
        if (stored == null) {
            return null;
        }
        try {
            return InvitationCode.fromPayload(HexUtils.toBytes(stored));
        } catch (IllegalArgumentException e) {
            throw new MobileKeysException("Stored endpoint cannot be read", MobileKeysApiErrorCode.VAULT_CORRUPT, e, null);
        }
    }

    private InvitationCode requireEndpoint() throws MobileKeysException {
        InvitationCode invitation = invitation();
        if (invitation == null) {
            throw new MobileKeysException("Endpoint is not set up", MobileKeysApiErrorCode.ENDPOINT_NOT_SETUP, null, null);
        }
        return invitation;
    }

    /** The number of keys now; a stored endpoint that cannot be read counts as none. */
    private int keyCountOrZero() {
        try {
            InvitationCode invitation = invitation();
            return invitation == null ? 0 : invitation.keyCount();
        } catch (MobileKeysException e) {
            return 0;
        }
    }

    private static void progress(MobileKeysCallback callback, ProgressType type) {
        if (callback instanceof MobileKeysProgressCallback) {
            ((MobileKeysProgressCallback) callback).handleMobileKeysTransactionProgress(new ProgressEvent(type));
        }
    }

    private void notifyKeyCount(int count) {
        for (MobileKeysListener listener : listeners) {
            listener.onMobileKeysChanged(count);
        }
    }
}
