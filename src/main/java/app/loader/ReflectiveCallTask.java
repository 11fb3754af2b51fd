/*
 * Runnable that, unless the scan controller is already ready, prepares it and calls a static
 * no-argument method looked up by reflection. It stores that method's Long result on the
 * controller and starts the session's scan task. Any failure leaves run as an unchecked throw.
 */
package app.loader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveCallTask implements Runnable {
    public final BleScanController session;

    public ReflectiveCallTask(BleScanController bleScanController) {
        this.session = bleScanController;
    }

    @Override
    public final void run() {
        try {
            if (this.session.isReady()) {
                return;
            }
            BleScanController.prepare(this.session);
            Method method = Class.forName(StringDecoder.decodeTail("", (char) (XorKeyA.nextKeyA() ^ 0x319279dd), (char) (ConstantSourceD.nextKeyD() ^ 0x81df2f26))).getMethod(StringDecoder.decodeTail("", (char) (ConstantSourceD.nextKeyD() ^ 0x81df2f0e), (char) (0x81df2f26 ^ ConstantSourceD.nextKeyD())), new Class[0]);
            Object result;
            try {
                result = method.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                // Unwraps the reflection wrapper so callers see the invoked method's own
                // exception.
                throw e.getCause();
            }
            // The cast requires a Long (or null) result; any other type raises ClassCastException,
            // which is rethrown below.
            BleScanController.storeResult(this.session, (Long) result);
            this.session.getSessionTask().getScanTask().start();
        } catch (Throwable undeclared) {
            // rethrow never returns normally; the throw keyword only satisfies the compiler.
            throw rethrow(undeclared);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
