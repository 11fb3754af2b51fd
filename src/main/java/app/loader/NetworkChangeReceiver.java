/*
 * Bridges connectivity broadcasts to a listener. startListening registers the receiver with the
 * context and stores the listener. Each broadcast triggers a fresh connectivity check, and the
 * listener is told only when a network is both available and connected. stopListening unregisters
 * the receiver and drops the listener.
 */
package app.loader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Notifies a listener when a received broadcast finds an available, connected network.
 */
public class NetworkChangeReceiver extends BroadcastReceiver implements NetworkMonitor {
    private static final Logger logger = LoggerFactory.getLogger(NetworkChangeReceiver.class);
    private NetworkStateListener listener;
    private final Context context;

    public NetworkChangeReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is not inspected; availability is re-read from the connectivity service.
        // Broadcasts that arrive after stopListening are ignored because the listener is then
        // null.
        if (listener != null && isNetworkAvailable()) {
            listener.onNetworkChanged();
        }
    }

    @Override
    public void startListening(NetworkStateListener listener) {
        // Dereferencing the listener makes a null argument fail with NullPointerException before
        // the receiver is registered.
        listener.getClass().getSimpleName();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder.decodePair("",
                (char) (CharMask3192.seed() ^ 0x319279dc),
                (char) (CharMask17f6.seed() ^ 0x17f6d9de)));
        context.registerReceiver(this, intentFilter);
        this.listener = listener;
    }

    @Override
    public void stopListening() {
        context.unregisterReceiver(this);
        this.listener = null;
    }

    @Override
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decodePair("",
                (char) (CharMask17f6.seed() ^ 0x17f6d91a),
                (char) (CharMask17f6.seed() ^ 0x17f6d9d2)));
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A missing active network yields false rather than an exception.
        return activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected();
    }
}
