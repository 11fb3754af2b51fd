package app.loader;

import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.seos.access.Session;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Opens the secure element's admin session once, in the background, and closes it again, so that
 * the connection to the Seos applet is set up before the keys are used.
 */
public class SessionStarter extends Thread {
    private static final Logger LOG = LoggerFactory.getLogger(SessionStarter.class);

    private final SeosAccessConnection connection;

    public SessionStarter(SeosAccessConnection connection) {
        this.connection = connection;
    }

    /**
     * The session is opened only to set up the connection, so it is closed again straight away.
     */
    @Override
    public void run() {
        Session session = null;
        try {
            session = connection.openSession(MobileKeys.ADMIN_SESSION_PARAMS);
        } catch (Exception e) {
            LOG.warn("Could not open the secure element session", e);
        } finally {
            // session is still null when openSession threw, so only a session that was opened gets
            // closed.
            if (session != null) {
                session.close();
            }
        }
    }
}
