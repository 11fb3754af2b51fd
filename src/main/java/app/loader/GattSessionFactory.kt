package app.loader

/** Makes the GATT session that talks with one reader. */
interface GattSessionFactory {
    /**
     * What params holds is up to each factory.
     */
    fun create(params: Any?, listener: ReaderStateListener, executor: TaskExecutor, channels: SecureChannelFactory): GattSession
}
