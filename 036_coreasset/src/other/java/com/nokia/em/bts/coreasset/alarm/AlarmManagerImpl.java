/*
 * Collects alarm observations from a BTS connection into an in-memory list and forwards each one
 * to the registered alarm listeners. Active-alarm requests run on background CoreAssetThreads.
 * While a snapshot is being opened, alarms are replayed from an XML file through the same
 * notification path. Otherwise an AlarmStatusRequest is sent, and the Ack or Nack reply decides
 * the outcome. As a snapshot saver, the class writes the current list to that same XML file
 * layout. A BTS disconnect and every live request clear the stored list first.
 */
package com.nokia.em.bts.coreasset.alarm;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.connection.BTSNotificationListener;
import com.nokia.em.bts.coreasset.connection.ConnectionInfoAdapter;
import com.nokia.em.bts.coreasset.connection.ConnectionInfoListener;
import com.nokia.em.bts.coreasset.message.Ack;
import com.nokia.em.bts.coreasset.message.AlarmObservation;
import com.nokia.em.bts.coreasset.message.AlarmStatusRequest;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;
import com.nokia.em.bts.coreasset.scenario.tool.Tools;
import com.nokia.em.bts.coreasset.snapshot.SaverProgressListener;
import com.nokia.em.bts.coreasset.snapshot.SnapshotSaver;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Default implementation of the core asset for the alarm management.
 */
