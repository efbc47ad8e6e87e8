package com.nokia.em.bts.coreasset.ascu;

import com.nokia.em.poseidon.util.concurrency.CachedThread;

import java.io.IOException;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;

/**
 * Asynchronous thread for polling ASCU status.
 */
public class AscuStatusPoller extends CachedThread {
    
    /**
     * Polling interval
     */
    private int myIntInterval = 20000;
    
    /**
     * Indicates if thread should run or not
     */
    private boolean myBlnRun = false;
    
    /**
     * Status that ends polling
     */
    private String strStatusToEndPoll = "";
    
    /**
     * listeners.
     */
    private Vector vecMyAntennaConfigListeners;
    
    /**
     * Xml RPC Client.
     */
    private XmlRpcClient myXmlRpcClient;
    
    /**
     * Default polling interval in milliseconds, 20 s, matching the starting value of
     * myIntInterval.
     */
    private static final int DEFAULT_INTERVAL = 20000;
    
    /**
     * Log4j reference
     */
    private Logger myLogger = Logger.getLogger(getClass());
    
    /**
     * Constructor. Sets up default polling interval which is 20 seconds. Use
     * <code>setIntInterval(int aInterval)</code> to change it.
     *
     * @param aStrStatusToEndPoll
     * @param aVecAntennaConfigListeners
     * @param aXmlRpcClient
     */
    public AscuStatusPoller(
            String aStrStatusToEndPoll,
            Vector aVecAntennaConfigListeners,
            XmlRpcClient aXmlRpcClient) {
        // Status string, case-insensitive, that stops polling once ascu.getStatus returns it.
        this.strStatusToEndPoll = aStrStatusToEndPoll;
        this.vecMyAntennaConfigListeners = aVecAntennaConfigListeners;
        this.myXmlRpcClient = aXmlRpcClient;
        this.vecMyAntennaConfigListeners = aVecAntennaConfigListeners;
    }
    
    /**
     * Sets the status that ends polling, the listeners and the client
     *
     * @param aStrStatusToEndPoll status that ends polling
     * @param aVecAntennaConfigListeners listeners
     * @param aXmlRpcClient Xml RPC Client
     */
    public void setAscuStatusPoller(
            String aStrStatusToEndPoll,
            Vector aVecAntennaConfigListeners,
            XmlRpcClient aXmlRpcClient) {
        this.strStatusToEndPoll = aStrStatusToEndPoll;
        this.myXmlRpcClient = aXmlRpcClient;
        this.vecMyAntennaConfigListeners = aVecAntennaConfigListeners;
        
    }
    
    /**
     * Safely stops thread
     */
    public synchronized void safeStop() {
        // notifyAll wakes run from its wait at once instead of after the full interval.
        this.myBlnRun = false;
        notifyAll();
    }
    
    /**
     * Main body of the thread. Polls ASCU status and passes it to listeners
     * until the end status is received or the thread is stopped.
     */
    public synchronized void run() {
        myLogger.debug("run start.");
        // Set here, so a safeStop made before the thread starts is overridden.
        myBlnRun = true;
        Vector args = new Vector();
        while (myBlnRun) {
            try {
                Object result = myXmlRpcClient.execute("ascu.getStatus", args);
                myLogger.debug("IN >" + result.toString());
                
                // The ending status is still sent to listeners before the loop exits.
                if (result.toString().equalsIgnoreCase(strStatusToEndPoll)) {
                    myBlnRun = false;
                }
                for (int i = 0; i < vecMyAntennaConfigListeners.size(); i++) {
                    ((AntennaConfigListener)vecMyAntennaConfigListeners.
                            elementAt(i)).ascuStatus(result.toString());
                }
            }
            catch (XmlRpcException exception) {
                // Faults and IO errors are only logged; polling goes on and listeners hear
                // nothing.
                myLogger.error("XML-RPC Fault #" +
                        Integer.toString(exception.code) + ": ",
                        exception);
                
            }
            catch (IOException ioexception) {
                myLogger.error(ioexception);
            }
            try {
                // wait releases the monitor, so safeStop or setIntInterval, if synchronized, can
                // take effect between polls.
                wait(myIntInterval);
            }
            catch (Exception exception) {
                myLogger.error(exception);
            }
        }
        myLogger.debug("run end.");
    }
    
    /**
     * Setter for thread interval
     *
     * @param aInterval thread interval
     */
    void setIntInterval(int aInterval) {
        // Not synchronized; the new value is only read at the next wait.
        myIntInterval = aInterval;
    }
}


/* ----- MODELINES -----
 * :indentSize=4:lineSeparator=unix:noTabs=true:tabSize=4:folding=explicit:collapseFolds=1:
 * -----:wrap=none:maxLineLen=80:indentStyle=java:folding=explicit:collapseFolds=1: */
