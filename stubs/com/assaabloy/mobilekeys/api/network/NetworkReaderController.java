// Stand-in for the mobile-keys SDK's network reader controller interface (outside code no registry
// serves); not the vendor's code. app.loader.ReaderNetworkController implements it.
package com.assaabloy.mobilekeys.api.network;

import android.net.Uri;

public interface NetworkReaderController {
    NetworkParameters networkConfiguration();

    void openNetworkReader(Uri uri);

    boolean openNetworkReaderSynchronous(Uri uri);
}
