/*
 * Converts between numbers and byte arrays, and between bytes and uppercase hex text. The numeric
 * conversions use big-endian order, most significant byte first, so longToBytes and bytesToLong
 * invert each other, and so do hexStringToByteArray and toHex for uppercase input.
 */
package com.ixbenia.sdk.utils

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import okhttp3.internal.and

// TODO: Clean/Remove fields/functions duplications

object ByteUtils {

    /**
     * Returns the first four bytes read big-endian; for example 00 00 01 02 gives 258. Fewer than
     * four bytes makes getInt throw BufferUnderflowException.
     */
    fun bytesToInt(bytes: ByteArray) : Int {
        val unsignedBytes = bytes.copyOf(bytes.size).toUByteArray()
        // Display bytes as hex
        val binaryString = bytes.map {
                byte -> String.format("%02X", byte)
        }

        val bufferedBigEndian =  ByteBuffer.wrap(bytes)
        bufferedBigEndian.order(ByteOrder.BIG_ENDIAN)
        // Big endian result
        val resultBigEndian = bufferedBigEndian.getInt()

        val bufferedLittleEndian =  ByteBuffer.wrap(bytes)
        bufferedLittleEndian.order(ByteOrder.LITTLE_ENDIAN)
        // little endian result
        bufferedLittleEndian.getInt()
        // TODO: return what?
        return resultBigEndian
    }

    fun bytesToIntBitwise(bytes: ByteArray): Int {
        // Masking each byte with 255 stops sign extension, so 0xFF adds 255 rather than -1; needs
        // at least four bytes.
        return (bytes[0].and(255) shl 24) or
                (bytes[1].and(255) shl 16) or
                (bytes[2].and(255) shl 8) or
                bytes[3].and(255)
    }

    fun longToBytes(value: Long): ByteArray {
        val byteArrayOutputStream = ByteArrayOutputStream(Long.SIZE_BYTES)
        val dataOutputStream = DataOutputStream(byteArrayOutputStream)
        dataOutputStream.writeLong(value)
        val bytesLong = byteArrayOutputStream.toByteArray()
        dataOutputStream.close()
        return bytesLong
    }

    /**
     * Reads the first eight bytes big-endian and throws EOFException if fewer are given.
     */
    fun bytesToLong(bytes: ByteArray): Long {
        val byteArrayInputStream = ByteArrayInputStream(bytes)
        val dataInputStream = DataInputStream(byteArrayInputStream)
        val longValue: Long = dataInputStream.readLong()
        dataInputStream.close()
        return longValue
    }

    /**
     * With lastTwo set, keeps only bytes 6 and 7, the low 16 bits, so 0x1234 gives 12 34.
     */
    fun longToByteArray(value: Long, lastTwo: Boolean = false) : ByteArray {
        return if (lastTwo) {
            val bytes = ByteBuffer.allocate(Long.SIZE_BYTES).putLong(value).array()
            val last2 = bytes.slice(IntRange(6,7))
            last2.toByteArray()
        }
        else ByteBuffer.allocate(Long.SIZE_BYTES).putLong(value).array()
    }

    /**
     * Writes the low 32 bits big-endian; toByte keeps only the low eight bits of each shifted
     * value, so 0x01020304 gives 01 02 03 04.
     */
    fun longToLsbByteArray(value: Long) : ByteArray {
        return ByteArray(4).also {
            it[3] = ((value shr 0)  and 0x0000_FFFF).toByte()
            it[2] = ((value shr 8)  and 0x0000_FFFF).toByte()
            it[1] = ((value shr 16) and 0x0000_FFFF).toByte()
            it[0] = ((value shr 24) and 0x0000_FFFF).toByte()
        }
    }

    private const val HEX_CHARS = "0123456789ABCDEF"

    private val HEX_CHARS_ARRAY = HEX_CHARS.toCharArray()

    /**
     * Each pair of characters forms one byte, high nibble first, so the length must be even and
     * digits must be uppercase as in HEX_CHARS; "1F" gives 1 shl 4 or 15 = 31.
     */
    fun  hexStringToByteArray(data: String) : ByteArray {
        val result = ByteArray(data.length / 2)
        for (i in 0 until data.length step 2) {
            val firstIndex = HEX_CHARS.indexOf(data[i]);
            val secondIndex = HEX_CHARS.indexOf(data[i + 1]);

            val octet = firstIndex.shl(4).or(secondIndex)
            result.set(i.shr(1), octet.toByte())
        }

        return result
    }

    fun toHex(byteArray: ByteArray): String {
        val result = StringBuffer()

        byteArray.forEach {
            val octet = it.toInt()
            // Masking before the unsigned shift drops the sign bits, so byte -1 becomes 0xFF and
            // prints as FF.
            val firstIndex = (octet and 0xF0).ushr(4)
            val secondIndex = octet and 0x0F
            result.append(HEX_CHARS_ARRAY[firstIndex])
            result.append(HEX_CHARS_ARRAY[secondIndex])
        }

        return result.toString()
    }
}
