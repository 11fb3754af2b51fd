/*
 * Guard helpers that check a value and either return it or call an orElse callback of type
 * Nothing, which cannot return normally, so callers get back a non-null, narrowed result. The
 * other functions are independent utilities with no shared state: a generator loop, a scoped
 * Resource, and a SHA-256 digest of byte arrays encoded as Base64.
 */
package app.loader

import org.bouncycastle.crypto.digests.SHA256Digest
import org.bouncycastle.util.encoders.Base64

inline fun <reified T> objectTypeName(): String = T::class.java.simpleName

fun requireTrue(condition: Boolean, orElse: () -> Nothing): Boolean {
    if (!condition) {
        orElse()
    } else {
        return condition
    }
}
fun isNotNull(value: Any?): Boolean = value != null

fun isNull(value: Any?): Boolean = value == null

/**
 * The default predicate accepts everything, so with no predicate this is just a null check.
 */
fun <T> requireMatching(value: T?, predicate: (T) -> Boolean = { true }, orElse: () -> Nothing): T {
    if (value == null || !predicate(value)) {
        orElse()
    }
    return value
}

fun Any.simpleClassName(): String = this::class.java.simpleName
fun <T> singletonList(value: T): Iterable<T> = listOf(value)

@Suppress("UNCHECKED_CAST")
fun <T, U : T?> runIfEqual(expected: T, actual: U, block: (U) -> Unit) {
    if (expected == actual) {
        block(expected as U)
    }
}

fun <T, U : T?> ifNotEqual(expected: T, actual: U, block: (T) -> Unit) {
    if (expected != actual) {
        block(expected)
    }
}

/**
 * Matching uses equals, so isAnyOf(2, 1, 2) is true and isAnyOf(3) with no values is false.
 */
fun <T> isAnyOf(right: T, vararg values: T?): Boolean =
    values.contains(right)

fun <T> T?.requireMatchingOrThrow(predicate: (T) -> Boolean = { true }, orElse: () -> Nothing): T {
    if (this == null || !predicate(this)) {
        orElse()
    }
    return this
}

fun requireResultTrue(block: () -> Boolean, orElse: () -> Nothing): Boolean {
    val result = block()
    if (!result) {
        orElse()
    }
    return result
}

/**
 * The first null from nextFunction ends the loop, so null can never be passed to call.
 */
fun <T> forEachGenerated(nextFunction: () -> T?, call: (T) -> Unit) {

    while (true) {

        val element: T = nextFunction() ?: break

        call(element)

    }
}

fun <T> useResource(block: (Resource) -> T): T {
    // use closes the Resource after block finishes, even when block throws.
    return Resource().use { res -> block(res) }
}

fun <T, U> pairIfMatch(
    first: T?,
    second: U?,
    predicate: (T, U) -> Boolean = { _, _ -> true },
    orElse: () -> Nothing
): Pair<T, U> {
    if (first == null || second == null || !predicate(first, second)) {
        orElse()
    }
    return first to second
}

inline fun <reified T> requireTrueOrThrow(value: T, orElse: () -> Nothing): T {
    // A Boolean must be true to pass, while any other value is only checked against the reified
    // type T.
    return when (value) {
        is Boolean -> {
            if (!value) {
                orElse()
            }
            value as T
        }
        else -> {
            if (value !is T) {
                orElse()
            }
            value
        }
    }
}

/**
 * All selected arrays feed one digest in iteration order, so [a, b] and [ab] give the same hash.
 */
fun <T> Iterable<T>.digestBase64(selector: (T) -> ByteArray): String {
    val digest = SHA256Digest()
    for (item in this) {
        val bytes = selector(item)
        digest.update(bytes, 0, bytes.size)
    }
    val output = ByteArray(digest.digestSize)
    digest.doFinal(output, 0)
    return Base64.toBase64String(output)
}

fun CharSequence?.isNullOrEmpty(): Boolean = this == null || this.length == 0
