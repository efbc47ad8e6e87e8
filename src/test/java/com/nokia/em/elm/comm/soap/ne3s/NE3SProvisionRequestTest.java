package com.nokia.em.elm.comm.soap.ne3s;

import static org.junit.Assert.assertEquals;

import com.nokia.em.elm.comm.soap.SoapConnectionInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;

/**
 * The NE3S provision request to an element on 127.0.0.1:1 (nothing listens there), user admin,
 * password secret: the target it writes to the debug log.
 */
public class NE3SProvisionRequestTest {

    @Test
    public void theLoggedTargetLeavesTheAccountOut() throws Exception {
        // Messages are kept in arrival order, so get(0) below is the first message the request's
        // logger wrote.
        List<String> logged = new CopyOnWriteArrayList<String>();
        AppenderSkeleton appender = new AppenderSkeleton() {
            protected void append(LoggingEvent event) {
                logged.add(String.valueOf(event.getMessage()));
            }

            public boolean requiresLayout() {
                return false;
            }

            public void close() {
            }
        };
        Logger logger = Logger.getLogger(NE3SProvisionRequest.class);
        // The old level is kept so the finally block can restore it, and DEBUG is set so that
        // debug messages reach the appender.
        Level level = logger.getLevel();
        logger.setLevel(Level.DEBUG);
        logger.addAppender(appender);
        try {
            NE3SProvisionRequest request = new NE3SProvisionRequest();
            request.setTarget(new SoapConnectionInfo("127.0.0.1:1", "admin", "secret", false).getTarget());
            try {
                // The send fails because nothing listens on the port, and the exception is
                // swallowed; the assertion looks only at what was logged.
                request.sendCommand();
            } catch (Exception e) {
                // nothing answers on the port
            }
            assertEquals("Target: http://127.0.0.1:1", logged.get(0));
        } finally {
            // Removing the appender and restoring the level leave the shared log4j logger as later
            // tests expect it.
            logger.removeAppender(appender);
            logger.setLevel(level);
        }
    }
}
