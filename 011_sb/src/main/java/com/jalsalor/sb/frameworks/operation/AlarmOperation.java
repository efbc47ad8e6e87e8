/*
 * Keeps the site node's alarm list and the alarm service in step with the active alarms reported
 * over one BTS connection. beforeOperation starts each run by marking the stored alarms cleared.
 * executeOperation then registers this object and requests active alarms. Each notification is
 * handled on one shared executor: an active alarm replaces stored alarms that match it with an
 * equal or larger severity value, and an inactive one clears the matching active alarm. A status
 * reply or a failed request ends the operation.
 */
package com.jalsalor.sb.frameworks.operation;

import com.nokia.em.bts.rp.master.alarm.Alarm;
import com.nokia.em.bts.rp.master.alarm.AlarmControlListener;
import com.nokia.em.bts.rp.master.alarm.AlarmManager;
import com.nokia.em.bts.rp.master.alarm.AlarmManagerImpl;
import com.nokia.em.bts.rp.master.alarm.AlarmNotifListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.alarms.PAlarmService;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.alarm.AlarmModel;
import com.jalsalor.sb.frameworks.connection.Connection;
import com.jalsalor.sb.util.CoreUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

/**
 * This operation fetches alarms from a BTS.
 */
public class AlarmOperation extends OperationBase implements AlarmNotifListener, AlarmControlListener {

