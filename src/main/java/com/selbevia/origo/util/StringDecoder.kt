/*
 * Offers three static helpers. digestHex hashes a string and returns lowercase hex, while
 * decodeText and decodeTextAlt turn bytes into a String. Each one builds its charset or
 * digest-algorithm name at call time through one of two private decoders. decodePairs runs a
 * grid-based pair substitution and then an XOR mask. decodeBlocks runs a 16-round decryption over
 * two-char blocks. Each decoder keeps its loop state in a shared holder object and locks that
 * object.
 */
package com.selbevia.origo.util

import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import com.assaabloy.mobilekeys.common.tools.HexUtils
import com.cipher.state.BlockCipherState
import com.cipher.state.PairCipherState
import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.Locale

object StringDecoder {
	/**
	 * This is the row length of the substitution grid: decodePairs splits each char code into row
	 * code/7 and column code%7.
	 */
	private var gridWidth = '\u0007'
	private var flowSeed = 1
	private var flowState = 0
	private var substitutionTable = charArrayOf()
	/**
	 * decodeBlocks mixes blockKey2 and blockKey3 into each update of the second char, and
	 * blockKey0 and blockKey1 into each update of the first char.
	 */
	private var blockKey0 = '\uc7c6'
	private var blockKey3 = '\ueee8'
	private var blockKey1 = '\u5525'
	private var blockKey2 = '\u8091'

	@JvmStatic
	fun digestHex(element: String): String {
		flowState = (flowSeed + 103) % 128
		// Any failure here, such as an unknown charset or digest name, is rethrown wrapped in a
		// RuntimeException.
		val hex: String = try {
			val charset: Charset = Charset.forName(
				decodePairs(
					Gravity.getAbsoluteGravity(0, 0) + 5,
					(KeyEvent.getModifierMetaStateMask().toByte() + 116).toByte(),
					""
				).intern()
			)
			val bytes = element.toByteArray(charset)
			val digest: ByteArray = MessageDigest.getInstance(
				decodeBlocks("", KeyEvent.keyCodeFromString("") + 5).intern()
			).digest(bytes)
			val hexDigest: String = HexUtils.toHex(digest)
			val locale: Locale = Locale.getDefault()
			hexDigest.lowercase(locale)
		} catch (e: Exception) {
			throw RuntimeException(e)
		}
		// With flowSeed at 1, step is 8, which is even, so the hex digest is returned.
		val step = flowSeed + 7
		flowState = step % 128
		if (step % 2 != 0) {
			throw ArithmeticException("/ by zero")
		}
		return hex
	}

	@JvmStatic
	fun decodeText(element: ByteArray): String {
		val charset: Charset = Charset.forName(
			decodePairs(
				9 - TextUtils.getTrimmedLength(""),
				((Process.myTid() shr 22) + 26).toByte(),
				""
			).intern()
		)
		val decoded = String(element, charset)
		flowState = (flowSeed + 59) % 128
		return decoded
	}

	@JvmStatic
	fun decodeTextAlt(element: ByteArray): String {
		val charset: Charset = Charset.forName(
			decodePairs(
				KeyEvent.normalizeMetaState(0) + 5,
				(SystemClock.currentThreadTimeMillis().compareTo(-1L) + 114).toByte(),
				""
			).intern()
		)
		val decoded = String(element, charset)
		// With flowSeed at 1, step is 118, which is even, so the decoded text is returned.
		val step = flowSeed + 117
		flowState = step % 128
		if (step % 2 != 0) {
			throw NullPointerException()
		}
		return decoded
	}

