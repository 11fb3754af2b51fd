package app.loader

interface ItemMapper : IterableMapper {

    fun transform(item: ApiErrorBase): ApiErrorBase?

    // Items whose transform yields null are left out of the result.
    override fun mapAll(items: Iterable<ApiErrorBase>): List<ApiErrorBase> {
        val result = mutableListOf<ApiErrorBase>()
        for (item in items) {
            transform(item)?.let { result.add(it) }
        }
        return result
    }
}