    private SiteNode myDataModel;
    private PAlarmService myAlarmService;
    private Logger myLogger = Logger.getLogger(getClass());    
    private List<AlarmModel> myCurrentConnectionAlarms;
    /**
     * Static and single-threaded, so notifications from every AlarmOperation instance are handled
     * one at a time, in the order they were submitted.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

    public AlarmOperation(SiteNode model) {
        myCurrentConnectionAlarms = new ArrayList<AlarmModel>();
        myDataModel = model;
        myAlarmService = PoseidonRuntime.getRuntime().getService(PAlarmService.class);
    }

    public void beforeOperation() {
        super.beforeOperation();
        // The list is emptied before clearObsoleteAlarms runs, so its contains check never
        // matches, and every alarm stored on the node is cleared in the service and marked
        // inactive at the start of each run.
        myCurrentConnectionAlarms.clear();
        clearObsoleteAlarms();
    }

    public void executeOperation(SiteNode node, Connection conn) {
        AlarmManager alarmManager = new AlarmManagerImpl(conn.getBTSConnection());
        alarmManager.addAlarmListener(CoreUtils.spinOver(this));
        myLogger.debug("Requesting alarms from " + node.getName());
        alarmManager.requestActiveAlarms(CoreUtils.spinOver(this));
    }

    public void alarmNotifReceived(final Alarm alarm) {
        Runnable alarmTask = new Runnable() {
            public void run() {
                doAlarmNotifReceived(alarm);
            }
        };

        // Submitting to the executor lets the callback thread return at once; the alarm parameter
        // is final so the anonymous task can read it.
        EXECUTOR.submit(alarmTask);
    }

    public void alarmStatusReplyReceived(int failReason) {
        // A failReason of 34 is only logged as success; every reply, whatever its code, ends
        // fetching through stopAlarmFetching.
        if (failReason == 34) {
            myLogger.debug("Alarm fetching completed sucessfully through AlarmStatusReply.");
        } else {
            myLogger.debug("Alarm fetching completed with failReason = " + failReason + " through AlarmStatusReply.");
        }
            
        stopAlarmFetching();
    }

	private void stopAlarmFetching() {
        // OK is set only when state info is wanted, all co-operations have executed and no abort
        // was requested; finishOperation runs in every case.
        if (isStateInfoNeeded() && 
			areAllCoOperationsExecuted() &&
			!isAbortRequested()) {
			
			myDataModel.setState(SiteNode.ProcessIconState.OK, myRB.getString("Site.Ok"));
        }

        finishOperation();
    }

    public void activeAlarmsRequested() {
    }

    public void activeAlarmsRequestFailed(int intNackReason) {
        myLogger.debug("Get active alarms request failed, reason = " + intNackReason);

	    // Besides the checks in stopAlarmFetching, this path also needs a site model on the node
	    // before it sets OK.
	    if (isStateInfoNeeded() && 
        	areAllCoOperationsExecuted() && 
        	myDataModel.getSiteModel() != null && 
        	!isAbortRequested()) {

			myDataModel.setState(SiteNode.ProcessIconState.OK, myRB.getString("Site.Ok"));
        }

        finishOperation();
    }

    public List<AlarmModel> getResult() {
        return null;
    }
    
    private void doAlarmNotifReceived(Alarm alarm) {
        AlarmModel newAlarm = new AlarmModel(alarm);
        myLogger.debug(newAlarm + " received");
        newAlarm.setBTSId(myDataModel.getBTSId());
        if (newAlarm.isActive()) {
           // Example: a stored active alarm on the same BTS that matches ignoring time and has
           // severity value 3, against a new value of 2, gives 3 >= 2, so it is removed and the
           // new alarm raised; a stored value of 1 stays and the new alarm is raised beside it.
           List<AlarmModel> storedAlarms = getSameOrLowerSeverityActiveAlarms(newAlarm);
            if (storedAlarms.isEmpty()) {
                myLogger.info("Raise a new alarm");
                raiseNewAlarm(newAlarm);
            } else {
                for (AlarmModel storedAlarm : storedAlarms) {
                    myLogger.info("Updating exsiting alarm with latest time");
                    removeOldAlarm(storedAlarm);
                }
                raiseNewAlarm(newAlarm);
            }
        } else {
            myLogger.info("Cancel exsiting alarm");
            // A match needs an active stored alarm with an equal severity value and
            // equalsIgnoreTime, with no BTS ID check; the first match in node order is cancelled
            // with the notification's time.
            AlarmModel existAlarm = getActiveAlarm(newAlarm);
            if (existAlarm != null) {
                cancelOldAlarm(existAlarm, newAlarm.getTime());
            } else {
                myLogger.warn("Cancel a not existing alarm? ignored");
            }
        }
    }

    private void removeOldAlarm(AlarmModel storedAlarm) {
        myAlarmService.removeAlarm(storedAlarm);
        myDataModel.removeAlarm(storedAlarm);
    }

    private void cancelOldAlarm(AlarmModel storedAlarm, Calendar canceledTime) {
        storedAlarm.setClearTime(canceledTime);
        myAlarmService.clearAlarm(storedAlarm);
        myDataModel.removeAlarm(storedAlarm);
    }

    private void raiseNewAlarm(AlarmModel alarmModel) {
        myAlarmService.raiseAlarm(alarmModel);
        myDataModel.addAlarm(alarmModel);
        myCurrentConnectionAlarms.add(alarmModel);
    }

    private List<AlarmModel> getSameOrLowerSeverityActiveAlarms(AlarmModel alarm) {
        List<AlarmModel> stroredAlarms = new ArrayList<AlarmModel>();
        List<AlarmModel> alarms = myDataModel.getAlarms();
        for (AlarmModel storedAlarm : alarms) {
            if (isSameOrLowerSeverity(alarm, storedAlarm)) {
                stroredAlarms.add(storedAlarm);
            }
        }

        return stroredAlarms;
    }

    /**
     * Note here the same-or-lower-severity does not include the lower-time-stamp condition.
     */
    private boolean isSameOrLowerSeverity(AlarmModel alarm, AlarmModel storedAlarm) {
        // A stored alarm qualifies when it is active or has exactly the new alarm's time, its
        // severity value is at least the new one's, and it matches ignoring time and by BTS ID; an
        // alarm made inactive by clearObsoleteAlarms therefore qualifies only with an equal time.
        return (storedAlarm.isActive() || (storedAlarm.getTime().equals(alarm.getTime())))
                && storedAlarm.getSeverity() >= alarm.getSeverity() && storedAlarm.equalsIgnoreTime(alarm) && storedAlarm.equalsBTSID(alarm);

    }

    private AlarmModel getActiveAlarm(AlarmModel alarm) {
        List<AlarmModel> alarms = myDataModel.getAlarms();
        for (AlarmModel storedAlarm : alarms) {
            if (storedAlarm.isActive() && storedAlarm.getSeverity() == alarm.getSeverity() && storedAlarm.equalsIgnoreTime(alarm)) {
                return storedAlarm;
            } 
        }
        
        return null;
    }

    private void clearObsoleteAlarms() {
        // The loop walks a copy of the node's list, so changes to that list during the loop do not
        // disturb it; cleared alarms stay in the node's list with a null clear time.
        for (AlarmModel alarm : new ArrayList<AlarmModel>(myDataModel.getAlarms())) {
            if (!myCurrentConnectionAlarms.contains(alarm)) {
                myAlarmService.clearAlarm(alarm);
                alarm.setClearTime(null);
                alarm.setStateActive(false);
            }
        }
    }
}
