/*
 * Sets a minimum-to-maximum tilt range on one or more antenna units over a BTS connection and
 * returns a FeedbackResult for the whole run. execute turns the unit ids, minimum values and
 * maximum values into TiltRange entries. It opens a session if none was passed, reads the
 * configuration, and calls applyTiltRange for each unit whose type matches. applyTiltRange starts
 * a worker thread that runs the range scenario and waits twice: first on the TiltListener until a
 * scenario callback fires, then on the unit node until TiltStateListener sees a matching state
 * notification or the timeout passes. The fields tiltPending and tiltSucceeded are shared by the
 * caller, the worker and both listeners, so units are handled strictly one after another.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.OperationArgs;
import com.nokia.em.bts.coreasset.application.util.SessionOptions;
import com.nokia.em.bts.coreasset.application.util.ToolLog;
import com.nokia.em.bts.coreasset.configuration.ConfigNode;
import com.nokia.em.bts.coreasset.configuration.Configuration;
import com.nokia.em.bts.coreasset.message.TiltMessage;
import com.nokia.em.bts.coreasset.scenario.ScenarioRunner;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.TiltListenerBase;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.BtsNotificationListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.poseidon.util.ArgParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Set tilt range and wait for completion via notification.
 */
public class SetTiltRangeSingle extends ToolBase{

    /**
     * Created in execute from the connection before the loop starts; the worker thread reads it,
     * so it must be set before applyTiltRange runs.
     */
    ScenarioRunner scenario;
    /**
     * Result of the current unit. Set to true at the start of applyTiltRange, then cleared by a
     * scenario exception, onTiltError, a timeout or an interrupt; the caller reads it after join.
     */
    boolean tiltSucceeded;
    /**
     * True while a wait is outstanding. The callbacks and the matching state notification clear
     * it. If it is still true after the timed wait, no notification arrived in time.
     */
    boolean tiltPending;
    /**
     * Set by execute from crossArgs and appended to every log line written by the worker and the
     * listeners.
     */
    String operationName;

    @Override
    protected String getName() {
        // strings holds decoded entries 7 to 27, so index 20 here is the last entry of the table.
        return strings[20];
    }

    /**
     * Sets the tilt range of the given unit and waits until the tilt is reported done.
     *
     * @param unit the antenna Config Node
     * @param minTilt tilt amount of minimum tilt position
     * @param maxTilt tilt amount of maximum tilt position
     * @param conn the BTS connection
     * @return true on success, false otherwise
     */
    private boolean applyTiltRange(final ConfigNode unit, final float minTilt, final float maxTilt, BtsConnection conn) {
        // Both flags are reset for each unit because the same fields are reused on every loop
        // pass; otherwise a failure on an earlier unit would carry over to this one.
        tiltPending = true;
        tiltSucceeded = true;
        // Subscribed before the scenario starts. The listener ignores notifications for other
        // units because it matches on this unit's id.
        conn.subscribeNotification(new TiltStateListener(unit));

        final TiltListener listener = new TiltListener(unit);
        // The worker does all the blocking, while the calling thread only joins it. Its result
        // reaches the caller only through tiltSucceeded.
        Thread tiltThread = new Thread() {
            private static final String[] texts;

            // XOR-decode the string table
            static {
                String[] decoded = { "", "", "", "", "", "", "", "" };
                for (int n = 0; n < decoded.length; n++) {
                    char[] chars = decoded[n].toCharArray();
                    int pos = 0;
                    do {
                        int key;
                        switch (pos % 5) {
                        case 0:
                            key = 6;
                            break;
                        case 1:
                            key = 45;
                            break;
                        case 2:
                            key = 78;
                            break;
                        case 3:
                            key = 59;
                            break;
                        default:
                            key = 17;
                            break;
                        }
                        chars[pos] = (char) (chars[pos] ^ key);
                        pos++;
                    } while (pos < chars.length);
                    decoded[n] = new String(chars).intern();
                }
                texts = decoded;
            }

            @Override
            public void run() {
                // The callbacks synchronize on the same listener object. A callback from another
                // thread therefore blocks until wait() below releases the lock, so its notify
                // lands while this thread is waiting.
                synchronized(listener) {
                    try {
                        // Any exception from building or running the scenario, or from wait(),
                        // ends up in the catch. That marks the unit failed, and the notification
                        // wait is then skipped.
                        scenario.createTiltRangeScenario(listener, unit.getId(), minTilt, maxTilt).run();
                        listener.wait();
                    } catch (Exception e) {
                        ToolLog.error(texts[0] + unit.getId() + texts[7] + operationName, e);
                        tiltSucceeded = false;
                    }
                }
                // only wait for notification if tilt didn't fail previously
                if (tiltSucceeded) {
                    // onTiltComplete cleared tiltPending in the first phase, so it is set again
                    // here; from now on only the state notification can clear it.
                    tiltPending = true;
                    synchronized(unit) {
                        try {
                            // Waits on the same unit object that TiltStateListener notifies. For
                            // example, with a waitTimeMargin of 5000 it waits at most 65000 ms, or
                            // less if notified sooner.
                            unit.wait(60000 + waitTimeMargin);
                            // wait() returns the same way on notify and on timeout, so the flag
                            // tells them apart: still pending means the state notification never
                            // matched.
                            if (tiltPending) {
                                ToolLog.error(texts[2] + unit.getId() + texts[6] + operationName);
                                tiltSucceeded = false;
                            }
                            else {
                                ToolLog.info(texts[5] + unit.getId() + texts[3] + operationName);
                            }
                        } catch (InterruptedException e) {
                            ToolLog.error(texts[4] + unit.getId() + texts[1] + operationName, e);
                            tiltSucceeded = false;
                        }
                    }
                }
                // The caller uses join, which returns when this thread ends.
                synchronized (this) {
                    this.notify();
                }
            }
        };
        // Only after the scenario object and the listeners exist is the worker started, so a
        // callback always has a thread to wake.
        tiltThread.start();

        // The caller blocks until the worker has finished both phases. An exception from join is
        // swallowed, and the method still returns whatever tiltSucceeded holds then.
        synchronized( tiltThread) {
            try {
                tiltThread.join();
            } catch (Exception e) {
            }
        }

        // For example, the scenario completes and a state notification arrives within the timeout:
        // true. The scenario completes but no notification arrives: false.
        return tiltSucceeded;
    }

