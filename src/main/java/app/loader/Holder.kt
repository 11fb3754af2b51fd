package app.loader

class Holder<T> private constructor() {

    var value: T? = null

    constructor(value: T) : this() {
        this.value = value
    }

    companion object {
        // A new holder without a value for each caller, so a value set on one is not seen by others
        @JvmStatic
        fun <T> empty(): Holder<T> {
            return Holder()
        }
    }
}
