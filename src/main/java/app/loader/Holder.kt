package app.loader

class Holder<T> private constructor() {

    var value: T? = null

    constructor(value: T) : this() {
        this.value = value
    }

    companion object {
        // Shared instance without a value, handed out for every type
        private val empty: Holder<Any> = Holder()

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T> empty(): Holder<T> {
            return empty as Holder<T>
        }
    }
}
