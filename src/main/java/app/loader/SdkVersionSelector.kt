/*
 * Supplies a reader session through a function object: ReaderSessionQ from API level Q upward,
 * ReaderSessionLegacy below.
 */
package app.loader

import android.os.Build
import com.assaabloy.mobilekeys.api.session.ReaderSession

object SdkVersionSelector : Function0<ReaderSession> {
    override fun invoke() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ReaderSessionQ() else ReaderSessionLegacy()
}
