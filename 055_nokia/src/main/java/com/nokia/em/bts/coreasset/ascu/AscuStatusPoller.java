package com.nokia.em.bts.coreasset.ascu;

import com.nokia.em.poseidon.util.concurrency.CachedThread;

import java.io.IOException;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;

/** This is a repeating work object it runs continuously until it is stopped through safeStop().  The objective of the class
 * is to poll the device and report the new ascu status to any interested objects.  The poll is performed on a fixed cycle
 * by calling wait with a timeout on periodic basis.
 */
public class AscuStatusPoller extends CachedThread
{

  /**
   * constructor
   * @param strStatusToEnd A String defining the last possible polled status.  If the device ever gives this status the polling will be stopped.
   * @param vecAntennaConfigListeners A Vector containing AntennaConfigListener objects that will be interested in changes to the ASCU status
   * @param xmlRpcClient A XmlRpcClient  to use to communicate to the device
   */  
  public AscuStatusPoller(String strStatusToEnd,Vector vecAntennaConfigListeners,XmlRpcClient xmlRpcClient)
  {
    // A status that never comes keeps the poller running until safeStop.
    strStatusToEndPoll = strStatusToEnd;
    vecMyAntennaConfigListeners=vecAntennaConfigListeners;
    myXmlRpcClient=xmlRpcClient;
    vecMyAntennaConfigListeners=vecAntennaConfigListeners;    
  }

  /**
   *
   * @param strStatusToEnd The last ascu status to expect
   * @param vecAntennaConfigListeners A Vector containing AntennaConfigListener objects that will be interested in changes to the ASCU status
   * @param xmlRpcClient A XmlRpcClient to use to communicate to the device
   */
  public void setAscuStatusPoller(String strStatusToEnd,Vector vecAntennaConfigListeners,XmlRpcClient xmlRpcClient)
  {
    strStatusToEndPoll=strStatusToEnd;
    myXmlRpcClient=xmlRpcClient;
    vecMyAntennaConfigListeners=vecAntennaConfigListeners;    
  }    
  
  /**
   *  safeStop - ends the polling loop and wakes up a waiting poller.
   * 
   */
  public synchronized void safeStop()
  {
    myBlnRun=false;
    this.notifyAll();
  }
  
  /** run  - The main execution logic of the polling work object.
   * 
   */
  public synchronized void run()
  {
    myLogger.debug("run start.");
    // Setting the flag true here overrides a safeStop made before run started.
    myBlnRun=true;
    Vector params = new Vector();
    // First poll executes before any sleep action so that status is gathered immediately when started.
    while (myBlnRun)
    {
      try
      {
        // Poll the device for the status of the ASCU with an empty parameter vector.
        Object result= myXmlRpcClient.execute("ascu.getStatus",params);
        myLogger.debug("IN >" + result.toString());
      // If the status is the end ASCU status, no further polling required.
      if (result.toString().equalsIgnoreCase(strStatusToEndPoll))
      {
        myBlnRun=false;
      }
      // The status is reported to all listeners.
      for(int i=0;i<vecMyAntennaConfigListeners.size();i++)
      {
        AntennaConfigListener listener=(AntennaConfigListener)vecMyAntennaConfigListeners.elementAt(i);
        listener.ascuStatus(result.toString());
      }
      } catch (XmlRpcException exception) {
        myLogger.error("XML-RPC Fault #" + Integer.toString(exception.code) + ": ",exception);
      }
    catch (IOException exception) {
        myLogger.error(exception);
      }      
      // wait releases the monitor, so safeStop can take it and wake the loop before the 20000 ms
      // default ends.
      try
      {
        // Release the monitor until the polling interval passes or safeStop is called.
        this.wait(myIntInterval);
      }
      catch (Exception e) {myLogger.error(e);}
    }
    myLogger.debug("run end.");
  }
  
  /**
   * Set interval.  Sets the maximum amount of time in between polls
   * @param intInterval Thread logic control.
   */
  void setIntInterval(int intInterval)
  {
    myIntInterval=intInterval;
  }

  private int myIntInterval = DEFAULT_INTERVAL;
  private boolean myBlnRun = false;
  private String strStatusToEndPoll="";
  private Vector vecMyAntennaConfigListeners;
  private XmlRpcClient myXmlRpcClient;
  /**
   * The poll interval used until setIntInterval is called.
   */
  private static final int DEFAULT_INTERVAL = 20000;
  private Logger myLogger = Logger.getLogger(this.getClass());
}
