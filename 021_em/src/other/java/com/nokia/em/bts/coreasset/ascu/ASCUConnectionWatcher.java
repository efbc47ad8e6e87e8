/*
 * Polls an ASCU over XML-RPC at a set interval and tells the AntennaConfigurationManagerImpl when
 * the link drops or comes back. run holds this object's lock and waits between polls, so safeStop
 * and setInterval, which take the same lock, can wake it early with notify. It calls
 * ascu.getInServiceTime only while the manager reports a connection. Only changes of state are
 * reported, tracked by myBlnDropped.
 */
package com.nokia.em.bts.coreasset.ascu;

import com.nokia.em.poseidon.util.concurrency.CachedThread;

import java.io.IOException;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;

public class ASCUConnectionWatcher extends  CachedThread
{
    
    private XmlRpcClient myASCU = null;
    private AntennaConfigurationManagerImpl myAntennaManager;
    private int myIntInterval = 10000; 
    private boolean myBlnRun = false;
    /**
     * True after a drop has been reported; keeps connectionLost and connectionResumed from
     * notifying the manager more than once per change.
     */
    private boolean myBlnDropped = false;
    private Logger myLogger = Logger.getLogger(getClass());
    
    
    public ASCUConnectionWatcher(AntennaConfigurationManagerImpl antennaConfManager, 
    							XmlRpcClient ascuConnection, int interval)
    {
        myBlnDropped = false;
        myAntennaManager = antennaConfManager;
        myASCU = ascuConnection;
        myIntInterval = interval;
     
    }
    
    /**
     * Points the watcher at another client; clearing myBlnDropped means the first failure on the
     * new link is reported as a drop.
     */
    public void newConnection(AntennaConfigurationManagerImpl antennaConfManager,
    							XmlRpcClient ascuConnection, int interval)
    {
        myBlnDropped = false;
        myAntennaManager = antennaConfManager;
        myASCU = ascuConnection;
        myIntInterval = interval;        
    }
    
    public synchronized void safeStop()
    {
        myLogger.debug("Stop the poller");
        myBlnRun = false;
        notify();
    }

    public synchronized void setInterval(int interval)
    {
        myLogger.debug("Sets poller interval from " + myIntInterval + " to " + interval);
        myIntInterval = interval;
        notify();
    }

    public synchronized void run() {
        myLogger.debug("run started.");
        myBlnRun = true;
        while (myBlnRun) 
		{
			try {
			    // wait releases the lock so safeStop or setInterval can end the pause early; an
			    // interval of 0 waits until notified, and the loop polls once more before it
			    // checks myBlnRun again.
			    wait(myIntInterval);
			    if (myAntennaManager.isConnected()) 
			    {
			        Vector params = new Vector();
			        // Any reply counts as alive; the response is only logged.
			        Object response = myASCU.execute("ascu.getInServiceTime", params);
			        myLogger.trace("Connection is OK with response: " + response);
			        connectionResumed();
			    }
			    else
			        myLogger.trace("Not connecting to RCU, skip query status");
			} 
			catch (InterruptedException e)
			{
				myLogger.error("run",e);
				// An interrupt ends polling for good, and run then returns.
				myBlnRun = false;
			} 
			catch (XmlRpcException e) 
			{
			    myLogger.error("run XML-RPC Fault #" + Integer.toString(e.code) + ": ", e);
			    connectionLost();
			    
			}
			catch (IOException e) 
			{
			    myLogger.error("Oops.. something wrong in the communication",e);
			    connectionLost();
			}
			
		}

        myLogger.debug("run stopped.");
    }
    
    private void connectionResumed()
    {
        if (myBlnDropped)
        {
            myLogger.debug("Connection is resumed, notify listeners");
            myAntennaManager.ascuConnectionResumed();
            myBlnDropped = false;
        }
    }
    
    private void connectionLost()
    {
        if ( ! myBlnDropped)
        {
            myLogger.debug("Connection is lost, notify listeners");
            myAntennaManager.ascuConnectionDropped();
            myBlnDropped = true;
        }
    }
    
}
