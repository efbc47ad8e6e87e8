/*
 * Runs VSWR monitoring for a list of units on a background thread and reports each step to a
 * VSWRMonitoringListener. construct() stops at once in snapshot mode; otherwise it marks itself
 * running, takes a sequence number, sends a start request, waits for its acknowledgement and then
 * loops over notifications. stopExecution(), reached from the scenario's abort() on another
 * thread, sends the stop request on the same sequence number and starts a stop timer, and the loop
 * treats an Ack as the stop reply only while that timer is started. finished() clears the
 * synchronized running flag and deletes the sequence number.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.LicencedAck;
import com.nokia.em.bts.coreasset.message.VSWRMonitoringNotification;
import com.nokia.em.bts.coreasset.message.VSWRMonitoringStateRequest;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import org.apache.log4j.Logger;

class VSWRMonitoringWorkerThread extends CoreAssetThread
{

    private BTSConnection myBTSConnection;
    private Logger myLogger;
    private List<Integer> myUnitIds;
    private int myInterval;
    private VSWRMonitoringListener myListener;
    private int mySeqNumber;
    private boolean myIsRunning;
    private BTSMessage.Type myType;
    /**
     * Started by stopExecution and stopped either by a stop Ack or by its own expiry; its started
     * state tells the loop whether an Ack answers a stop request.
     */
    private VSWRMonitoringStopTimeoutHandler myTimeoutHandler;
    
    protected VSWRMonitoringWorkerThread(BTSConnection btsConnection, List<Integer> unitIds,
                                         int interval, VSWRMonitoringListener listener,
                                         BTSMessage.Type type)
    {
        myBTSConnection = btsConnection;
        myUnitIds = unitIds;
        myInterval = interval;
        myListener = listener;
        myType = type;
        myLogger = Logger.getLogger(getClass());
        myTimeoutHandler = new VSWRMonitoringStopTimeoutHandler(new VSWRMonitoringStopTimeoutHandlerListener());
    }

    @Override
    protected Object construct() throws Exception
    {
        // The listener has already received NO_SNAPSHOT here, and the running flag stays false.
        if (isManagerInSnapshotMode())
        {
            return false;
        }

        setIsRunning(true);
        initializeScenario();
        
        if (!processStartMonitoring())
        {
            return false;
        }
        
        processReceiveNotification();
        return true;
    }
    
    @Override
    protected void finished()
    {
        setIsRunning(false);
        myBTSConnection.deleteScenario(mySeqNumber);
    }

    public void stopExecution()
    {
        // Without a running monitoring there is no sequence number to stop, so nothing is sent and
        // the timer is not started.
        if (!isRunning())
        {
            return;
        }
        
        // Uses the same units, type and sequence number as the start request but with the state
        // flag false; its reply is read in processReceiveNotification, not here.
        VSWRMonitoringStateRequest stopRequest = new VSWRMonitoringStateRequest(mySeqNumber, myUnitIds, false, myType);
        myBTSConnection.sendToBTS(stopRequest);
        myTimeoutHandler.start();
    }
    
    private synchronized void setIsRunning(boolean isRunning)
    {
        myIsRunning = isRunning;
    }    
    
    public synchronized boolean isRunning()
    {
        return myIsRunning;
    }
    
    private boolean isManagerInSnapshotMode()
    {
        if (CoreAsset.isSnapshotOpening())
        {
            myListener.startMonitoringFailed(VSWRMonitoringListener.NO_SNAPSHOT);
            return true;
        } else
        {
            return false;
        }
    }
    
    private void initializeScenario()
    {
        mySeqNumber = myBTSConnection.createScenario();
    }
    
    private boolean processStartMonitoring()
    {
        VSWRMonitoringStateRequest startRequest;
        // A negative interval, such as the -1 from the short scenario constructor, leaves the
        // interval out of the request.
        if (myInterval >= 0)
        {
            startRequest = new VSWRMonitoringStateRequest(mySeqNumber, myUnitIds, true, myInterval, myType);
        } else
        {
            startRequest = new VSWRMonitoringStateRequest(mySeqNumber, myUnitIds, true, myType);
        }
        myBTSConnection.sendToBTS(startRequest);
        BTSMessage receivedMessage = myBTSConnection.receiveFromBTS(mySeqNumber, 60000L);

        // LicencedAck is tested before Ack; a negative one reports LICENCE_USE_DENIED instead of a
        // BTS nack reason.
        if (receivedMessage instanceof LicencedAck)
        {
            LicencedAck ack = (LicencedAck) receivedMessage;
            if (!ack.isAck())
            {
                myLogger.error("Start monitoring failed. _licenceOptionState=useDenied");
                myListener.startMonitoringFailed(VSWRMonitoringListener.LICENCE_USE_DENIED);
                return false;
            }
        } else if(receivedMessage instanceof Ack)
        {
            Ack ack = (Ack) receivedMessage;
            if (!ack.getAck())
            {
                myLogger.error("Start monitoring failed. _nackReason=" + ack.getNackReason());
                myListener.startMonitoringFailed(ack.getNackReason());
                return false;
            }
        } else if(receivedMessage instanceof Timeout)
        {
            myLogger.error("Start monitoring failed due to timeout.");
            myListener.startMonitoringFailed(VSWRMonitoringListener.TIMEOUT);
            return false;
        } else
        {
            // Any other reply, null included, counts as invalid and ends the scenario with
            // INVALID_MESSAGE.
            myLogger.error("Start monitoring failed due to invalid message.");
            myListener.startMonitoringFailed(VSWRMonitoringListener.INVALID_MESSAGE);
            return false;
        }
        myListener.startMonitoringSuccess();
        return true;
    }
    
    private void processReceiveNotification()
    {
        // Runs until a positive stop Ack or a null message arrives; notifications, stop nacks and
        // unexpected messages all keep it waiting.
        while (true)
        {
            BTSMessage receivedMessage = myBTSConnection.receiveFromBTS(mySeqNumber);
            if (receivedMessage instanceof VSWRMonitoringNotification)
            {
                VSWRMonitoringNotification notif = (VSWRMonitoringNotification) receivedMessage;
                myListener.monitoringNotifcation(notif.getVswrMonitoringDataList());
                continue;
            } else if (receivedMessage instanceof Ack)
            {
                // An Ack that arrives while no stop is pending, or after the stop timer has
                // expired, is logged and ignored.
                if(!myTimeoutHandler.isStarted())
                {
                    myLogger.warn("Ack received but VSWRMonitoringNotification is expected.");
                    continue;
                }
                myTimeoutHandler.stop();

                Ack ack = (Ack) receivedMessage;
                // A stop nack is reported but monitoring goes on, and because the timer is already
                // stopped a later Ack is ignored until stopExecution runs again.
                if (!ack.getAck())
                {
                    myLogger.error("Stop monitoring failed. _nackReason=" + ack.getNackReason());
                    myListener.stopMonitoringFailed(ack.getNackReason());
                    continue;
                } else
                {
                    myLogger.debug("Stop monitoring succeeds." );
                    myListener.stopMonitoringSuccess();
                }
            } else if(receivedMessage == null)
            {
                // A null message ends the loop and the listener gets abortMonitoring.
                myLogger.error("Response is null but VSWRMonitoringNotification is expected. Monitoring is terminated.");
                myListener.abortMonitoring();
                break;
            } else
            {
                myLogger.warn(receivedMessage.toString() + " received but VSWRMonitoringNotification is expected.");
                continue;
            }
            // Reached only after a positive stop Ack.
            break;
        }
    }
    
    /**
     * Takes effect from the next stopExecution, since the handler passes this value only when it
     * starts the timer.
     */
    protected void setStopTimeOut(int timeout)
    {
        myTimeoutHandler.setTimeout(timeout);
    }
    
    private class VSWRMonitoringStopTimeoutHandlerListener implements ActionListener
    {

        @Override
        public void actionPerformed(ActionEvent e)
        {
            // On expiry the stop is reported as failed with TIMEOUT and the timer is marked
            // stopped, so the loop ignores a late stop Ack.
            myListener.stopMonitoringFailed(VSWRMonitoringListener.TIMEOUT);
            myTimeoutHandler.stop();
        }
    }
}
