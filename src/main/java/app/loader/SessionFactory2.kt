package app.loader

interface SessionFactory2 {
    fun create(): SecureChannel
}
