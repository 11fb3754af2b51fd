// Stand-in for an NFC access reader (a device), together with the phone's NFC controller that links
// it to an HCE service. Not vendor code. A tap routes the reader to the app's HCE service, as
// Android does, only while the service's component is enabled: it binds the service and talks to it
// over the service's Messenger (the host APDU service protocol), selects the credential application,
// reads key after key until the service has no more, then deactivates the link and unbinds.
package readers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.nfc.cardemulation.HostApduService;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.assaabloy.mobilekeys.api.internal.CredentialReaderSession;
import com.assaabloy.mobilekeys.common.tools.HexUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NfcReaderStandIn {
    /** Most keys one tap reads. */
    private static final int MAX_KEYS = 16;

    private final Context context;
    private final List<String> keysRead = new ArrayList<>();
    private final List<String> answers = new ArrayList<>();
    private Messenger service;
    private Messenger replies;
    private ServiceConnection connection;
    private int nextKey;
    private boolean finished;

    /** context: the one Android routes the reader through (its bindService reaches the HCE service). */
    public NfcReaderStandIn(Context context) {
        this.context = context;
    }

    /**
     * Brings the phone to the reader. Returns false when no enabled HCE service of the app is there
     * to route to (nothing happens then); the exchange itself runs on the main looper.
     */
    public boolean tap() {
        ComponentName component = enabledHceService();
        if (component == null) {
            finished = true;
            return false;
        }
        keysRead.clear();
        answers.clear();
        nextKey = 0;
        finished = false;
        replies = new Messenger(new Handler(Looper.getMainLooper(), this::onAnswer));
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = new Messenger(binder);
                send(selectCommand());
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }
        };
        return context.bindService(new Intent(HostApduService.SERVICE_INTERFACE).setComponent(component),
                connection, Context.BIND_AUTO_CREATE);
    }

    /** The identifiers of the keys the last tap read (hex), in order. */
    public List<String> keysRead() {
        return Collections.unmodifiableList(keysRead);
    }

    /** Every answer of the last tap (hex, status word included), in order. */
    public List<String> answers() {
        return Collections.unmodifiableList(answers);
    }

    /** Whether the last tap is over (its link deactivated, or nothing was there to answer). */
    public boolean isFinished() {
        return finished;
    }

    private boolean onAnswer(Message message) {
        if (message.what != HostApduService.MSG_RESPONSE_APDU || service == null) {
            return false;
        }
        byte[] answer = message.getData().getByteArray(HostApduService.KEY_DATA);
        if (answer == null || answer.length < 2) {
            deactivate();
            return true;
        }
        answers.add(HexUtils.toHex(answer));
        boolean success = answer[answer.length - 2] == (byte) 0x90 && answer[answer.length - 1] == 0x00;
        if (!success) {
            deactivate();
            return true;
        }
        if (nextKey > 0) {
            byte[] key = new byte[answer.length - 2];
            System.arraycopy(answer, 0, key, 0, key.length);
            keysRead.add(HexUtils.toHex(key));
        }
        if (nextKey >= MAX_KEYS) {
            deactivate();
            return true;
        }
        send(readKeyCommand(nextKey++));
        return true;
    }

    private void send(byte[] apdu) {
        Message command = Message.obtain(null, HostApduService.MSG_COMMAND_APDU);
        Bundle data = new Bundle();
        data.putByteArray(HostApduService.KEY_DATA, apdu);
        command.setData(data);
        command.replyTo = replies;
        try {
            service.send(command);
        } catch (RemoteException e) {
            deactivate();
        }
    }

    /** The field is gone: the service hears the link was lost, and is unbound. */
    private void deactivate() {
        if (service != null) {
            Message deactivated = Message.obtain(null, HostApduService.MSG_DEACTIVATED);
            deactivated.arg1 = HostApduService.DEACTIVATION_LINK_LOSS;
            try {
                service.send(deactivated);
            } catch (RemoteException e) {
                // The service is gone already.
            }
            service = null;
        }
        if (connection != null) {
            context.unbindService(connection);
            connection = null;
        }
        finished = true;
    }

    /** The app's HCE service, when its component is enabled. */
    private ComponentName enabledHceService() {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(HostApduService.SERVICE_INTERFACE).setPackage(context.getPackageName());
        // Android routes by the AIDs a service declares in its meta-data and binds only services
        // guarded by BIND_NFC_SERVICE. This stub ignores both and takes the first enabled
        // HOST_APDU_SERVICE of the app's package.
        for (ResolveInfo info : packageManager.queryIntentServices(intent, PackageManager.MATCH_DISABLED_COMPONENTS)) {
            ServiceInfo serviceInfo = info.serviceInfo;
            ComponentName component = new ComponentName(serviceInfo.packageName, serviceInfo.name);
            int state = packageManager.getComponentEnabledSetting(component);
            boolean enabled = state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                    || (state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT && serviceInfo.enabled);
            if (enabled) {
                return component;
            }
        }
        return null;
    }

    private static byte[] selectCommand() {
        byte[] aid = CredentialReaderSession.APPLICATION_AID;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00);
        out.write(0xA4);
        out.write(0x04);
        out.write(0x00);
        out.write(aid.length);
        out.write(aid, 0, aid.length);
        out.write(0x00);
        return out.toByteArray();
    }

    private static byte[] readKeyCommand(int index) {
        return new byte[] {(byte) CredentialReaderSession.CLA_PROPRIETARY, (byte) CredentialReaderSession.INS_READ_KEY,
                (byte) index, 0x00, 0x00};
    }
}
