/*
 * Wraps a native COM-over-TCP port library. A static initializer loads two DLLs from the system
 * classpath. open and close check the connection field before calling the native connect and
 * disconnect methods. Native integer status codes are turned into PortStatus values and passed to
 * every registered listener.
 */
package com.nokia.em.bts.gui.common.gps.com_over_tcp;

import com.nokia.em.bts.common.gps.com_over_tcp.PortException;
import com.nokia.em.bts.common.gps.com_over_tcp.PortStatus;
import com.nokia.em.bts.common.gps.com_over_tcp.PortStatusListener;
import com.nokia.em.bts.common.gps.com_over_tcp.Result;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class Port {
	
	/**
	 * isOpen treats any positive value as open and zero or below as closed; Java code here only
	 * sets it to zero.
	 */
	public long connection;
	
	static {
        try {
            // If a resource is missing, the exception is logged and the second library is not
            // loaded either.
            File file = new File(ClassLoader.getSystemResource("com-over-tcp.dll").toURI());
            System.load(file.toString());
            file = new File(ClassLoader.getSystemResource("cot_setup.dll").toURI());
            System.load(file.toString());
        } catch (Exception e) {
            Logger.getLogger(Port.class).error("Can not load library.", e);
        }
    }

    public native String GetPortName();

    public native int OpenConnection(String host, int port);

    public native void CloseConnection();

    public Port() {
        connection = 0;
    }

    public String getName() {
        return this.GetPortName();
    }

    public Result open(String host, int port) throws PortException {
        if (isOpen()) {
            throw new PortException("Connection already open");
        }
        // The native int status is mapped through Result.fromInt.
        int result = OpenConnection(host, port);
        return Result.fromInt(result);
    }

    public void close() throws PortException {
        if (isOpen() == false) {
            throw new PortException("Connection not open");
        }
        CloseConnection();
    }

    public boolean isOpen() {
        return (connection > 0);
    }

    private List<PortStatusListener> listeners = new ArrayList<>();

    public void addStatusListener(PortStatusListener listener) {
        listeners.add(listener);
    }

    /**
     * Listeners are called in the order they were added, and a listener added twice is notified
     * twice.
     */
    public void statusUpdateCallback(int result) {
        PortStatus eventStatus = PortStatus.fromInt(result);
        for (PortStatusListener listener : listeners) {
        	listener.onPortStatusChanged(eventStatus);
        }
    }

}
