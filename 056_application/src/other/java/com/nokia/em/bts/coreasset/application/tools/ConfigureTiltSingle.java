/*
 * Validates the tilt options, then tilts each matching antenna unit of a base station one at a
 * time and reports how many tilts succeeded. execute checks that exactly one of a file or a list
 * of tilt values is given, opens a connection when the caller supplied none, and loads the
 * configuration if needed. It then calls tiltUnitAndWait for every unit. That method runs the tilt
 * scenario on a worker thread and waits first for the TiltListener reply and then for a
 * TiltStateListener notification. The three shared flags pending, success and idle carry the
 * outcome between these threads and are reset before each unit.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.AppLogger;
import com.nokia.em.bts.coreasset.application.util.AssetInfo;
import com.nokia.em.bts.coreasset.application.util.ConnectionState;
import com.nokia.em.bts.coreasset.configuration.AntennaUnit;
import com.nokia.em.bts.coreasset.configuration.BtsConfiguration;
import com.nokia.em.bts.coreasset.message.StatusMessage;
import com.nokia.em.bts.coreasset.scenario.TiltScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaManagementListener;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.BtsNotificationListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.poseidon.util.ParameterMap;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *         Logs in the BTS, configures and tilts an antenna unit (when supported), then logs off.
 */
public class ConfigureTiltSingle extends ToolBase {

    /**
     * Asset name of the current run; the tilt thread and both listener classes append it to their
     * log lines.
     */
    String label;
    
    /**
     * Unit IDs to tilt, or null to consider every unit; execute sets it and tiltUnitAndWait and
     * tiltValueFor read it.
     */
    private List<Integer> unitIds = null;
    /**
     * Boxed file content passed to every tilt call; it stays null when tilt values are given,
     * because execute rejects having both or neither.
     */
    Byte[] fileData = null;
    /**
     * Tilt values parsed from the arguments; when unitIds is set they pair with it by index,
     * otherwise the one value applies to every unit.
     */
    private List<Float> tiltValues = null;
    
    /**
     * One scenario object, created per execute call and used for every unit's tilt.
     */
    TiltScenario scenario;
    
    /**
     * pending stays true while a reply or state notification is awaited, success turns false on
     * any failure, and idle records that the state listener has already seen the final state;
     * tiltUnitAndWait resets all three before each unit.
     */
    boolean pending;
    boolean success;
    boolean idle;
    
    private static final String[] stringTable = decodeStrings(new int[] {122, 115, 84, 20, 113},
        "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");

