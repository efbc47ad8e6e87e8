/*
 * Connects to one base station, asks for its alarm status and gathers every alarm observation it
 * reports, returning them in a GPSStatusResult together with the site model and operational state.
 * run creates a fresh alarm list and sets the shared connection field. Next, fetchAlarms
 * subscribes a listener and sends an AlarmStatusRequest under a new scenario number. After that,
 * collectAlarmInformation drains messages until the status reply, a timeout or null arrives. The
 * listener fills the same list that run then hands to the result, so observations received during
 * that wait end up in the result.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.BTSInformation;
import com.nokia.em.bts.coreasset.application.util.Console;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.rp.master.alarm.Alarm;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.connection.BTSNotificationListener;
import com.nokia.em.bts.rp.master.message.AlarmObservation;
import com.nokia.em.bts.rp.master.message.AlarmStatusReply;
import com.nokia.em.bts.rp.master.message.AlarmStatusRequest;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.poseidon.util.PCmdLineParams;

import java.util.ArrayList;
import java.util.List;

public class GPSStatusChecker extends ToolBase {
    private BTSConnection myConnection;
    private List<Alarm> myAlarmList;
    
    public OperationResult run(ConnectionInformation givenConnectionInfo, BTSInformation btsInformation, 
    		PCmdLineParams args) {
    	ConnectionInformation connectionInfo = givenConnectionInfo;
        parseCommonParamsFrom(args);

        GPSStatusResult result = new GPSStatusResult();
        // A new list on every run, so alarms from an earlier run on the same instance are not
        // carried over.
        myAlarmList = new ArrayList<Alarm>();
		boolean disconnect = false;
		if (connectionInfo == null) {
			connectionInfo = super.connect(btsInformation.getBTSAddress(),
					btsInformation.getUserName(), btsInformation.getPassword(), 
					getCredentialsFrom(args));
			disconnect = true;
		}

        if (connectionInfo.isConnected()) {
            Site site = connectionInfo.getSite();
            if (site == null) {
            	site = buildHWModel(connectionInfo.getConnection());
            }
            result.setSite(site);
            result.setOperationalState(getOperationalStateText(site));
            result.setAddress(connectionInfo.getAddress());

            // Must be set before fetchAlarms, which reads this field rather than taking the
            // connection as an argument.
            myConnection = connectionInfo.getConnection();
            fetchAlarms();
            result.setAlarmList(myAlarmList);            
            
            super.disconnect(connectionInfo, disconnect);
        }
        else {
        	super.createUnconnectedResult(result, connectionInfo);
        }
        return result;
    }
    
    private void fetchAlarms() {
        int alarmSeqNum = 0; 
        BTSNotificationListener notifListener = new AlarmListener();
        // Subscribing before the request is sent keeps observations that arrive right after the
        // request from being missed.
        myConnection.subscribeNotification(notifListener);
        alarmSeqNum = myConnection.createScenario();
        myConnection.sendToBTS(new AlarmStatusRequest(alarmSeqNum));
        collectAlarmInformation(alarmSeqNum, notifListener);
    }
    
    private void collectAlarmInformation(int alarmSeqNum, BTSNotificationListener notifListener) {
        // Each receive waits up to 15000 ms for a message with this scenario number; other
        // messages are skipped until a reply, a Timeout or null ends the loop, and only then is
        // the listener removed.
        BTSMessage msg = myConnection.receiveFromBTS(alarmSeqNum, 15000);
        while (!(msg instanceof AlarmStatusReply) && !(msg instanceof Timeout) && msg != null) {
            msg = myConnection.receiveFromBTS(alarmSeqNum, 15000);
        }
        myConnection.unsubscribeNotification(notifListener);
    }
    
    private final class AlarmListener implements BTSNotificationListener {
        public void btsNotificationReceived(BTSMessage btsMessage) {
            if (btsMessage instanceof AlarmObservation) {
                Alarm alarm = new Alarm((AlarmObservation) btsMessage);
                // Skips an alarm already in the list, as judged by the list's contains check, so a
                // repeated observation of the same alarm is stored once.
                if (!myAlarmList.contains(alarm)) {
                    myAlarmList.add(alarm);
                }
                if (myVerbose) {
                    Console.debug("Received alarm " + alarm.getAlarmDetail());
                }
            }
        }
    }
    
    protected String getDefaultConnectionType() {
        return "read-only";
    }
}