    /** Listener for antenna tilting */
    private final class TiltListener extends TiltListenerBase {
        private final ConfigNode unit;
        /**
         * Log texts used only by this listener, filled when the class is initialized.
         */
        private static final String[] texts;

        // XOR-decode the string table
        static {
            String[] decoded = { "", "", "", "" };
            for (int n = 0; n < decoded.length; n++) {
                char[] chars = decoded[n].toCharArray();
                int pos = 0;
                do {
                    int key;
                    switch (pos % 5) {
                    case 0:
                        key = 34;
                        break;
                    case 1:
                        key = 72;
                        break;
                    case 2:
                        key = 83;
                        break;
                    case 3:
                        key = 28;
                        break;
                    default:
                        key = 37;
                        break;
                    }
                    chars[pos] = (char) (chars[pos] ^ key);
                    pos++;
                } while (pos < chars.length);
                decoded[n] = new String(chars).intern();
            }
            texts = decoded;
        }

        private TiltListener(ConfigNode unit) {
            this.unit = unit;
        }

        /**
         * Clears tiltPending without touching tiltSucceeded, so the worker goes on to wait for the
         * state notification.
         */
        public void onTiltComplete() {
            ToolLog.info(texts[3] + unit.getId() + texts[2] + operationName);
            synchronized (this) {
                tiltPending = false;
                this.notify();
            }
        }

        /**
         * Marks the unit failed and clears pending before waking the worker. Because tiltSucceeded
         * is false, the worker skips the notification wait.
         */
        public void onTiltError(int errorCode) {
            ToolLog.error(texts[0] + unit.getId() + texts[1] + operationName);
            synchronized (this) {
                tiltSucceeded = false;
                tiltPending = false;
                this.notify();
            }
        }
    }

    /**
     * Wakes the worker's second wait when the BTS reports the expected state for this unit.
     */
    private final class TiltStateListener implements BtsNotificationListener {

        private final ConfigNode unit;
        /**
         * Texts for the parameter names and the expected state value, filled when the class is
         * initialized.
         */
        private static final String[] texts;

        // XOR-decode the string table
        static {
            String[] decoded = { "", "", "" };
            for (int n = 0; n < decoded.length; n++) {
                char[] chars = decoded[n].toCharArray();
                int pos = 0;
                do {
                    int key;
                    switch (pos % 5) {
                    case 0:
                        key = 31;
                        break;
                    case 1:
                        key = 68;
                        break;
                    case 2:
                        key = 25;
                        break;
                    case 3:
                        key = 52;
                        break;
                    default:
                        key = 20;
                        break;
                    }
                    chars[pos] = (char) (chars[pos] ^ key);
                    pos++;
                } while (pos < chars.length);
                decoded[n] = new String(chars).intern();
            }
            texts = decoded;
        }

