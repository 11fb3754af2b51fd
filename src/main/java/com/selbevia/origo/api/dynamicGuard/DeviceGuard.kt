/*
 * Runs debugger and hook checks on background coroutines and kills the app's own process when a
 * check reports a hit, while a shared timestamp spaces out the hook checks.
 */
package com.selbevia.origo.api.dynamicGuard

import android.content.Context
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * @suppress
 */
internal class DeviceGuard (private val context: Context): DynamicGuards() {

    private var lastCheckTime: Long = 0

    override fun invokeDebuggerDetectionGuard() {
        GlobalScope.launch {
            if (isDebuggerConnected()) {
                terminate()
            }
        }
    }

    override fun invokeHookDetectionGuard() {
        GlobalScope.launch {
            // Throttle the hook check to at most once every two seconds
            if(isExpired()) {
                // The time is stamped before the check runs, so calls made while a slow check is
                // still running are skipped too.
                lastCheckTime = System.currentTimeMillis()
                if (isFridaRunning(context)) {
                    terminate()
                }
            }
        }
    }

    private fun isExpired() : Boolean {
        val currentTime = System.currentTimeMillis()
        // Since lastCheckTime starts at 0, the first call is expired; a call 1500 ms after the
        // last stamp returns false.
        return (currentTime - lastCheckTime) > 2000
    }

    companion object {

        private fun terminate() {
            killSelf()
        }

        private fun killSelf() {
            // Ends the current process by its own pid.
            android.os.Process.killProcess(android.os.Process.myPid())
        }
    }
}
