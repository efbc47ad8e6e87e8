package com.nokia.em.bts.gui.common.gps.com_over_tcp;

import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.gps.com_over_tcp.PortException;
import com.nokia.em.bts.common.gps.com_over_tcp.PortStatus;
import com.nokia.em.bts.common.gps.com_over_tcp.PortStatusListener;
import com.nokia.em.bts.common.gps.com_over_tcp.Result;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This is the main Port class. It has the functionality (like opening, closing connection) to work
 * with COM based GPS modules through TCP connection.
 * This class uses Com-over-TCP DLL.
 */
public class Port {

    /**
     * Any value that is higher than zero is considered as a connection.
     */
    private long connection = 0L;

    private final List<PortStatusListener> listeners = new ArrayList<PortStatusListener>();

    /**
     * This static code loader loads the needed .dll libraries.
     * If something bad happens while loading them, the cause is logged.
     */
    static {
        // The libraries must be plain files on the system classpath. A missing resource or a
        // non-file URI throws, and that is only logged, so the class still loads and each native
        // call later fails with UnsatisfiedLinkError.
        try {
            // The 64-bit and 32-bit builds are loaded as matching pairs, and com-over-tcp is
            // loaded before cot_setup.
            if (CoreUtils.isX64Platform()) {
                System.load(new File(ClassLoader.getSystemResource("com-over-tcpx64.dll").toURI()).toString());
                System.load(new File(ClassLoader.getSystemResource("cot_setupx64.dll").toURI()).toString());
            } else {
                System.load(new File(ClassLoader.getSystemResource("com-over-tcp.dll").toURI()).toString());
                System.load(new File(ClassLoader.getSystemResource("cot_setup.dll").toURI()).toString());
            }
        } catch (Exception e) {
            Logger.getLogger(Port.class).error("Can not load library.", e);
        }
    }

    public native String GetPortName();

    public native int OpenConnection(String ip_address, int port);

    public native void CloseConnection();

    /**
     *
     * @return port name
     */
    public String getName() {
        return GetPortName();
    }

    /**
     * Opens the Serial-over-TCP connection.
     *
     * @param ip_address IP address of the remote
     * @param port remote port
     * @return result
     * @throws PortException if connection is already open
     */
    public Result open(String ip_address, int port) throws PortException {
        if(!isOpen()) {
            // The native return code is mapped to a Result rather than thrown.
            return Result.fromInt(OpenConnection(ip_address, port));
        } else {
            throw new PortException("Connection already open");
        }
    }

    /**
     * Closes the open connection.
     *
     * @throws PortException if connection is not open
     */
    public void close() throws PortException {
        if(isOpen()) {
            CloseConnection();
        } else {
            throw new PortException("Connection not open");
        }
    }

    public boolean isOpen() {
        // Zero and negative handles both count as closed.
        return connection > 0L;
    }

    public void addStatusListener(PortStatusListener listener) {
        // Duplicates are not filtered, so adding the same listener twice means it is notified
        // twice.
        listeners.add(listener);
    }

    /**
     * Every status except REMOTE_CLOSED is forwarded to all registered listeners, in the order
     * they were added; REMOTE_CLOSED is dropped here.
     */
    public void statusUpdateCallback(int statusNr) {
        PortStatus status = PortStatus.fromInt(statusNr);
        if(!PortStatus.REMOTE_CLOSED.equals(status)) {
            for(PortStatusListener listener : listeners) {
                listener.onPortStatusChanged(status);
            }
        }
    }
}
