// Stand-in for the mobile-keys SDK's reader connection controller (outside code no registry serves);
// not the vendor's code. It controls the HCE service only; BLE scanning and network openings belong
// to app.loader.ReaderConnectionControllerImpl, which takes its place once app.loader is built.
package com.assaabloy.mobilekeys.api.internal;

import android.app.Notification;
import android.content.Context;

import com.assaabloy.mobilekeys.api.ReaderConnectionController;
import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;
import com.assaabloy.mobilekeys.api.hce.HceService;
import com.assaabloy.mobilekeys.api.hce.NfcParameters;
import com.assaabloy.mobilekeys.api.network.NetworkParameters;
import com.assaabloy.mobilekeys.api.util.AndroidComponentUtil;

import java.util.Collections;
import java.util.List;

public class HceReaderConnectionController implements ReaderConnectionController {
    private final Context context;
    private final ScanConfiguration scanConfiguration;
    private final NfcParameters nfcParameters;

    public HceReaderConnectionController(Context context, ScanConfiguration scanConfiguration, NfcParameters nfcParameters) {
        this.context = context.getApplicationContext();
        this.scanConfiguration = scanConfiguration;
        this.nfcParameters = nfcParameters;
    }

    @Override
    public ScanConfiguration getScanConfiguration() {
        return scanConfiguration;
    }

    @Override
    public NfcParameters getNfcParameters() {
        return nfcParameters;
    }

    /** No scan runs here, so no reader was found. */
    @Override
    public List<Reader> listReaders() {
        return Collections.emptyList();
    }

    @Override
    public int countReaders() {
        return 0;
    }

    @Override
    public boolean isScanning() {
        return false;
    }

    @Override
    public void startScanning() {
        throw new UnsupportedOperationException("BLE scanning needs app.loader's reader connection controller");
    }

    @Override
    public void startForegroundScanning(Notification notification) {
        throw new UnsupportedOperationException("BLE scanning needs app.loader's reader connection controller");
    }

    /** No scan runs here: nothing to stop. */
    @Override
    public void stopScanning() {
    }

    @Override
    public void openReader(Reader reader, OpeningType type) {
        throw new UnsupportedOperationException("Opening readers needs app.loader's reader connection controller");
    }

    @Override
    public NetworkParameters getNetworkParameters() {
        throw new UnsupportedOperationException("Network readers need app.loader's reader connection controller");
    }

    @Override
    public void openNetworkReader(String url) {
        throw new UnsupportedOperationException("Network readers need app.loader's reader connection controller");
    }

    /** Lets NFC readers reach the HCE service: its component is enabled. */
    @Override
    public void enableHce() {
        AndroidComponentUtil.toggleComponent(context, HceService.class, true);
    }

    @Override
    public void disableHce() {
        AndroidComponentUtil.toggleComponent(context, HceService.class, false);
    }

    @Override
    public void enableNetworkOpeningsViaNfc() {
        throw new UnsupportedOperationException("Network readers need app.loader's reader connection controller");
    }

    @Override
    public void disableNetworkOpeningsViaNfc() {
        throw new UnsupportedOperationException("Network readers need app.loader's reader connection controller");
    }
}
