package app.loader

import kotlin.text.Charsets

import org.bouncycastle.crypto.digests.SHA256Digest
import org.bouncycastle.util.encoders.Base64

/**
 * Entries are hashed in iteration order with no separator, so "ab"+"c" and "a"+"bc" give the same
 * digest.
 */
@JvmOverloads
fun <K, V> digestMap(map: Map<K, V>,
                     function: (Map.Entry<K, V>) -> ByteArray = { (key, value) -> "$key$value".toByteArray(Charsets.UTF_8) }): String {
    val digest = SHA256Digest()
    for (it in map.entries) {
        val array = function(it)
        digest.update(array, 0, array.size)
    }
    val result = ByteArray(digest.digestSize)
    digest.doFinal(result, 0)
    return Base64.toBase64String(result)
}

@JvmOverloads
fun <T> joinItems(separator: CharSequence, list: Iterable<T>, function: (T) -> String = { "$it" }): String {
    return list.joinToString(separator, transform = function)
}