    /** Decodes each string by XOR-ing its characters with the key, repeated over the string. */
    private static String[] decodeStrings(int[] key, String... encoded) {
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] ^ key[i % key.length]);
            }
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }

    /**
     * Returns code 93 when the file cannot be read, 3 for any argument error, 96 when no
     * configuration is available, 94 when some tilts failed and 95 when no unit was tilted;
     * argument checks all finish before any connection is opened.
     */
    @Override
    public OperationResult execute(ConnectionState connState, AssetInfo assetinfo, ParameterMap args) {
        //read the arguments
        validate(args);
        label = assetinfo.getName();
        String host = assetinfo.getLocation();
        String user = assetinfo.getDescription();
        Map params = buildMap(args);

        FeedbackResult result = new FeedbackResult(label);

        // read the file from its file system path
        try {
            // A missing path argument yields null data rather than an error; only a failing read
            // ends the run here.
            fileData = readFileBytes(args.get(stringTable[14]));
        } catch (Exception ex) {
            AppLogger.logError(stringTable[11]);
            result.setSuccess(false);
            result.setMessage(stringTable[11]);
            result.setCode(93);
            return result;
        }

        // parse the tilt values to float
        try {
            // A missing tilt argument yields null, so the checks below can tell an absent option
            // from a bad one.
            tiltValues = this.parseFloatList(args.get(stringTable[7]));
        } catch (NumberFormatException nfe) {
            AppLogger.logError(stringTable[1]);
            result.setSuccess(false);
            result.setMessage(stringTable[1]);
            result.setCode(3);
            return result;
        }

        // if neither tilt values nor file is specified => invalid
        if (fileData == null && tiltValues == null) {
            AppLogger.logError(stringTable[12]);
            result.setSuccess(false);
            result.setMessage(stringTable[12]);
            result.setCode(3);
            return result;
        }

        // if tilt values and file are both specified => invalid
        if (fileData != null && tiltValues != null) {
            AppLogger.logError(stringTable[5]);
            result.setSuccess(false);
            result.setMessage(stringTable[5]);
            result.setCode(3);
            return result;
        }

        // parse the unit Id values to int
        try {
            // A null list means no unit filter, so every unit that passes the type check in
            // tiltUnitAndWait is tilted.
            unitIds = this.parseIntList(args.get(stringTable[3]));
        } catch (NumberFormatException nfe) {
            AppLogger.logError(stringTable[2]);
            result.setSuccess(false);
            result.setMessage(stringTable[2]);
            result.setCode(3);
            return result;
        }

        // if tilt values and unit Ids are both specified, the number of values must be equal
        if ((tiltValues!= null && unitIds != null) && (tiltValues.size()!= unitIds.size())) {
            AppLogger.logError(stringTable[10]);
            result.setSuccess(false);
            result.setMessage(stringTable[10]);
            result.setCode(3);
            return result;
        }

        // if unit Ids are not specified, there can be only one tilt value to apply for all the units
        if (unitIds == null && (tiltValues!= null && tiltValues.size() > 1)) {
            AppLogger.logError(stringTable[13]);
            result.setSuccess(false);
            result.setMessage(stringTable[13]);
            result.setCode(3);
            return result;
        }

        // Records whether this call opened the connection, so that it is closed here only in that
        // case and a connection supplied by the caller stays open.
        boolean disconnect = false;
        if (connState == null) {
            //open the BTS connection and load the configuration
            connState = openConnection(label, host, user, params);
            disconnect = true;
        }

        if (connState.isLogged()) {
            BtsConnection connection = connState.getConnection();
            BtsConfiguration configuration = connState.getSettings();

            // A connection state without stored settings has its configuration loaded from the
            // connection itself.
            if (configuration == null) {
                configuration = loadConfiguration(connection);
            }

            result.setData(extractData(configuration));

            //Configuration can be null
            if (configuration == null) {
                AppLogger.logError(new StringBuilder(stringTable[9]).append(label).toString());
                result.setSuccess(false);
                result.setMessage(stringTable[8]);
                result.setCode(96);
            } else {

                scenario = new TiltScenario(connection);

                // initialize counters to evaluate response codes
                int totalUnits = 0;
                int totalSuccess = 0;
                //configure all the units
                for (Iterator it = configuration.getSystem().getUnits().iterator(); it.hasNext();) {
                    Boolean t = this.tiltUnitAndWait((AntennaUnit) it.next(), connection);
                    if (t != null) {
                        totalUnits++;
                        if (t) totalSuccess++;
                    }
                }
                // With 3 tilted units and 2 successes this branch gives code 94 and a message
                // built from 2 and 3. The zero case is checked second because with no tilted units
                // both counters are 0 and equal, which leads to code 95.
                if (totalUnits != totalSuccess) {
                    result.setSuccess(false);
                    result.setMessage(new StringBuilder().append(totalSuccess).append("").append(totalUnits).append(stringTable[6]).toString());
                    result.setCode(94);
                } else if (totalUnits == 0) {
                    AppLogger.logError(stringTable[4]);
                    result.setSuccess(false);
                    result.setMessage(stringTable[4]);
                    result.setCode(95);
                
                } else {
                    result.setMessage(new StringBuilder().append(totalSuccess).append("").append(totalUnits).append(stringTable[6]).toString());
                }

            }
            if (disconnect) {
                connection.disconnect();
            }
        } else {
            reportConnection(result, connState);
        }
        return result;
    }
    
    /** Parses the tokens of the given string into a list of floats, returns null if the string is null */
    private List<Float> parseFloatList(String s) throws NumberFormatException {
        // Each token must parse as a float, otherwise the NumberFormatException reaches execute,
        // which maps it to code 3.
        if (s == null) return null;
        List<Float> list = new ArrayList<Float>();
        for (StringTokenizer st = new StringTokenizer(s, ""); st.hasMoreTokens();) {
            list.add(Float.valueOf(st.nextToken()));
        }
        return list;
    }

    /** Parses the tokens of the given string into a list of integers, returns null if the string is null */
    private List<Integer> parseIntList(String s) throws NumberFormatException {
        // Each token must parse as an integer, otherwise the NumberFormatException reaches
        // execute, which maps it to code 3.
        if (s == null) return null;
        List<Integer> list = new ArrayList<Integer>();
        for (StringTokenizer st = new StringTokenizer(s, ""); st.hasMoreTokens();) {
            list.add(Integer.valueOf(st.nextToken()));
        }
        return list;
    }

    /** Tries to tilt the given unit, returns null = not applicable, otherwise success */
    private Boolean tiltUnitAndWait(AntennaUnit unit, BtsConnection connection) {
        // skip units of another type
        if (!unit.getType().equalsIgnoreCase(stringTable[0])) {
            return null;
        }

        // skip the unit if a list of units is given and it doesn't contain the unit
        if ((this.unitIds != null) && (! this.unitIds.contains(unit.getId()))) {
            return null;
        }
        final AntennaUnit antUnit = unit;
        
        // Flags are reset per unit because the same fields serve every unit in turn; success
        // starts true so only a failure path can clear it.
        pending = true;
        success = true;
        idle = false;

        // subscribe to tilt state notifications
        final TiltStateListener stateListener = new TiltStateListener(antUnit);
        // The subscription is made before the tilt starts, so a state notification that arrives
        // during the tilt is not lost.
        connection.subscribeNotification(stateListener);

        // the tilt operation
        final TiltListener tiltListener = new TiltListener(antUnit);
        Thread m = new Thread(){
            private static final String[] messageStrings = decodeStrings(new int[] {43, 83, 15, 92, 69},
                "", "", "", "", "");

            @Override
            public void run() {
                //Tilt the unit
                synchronized (tiltListener) {
                    // execute tilt scenario
                    try {
                        // The monitor on tiltListener is held from execute through wait. The
                        // listener callbacks synchronize on the same object, so their notify
                        // cannot run before this thread is waiting.
                        scenario.tilt(tiltListener, antUnit.getId(), tiltValueFor(antUnit), fileData).execute();
                        tiltListener.wait();
                    } catch (Exception ex) {
                        AppLogger.logError(new StringBuilder(messageStrings[4]).append(antUnit.getId()).append(messageStrings[2]).append(label).toString(), ex);
                        success = false;
                    }
                }
                if (success) {
                    // the code below should be synchronized with the stateListener
                    synchronized (antUnit) {
                        // If the state listener already saw the final state, idle is true and the
                        // wait below is skipped.
                        pending = !idle;
                        // wait for the tilt state notification
                        try {
                            if (pending) {
                                // The wait is bounded at 60000 ms plus extraTimeout; a notify from
                                // TiltStateListener on the same unit object ends it early.
                                antUnit.wait(60000 + extraTimeout);
                            }
                            // pending still true after the wait means no matching state
                            // notification arrived in time, so the unit counts as failed.
                            if (pending) {
                                AppLogger.logError(new StringBuilder(messageStrings[4]).append(antUnit.getId()).append(messageStrings[3]).append(label).toString());
                                success = false;
                            } else {
                                AppLogger.logDebug(new StringBuilder(messageStrings[4]).append(antUnit.getId()).append(messageStrings[0]).append(label).toString());
                            }
                        } catch (InterruptedException ex) {
                            AppLogger.logError(new StringBuilder(messageStrings[4]).append(antUnit.getId()).append(messageStrings[1]).append(label).toString(), ex);
                            success = false;
                        }
                    }
                }
                // The caller waits with join, which also returns when this thread ends.
                synchronized (this) {
                    this.notify();
                }
            }
        };
        m.start();

        // wait for the tilt thread to complete
        synchronized (m) {
            try {
                // Blocks until the worker thread has finished, so success holds the final result
                // for this unit when it is returned.
                m.join();
            } catch (Exception ex) {
            }
        }
        // The listener is removed for every unit tilted, whatever the outcome, so listeners do not
        // pile up across units.
        connection.unsubscribeNotification(stateListener);
        return success;
    }

    /**
     * Returns null in file mode. With unitIds [3, 5] and tiltValues [2.0, 4.5], unit 5 matches
     * index 1 and gets 4.5. Without unitIds, or when no ID matches, the first value is used.
     */
    private Float tiltValueFor(AntennaUnit unit) {
        if (tiltValues == null) return null;
        if (unitIds != null) {
            for (int i = 0; i < unitIds.size(); i++) {
                if (unit.getId() == unitIds.get(i).intValue()) return tiltValues.get(i);
            }
        }
        return tiltValues.get(0);
    }

    /** Reads the content of the file located on the given path into a byte array, returns null if the path is null */
    private Byte[] readFileBytes(String path) throws Exception {
        // Returns null for a null path; otherwise it reads the file into an array sized by the
        // file length and copies it into boxed Byte values.
        Byte[] result = null;
        if (path != null) {
            File file = new File(path);
            int totalBytes = (int) file.length(); // note: this will not work with files larger than 2 GB
            byte[] data = new byte[totalBytes];
            FileInputStream fs = new FileInputStream(file);
            fs.read(data);
            fs.close();
            result = new Byte[totalBytes];
            for (int i = 0; i < totalBytes;i++) {
                result[i] = Byte.valueOf(data[i]);
            }
        }
        return result;
    }

    /**
     * Receives the tilt scenario's reply; each callback clears pending and wakes the tilt thread
     * waiting on this listener.
     */
    private final class TiltListener extends AntennaManagementListener {

        private final AntennaUnit unit;
        private static final String[] messageStrings = decodeStrings(new int[] {100, 33, 49, 56, 31},
            "", "", "");

        private TiltListener(AntennaUnit unit) {
            this.unit = unit;
        }

        @Override
        public void onCompleted() {
            AppLogger.logDebug(new StringBuilder(messageStrings[1]).append(unit.getId()).append(messageStrings[2]).append(label).toString());
            synchronized (this) {
                pending = false;
                this.notify();
            }
        }

        @Override
        public void onFailed(int code) {
            AppLogger.logError(new StringBuilder(messageStrings[1]).append(unit.getId()).append(messageStrings[0]).append(label).toString());
            synchronized (this) {
                // A failure code clears success, so the tilt thread skips waiting for the state
                // notification.
                success = false;
                pending = false;
                this.notify();
            }
        }
    }

    /**
     * Watches status notifications for a message that names this unit and reports the expected
     * state value, then releases the wait in the tilt thread.
     */
    private final class TiltStateListener implements BtsNotificationListener {

        private final AntennaUnit unit;
        private static final String[] messageStrings = decodeStrings(new int[] {76, 16, 1, 97, 58},
            "", "", "");

        private TiltStateListener(AntennaUnit unit) {
            this.unit = unit;
        }

        @Override
        public void btsNotificationReceived(BtsMessage message) {
            if (message instanceof StatusMessage) {
                StatusMessage msg = (StatusMessage) message;
                // Only status messages with code 10 are examined; every other notification is
                // ignored.
                if (msg.getStatusCode() == 10) {
                    checkNotification(msg);
                }
            }
        }

        /**
         * Both conditions must be met within the same message: one node holds this unit's ID and
         * another holds the expected state value. Matching is case-insensitive, and nodes without
         * children are skipped.
         */
        private void checkNotification(StatusMessage msg) {
            NodeList nodes = msg.getNodes();
            boolean targetFound = false;
            boolean valueFound = false;

            for (int i = 0; i < nodes.getLength(); i++) {
                Node node = nodes.item(i);
                if (node.hasChildNodes()) {
                    String key = node.getNodeName();
                    String val = node.getFirstChild().getNodeValue();
                    if (messageStrings[2].equalsIgnoreCase(key) && val.equalsIgnoreCase(String.valueOf(unit.getId()))) {
                        targetFound = true;
                    } else if (messageStrings[1].equalsIgnoreCase(key) && messageStrings[0].equalsIgnoreCase(val)) {
                        valueFound = true;
                    }
                }
            }
            if (targetFound && valueFound) {
                // Synchronizes on the unit, the same monitor the tilt thread waits on; idle is set
                // so a notification arriving before that wait starts still counts.
                synchronized (unit) {
                    idle = true;
                    pending = false;
                    unit.notify();
                }
            }
        }
    }

}
