/*
 * Runs one PIM monitoring session with the BTS under a sequence number obtained from the
 * connection. construct() first refuses to run while a snapshot is opening, then marks the worker
 * running, gets the sequence number, sends the start request and waits up to 60 s for its Ack.
 * Only a positive Ack leads into the notification loop, which forwards each report to the
 * listener. stopExecution() sends the stop request with the same sequence number and starts the
 * stop timeout handler, whose started state tells the loop that an incoming Ack answers that stop.
 * finished() clears the running flag and releases the sequence number.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.pim.monitoring;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.PIMMonitoringNotification;
import com.nokia.em.bts.coreasset.message.PIMMonitoringStateRequest;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.VSWRMonitoringStopTimeoutHandler;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import org.apache.log4j.Logger;

public class PIMMonitoringWorkerThread extends CoreAssetThread
{
  private BTSConnection myBTSConnection = null;

  private Logger myLogger = null;

  private List<Integer> myUnitIds = null;

  /**
   * With the default -1, or any other negative value, the start request is built without an
   * interval argument.
   */
  private int myInterval = -1;

  private PIMMonitoringListener myListener = null;

  /**
   * Obtained from createScenario(); it tags the start request, the stop request and every receive
   * call, so replies are matched to this session.
   */
  private int mySeqNumber;

  /**
   * Read and written only through the synchronized accessors, so a caller of isRunning() or
   * stopExecution() outside the worker sees the latest value.
   */
  private boolean myIsRunning;

  private BTSMessage.Type myType = null;

  /**
   * Started by stopExecution() and stopped when the stop Ack arrives or when it fires; isStarted()
   * is how the receive loop tells a stop answer from a stray Ack.
   */
  private VSWRMonitoringStopTimeoutHandler myTimeoutHandler = null;

  protected PIMMonitoringWorkerThread(BTSConnection aBTSConnection, List<Integer> aDeviceIndexList, int aInterval, PIMMonitoringListener aListener, BTSMessage.Type aMessageType)
  {
    myBTSConnection = aBTSConnection;
    myUnitIds = aDeviceIndexList;
    myInterval = aInterval;
    myListener = aListener;
    myType = aMessageType;
    myLogger = Logger.getLogger(this.getClass());
    myTimeoutHandler = new VSWRMonitoringStopTimeoutHandler(new VSWRMonitoringStopTimeoutHandlerListener());
  }

  protected Object construct() throws Exception
  {
    // Returns before the running flag is set, so after a snapshot-mode refusal isRunning() stays
    // false and stopExecution() does nothing.
    if (isManagerInSnapshotMode())
    {
      return false;
    }
    setIsRunning(true);
    initializeScenario();

    // A failed start has already been reported to the listener inside processStartMonitoring(), so
    // nothing more is sent here.
    if (!processStartMonitoring())
    {
      return false;
    }

    // Blocks until the stop is positively acknowledged or a null response ends the session.
    processReceiveNotification();

    return true;
  }

  @Override
  protected void finished()
  {
    setIsRunning(false);
    // Releases the sequence number obtained in initializeScenario().
    myBTSConnection.deleteScenario(mySeqNumber);
  }

  public void stopExecution()
  {
    // Nothing to stop until construct() has set the flag, or after finished() has cleared it.
    if (!isRunning())
    {
      return;
    }
    // The false flag asks for deactivation; the answer arrives as an Ack inside
    // processReceiveNotification().
    PIMMonitoringStateRequest stopRequest = new PIMMonitoringStateRequest(mySeqNumber, myUnitIds, false, myType);
    myBTSConnection.sendToBTS(stopRequest);

    // With the handler started, the receive loop accepts the next Ack as the stop answer; if none
    // comes in time, the handler's listener reports TIMEOUT.
    myTimeoutHandler.start();
  }

  private synchronized void setIsRunning(boolean aIsRunning)
  {
    myIsRunning = aIsRunning;
  }

  public synchronized boolean isRunning()
  {
    return myIsRunning;
  }

  /**
   * Checks if CAO is in snapshot opening mode.
   * 
   * @return true if CAO is in snapshot opening mode.
   */
  private boolean isManagerInSnapshotMode()
  {
    // The listener is told NO_SNAPSHOT here, so construct() only needs the boolean result.
    if (CoreAsset.isSnapshotOpening())
    {
      myListener.startMonitoringFailed(PIMMonitoringListener.NO_SNAPSHOT);
      return true;
    }
    return false;
  }

  /**
   * Create a Seq Number for this scenario.
   */
  private void initializeScenario()
  {
    mySeqNumber = myBTSConnection.createScenario();
  }

  /**
   * Send PIMMonitoringStateRequest (activated) message to BTS and wait for the response.
   * 
   * @return true if monitoring was started
   */
  private boolean processStartMonitoring()
  {
    PIMMonitoringStateRequest startRequest = null;
    // An interval of 0 is still sent; only negative values select the constructor without an
    // interval.
    if (myInterval >= 0)
    {
      startRequest = new PIMMonitoringStateRequest(mySeqNumber, myUnitIds, true, myInterval, myType);
    } else
    {
      startRequest = new PIMMonitoringStateRequest(mySeqNumber, myUnitIds, true, myType);
    }
    myBTSConnection.sendToBTS(startRequest);
    // Waits at most 60000 ms; a Timeout message stands for no answer in that time.
    BTSMessage response = myBTSConnection.receiveFromBTS(mySeqNumber, 60000L);

    // Outcomes: positive Ack reports success, negative Ack passes on its nack reason, Timeout
    // reports TIMEOUT, and anything else, including null, reports INVALID_MESSAGE.
    if (response instanceof Ack)
    {
      Ack ack = (Ack) response;
      if (!ack.getAck())
      {
        myLogger.error("Start monitoring failed. _nackReason=" + ack.getNackReason());
        myListener.startMonitoringFailed(ack.getNackReason());
        return false;
      } else
      {
        myListener.startMonitoringSuccess();
        return true; // start receive notifications
      }
    } else if (response instanceof Timeout)
    {
      myLogger.error("Start monitoring failed due to timeout.");
      myListener.startMonitoringFailed(PIMMonitoringListener.TIMEOUT);
      return false;
    } else
    {
      // invalid message received
      myLogger.error("Start monitoring failed due to invalid message.");
      myListener.startMonitoringFailed(PIMMonitoringListener.INVALID_MESSAGE);
      return false;
    }
  }

  /**
   * Receive PIMMonitoringNotifications from BTS until a positive Ack to our
   * stop PIMMonitoringStateRequest or a null response is received.
   */
  private void processReceiveNotification()
  {
    while (true)
    {
      // Unlike the start wait, no time limit is passed here; a null result is what ends the loop
      // without a stop answer.
      BTSMessage response = myBTSConnection.receiveFromBTS(mySeqNumber);

      if (response instanceof PIMMonitoringNotification)
      {
        PIMMonitoringNotification notif = (PIMMonitoringNotification) response;
        myListener.monitoringNotifcation(notif.getPIMMonitoringDataList());
        continue;
      } else if (response instanceof Ack)
      {
        // Response for stop Monitoring Request.
        if (!myTimeoutHandler.isStarted())
        {
          // Invalid Ack message received.
          myLogger.warn("Ack received but PIMMonitoringNotification is expected.");
          continue;
        }
        // Stopping the handler first keeps it from also reporting TIMEOUT for a stop that has
        // already been answered.
        myTimeoutHandler.stop();

        Ack ack = (Ack) response;
        if (!ack.getAck())
        {
          myLogger.error("Stop monitoring failed. _nackReason=" + ack.getNackReason());
          myListener.stopMonitoringFailed(ack.getNackReason());
          // A negative answer leaves monitoring running, so the loop keeps forwarding
          // notifications and a later stopExecution() can send the stop again.
          continue;
        } else
        {
          myLogger.debug("Stop monitoring succeeds.");
          myListener.stopMonitoringSuccess();
          break;
        }
      } else
      {
        // invalid message received
        if (response != null)
        {
          myLogger.warn(response.toString() + " received but PIMMonitoringNotification is expected.");
          continue;
        } else
        {
          myLogger.error("Response is null but PIMMonitoringNotification is expected. Monitoring is terminated.");
        }
      }
      // Reached only from the null-response branch; every other branch continues or breaks first.
      myListener.abortMonitoring();
      break;
    }
  }

  /**
   * Set the timeout value of the stop request.
   */
  protected void setStopTimeOut(int timeOutInMs)
  {
    // Passes the limit to the handler that stopExecution() starts.
    myTimeoutHandler.setTimeout(timeOutInMs);
  }

  /**
   * Callback listener of the timer handler.
   */
  private class VSWRMonitoringStopTimeoutHandlerListener implements ActionListener
  {
    /**
     * Called by the timeout handling object.
     */
    public void actionPerformed(ActionEvent e)
    {
      // Reports TIMEOUT and stops the handler, which the receive loop checks through isStarted()
      // before treating an Ack as the stop answer.
      myListener.stopMonitoringFailed(PIMMonitoringListener.TIMEOUT);
      myTimeoutHandler.stop();
    }
  }
}
