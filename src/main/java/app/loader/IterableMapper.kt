/*
 * Contract for turning a sequence of ApiErrorBase items into another sequence of them.
 */
package app.loader

interface IterableMapper {
    fun mapAll(items: Iterable<ApiErrorBase>): Iterable<ApiErrorBase>
}
