/*
 * Listens for a single broadcast action and turns its integer state extra into onTurnedOn or
 * onTurnedOff calls on the given ConnectivityListener. register() builds the filter through
 * createFilter() and registers this receiver with the held context, and unregister() removes it.
 * The registered flag makes repeated calls to either method do nothing, and it changes only when
 * the platform call returns without throwing.
 */
package app.loader

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

class ConnectivityReceiver(private val context: Context, private val listener: ConnectivityListener) : BroadcastReceiver() {
    private fun createFilter(): IntentFilter {
        val filter = IntentFilter()
        filter.addAction(StringDecoder.decodeChars("", (CharMaskBeta.mask() xor 0x17f6d916).toChar(), (CharMaskAlpha.mask() xor 0x81df2f3c.toInt()).toChar(), (CharMaskDelta.mask() xor 0x31927907).toChar()))
        return filter
    }

    override fun onReceive(context: Context?, intent: Intent) {
        if (intent.action == StringDecoder.decodeTail("", (CharMaskDelta.mask() xor 0x31927959).toChar(), (CharMaskBeta.mask() xor 0x17f6d9dc).toChar())) {
            // A broadcast without this extra gets the default 1, which takes the same branch as
            // state 1 and calls onTurnedOff.
            val state = intent.getIntExtra(StringDecoder.decodeTail("", (CharMaskDelta.mask() xor 0x319279c9).toChar(), (CharMaskAlpha.mask() xor 0x81df2f27.toInt()).toChar()), 1)
            when (state) {
                1 -> listener.onTurnedOff()
                // Every other value, such as 2, matches no branch and fires no callback.
                3 -> listener.onTurnedOn()
            }
        }
    }

    private var registered = false

    fun register() {
        if (!registered) {
            try {
                // If this throws IllegalArgumentException, the exception is swallowed and
                // registered stays false, so a later register() tries again.
                context.registerReceiver(this, this.createFilter())
                registered = true
            } catch (e: IllegalArgumentException) {
            }
        }
    }

    fun unregister() {
        if (registered) {
            try {
                // An IllegalArgumentException here is swallowed and registered stays true.
                context.unregisterReceiver(this)
                registered = false
            } catch (e: IllegalArgumentException) {
            }
        }
    }

    interface ConnectivityListener {
        fun onTurnedOn()

        fun onTurnedOff()
    }
}
