/*
 * Keeps a list of alarm records reported by a base station connection and passes each new record
 * to the registered listeners. Notifications come from the connection, or from an XML file read by
 * loadAlarms when offline, and run through btsNotificationReceived. That method turns each one
 * into an AlarmRecord, adds it to the shared alarms vector and hands it to a copy of the listener
 * list. startControl and refreshAlarms run a scenario exchange on a background AsyncTask: create
 * an id, clear stored alarms, send a ScenarioRequest, wait for replies, delete the id. As a
 * snapshot participant, save writes the describeAlarms text to a file under the given path and
 * reports each outcome to the callback.
 */
package com.nokia.em.bts.rp.master.alarm;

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

import com.nokia.em.bts.rp.master.MasterContext;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.BtsNotificationListener;
import com.nokia.em.bts.rp.master.message.AbstractMessage;
import com.nokia.em.bts.rp.master.message.AbstractMessage.EntityType;
import com.nokia.em.bts.rp.master.message.AlarmReportMessage;
import com.nokia.em.bts.rp.master.message.EmptyMessage;
import com.nokia.em.bts.rp.master.message.NodeMessage;
import com.nokia.em.bts.rp.master.message.NotificationMessage;
import com.nokia.em.bts.rp.master.message.ScenarioRequest;
import com.nokia.em.bts.rp.master.snapshot.SnapshotCallback;
import com.nokia.em.bts.rp.master.snapshot.SnapshotParticipant;
import com.nokia.em.bts.rp.master.tool.AsyncTask;
import com.nokia.em.bts.rp.master.tool.NodeText;
import com.nokia.em.poseidon.services.snapshot.SnapshotTypes;

/**
 * Alarm controller class.
 *
 */
