// Stand-in for the mobile-keys SDK's reader connection controller interface (outside code no
// registry serves); not the vendor's code. app.loader.ReaderConnectionControllerImpl implements it.
package com.assaabloy.mobilekeys.api;

import android.app.Notification;

import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;
import com.assaabloy.mobilekeys.api.hce.NfcParameters;
import com.assaabloy.mobilekeys.api.network.NetworkParameters;

import java.util.List;

public interface ReaderConnectionController {
    ScanConfiguration getScanConfiguration();

    NfcParameters getNfcParameters();

    List<Reader> listReaders();

    int countReaders();

    boolean isScanning();

    void startScanning();

    void startForegroundScanning(Notification notification);

    void stopScanning();

    void openReader(Reader reader, OpeningType type);

    NetworkParameters getNetworkParameters();

    void openNetworkReader(String url);

    void enableHce();

    void disableHce();

    void enableNetworkOpeningsViaNfc();

    void disableNetworkOpeningsViaNfc();
}
