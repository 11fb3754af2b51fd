/*
 * Reads the wrapped SeosResource on each call and throws if the resource is null.
 */
package app.loader

import com.assaabloy.mobilekeys.api.SeosResource

class ResourceReader(val readerResource: SeosResource?) : () -> Any? {
    override fun invoke(): Any? {
        return readerResource!!.read()
    }
}
