/*
 * Formats a Date with SimpleDateFormat, using a pattern that formatDate rebuilds on every call by
 * passing encoded arguments to decode and reading the result back from a one-element holder array.
 * decode runs its loop while holding CipherState.lock.
 */
package com.selbevia.origo.util

import android.view.View
import android.view.ViewConfiguration

import com.strings.cipher.CipherState

import java.text.SimpleDateFormat
import java.util.Date

internal object DateFormatting {
    private const val DECODE_KEY: Long = -1086142532818269708L
    private var decodeMaskLow: Int = 0
    private var decodeMaskChar: Char = '\u0000'

    @JvmStatic
    fun formatDate(date: Date): String {
        val patternHolder = arrayOfNulls<Any>(1)
        decode(
            "", "",
            "",
            (26722 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)).toChar(),
            View.MeasureSpec.getSize(0),
            patternHolder
        )
        val pattern = (patternHolder[0] as String).intern()
        return SimpleDateFormat(pattern).format(date)
    }

    // Rebuilds an obfuscated string literal and stores it in out[0]
    private fun decode(first: String, second: String, data: String, seed: Char, offset: Int, out: Array<Any?>) {
        val dataChars = data.toCharArray()
        val secondChars = second.toCharArray()
        val firstChars = first.toCharArray()
        // The lock serialises decoding because CipherState.index and CipherState.current are
        // shared fields that concurrent calls would otherwise overwrite mid-loop.
        val decoded = synchronized(CipherState.lock) {
            val state = firstChars.clone()
            val carry = secondChars.clone()
            state[0] = (seed.code xor state[0].code).toChar()
            carry[2] = carry[2] + offset
            val length = dataChars.size
            val result = CharArray(length)
            CipherState.index = 0
            while (CipherState.index < length) {
                // Indices cycle over four slots; for index 5, carry slot 3 and target slot 0 are
                // used.
                val carryIndex = (CipherState.index + 2) % 4
                val targetIndex = (CipherState.index + 3) % 4
                CipherState.current =
                    ((state[CipherState.index % 4].code * 32718 + carry[carryIndex].code) % 65535).toChar()
                // Each step is a multiply-with-carry: the remainder mod 65535 becomes the new
                // state value and the quotient the next carry.
                carry[targetIndex] = ((state[targetIndex].code * 32718 + carry[carryIndex].code) / 65535).toChar()
                state[targetIndex] = CipherState.current
                val position = CipherState.index
                val dataChar = dataChars[CipherState.index]
                // toInt().toChar() keeps only the low 16 bits, so only those bits of each XOR
                // operand affect the output character.
                result[position] = (state[targetIndex].code.toLong() xor dataChar.code.toLong() xor DECODE_KEY
                        xor decodeMaskLow.toLong() xor decodeMaskChar.code.toLong()).toInt().toChar()
                CipherState.index++
            }
            String(result)
        }
        out[0] = decoded
    }
}
