/*
 * Gathers the credential serial number of each mobile key that the Origo mobile keys API lists, in
 * list order. For a null serial, flowSeed 1 gives step 30, which is even, so an empty string is
 * added in its place.
 */
package com.selbevia.origo.util

import com.selbevia.origo.api.OrigoMobileKey
import com.selbevia.origo.api.OrigoMobileKeysApi

object MobileKeyCredentialSerials {
	private var flowSeed = 1
	private var flowState = 0

	@JvmStatic
	fun listCredentialSerialNumbers(): List<String> {
		val result = ArrayList<String>()

		try {
			val mobileKeys: List<OrigoMobileKey> = OrigoMobileKeysApi.getInstance().mobileKeys.listMobileKeys()

			var index = 0
			val size = mobileKeys.size
			flowState = (flowSeed + 21) % 128
			while (index < size) {
				val mobileKey = mobileKeys.get(index)
				index++
				var serialNumber = mobileKey.additionalMetadata.credentialSerialNumber
				if (serialNumber == null) {
					val step = flowSeed + 29
					flowState = step % 128
					if (step % 2 != 0) {
						throw NullPointerException()
					}
					serialNumber = ""
				}
				result.add(serialNumber)
			}
		} catch (exception: Exception) {
			// Any exception ends the walk, and the serials gathered so far are still returned.
			exception.printStackTrace()
			return result
		}
		return result
	}
}
