/*
 * Polls the ASCU over XML-RPC on a timer and turns each poll's outcome into edge-triggered dropped
 * or resumed callbacks on the antenna manager. run holds this object's monitor and waits on it
 * between polls, so the synchronized safeStop and setInterval can notify it to wake early. Polls
 * are skipped while the manager reports it is not connected. newConnection swaps the client,
 * manager and interval for the running thread and clears the dropped flag.
 */
package com.nokia.em.bts.coreasset.ascu;

import com.nokia.em.poseidon.util.concurrency.CachedThread;

import java.io.IOException;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;

/**
 * ASCU connection watchdog thread that periodically sends a getInServiceTime query
 * to the ASCU and notifies the antenna manager when the connection drops or resumes.
 *
 */
public class ASCUConnectionWatcher extends CachedThread {

    private XmlRpcClient myASCU = null;

    private AntennaConfigurationManagerImpl myAntennaManager;

    /**
     * Milliseconds, passed straight to wait; a value of 0 makes wait block until notified.
     */
    private int myIntInterval = 10000;

    private boolean myBlnRun = false;

    /**
     * Set once a drop is reported, so each drop and each resume reaches the manager once until the
     * state flips.
     */
    private boolean myBlnDropped = false;

    private org.apache.log4j.Logger myLogger = org.apache.log4j.Logger.getLogger(getClass());

    public ASCUConnectionWatcher(AntennaConfigurationManagerImpl aAntennaManager, XmlRpcClient aASCU, int aPollingInterval) {
        myBlnDropped = false;
        myAntennaManager = aAntennaManager;
        myASCU = aASCU;
        myIntInterval = aPollingInterval;
    }

    public void newConnection(AntennaConfigurationManagerImpl aAntennaManager, XmlRpcClient aASCU, int aPollingInterval) {
        myBlnDropped = false;
        myAntennaManager = aAntennaManager;
        myASCU = aASCU;
        myIntInterval = aPollingInterval;
    }

    public synchronized void safeStop() {
        myLogger.debug("Stop the poller");
        myBlnRun = false;
        // Wakes run early; it may still poll once before the loop check ends it.
        this.notify();
    }

    public synchronized void setInterval(int aIntInterval) {
        myLogger.debug("Sets poller interval from " + myIntInterval + " to " + aIntInterval);
        myIntInterval = aIntInterval;
        // Wakes run so the new interval applies from the next wait, not after the current one.
        this.notify();
    }

    public synchronized void run() {
        myLogger.debug("run started.");
        myBlnRun = true;
        while (myBlnRun) {
            try {
                // wait releases the monitor, letting safeStop and setInterval enter while run
                // sleeps.
                this.wait(myIntInterval);

                // Query the ASCU only while the antenna manager is connected
                if (myAntennaManager.isConnected()) {
                    Vector params = new Vector();
                    Object response = myASCU.execute("ascu.getInServiceTime", params);
                    myLogger.trace("Connection is OK with response: " + response);

                    connectionResumed();
                } else {
                    myLogger.trace("Not connecting to RCU, skip query status");
                }

            } catch (InterruptedException ie) {
                myLogger.error("run", ie);
                // An interrupt ends polling for good.
                myBlnRun = false;
            } catch (XmlRpcException exception) {
                myLogger.error("run XML-RPC Fault #" + Integer.toString(exception.code) + ": ", exception);
                // Any XML-RPC fault or I/O failure counts as a lost connection.
                connectionLost();
            } catch (IOException exception) {
                myLogger.error("Oops.. something wrong in the communication", exception);
                connectionLost();
            }

        } // while run
        myLogger.debug("run stopped.");
    } // run

    private void connectionResumed() {
        if (myBlnDropped) {
            myLogger.debug("Connection is resumed, notify listeners");
            myAntennaManager.ascuConnectionResumed();
            myBlnDropped = false;
        }
    }

    private void connectionLost() {
        if (!myBlnDropped) {
            myLogger.debug("Connection is lost, notify listeners");
            myAntennaManager.ascuConnectionDropped();
            myBlnDropped = true;
        }
    }

}
