/*
 * Checks and changes the device NFC state through the default adapter; each method does nothing or
 * returns false when the device has no adapter.
 */
package com.ixbenia.sdk.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.nfc.NfcAdapter
import android.provider.Settings

internal object NFCHelper {
	fun isActive(context: Context): Boolean {
		val nfcAdapter: NfcAdapter? = NfcAdapter.getDefaultAdapter(context)
		if (nfcAdapter?.isEnabled == true) {
			// NFC is enabled
			return true
		}
		return false
	}

	/**
	 * Acts only when NFC is off: with bySettings it opens the system NFC settings screen,
	 * otherwise for an Activity it calls disableReaderMode.
	 */
	fun enable(context: Context, bySettings: Boolean = false) {
		val nfcAdapter: NfcAdapter? = NfcAdapter.getDefaultAdapter(context)
		if (nfcAdapter?.isEnabled == false) { // NFC is disabled, prompt user to enable it
			if (bySettings) {
				val intent = Intent(Settings.ACTION_NFC_SETTINGS)
				context.startActivity(intent)
			} else {
				if (context is Activity) nfcAdapter?.disableReaderMode(context)
			}
		}
	}

	/**
	 * Acts only when NFC is on, opening settings or, for an Activity, enabling reader mode for
	 * NFC-A tags with no callback.
	 */
	fun disable(context: Context, bySettings: Boolean = false) {
		val nfcAdapter: NfcAdapter? = NfcAdapter.getDefaultAdapter(context)
		if (nfcAdapter?.isEnabled == true) { // NFC is enabled, prompt user to disable it
			if (bySettings) {
				val intent = Intent(Settings.ACTION_NFC_SETTINGS)
				context.startActivity(intent)
			} else {
				if (context is Activity) nfcAdapter?.enableReaderMode(context, null, NfcAdapter.FLAG_READER_NFC_A, null)
			}
		}
	}
}
