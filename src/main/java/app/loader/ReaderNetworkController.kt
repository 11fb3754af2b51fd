/*
 * Opens network readers through the MobileKeys transfer call and reports the fixed
 * NetworkParameters it was built with. The asynchronous open only submits the synchronous open to
 * NetworkOpeningExecutor.
 */
package app.loader

import android.net.Uri
import com.assaabloy.mobilekeys.api.MobileKeysApi
import com.assaabloy.mobilekeys.api.network.NetworkParameters
import com.assaabloy.mobilekeys.api.network.NetworkReaderController

internal class ReaderNetworkController(
    private val networkParameters: NetworkParameters,
    private val listener: NetworkListener
) : NetworkReaderController {

    override fun networkConfiguration(): NetworkParameters = networkParameters

    override fun openNetworkReader(uri: Uri) {
        // The Boolean from the synchronous call is not passed back to this caller.
        NetworkOpeningExecutor.submit { openNetworkReaderSynchronous(uri) }
    }

    // The connection is identified by host, path and port of the reader URI.
    override fun openNetworkReaderSynchronous(uri: Uri): Boolean = MobileKeysApi
        .getInstance()
        .getMobileKeys()
        .transfer(
            NetworkReaderConnection(uri.host + uri.path + "" + uri.port, listener),
            SocketSeosResource(networkParameters, uri),
            ErrorCodeType.DEFAULT
        )
}
