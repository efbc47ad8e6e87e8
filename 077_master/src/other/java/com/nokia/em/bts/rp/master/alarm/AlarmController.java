/*
 * Keeps the alarms received from a BtsConnection and passes each one on to registered
 * AlarmListener2 listeners, and takes part in snapshot saving. The connection-taking constructors
 * subscribe to the connection's notifications, and every constructor registers the controller with
 * MasterApp as a snapshot provider. btsNotificationReceived wraps each BtsNotification in an
 * AlarmRecord, appends it to the store and notifies a copy of the listener list. onAlarmEvent and
 * clearAlarms start background tasks that use the package-visible connection, endpoint and logger
 * fields and call refresh. Snapshot saving runs on its own background task and writes an XML
 * description of the stored alarms.
 */
package com.nokia.em.bts.rp.master.alarm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.MasterApp;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.NotificationListener;
import com.nokia.em.bts.rp.master.message.BtsNotification;
import com.nokia.em.bts.rp.master.message.BtsRequest;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.MessageEndpoint;
import com.nokia.em.bts.rp.master.message.NodeMessage;
import com.nokia.em.bts.rp.master.snapshot.SnapshotProcess;
import com.nokia.em.bts.rp.master.snapshot.SnapshotProvider;
import com.nokia.em.bts.rp.master.snapshot.saving.SnapshotLogProgress;
import com.nokia.em.bts.rp.master.snapshot.saving.SnapshotSavingInfo;
import com.nokia.em.bts.rp.master.snapshot.saving.SnapshotSaver;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.bts.rp.master.tool.CompressionUtils;
import com.nokia.em.poseidon.services.snapshot.context.SnapshotSaveContext;

public class AlarmController implements AlarmListener, NotificationListener, SnapshotProvider {
    private static final String[] messages;
    private static final String unusedText;
    private static final int SNAPSHOT_TIMEOUT = 10 * 1000;
    private static final String spareText;
    private static final String reservedText;
    private static final int FIRST_RECEIVE_TIMEOUT = 30 * 1000;
    private static final int SECOND_RECEIVE_TIMEOUT = 15 * 1000;

    /**
     * Read once at the start of notifyListeners, describeAlarms and loadAlarmsFromFile; any
     * nonzero value stops each of those loops after its first item.
     */
    public static int loopGuard;
    private Vector<AlarmListener2> listeners;
    /**
     * Cleared by refresh and appended to by notifications; getAlarms hands out this same Vector,
     * so callers see later changes.
     */
    private Vector<AlarmRecord> alarms;
    BtsConnection connection;
    Logger logger;

    static {
        reservedText = decode("");
        unusedText = decode("");
        spareText = decode("");
        messages = new String[] {
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode("")
        };
    }