	// Decodes char pairs through the substitution grid, then unmasks every char
	private fun decodePairs(length: Int, offset: Byte, encoded: String): String {
		val input = encoded.toCharArray()
		// The index and the pair temporaries are fields of the shared PairCipherState object, so
		// the whole decode holds its lock to keep concurrent callers apart.
		return synchronized(PairCipherState.lock) {
			val table = substitutionTable
			val width = gridWidth.code
			val output = CharArray(length)
			val pairedLength: Int
			// With an odd length, the last char has no partner: it is only shifted down by offset
			// and then masked along with the rest.
			if (length % 2 != 0) {
				pairedLength = length - 1
				output[pairedLength] = input[pairedLength] - offset.toInt()
			} else {
				pairedLength = length
			}
			if (pairedLength > 1) {
				PairCipherState.index = 0
				while (PairCipherState.index < pairedLength) {
					PairCipherState.first = input[PairCipherState.index]
					PairCipherState.second = input[PairCipherState.index + 1]
					// A pair of identical chars skips the grid, and both chars are just shifted
					// down by offset.
					if (PairCipherState.first == PairCipherState.second) {
						output[PairCipherState.index] = PairCipherState.first - offset.toInt()
						output[PairCipherState.index + 1] = PairCipherState.second - offset.toInt()
					} else {
						PairCipherState.firstRow = PairCipherState.first.code / width
						PairCipherState.firstColumn = PairCipherState.first.code % width
						PairCipherState.secondRow = PairCipherState.second.code / width
						PairCipherState.secondColumn = PairCipherState.second.code % width
						// When both chars share a column, each row steps back one with
						// wrap-around. For example, codes 23 and 9 sit in column 2 with rows 3 and
						// 1; the rows become 2 and 0, so the table indexes are 16 and 2.
						if (PairCipherState.firstColumn == PairCipherState.secondColumn) {
							PairCipherState.firstRow = (PairCipherState.firstRow + width - 1) % width
							PairCipherState.secondRow = (PairCipherState.secondRow + width - 1) % width
							val firstIndex = PairCipherState.firstRow * width + PairCipherState.firstColumn
							val secondIndex = PairCipherState.secondRow * width + PairCipherState.secondColumn
							output[PairCipherState.index] = table[firstIndex]
							output[PairCipherState.index + 1] = table[secondIndex]
						} else if (PairCipherState.firstRow == PairCipherState.secondRow) {
							PairCipherState.firstColumn = (PairCipherState.firstColumn + width - 1) % width
							PairCipherState.secondColumn = (PairCipherState.secondColumn + width - 1) % width
							val firstIndex = PairCipherState.firstRow * width + PairCipherState.firstColumn
							val secondIndex = PairCipherState.secondRow * width + PairCipherState.secondColumn
							output[PairCipherState.index] = table[firstIndex]
							output[PairCipherState.index + 1] = table[secondIndex]
						} else {
							// Otherwise the two chars swap columns and take the opposite corners
							// of their rectangle in the grid.
							val firstIndex = PairCipherState.firstRow * width + PairCipherState.secondColumn
							val secondIndex = PairCipherState.secondRow * width + PairCipherState.firstColumn
							output[PairCipherState.index] = table[firstIndex]
							output[PairCipherState.index + 1] = table[secondIndex]
						}
					}
					PairCipherState.index += 2
				}
			}
			// Every output char, substituted or not, gets the same XOR mask as the last step.
			for (i in 0 until length) {
				output[i] = (output[i].code xor 0x359a).toChar()
			}
			String(output)
		}
	}

	// Decrypts the encoded string two chars at a time in 16 rounds and cuts it to the given length
	private fun decodeBlocks(encoded: String, length: Int): String {
		val input = encoded.toCharArray()
		return synchronized(BlockCipherState.lock) {
			val output = CharArray(input.size)
			BlockCipherState.index = 0
			val block = CharArray(2)
			// The input is read two chars per block, so its length must be even; the result is cut
			// to length chars at the end.
			while (BlockCipherState.index < input.size) {
				block[0] = input[BlockCipherState.index]
				block[1] = input[BlockCipherState.index + 1]
				// sum is an Int that drops by 40503 each round, falling to 58224 - 15*40503 =
				// -549321 in the last round; only the toChar casts cut values to 16 bits.
				var sum = 58224
				for (round in 0 until 16) {
					val high = block[1].code
					val low = block[0].code
					// Each round rebuilds the second char from the first and then the first from
					// the new second, so these two updates must stay in this order.
					val newHigh = (high - ((low + sum) xor ((low shl 4) + blockKey2.code) xor ((low ushr 5) + blockKey3.code))).toChar()
					block[1] = newHigh
					val mixed = (newHigh.code + sum) xor ((newHigh.code shl 4) + blockKey0.code)
					block[0] = (low - (((newHigh.code ushr 5) + blockKey1.code) xor mixed)).toChar()
					sum -= 40503
				}
				output[BlockCipherState.index] = block[0]
				output[BlockCipherState.index + 1] = block[1]
				BlockCipherState.index += 2
			}
			String(output, 0, length)
		}
	}
}