        private TiltStateListener(ConfigNode unit) {
            this.unit = unit;
        }

        public void btsNotificationReceived(BtsMessage message) {
            if (message instanceof TiltMessage) {
                TiltMessage tiltMessage = (TiltMessage) message;
                // Only TiltMessage instances with message type 10 are examined; all other
                // notifications are ignored.
                if (tiltMessage.getMessageType() == 10) {
                    handleTiltNotification(tiltMessage);
                }
            }
        }

        /**
         * Both the unit-id parameter and the state parameter must appear in the same message. A
         * match on only one of them leaves the worker waiting.
         */
        private void handleTiltNotification(TiltMessage tiltMessage) {
            NodeList nodeList = tiltMessage.getParameters();
            boolean foundUnit = false;
            boolean foundState = false;

            for (int i = 0; i < nodeList.getLength(); i++) {
                Node node = nodeList.item( i);
                // Skipping nodes without children means getFirstChild below is never null.
                if (!node.hasChildNodes()) continue;

                String key = node.getNodeName();
                String value = node.getFirstChild().getNodeValue();

                // Compares the value with the unit id in decimal, ignoring case. For unit 12, the
                // value "12" matches but "012" does not.
                if (texts[2].equalsIgnoreCase(key) && value.equalsIgnoreCase( String.valueOf( unit.getId()))) {
                    foundUnit = true;
                    // A node that matched the unit id is not also tested as the state parameter.
                    continue;
                }

                if (texts[1].equalsIgnoreCase(key) && texts[0].equalsIgnoreCase(value)) {
                    foundState = true;
                }
            }
            if (foundUnit && foundState) {
                // Locks the same unit node the worker waits on, so clearing the flag and calling
                // notify happen while the worker is waiting or before it rechecks the flag.
                synchronized(this.unit) {
                    tiltPending = false;
                    this.unit.notify();
                }
            }
        }

    }

    /**
     * Returns null after logging when a parameter is missing or the list lengths differ. A value
     * that cannot be parsed as a number throws, and execute catches that.
     */
    private List<TiltRange> parseTiltRanges(ArgParser argParser) {

        String rus = argParser.getValue(strings[14]);
        String mins = argParser.getValue(strings[19]);
        String maxs = argParser.getValue(strings[16]);

        if (rus == null) {
            ToolLog.error(strings[15]);
            return null;
        }
        else if (mins == null) {
            ToolLog.error(strings[18]);
            return null;
        }
        else if (maxs == null) {
            ToolLog.error(strings[17]);
            return null;
        }

        // The three lists are split the same way, so the i-th token of each one belongs to the
        // same unit.
        StringTokenizer ruTokenizer = new StringTokenizer(rus, "");
        StringTokenizer minTokenizer = new StringTokenizer(mins, "");
        StringTokenizer maxTokenizer = new StringTokenizer(maxs, "");

        // For example, three unit ids with two minimum values gives counts 3 and 2, so the method
        // returns null.
        if (ruTokenizer.countTokens() != minTokenizer.countTokens() ||
                minTokenizer.countTokens() != maxTokenizer.countTokens()) {
            ToolLog.error(strings[13]);
            return null;
        }
        List<TiltRange> tiltList = new ArrayList<TiltRange>();
        while (ruTokenizer.hasMoreTokens()) {
            // Builds one TiltRange from the unit id, minimum and maximum. Integer.valueOf and
            // Float.valueOf throw NumberFormatException on a bad token.
            tiltList.add(new TiltRange(Integer.valueOf(ruTokenizer.nextToken()).intValue(),
                    Float.valueOf(minTokenizer.nextToken()).floatValue(), Float.valueOf(maxTokenizer.nextToken()).floatValue()));
        }

        return tiltList;
    }

