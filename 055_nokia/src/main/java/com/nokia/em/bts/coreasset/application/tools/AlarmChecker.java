/*
 * Checks the alarms of one site and returns them together with the site's operational state and
 * address. run either reuses the caller's connection or opens its own, then fetchAlarms subscribes
 * an AlarmListener, sends one AlarmStatusRequest under a new scenario number and blocks in
 * collectAlarmInformation. Meanwhile the listener adds each distinct AlarmObservation to
 * myAlarmList. That same list object is handed to the result, and disconnect is told whether run
 * opened the connection itself.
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

/**
 * Alarm checking tool.
 *
 */
public class AlarmChecker extends ToolBase {
	private BTSConnection myConnection;
	private List<Alarm> myAlarmList;
	
	@Override
    public OperationResult run(ConnectionInformation connectionInfo, BTSInformation btsInformation, PCmdLineParams params) {

		parseCommonParamsFrom(params);

		AlarmCheckingResult result = new AlarmCheckingResult();
		// A new list is made on each run, so a result returned earlier keeps its own alarms and
		// does not share this list.
		myAlarmList = new ArrayList<Alarm>();

		// This is true only when run opened the connection itself, which lets disconnect tell that
		// case apart from a connection the caller passed in.
		boolean disconnect = false;
		
		if (connectionInfo == null) {
			connectionInfo = connect(btsInformation.getBTSAddress(), btsInformation.getUserName(), btsInformation.getPassword(), getCredentialsFrom(params));    	
			disconnect = true;
		}
		
    	if (connectionInfo.isConnected()) {    		
    		myConnection = connectionInfo.getConnection();
    		
    		Site site = connectionInfo.getSite();
    		// When the caller's connection information carries no site model, one is built from
    		// the connection. It is used only here and is not stored back.
    		if (site == null) {
    			site = buildHWModel(myConnection);
    		}
    		
    		result.setOperationalState(getOperationalStateText(site));
    		
    		result.setAddress(connectionInfo.getAddress());
    		
    		fetchAlarms();

    		result.setAlarmList(myAlarmList);

    		disconnect(connectionInfo, disconnect);
    	} else {
    		createUnconnectedResult(result, connectionInfo);
    	}

    	return result;
    }

	private void fetchAlarms() {
		int alarmSeqNum = 0;
		
		BTSNotificationListener notifListener = new AlarmListener();
		// The listener is subscribed before the request is sent, so an observation that arrives
		// right after the request is not missed.
		myConnection.subscribeNotification(notifListener);

		// createScenario supplies the sequence number that ties the request to the replies read in
		// collectAlarmInformation.
		alarmSeqNum = myConnection.createScenario();
		myConnection.sendToBTS(new AlarmStatusRequest(alarmSeqNum));

		collectAlarmInformation(alarmSeqNum, notifListener);
	}

	private void collectAlarmInformation(int alarmSeqNum,
			BTSNotificationListener notifListener) {
		
		// Messages of any other type for this scenario are ignored, and null ends the wait just as
		// a reply or a Timeout does. The listener is removed only after the loop, so no alarm that
		// arrives during the wait is lost.
		BTSMessage msg = myConnection.receiveFromBTS(alarmSeqNum, 15000L);
		
		// Wait for the status reply while alarm notifications are collected by the listener
		while (!(msg instanceof AlarmStatusReply) && !(msg instanceof Timeout) && msg != null) {
			
			msg = myConnection.receiveFromBTS(alarmSeqNum, 15000L);
		}
		
		myConnection.unsubscribeNotification(notifListener);
	}
	
    private final class AlarmListener implements BTSNotificationListener {

        public void btsNotificationReceived(BTSMessage btsMessage) {
            if (btsMessage instanceof AlarmObservation) {
                Alarm alarm = new Alarm((AlarmObservation)btsMessage);
                
                // Alarm equality decides what counts as a duplicate: an observation equal to a
                // stored alarm is not added again.
                if (!myAlarmList.contains(alarm)) {
                	myAlarmList.add(alarm);
                }
                
                if (myVerbose) {
                	Console.debug("Received alarm " + alarm.getAlarmDetail());
                }
            }
        }
    }
    
    @Override
    protected String getDefaultConnectionType() {
    	// Read-only is enough here, and BatchSingle asks for write access only when some tool in
    	// the batch reports "write".
    	return "read-only";
    }
    
}
