/*
 * Carries Seos APDU exchanges over a TCP socket to the host and port of the given Uri. open
 * connects the socket within the connection timeout. read takes the socket's input stream, does
 * one read into a shared buffer and parses the bytes received as an ApduCommand. write sends an
 * ApduResult's bytes to the output stream, and close invokes a reflectively resolved no-argument
 * method on the same socket. All calls share one Socket and one buffer, so open has to succeed
 * before read or write, and I/O failures are rethrown as SeosResourceException.
 */
package app.loader

import android.net.Uri

import com.assaabloy.mobilekeys.api.SeosResource
import com.assaabloy.mobilekeys.api.SeosResourceException
import com.assaabloy.mobilekeys.api.network.NetworkParameters
import com.assaabloy.seos.access.apdu.ApduCommand
import com.assaabloy.seos.access.apdu.ApduResult

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.InvocationTargetException
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketTimeoutException

/**
 * With the default bufferSize of 1048576 bytes (1 MiB), a single read call returns at most that
 * many bytes.
 */
class SocketSeosResource(
    private val networkParameters: NetworkParameters,
    private val uri: Uri,
    bufferSize: Int = 1048576
) : SeosResource {
    /**
     * The socket starts unconnected, and its read timeout comes from packetTimeout. A read that
     * blocks past that timeout throws SocketTimeoutException, which read wraps like any other I/O
     * failure.
     */
    private val socket: Socket = Socket().also { it.setSoTimeout(networkParameters.packetTimeout()) }
    /**
     * The same buffer is reused by every read, and only the filled prefix is copied out of it.
     */
    private val buffer = ByteArray(bufferSize)
    override fun close() {
try {
            // Socket methods are looked up reflectively by encoded class and method names
            val method = Class.forName(
                StringDecoder.decodeWithTwoKeys(
                    "",
                    (KeySeedGamma.seed() xor 0x81df2f2e.toInt()).toChar(),
                    (KeySeedGamma.seed() xor 0x81df2f27.toInt()).toChar()
                )
            ).getMethod(
                StringDecoder.decodeWithTwoKeys(
                    "",
                    (KeySeedBeta.seed() xor 0x319279ed).toChar(),
                    (KeySeedDelta.seed() xor 0x63ad8a30).toChar()
                )
            )
            try {
                method.invoke(socket)
            } catch (e: InvocationTargetException) {
                // The InvocationTargetException from reflection is unwrapped so that an
                // IOException raised by the socket reaches the handler below. If there is no
                // cause, the wrapper itself is rethrown.
                throw e.cause ?: e
            }
        } catch (e: IOException) {
            // Only IOException is wrapped here. Reflection failures such as ClassNotFoundException
            // or NoSuchMethodException propagate unchanged.
            throw SeosResourceException(
                StringDecoder.decodeWithTwoKeys(
                    "",
                    (KeySeedAlpha.seed() xor 0x17f6d9b9).toChar(),
                    (KeySeedGamma.seed() xor 0x81df2f21.toInt()).toChar()
                ),
                e
            )
        } }

    override fun open() {
try {
            // A Uri without a host fails at host!! with NullPointerException. A Uri without a port
            // yields -1, which InetSocketAddress rejects with IllegalArgumentException. Both of
            // these reach the else branch and are rethrown unwrapped.
            socket.connect(
                InetSocketAddress(uri.host!!, uri.port),
                networkParameters.connectionTimeout()
            )
        } catch (e: Exception) {
            when (e) {
                is IOException, is SocketTimeoutException -> throw SeosResourceException(
                    StringDecoder.decodeWithThreeKeys(
                        "",
                        (KeySeedDelta.seed() xor 0x63ad8a9f).toChar(),
                        (KeySeedGamma.seed() xor 0x81df2f88.toInt()).toChar(),
                        (KeySeedBeta.seed() xor 0x31927901).toChar()
                    ),
                    e
                )
                else -> throw e
            }
        } }

    override fun read(): ApduCommand? {
try {
            val method = Class.forName(
                StringDecoder.decodeWithThreeKeys(
                    "",
                    (KeySeedAlpha.seed() xor 0x17f6d9b9).toChar(),
                    (KeySeedGamma.seed() xor 0x81df2f7f.toInt()).toChar(),
                    (KeySeedDelta.seed() xor 0x63ad8a34).toChar()
                )
            ).getMethod(
                StringDecoder.decodeWithTwoKeys(
                    "",
                    (KeySeedAlpha.seed() xor 0x17f6d95a).toChar(),
                    (KeySeedDelta.seed() xor 0x63ad8a35).toChar()
                )
            )
            val streamObject = try {
                method.invoke(socket)
            } catch (e: InvocationTargetException) {
                throw e.cause ?: e
            }
            val inputStream = streamObject as InputStream
            // One read yields one command, with no length framing. For example, if 7 bytes have
            // arrived, exactly bytes 0 to 6 are parsed. Bytes from two sends that arrive together
            // are parsed as a single command.
            val byteCount = inputStream.read(buffer)
            // A return value of -1 means the peer has closed its side. In that case read returns
            // null instead of a command.
            return if (byteCount != -1) {
                ApduCommand.parse(buffer.copyOfRange(0, byteCount))
            } else {
                null
            }
        } catch (e: Exception) {
            when (e) {
                is IOException, is SocketTimeoutException -> throw SeosResourceException(
                    StringDecoder.decodeWithTwoKeys(
                        "",
                        (KeySeedDelta.seed() xor 0x63ad8a48).toChar(),
                        (KeySeedAlpha.seed() xor 0x17f6d9d8).toChar()
                    ),
                    e
                )
                else -> throw e
            }
        } }

    override fun write(result: ApduResult) {
try {
            val method = Class.forName(
                StringDecoder.decodeWithTwoKeys(
                    "",
                    (KeySeedGamma.seed() xor 0x81df2f1f.toInt()).toChar(),
                    (KeySeedGamma.seed() xor 0x81df2f2d.toInt()).toChar()
                )
            ).getMethod(
                StringDecoder.decodeWithTwoKeys(
                    "",
                    (KeySeedDelta.seed() xor 0x63ad8a54).toChar(),
                    (KeySeedAlpha.seed() xor 0x17f6d9d2).toChar()
                )
            )
            val streamObject = try {
                method.invoke(socket)
            } catch (e: InvocationTargetException) {
                throw e.cause ?: e
            }
            val outputStream = streamObject as OutputStream
            // The whole serialized result is written in one call. A ClassCastException or another
            // non-I/O exception is not caught by the handler below.
            outputStream.write(result.toBytes())
        } catch (e: IOException) {
            throw SeosResourceException(
                StringDecoder.decodeWithThreeKeys(
                    "",
                    (KeySeedBeta.seed() xor 0x31927988).toChar(),
                    (KeySeedDelta.seed() xor 0x63ad8aa6).toChar(),
                    (KeySeedAlpha.seed() xor 0x17f6d9de).toChar()
                ),
                e
            )
        } }
}