public class AlarmController implements AlarmSource,
        BtsNotificationListener, SnapshotParticipant {
    /**
     * Assigned only by the two constructors that take a connection; the no-argument constructor
     * leaves it null.
     */
    Logger log;

    /**
     * Constructor of the controller class.
     *
     * @param connection
     *            The connection.
     */
    public AlarmController(BtsConnection connection) {
        // The vectors are created before subscribing, so a notification delivered during or right
        // after subscribeNotification already has an alarms vector to go into. The connection must
        // be non-null because it is used right away.
        this.log = Logger.getLogger(this.getClass());
        this.listeners = new Vector<AlarmListener>(20);
        this.alarms = new Vector<AlarmRecord>(20);
        this.connection = connection;
        this.connection.subscribeNotification(this);
        MasterContext.register(this);
    }

    /**
     * Constructor of the controller class.
     *
     * @param connection
     *            The connection.
     * @param type
     *            EntityType
     */
    public AlarmController(BtsConnection connection, EntityType type) {
        // Same set-up as the one-argument constructor, except that the given type replaces the BTS
        // default and is used by every later ScenarioRequest.
        this.log = Logger.getLogger(this.getClass());
        this.listeners = new Vector<AlarmListener>(20);
        this.alarms = new Vector<AlarmRecord>(20);
        this.connection = connection;
        this.scenarioType = type;
        this.connection.subscribeNotification(this);
        MasterContext.register(this);
    }

    /**
     * With no connection, startControl and refreshAlarms throw UnsupportedOperationException.
     * Records can still be added through loadAlarms or direct calls to btsNotificationReceived.
     */
    public AlarmController() {
        this.listeners = new Vector<AlarmListener>(20);
        this.alarms = new Vector<AlarmRecord>(20);
        MasterContext.register(this);
    }

    /**
     * Shared between the notification path, the background tasks and callers of getAlarms, which
     * get this same vector rather than a copy.
     */
    private Vector<AlarmRecord> alarms;
    /**
     * Read only through a clone taken under the lock on this, so delivery iterates a fixed copy.
     */
    private Vector<AlarmListener> listeners;
    BtsConnection connection;
    /**
     * Goes into each ScenarioRequest built by runScenario and startControl.
     */
    EntityType scenarioType = AbstractMessage.EntityType.BTS;

    /**
     * Log, file-name and task-name texts, looked up by fixed index throughout the class and filled
     * once in the static block below.
     */
    private static final String[] strings;
    private static final String[] controlStrings;
    private static final String[] saveStrings;

    static {
        // Each table is decoded with its own five-value key.
        strings = decodeAll(new String[] { "", "", "", "", "", "", "", "", "", "", "" },
                126, 73, 66, 89, 32);
        controlStrings = decodeAll(new String[] { "", "", "", "", "" },
                36, 89, 13, 21, 104);
        saveStrings = decodeAll(new String[] { "", "", "", "", "", "" },
                41, 92, 113, 18, 5);
    }

    /**
     * Decodes each string by XOR-ing its characters with a repeating
     * five-value key.
     */
    private static String[] decodeAll(String[] encoded, int k0, int k1,
            int k2, int k3, int k4) {
        // The output array has the same length and order as the input. Each character is XORed
        // with the key picked by its position modulo 5. For example, position 7 gives 7 % 5 = 2
        // and uses k2, and position 10 wraps back to k0. An empty input entry yields an empty
        // output entry.
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                case 0:
                    key = k0;
                    break;
                case 1:
                    key = k1;
                    break;
                case 2:
                    key = k2;
                    break;
                case 3:
                    key = k3;
                    break;
                default:
                    key = k4;
                    break;
                }
                // XOR with the same key is its own inverse, so running the result through the same
                // keys gives back the input.
                chars[i] = (char) (chars[i] ^ key);
            }
            // Interning makes equal decoded texts share one String instance.
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }

    /**
     * Runs alarms scenario.
     *
     * @return the reply flag, or false on error or unexpected reply
     */
    final Boolean runScenario() {
        // Runs on the calling thread and blocks in the receiveFromBTS overload that takes no time
        // limit. Stored alarms are cleared before the request is sent, so notifications that
        // arrive after the request are kept.
        int scenarioId = connection.createScenario();
        AbstractMessage t = new ScenarioRequest(scenarioId, scenarioType);
        clearAlarms();
        connection.sendToBTS(t);
        AbstractMessage r = connection.receiveFromBTS(scenarioId);
        // The scenario is deleted before the reply is inspected, so every return path below
        // releases the id.
        connection.deleteScenario(scenarioId);
        // A null reply is not treated as an error here; it falls through to the debug log and
        // returns false.
        if ((r != null) && r.isError()) {
            log.error(strings[4]);
            return false;
        }

        // Only a NodeMessage reply can give true, and then only when its flag is set. Any other
        // reply type is logged with its class name.
        if (r instanceof NodeMessage) {
            NodeMessage msg = (NodeMessage) r;
            return msg.isFlag();
        }

        log.debug(strings[5] + (r == null ? null : r.getClass())
                + strings[3]);
        return false;
    }

    /**
     * Notify alarm listeners of notification.
     *
     * @param ar
     *            AlarmRecord
     */
    private boolean notifyListeners(AlarmRecord ar) {
		// The clone is taken under the lock on this, then listeners are called outside the lock. A
		// listener that adds or removes listeners during delivery does not change this pass. A
		// listener added meanwhile first hears about the next record. The return value is false
		// only when no listener is registered; btsNotificationReceived ignores it.
		Vector<AlarmListener> openListeners;
        synchronized (this) {
            openListeners = (Vector<AlarmListener>) this.listeners.clone();
        }
        int n = openListeners.size();
        if (n == 0) {
            return false;
        }

        int i=0;
        while (i < n) {
            AlarmListener l = openListeners.elementAt(i);
            l.alarmReceived(ar);
            ++i;
        }

        return true;
    }

    /**
     * Store alarm notification.
     *
     * @param ar
     *            AlarmRecord
     */
    private void storeAlarm(AlarmRecord ar) {
        // No duplicate check is made, so the same notification delivered twice yields two records.
        this.alarms.addElement(ar);
    }

    /**
     * Returns a string representing alarms.
     */
    private String describeAlarms() {
        // The output is a leading text, each record's format() in stored order, then a closing
        // text. With no alarms it is just the two framing texts. The loop reads the live vector
        // and re-checks its size on each pass.
        StringBuilder sb = new StringBuilder(strings[2]);
        Vector<AlarmRecord> l = this.getAlarms();
        int i=0;
        while (i < l.size()) {
            sb.append(l.get(i).format());
            ++i;
        }

        sb.append(strings[1]);
        return sb.toString();
    }

    /**
     * Loads alarms from an XML file.
     */
    final void loadAlarms() {
        // The file path is the base URL's file part, a separator, strings[8], another separator,
        // strings[8] again and then strings[6]. That is a file inside a folder that shares its
        // name. A null element from readElement is logged and ends the load.
        Element node = NodeText.readElement(String
                .valueOf(String.valueOf(new StringBuilder(String
                        .valueOf(MasterContext.getBaseUrl().getFile()))
                        .append(MasterContext.separator).append(strings[8])
                        .append(MasterContext.separator).append(strings[8])
                        .append(strings[6]))));
        if (node == null) {
            this.log.error(strings[9]);
            return;
        }

        // Each element with the tag strings[10] is wrapped in a NotificationMessage with id 0 and
        // sent through btsNotificationReceived. It is stored and delivered to listeners exactly
        // like a live notification. A failure on one element is logged and the loop goes on to the
        // next. Stored alarms are not cleared here.
        NodeList nl = node.getElementsByTagName(strings[10]);
        int n = nl.getLength();
        int i=0;
        while (i < n) {
            try {
                this.btsNotificationReceived(new NotificationMessage(0, nl
                        .item(i)));
            } catch (Exception e) {
                this.log.error(strings[7], e);
            }

            ++i;
        }

        return;
    }

    /**
     * Starts alarm control
     *
     * @see AlarmControlListener
     */
    @Override
    public void startControl(final AlarmControlListener controlListener) {
        // The connection is checked before the task starts, so even the offline branch needs a
        // connection.
        if (this.connection == (BtsConnection) null) {
            throw new UnsupportedOperationException();
        }

        (new AsyncTask() {
            @Override
            protected Object execute() {
                // Offline, controlStarted is reported before the file is loaded. controlFinished
                // is not called on this path.
                if (MasterContext.isOffline()) {
                    controlListener.controlStarted();
                    AlarmController.this.loadAlarms();
                    return false;
                }

                // Online, the steps are: new scenario id, clear stored alarms, send the request,
                // then wait for a first reply with a limit of 30000.
                int scenarioId = AlarmController.this.connection
                        .createScenario();
                AbstractMessage t = new ScenarioRequest(scenarioId, scenarioType);
                AlarmController.this.clearAlarms();
                AlarmController.this.connection.sendToBTS(t);

                AbstractMessage r = AlarmController.this.connection
                        .receiveFromBTS(scenarioId, 30000L);
                // An error reply deletes the scenario, reports failure code 117 to the listener
                // and logs.
                if ((r != null) && r.isError()) {
                    AlarmController.this.connection.deleteScenario(scenarioId);
                    controlListener.controlFailed(117);
                    AlarmController.this.log.error(controlStrings[4]);
                    return false;
                }

                // A NodeMessage with its flag set means the control started. The listener is told,
                // and a second reply is then awaited with a limit of 15000. The scenario is
                // deleted once that second reply, or its absence, is known, before the three
                // branches below.
                if (r instanceof NodeMessage) {
                    NodeMessage msg = (NodeMessage) r;
                    if (msg.isFlag()) {
                        controlListener.controlStarted();
                        r = AlarmController.this.connection.receiveFromBTS(
                                scenarioId, 15000L);
                        AlarmController.this.connection.deleteScenario(scenarioId);
                        AlarmReportMessage aMsg;

                        // An AlarmReportMessage ends the control with its flag and makes the task
                        // result true. An EmptyMessage reports code 68. Anything else, including
                        // null, reports code 28 and logs the reply's class.
                        if (r instanceof AlarmReportMessage) {
                            aMsg = (AlarmReportMessage) r;
                            controlListener.controlFinished(aMsg
                                    .isFlag());
                            return true;
                        } else if (r instanceof EmptyMessage) {
                            controlListener.controlFailed(68);
                            AlarmController.this.log
                                    .debug(controlStrings[2]);
                            return false;
                        } else {
                            controlListener.controlFailed(28);
                            AlarmController.this.log.debug(controlStrings[3]
                                    + (r == null ? null : r.getClass())
                                    + controlStrings[0]);
                            return false;
                        }
                    }

                    // A NodeMessage with its flag cleared passes the message's own code to the
                    // listener.
                    controlListener.controlFailed(msg.getCode());
                    return false;
                }

                // Any other first reply, including null when the wait ends without one, reports
                // code 28 and logs the class, then deletes the scenario.
                controlListener.controlFailed(28);
                AlarmController.this.log.debug(controlStrings[1] + (r == null ? null : r.getClass()) + controlStrings[0]);
                AlarmController.this.connection.deleteScenario(scenarioId);
                return false;
            }
        }).start();
    }

    /**
     * Refresh alarm count
     *
     * @see AlarmControlListener
     */
    @Override
    public void refreshAlarms() {
        // Needs a connection for the same reason as startControl. The work runs on a background
        // task so the caller does not block.
        if (this.connection == (BtsConnection) null) {
            throw new UnsupportedOperationException();
        }

        (new AsyncTask() {
            @Override
            protected Object execute() {
                // Offline, the file is loaded again without clearing first, and the task returns
                // true. Online, the outcome is whatever runScenario returns.
                if (MasterContext.isOffline()) {
                    AlarmController.this.loadAlarms();
                    return true;
                }

                return runScenario();
            }
        }).start();
    }

    /**
     * Alarm notification received, update alarm log.
     *
     * @param message
     *            AbstractMessage
     */
    @Override
    public void btsNotificationReceived(AbstractMessage message) {
        // Messages of any other type are ignored. Storing before notifying means a listener that
        // calls getAlarms already sees the new record.
        if (message instanceof NotificationMessage) {
            AlarmRecord ar = new AlarmRecord((NotificationMessage) message);
            this.storeAlarm(ar);
            this.notifyListeners(ar);
        }
    }

    /**
     * Add listener.
     *
     * @param listener
     *            AlarmListener
     */
    @Override
    public void addListener(AlarmListener listener) {
        // Duplicates are found with Vector.contains, which compares with equals, so one listener
        // is registered at most once.
        if (this.listeners.contains(listener)) {
            return;
        }

        this.listeners.addElement(listener);
    }

    /**
     * Remove listener.
     *
     * @param listener
     *            AlarmListener
     */
    @Override
    public void removeListener(AlarmListener listener) {
        // Removing a listener that is not registered has no effect.
        this.listeners.removeElement(listener);
    }

    /**
     * Get alarms.
     *
     * @returns vector of AlarmRecords
     */
    @Override
    public Vector<AlarmRecord> getAlarms() {
        // Returns the live vector, so callers see later additions and clears.
        return this.alarms;
    }

    /**
     * Get Alarms by type. Unsupported.
     *
     * @param type
     *            the type
     * @returns null
     */
    @Override
    public Vector getAlarmsByType(int type) {
        // The type argument is ignored and null is returned.
        return null;
    }

    /**
     * Clears all alarms from records.
     */
    @Override
    public synchronized void clearAlarms() {
        // Synchronized on this, the same lock notifyListeners holds while cloning the listeners.
        this.alarms.clear();
    }

    /**
     * List tasks that is included in alarms application snapshots.
     *
     * @param options
     *            the snapshot save options
     * @return Collection, the list of task names
     */
    @Override
    public Collection getSavingTasks(
            SnapshotTypes.SnapshotSaveOptions options) {
        // One task name, matching the single file that save writes.
        List<String> tasks = new ArrayList<String>();
        tasks.add(strings[0]);
        return tasks;
    }

    /**
     * Tells whether localisation is required.
     *
     * @return boolean, is localisation required
     */
    @Override
    public boolean isLocalisationRequired() {
        // Passed as the last argument of every startTask and setTaskState call in save.
        return true;
    }

    /**
     * Start the snapshot taking process.
     *
     * @param path
     *            the path where to save snapshot data
     * @param options
     *            the snapshot save options
     * @param callback
     *            SnapshotCallback
     */
    @Override
    public void save(final String path, SnapshotTypes.SnapshotSaveOptions options,
            final SnapshotCallback callback) {
        (new AsyncTask() {
            @Override
            protected Object execute() {
                try {
                    // The task is started with saveStrings[0] and the values 7 and 10000. A folder
                    // named saveStrings[2] is then created under the given path. If mkdir returns
                    // false, which happens when the folder already exists or its parent is
                    // missing, the task is set to state 4 and no file is written.
                    callback.startTask(saveStrings[0],
                            7, 10000,
                            AlarmController.this.isLocalisationRequired());
                    if (!new File(String.valueOf(String.valueOf(new StringBuilder(
                            String.valueOf(path)).append(MasterContext.separator)
                            .append(saveStrings[2]))))
                            .mkdir()) {
                        callback.setTaskState(saveStrings[0],
                                4,
                                AlarmController.this.isLocalisationRequired());
                    } else {
                        // The file is named saveStrings[2] plus saveStrings[4], inside the new
                        // folder of the same base name.
                        File todoFile = new File(
                                String.valueOf(String.valueOf(new StringBuilder(
                                        String.valueOf(path))
                                        .append(MasterContext.separator)
                                        .append(saveStrings[2])
                                        .append(MasterContext.separator)
                                        .append(saveStrings[2])
                                        .append(saveStrings[4]))));
                        OutputStreamWriter sw = null;

                        try {
                            try {
                                // The false flag truncates any existing file. The writer uses the
                                // platform default charset.
                                sw = new OutputStreamWriter(
                                        new FileOutputStream(todoFile,
                                                false));
                                sw.write(describeAlarms());
                            } catch (Exception writeException) {
                                // A failed write sets state 4 and logs. The finally block still
                                // closes the writer if it was opened.
                                callback.setTaskState(saveStrings[0],
                                        4,
                                        AlarmController.this.isLocalisationRequired());
                                AlarmController.this.log.error(
                                        saveStrings[1],
                                        writeException);
                            }
                        } finally {
                            // A successful close sets state 3 and logs at debug level. A failed
                            // close sets state 4 and logs the error.
                            if (sw != null) {
                                try {
                                    sw.close();
                                    callback.setTaskState(saveStrings[0],
                                            3,
                                            AlarmController.this.isLocalisationRequired());
                                    AlarmController.this.log
                                            .debug(saveStrings[3]);
                                } catch (Exception closeException) {
                                    callback.setTaskState(saveStrings[0],
                                            4,
                                            AlarmController.this.isLocalisationRequired());
                                    AlarmController.this.log.error(
                                            saveStrings[5],
                                            closeException);
                                }
                            }

                        }
                    }
                } catch (Exception e) {
                    // Catches failures outside the inner handlers, such as from startTask or
                    // mkdir, and sets state 4. participantDone is then reported after whichever
                    // branch ran.
                    callback.setTaskState(saveStrings[0],
                            4, AlarmController.this.isLocalisationRequired());
                    AlarmController.this.log.error(saveStrings[1],
                            e);
                }
                callback.participantDone(AlarmController.this);
                return null;
            }
        }).start();
    }

    /**
     * Cancel snapshot taking process.
     *
     * @param callback
     *            SnapshotCallback
     */
    @Override
    public void cancel(SnapshotCallback callback) {
        // Only reports cancellation to the callback. A save task already started keeps running.
        callback.participantCancelled(this);
    }

    /**
     * Returns the snapshot saving priority.
     *
     * @return int
     */
    @Override
    public int getSavingPriority() {
        return 2;
    }

    /**
     * Does nothing.
     */
    @Override
    public void stopProcess(int action) {
    }

    /**
     * Gets the scenario type.
     *
     * @return EntityType
     */
    public EntityType getScenarioType() {
        // Read when a scenario request is built, not when a task is started.
        return this.scenarioType;
    }

    /**
     * Sets the scenario type when type not set in constructor.
     *
     * @param type
     *            EntityType
     */
    public void setScenarioType(EntityType type) {
        // A change takes effect from the next request built by runScenario or startControl,
        // including one from a task already started that has not yet built its request.
        this.scenarioType = type;
    }

}