public class AlarmManagerImpl implements AlarmManager,
                                         BTSNotificationListener,
                                         SnapshotSaver {

    /** Vector of alarms. */
    private Vector vecAlarms;

    /** Vector of alarm listeners. */
    private Vector vecAlarmListeners;

    /** Private reference to the BTS connection */
    private BTSConnection myBtsConnection;

    /** Connection info listener */
    private ConnectionInfoListener myConnectionInfoListener;

    /** Private reference to the logger. */
    private Logger myLogger;

    /** Snapshot tasks */
    private final static String SNAPSHOT_TASK = "Alarms";
    /**
     * This single task name is reported by getSavingTasks and passed in every progress callback,
     * while SNAPSHOT_TASK names both the folder and the file, giving Alarms/Alarms.xml under the
     * snapshot path.
     */
    private final static String SNAPSHOT_TASK_NAME = "CoreAsset_Snapshot_" + SNAPSHOT_TASK;

    /** Snapshot timeout */
    private final static int SNAPSHOT_TIMEOUT = 10000;

    /**
     * Constructor.
     */
    public AlarmManagerImpl(BTSConnection btsCon) {
        // The list and listener vectors must exist before the connection subscription below,
        // because notifications can call addAlarm and sendAlarmNotif as soon as this object is
        // subscribed.
        myLogger = Logger.getLogger(getClass());
        vecAlarmListeners = new Vector(20);
        vecAlarms = new Vector(20);
        this.myBtsConnection = btsCon;
        
        // connection state listener
        myConnectionInfoListener = new ConnectionInfoAdapter() {
            // Dropping stored alarms on disconnect means alarms from one session are not shown as
            // current in the next.
            public void btsDisconnected() {
                // clear the received alarm list
                clearSessionAlarmHistory();
            }
        };
        // The BTS connection must be non-null here; the no-argument constructor leaves it null
        // instead, which makes both requestActiveAlarms methods throw.
        myBtsConnection.addConnectionInfoListener(myConnectionInfoListener);

        // registers itself as notification listener
        myBtsConnection.subscribeNotification(this);
        // Each instance registers itself as a snapshot saver on construction, so save and
        // getSavingTasks can be called from then on.
        CoreAsset.addSnapshotSaver(this);
    }

    /**
     * Constructor.
     */
    public AlarmManagerImpl() {
        myLogger = Logger.getLogger(getClass());
        vecAlarmListeners = new Vector(20);
        vecAlarms = new Vector(20);
        // Without a connection this instance can still save snapshots and replay them through
        // openSnapshotAlarms.
        CoreAsset.addSnapshotSaver(this);
    }

    /**
     * Sends an alarm status request and waits for the reply.
     *
     * @return Boolean value of transmission result
     */
    private Boolean doRequestActiveAlarms() {
        BTSMessage message = null;

        // The scenario id pairs the request with its reply, because receiveFromBTS waits on that
        // scenario only; every exit path below deletes it.
        int scenario = myBtsConnection.createScenario();
        AlarmStatusRequest messageRequest = new AlarmStatusRequest(scenario);

        // clear the received alarm list
        clearSessionAlarmHistory();

        // sending request
        myBtsConnection.sendToBTS(messageRequest);

        // A null or non-Ack reply falls through to the logging branch and yields false.
        message = myBtsConnection.receiveFromBTS(scenario);

        if (message instanceof Ack) {
            Ack ack = (Ack) message;
            if (ack.getAck()) {
                myBtsConnection.deleteScenario(scenario);
                return new Boolean(true);
            } else if (!ack.getAck()) {
                myBtsConnection.deleteScenario(scenario);
                return new Boolean(false);
            }
        }
        // Reached only when the reply was missing or not an Ack.
        myBtsConnection.deleteScenario(scenario);
        myLogger.debug("Wrong reply received from BTS. Ack" + " expected, " +
            (message == null ? null : message.getClass()) +
            " received.");
        return new Boolean(false);
    }

    /**
     * This method sends the specified alarm to all registered listeners.
     * 
     * @param alarm
     *            Alarm to send.
     * 
     * @return true if at least one listeners was found, false otherwise.
     */
    private boolean sendAlarmNotif(Alarm alarm) {

        Vector vecListeners = null; // Copy of internal listener table
        int nbListeners = 0; // Number of listeners

        // Retrieve all alarm listeners
        synchronized(this) {
            // The copy is iterated outside the lock, so a listener that adds or removes listeners
            // during its callback does not change this dispatch.
            vecListeners = (Vector) vecAlarmListeners.clone();
        }
        nbListeners = vecListeners.size();

        // The return value tells whether anyone was notified; btsNotificationReceived does not use
        // it.
        if (nbListeners == 0) {
            return false;
        }
        for (int iIndex = 0; iIndex < nbListeners; ++iIndex) {
            AlarmNotifListener listener = (AlarmNotifListener) vecListeners.elementAt(iIndex);
            listener.alarmNotifReceived(alarm);
        }
        return true;
    }

    /**
     * Adds the specified alarm to list.
     * 
     * @param alarm
     *            alarm to add.
     */
    private void addAlarm(Alarm alarm) {
        // An alarm already present, as judged by Alarm.equals, is stored only once, although
        // btsNotificationReceived still forwards the duplicate to listeners.
        if (vecAlarms.contains (alarm)) {
            return;
        }

        vecAlarms.addElement(alarm);
    }

    /**
     * Get snapshot data.
     */
    private String getData() {
        StringBuilder sb = new StringBuilder("<Alarms>");
        // This is the live field returned by getAlarms, not a copy. The output is each alarm's
        // coded message in arrival order; an empty list yields just "<Alarms></Alarms>".
        Vector vecAlarms = getAlarms();
        for (int i = 0; i < vecAlarms.size(); i++)
            sb.append(((Alarm)vecAlarms.get(i)).getCodedMessage());
        sb.append("</Alarms>");
        return sb.toString();
    }

    /**
     * Open alarm snapshot
     */
    private void openSnapshotAlarms() {
        Object objParsedStuff = null;
        BTSMessage alarm = null;
        // The path is built from the snapshot open location as location/Alarms/Alarms.xml,
        // matching the layout that save writes.
        String strAlarmSnapshotFile =
             CoreAsset.getSnapshotOpenLocation().getFile()
             + CoreAsset.FILE_SEPARATOR
             + SNAPSHOT_TASK + CoreAsset.FILE_SEPARATOR
             + SNAPSHOT_TASK + ".xml";
        // A null result means the file could not be parsed, and no alarms are replayed.
        objParsedStuff = Tools.parseElement(strAlarmSnapshotFile);
        if (objParsedStuff == null) {
            myLogger.error("Cannot parse alarm snapshot.");
            return;
        } else {
            Element eltAlarms = (Element) objParsedStuff;

            // getElementsByTagName matches descendants at any depth, so observations nested below
            // the root are also found.
            NodeList nodes = eltAlarms.getElementsByTagName("AlarmObservation");
            for (int i = 0; i < nodes.getLength(); ++i) {
                try {
                    // Scenario 0 is used because no request is waiting for these messages. A
                    // malformed element is logged and skipped, and the remaining ones are still
                    // processed.
                    alarm = new AlarmObservation (0, nodes.item(i));
                    btsNotificationReceived(alarm);
                } catch (Exception e) {
                    myLogger.error("Cannot send alarm snapshot.", e);
                }
            }
        }

    }

    //
    // Interface AlarmManager
    //

    /**
     * {@inheritDoc}
     */
    public void requestActiveAlarms(final AlarmControlListener alarmControlListener)
                                    throws UnsupportedOperationException {
        // checks connection
        if (myBtsConnection == null) {
            // Thrown synchronously to the caller, before any thread is started.
            throw new UnsupportedOperationException();
        }

        CoreAssetThread cat = new CoreAssetThread() {

            protected Object construct() {
                // In snapshot mode the listener is told the request succeeded before the replay
                // runs, yet construct returns false.
                if (CoreAsset.isSnapshotOpening()) {
                    alarmControlListener.activeAlarmsRequested();
                    openSnapshotAlarms();
                    return new Boolean(false);
                }
                BTSMessage message = null;

                int scenario = myBtsConnection.createScenario();
                AlarmStatusRequest messageRequest = new AlarmStatusRequest(scenario);

                // clears the received alarm list
                clearSessionAlarmHistory();

                // sending request
                myBtsConnection.sendToBTS(messageRequest);

                // waiting for Ack
                message = myBtsConnection.receiveFromBTS (scenario);
                // The scenario is deleted right after the reply arrives, so the Ack handling below
                // no longer needs it.
                myBtsConnection.deleteScenario(scenario);

                if (message instanceof Ack) {
                    Ack ack = (Ack) message;
                    if (ack.getAck()) {
                        // Success is reported only on a positive Ack; the actual alarms arrive
                        // afterwards as separate notifications through btsNotificationReceived.
                        alarmControlListener.activeAlarmsRequested();
                        return new Boolean(true);
                    }
                    // in case of Nack
                    else {
                        // On a Nack, the BTS-supplied reason is passed to the listener unchanged.
                        alarmControlListener.activeAlarmsRequestFailed(ack.getNackReason());
                        return new Boolean(false);
                    }
                }
                // The fixed code 28 is reported whenever the reply is missing or is not an Ack.
                alarmControlListener.activeAlarmsRequestFailed(28);

                myLogger.debug("Wrong reply received from BTS. Ack" + " expected, " +
                    (message == null ? null : message.getClass()) +
                    " received.");
                return new Boolean(false);
            }
        };
        // The caller returns immediately, and the listener callbacks happen on this background
        // thread.
        cat.start();
    }

    /**
     * Requests the active alarms without notifying a control listener.
     */
    public void requestActiveAlarms()
                                    throws UnsupportedOperationException {
        // checks connection
        if (myBtsConnection == null) {
            throw new UnsupportedOperationException();
        }

        CoreAssetThread cat = new CoreAssetThread() {

            protected Object construct() {
                if (CoreAsset.isSnapshotOpening()) {
                    openSnapshotAlarms();
                    // Unlike the listener variant, the snapshot branch here returns true.
                    return new Boolean(true);
                }
                // Reuses the blocking helper, which clears the list, sends the request and maps
                // the reply to a Boolean.
                return doRequestActiveAlarms();
            }
        };
        cat.start();
    }

    //
    // Interface BTSNotificationListener
    //

    /**
     * {@inheritDoc}
     */
    public void btsNotificationReceived(BTSMessage notif) {
        // Other message types are ignored. Both live BTS alarms and replayed snapshot elements
        // enter through this method.
        if (notif instanceof AlarmObservation) {
            // The alarm is stored before listeners are notified, so a listener that calls
            // getAlarms already sees it.
            Alarm alarm = new Alarm((AlarmObservation) notif);
            addAlarm(alarm);
            sendAlarmNotif(alarm);
        }
    }

    //
    // Interface AlarmManager specific
    //

    /**
     * {@inheritDoc}
     */
    public void addAlarmListener(AlarmNotifListener listener) {
        // The same listener is added at most once, so it is never notified twice for one alarm.
        if (vecAlarmListeners.contains(listener)) {
            return;
        }

        vecAlarmListeners.addElement(listener);
    }

    /**
     * {@inheritDoc}
     */
    public void removeAlarmListener(AlarmNotifListener listener) {
        // Removing a listener that is not registered does nothing.
        vecAlarmListeners.removeElement(listener);
    }

    /**
     * {@inheritDoc}
     */
    public Vector getAlarms() {
        // Callers get the live vector, so a later clear or addition is visible to them.
        return vecAlarms;
    }

    /**
     * {@inheritDoc}
     */
    public Vector getDiagnosticReport(int reportType) {
        // No diagnostic report is produced for any reportType.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public synchronized void clearSessionAlarmHistory() {
        // Synchronized on this, the same lock that sendAlarmNotif uses when copying listeners.
        vecAlarms.clear();
    }

    //
    // Interface SnapshotSaver
    //

    /**
     * {@inheritDoc}
     */
    public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL level) {
        // The same single task is returned for every snapshot level.
        List l = new ArrayList();
        l.add(SNAPSHOT_TASK_NAME);
        return l;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isLocalisationRequired() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public void save(String path, PSnapshotConst.SNAPSHOT_LEVEL level, SaverProgressListener s) {
        final SaverProgressListener sp = s;
        final String url = path;

        CoreAssetThread cat = new CoreAssetThread() {

            protected Object construct() {
                try {
                    // The task is announced with status 7 and a 10000 ms timeout before any file
                    // work starts.
                    sp.taskStarted(SNAPSHOT_TASK_NAME, 7,
                                   SNAPSHOT_TIMEOUT, isLocalisationRequired());

                    // mkdir returns false if the Alarms folder already exists or cannot be
                    // created; either way the task reports 4 and nothing is written.
                    if (new File(url + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK).mkdir()) { //create the main folder
                        File file = new File(url + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK + ".xml");
                        OutputStreamWriter os1 = null;

                        try {
                            // Passing false overwrites any existing file instead of appending to
                            // it.
                            os1 = new OutputStreamWriter(new FileOutputStream(file, false));
                            os1.write(getData());
                            try{
                                os1.close();
                                // Status 3 is reported only after the write and the close have
                                // both succeeded.
                                sp.taskUpdated(SNAPSHOT_TASK_NAME,
                                               3, isLocalisationRequired());

                                myLogger.debug("Alarms snapshot file successfully created");
                            }
                            catch(Exception e){
                                // A close failure is reported with status 4, the same code used on
                                // every failure path below.
                                sp.taskUpdated(SNAPSHOT_TASK_NAME,
                                               4, isLocalisationRequired());
                                myLogger.error("Failed to close alarms snapshot file", e);
                            }
                        } catch (Exception e) {
                            // Reached when opening or writing the file fails.
                            sp.taskUpdated(SNAPSHOT_TASK_NAME,
                                           4, isLocalisationRequired());
                            myLogger.error("Failed to save alarms snapshot information", e);
                        }
                    } else {
                        sp.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
                    }
                }
                catch (Exception e) {
                    // Catches failures outside the file block, including an exception thrown by
                    // taskStarted itself.
                    sp.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
                    myLogger.error("Failed to save alarms snapshot information", e);
                }
                // saveCompleted is called after every outcome, success or failure, so the listener
                // always learns the task has ended.
                sp.saveCompleted(AlarmManagerImpl.this);
                return null;
            }
        };
        cat.start();
    }

    /**
     * {@inheritDoc}
     */
    public void cancel(SaverProgressListener s) {
        // Cancellation is reported at once; a save thread that is already running is not stopped.
        s.saveCancelled(this);
    }

    /** Gives the priority for this saver */
    public int getSavingPriority()          { return 2; }

    /**
     * {@inheritDoc}
     */
    public void stopProcess(int processId) {
        //TODO: check if something has to be done there
    }
}