    @Override
    public OperationResult execute(SessionOptions sessionOptions, OperationArgs crossArgs, ArgParser argParser) {
        parseCommonArgs(argParser);
        operationName = crossArgs.getOperationName();
        String deviceId = crossArgs.getDeviceId();
        String invocationPointer = crossArgs.getInvocationPointer();
        Map<String, String> componentList = parseComponentList(argParser);
        FeedbackResult result = new FeedbackResult( operationName);
        List<TiltRange> tiltRangeList = null;

        // A parse exception and a null list both end with error code 3 but get different messages.
        try {
            tiltRangeList = parseTiltRanges(argParser);
        } catch (Exception e) {
            ToolLog.error(strings[6]);
            result.setSuccessful(false);
            result.setMessage( strings[5]);
            result.setErrorCode(3);
            return result;
        }
        if (tiltRangeList == null) {
            result.setSuccessful(false);
            result.setMessage( strings[9]);
            result.setErrorCode(3);
            return result;
        }

        // Create device connection if it does not exist
        boolean createdSet = false;
        // createdSet tells releaseSession whether this call opened the session.
        if (sessionOptions == null) {
            // No session given, init BTS connection
            sessionOptions = createSession(operationName, deviceId, invocationPointer, componentList);
            createdSet = true;
        }


        // All tilt work happens only when isLogging() is true; otherwise reportSessionFailure
        // fills the result.
        if (sessionOptions.isLogging()) {
            BtsConnection conn = sessionOptions.getConnection();

            Configuration conf = sessionOptions.getConfig();
            if(conf == null) {
                // Falls back to reading the configuration over the connection when the session has
                // none; conf may still be null after this.
                conf = readConfiguration(conn);
            }

            int successfulTilts = 0;
            int tiltCount = 0;

            result.setConfigurationInfo(getConfigurationInfo(conf));
            if (conf != null) {

                scenario = new ScenarioRunner( conn);
                // A missing unit or a unit of the wrong type still counts in tiltCount but not in
                // successfulTilts, so the run is reported as failed.
                for (TiltRange tilt : tiltRangeList) {
                    tiltCount++;

                    ConfigNode unit = conf.findNode(tilt.getUnitId());
                    if (unit == null) {
                        ToolLog.error(strings[12]
                                + tilt.getUnitId() + strings[7] + operationName);
                        continue;
                    }

                    if (!unit.getType().equalsIgnoreCase(strings[0])) {
                        ToolLog.error(strings[8] + tilt.getUnitId()
                                + strings[2] + operationName);
                        continue;
                    }

                    if (applyTiltRange(unit, tilt.getMinAngle(), tilt.getMaxAngle(), conn)) {
                        successfulTilts++;
                    }
                }
                // Error code 94 means at least one unit was skipped or failed; for example, 2 of 3
                // succeeding gives 94. The message starts with the success count followed by the
                // total.
                if (successfulTilts != tiltCount) {
                    result.setSuccessful(false);
                    result.setMessage(successfulTilts + "" + tiltCount + strings[4]);
                    result.setErrorCode(94);
                }
                else if (tiltCount == 0) {
                    result.setSuccessful(false);
                    result.setMessage( strings[11]);
                    result.setErrorCode(95);
                } else {
                    result.setMessage(successfulTilts + "" + tiltCount + strings[3]);
                }
            }
            else {
                // A missing configuration gives error code 96, and no unit is attempted.
                ToolLog.error(strings[1] + operationName);
                result.setSuccessful(false);
                result.setMessage( strings[10]);
                result.setErrorCode(96);
            }

            // Called only on the isLogging path, after every unit has been tried.
            releaseSession(sessionOptions, createdSet);
        } else {
            reportSessionFailure(result, sessionOptions);
        }

        return result;
    }

    /**
     * Holds decoded entries 7 to 27; entries 0 to 6 go to the seven named fields below.
     */
    private static final String[] strings;
    private static final String firstSpareText;
    private static final String secondSpareText;
    private static final String thirdSpareText;
    private static final String fourthSpareText;
    private static final String fifthSpareText;
    private static final String sixthSpareText;
    private static final String seventhSpareText;

    // XOR-decode the string table
    static {
        String[] encoded = {
                "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        // Each character is XORed with a key that cycles every five positions, and the result is
        // interned.
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 5) {
                case 0:
                    key = 95;
                    break;
                case 1:
                    key = 9;
                    break;
                case 2:
                    key = 34;
                    break;
                case 3:
                    key = 15;
                    break;
                default:
                    key = 76;
                    break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            } while (pos < chars.length);
            decoded[n] = new String(chars).intern();
        }
        firstSpareText = decoded[0];
        secondSpareText = decoded[1];
        thirdSpareText = decoded[2];
        fourthSpareText = decoded[3];
        fifthSpareText = decoded[4];
        sixthSpareText = decoded[5];
        seventhSpareText = decoded[6];
        // Copies 21 entries starting at index 7, so strings[k] is decoded[k + 7].
        String[] elements = new String[21];
        System.arraycopy(decoded, 7, elements, 0, 21);
        strings = elements;
    }
}
