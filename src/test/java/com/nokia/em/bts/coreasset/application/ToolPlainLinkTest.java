package com.nokia.em.bts.coreasset.application;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.nokia.em.bts.coreasset.application.tools.CalibrateTiltImpl;
import com.nokia.em.bts.coreasset.application.tools.SetTiltImpl;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.connection.ConnectionInfoListener;

import java.lang.reflect.Proxy;

import org.junit.Test;

/**
 * The command-line tools' answer when a base station offers only a plain (unsecured) link: the
 * connection (HttpImpl) takes one by itself when the program is started with acceptUnsecureConn or
 * usec and asks its listeners only otherwise, so the tools' own listeners refuse it.
 */
public class ToolPlainLinkTest {

    /** Stops a tool once its connection listener is added. */
    private static final class Added extends RuntimeException {
        private static final long serialVersionUID = 1L;
    }

    /** A connected base station's connection that keeps the listener a tool adds and then stops the tool. */
    private static final class Station {
        ConnectionInfoListener listener;

        BTSConnection connection() {
            return (BTSConnection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {BTSConnection.class},
                    (proxy, method, args) -> {
                        if (method.getName().equals("isBTSConnected")) {
                            return true;
                        }
                        if (method.getName().equals("addConnectionInfoListener")) {
                            listener = (ConnectionInfoListener) args[0];
                            throw new Added();
                        }
                        return null;
                    });
        }
    }

    @Test
    public void theToolsConnectionRefusesAPlainLinkWhenNotStartedToAcceptOne() {
        assertFalse(new Tool(null).myConnectionInfoListener.btsRequestUnsecureConnection());
    }

    @Test
    public void setTiltRefusesAPlainLinkWhenNotStartedToAcceptOne() {
        final Station station = new Station();
        try {
            new SetTiltImpl(null) {
                @Override
                protected boolean connect(String btsAddress, String userName, String password) {
                    refBTSConnection = station.connection();
                    return true;
                }
            }.setTilt("127.0.0.1", "admin", "secret", new int[] {1}, new float[] {2.5F}, 0);
        } catch (Added added) {
            // the tool's listener is kept
        }
        assertNotNull(station.listener);
        assertFalse(station.listener.btsRequestUnsecureConnection());
    }

    @Test
    public void calibrateTiltRefusesAPlainLinkWhenNotStartedToAcceptOne() {
        final Station station = new Station();
        try {
            new CalibrateTiltImpl(null) {
                @Override
                protected boolean connect(String btsAddress, String userName, String password) {
                    refBTSConnection = station.connection();
                    return true;
                }
            }.calibrateTilt("127.0.0.1", "admin", "secret", new int[] {1}, 0);
        } catch (Added added) {
            // the tool's listener is kept
        }
        assertNotNull(station.listener);
        assertFalse(station.listener.btsRequestUnsecureConnection());
    }
}