    // Reverses the XOR obfuscation of the string constants.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 125;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 60;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 97;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public AlarmController(BtsConnection btsConnection){
        this.logger = Logger.getLogger(getClass());
        this.listeners = new Vector<>(20);
        this.alarms = new Vector<>(20);
        this.connection = btsConnection;
        this.connection.subscribeNotification(this);
        MasterApp.registerSnapshotProvider(this);
    }

    /**
     * The field initializer for endpoint runs before this body, so the passed endpoint replaces
     * the BTS default.
     */
    public AlarmController(final BtsConnection btsConnection, MessageEndpoint endpoint){
        this.logger = Logger.getLogger(getClass());
        this.listeners = new Vector<>(20);
        this.alarms = new Vector<>(20);
        this.connection = btsConnection;
        this.endpoint = endpoint;
        this.connection.subscribeNotification(this);
        MasterApp.registerSnapshotProvider(this);
    }

    /**
     * Leaves connection and logger null, so onAlarmEvent and clearAlarms throw
     * UnsupportedOperationException on such an instance.
     */
    public AlarmController(){
        this.listeners = new Vector<>(20);
        this.alarms = new Vector<>(20);
        MasterApp.registerSnapshotProvider(this);
    }

    /**
     * Read each time a request is built, so a change through setEndpoint affects only later
     * requests.
     */
    MessageEndpoint endpoint = MessageEndpoint.BTS;

    /**
     * Synchronous form of the pull: it waits with the connection's default receive, frees the
     * scenario right after the first reply and returns that reply's defaulted flag. It returns
     * false on an error, a null or any other message type, and never waits for a second message.
     */
    final Boolean executeAlarmRequest(){
        Boolean ret = false;
        int scenario = this.connection.createScenario();
        BtsRequest btsRequest = new BtsRequest(scenario, endpoint);

        refresh();
        this.connection.sendToBTS(btsRequest);
        Message message = this.connection.receiveFromBTS(scenario);
        this.connection.deleteScenario(scenario);

        if (message != null && message.isError()) {
            logger.error(messages[14]);

        } else if (message instanceof NodeMessage) {
            NodeMessage nodeMessage;
            nodeMessage = (NodeMessage) message;
            ret = nodeMessage.getDefaulted();

        } else {
            logger.debug(messages[16] + (message == null ? null : message.getClass()) + messages[15]);
        }

        return ret;
    }

    /**
     * The listener list is copied under the lock so that a callback which adds or removes
     * listeners cannot disturb this iteration. Returns true when at least one listener was
     * present, even if only the first was called.
     */
    private boolean notifyListeners(final AlarmRecord alarm) {
        boolean ret = false;
        int loop = loopGuard;
        Vector<AlarmListener2> cloneListeners;

        synchronized (this) {
            cloneListeners = (Vector<AlarmListener2>) listeners.clone();
        }

        int size = cloneListeners.size();

        if (size != 0) {
           for (int i = 0; i < size; i++){
                cloneListeners.elementAt(i).alarmReceived(alarm);
                if(loop != 0) break;
            }
            ret = true;
        }
        return ret;
    }

    /**
     * Overloads the public addAlarm, which registers a listener; this one stores a record.
     */
    private void addAlarm(AlarmRecord alarm) {
        alarms.addElement(alarm);
    }

    /**
     * Places each record's toXml between two fixed strings; with no alarms the result is just
     * those two strings.
     */
    private String describeAlarms(){
        int guard = loopGuard;
        StringBuilder sb = new StringBuilder(messages[12]);
        Vector<AlarmRecord> vector = getAlarms();
        for (int i = 0; i < vector.size(); i++) {
            sb.append(vector.get(i).toXml());
            if(guard != 0) break;
        }
        sb.append(messages[13]);
        return sb.toString();
    }

    /**
     * Builds the path from the file part of the base URL plus fixed names, then replays each
     * matching element through btsNotificationReceived with scenario 0, so file alarms land in the
     * store and reach listeners like live ones.
     */
    final void loadAlarmsFromFile() {
        int guard = loopGuard;
        String file =  MasterApp.getBaseUrl().getFile() + MasterApp.FILE_SEPARATOR + messages[2] + MasterApp.FILE_SEPARATOR + messages[5] + messages[4];
        Element root = CompressionUtils.loadXmlFile(file);

        // A missing or unreadable file is logged and nothing is replayed.
        if(root == null){
            logger.error(messages[1]);
            return;
        }

        NodeList snapshot = root.getElementsByTagName(messages[0]);
        int length = snapshot.getLength();
        int i = 0;
        do {
            // Checking at the top lets a zero-length node list end before item(0) is called.
            if(i >= length) break;
            try {
                btsNotificationReceived(new BtsNotification(0, snapshot.item(i)));
            } catch (Exception e) {
                logger.error(messages[3], e);
            }
            i++;
        } while(guard == 0);

    }

    @Override
    public void onAlarmEvent(AlarmControlListener alarmControlListener) {

        if(connection == null){
            throw new UnsupportedOperationException();
        }

        new AlarmControlTask(this, alarmControlListener).start();

    }

    @Override
    public void clearAlarms() {

        if(connection == null){
            throw new UnsupportedOperationException();
        }

        new ClearAlarmsTask(this).start();
    }

    @Override
    public void btsNotificationReceived(Message message) {
        if (message instanceof BtsNotification) {
            AlarmRecord alarmRecord = new AlarmRecord((BtsNotification) message);
            addAlarm(alarmRecord);
            notifyListeners(alarmRecord);
        }
    }

    @Override
    public void addAlarm(AlarmListener2 listener) {

        // A listener already present, by equals, is not added a second time, so it gets each alarm
        // once.
        if(listeners.contains(listener))
            return;

        listeners.addElement(listener);
    }

    @Override
    public void removeAlarm(AlarmListener2 alarmListener) {
        listeners.removeElement(alarmListener);
    }

    @Override
    public Vector<AlarmRecord> getAlarms() {
        return alarms;
    }

    @Override
    public Vector getAlarmsByType(int alarmType) {
        return null;
    }

    @Override
    public synchronized void refresh() {
        alarms.clear();
    }

    @Override
    public Collection getSavingTasks(SnapshotSaveContext snapshotSaveContext) {
        List list = new ArrayList();
        list.add(messages[11]);
        return list;
    }

    @Override
    public boolean isLocalisationRequired() {
        return true;
    }

    @Override
    public void save(final String zip, SnapshotSaveContext snapshotSaveContext, final SnapshotProcess snapshotProcess) {
        new BackgroundTask() {
            @Override
            protected Object run() {
                saveSnapshot(zip, snapshotProcess);
                return null;
            }
        }.start();
    }

    /**
     * The step is started before the saver runs and marked completed after it returns;
     * describeAlarms is evaluated at call time, so the snapshot holds the alarms stored at that
     * moment.
     */
    private void saveSnapshot(String zip, SnapshotProcess snapshotProcess) {
        snapshotProcess.startStep(messages[9], 7, SNAPSHOT_TIMEOUT, isLocalisationRequired());
        SnapshotSaver snapshotSaver = new SnapshotSaver(messages[8], isLocalisationRequired());
        snapshotSaver.save(zip, snapshotProcess, new SnapshotLogProgress(logger, messages[7]),
                new SnapshotSavingInfo(messages[6], messages[10], describeAlarms()));
        snapshotProcess.stepCompleted(this);
    }

    @Override
    public void cancel(SnapshotProcess snapshotProcess) {
        // Reports the cancellation to the process only; a save already started by save keeps
        // running.
        snapshotProcess.stepCancelled(this);
    }

    @Override
    public int getSavingPriority() {
        return 2;
    }

    @Override
    public void stopProcess(int i) {

    }

    public MessageEndpoint getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(MessageEndpoint endpoint) {
        this.endpoint = endpoint;
    }
}
