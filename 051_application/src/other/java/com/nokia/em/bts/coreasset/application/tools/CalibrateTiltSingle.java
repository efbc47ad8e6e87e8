/*
 * Calibrates the tilt of a cell's antenna units one at a time and turns the per-unit outcomes into
 * a single FeedbackResult. execute reads an optional list of allowed unit IDs, opens a session if
 * the caller gave none, and loads the antenna configuration. It then passes each unit to
 * calibrateUnit, which filters the unit by type and ID, starts a TiltCalibrationThread and waits
 * for it to end. The calibrating and succeeded fields are shared by all units: calibrateUnit
 * resets them before each unit, and the two inner listeners clear them from their callbacks, so
 * units must be handled strictly in sequence. Result codes are 3 for a bad ID list, 94 when some
 * units failed, 95 when no unit was calibrated and 96 when no configuration could be read.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.ToolArguments;
import com.nokia.em.bts.coreasset.application.util.ToolSession;
import com.nokia.em.bts.coreasset.application.util.ToolLog;
import com.nokia.em.bts.coreasset.configuration.AntennaConfig;
import com.nokia.em.bts.coreasset.configuration.AntennaUnit;
import com.nokia.em.bts.coreasset.message.TiltResponse;
import com.nokia.em.bts.coreasset.scenario.ScenarioRunner;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaListenerBase;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.BtsNotificationListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.poseidon.util.ParameterSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CalibrateTiltSingle extends ToolBase {
    private static final String STATE_VALUE;
    private static final String STATE_TAG;
    private static final String UNIT_ID_TAG;
    private static final String RESERVED_TAG;
    private static final String RESERVED_VALUE;

    /**
     * Text table filled by the static initializer and read by index for log lines, result
     * messages, the parameter name of the ID list and the unit type to match.
     */
    private static final String[] messages;
    
    /**
     * Kept as a field so the inner listeners can add the cell name to their log lines.
     */
    String cellName;
    /**
     * Null means no ID filter, so every unit of the matching type is calibrated.
     */
    private List<Integer> allowedIds = null;
    ScenarioRunner scenario;
    
    /**
     * Both flags are reset to true by calibrateUnit before each unit; the listeners set
     * calibrating to false when a unit ends, and only onCalibrationFailed clears succeeded.
     */
    boolean calibrating;
    boolean succeeded;
    
    @Override
    protected String getName() {
        return messages[10];
    }

    @Override
    public OperationResult execute(ToolSession session, ToolArguments arguments, ParameterSource parameters) {
        getName(parameters);
        cellName = arguments.getCellName();
        String userName = arguments.getUserName();
        String password = arguments.getPassword();
        // The asset tags are used only when this method has to open its own session.
        Map<String, String> asssetTags = getAssetTags(parameters);

        FeedbackResult result = new FeedbackResult(cellName);

        // A non-numeric ID ends the run with code 3 before any session is opened.
        try {
            String allowedIdList = parameters.getParameter(messages[6]);
            allowedIds = parseIdList(allowedIdList);
        } catch (NumberFormatException e) {
            ToolLog.error(messages[3]);
            result.setSuccess(false);
            result.setMessage(messages[5]);
            result.setCode(3);
            return result;
        }
        
        // Records whether this method owns the session, so closeSession can tell a session it
        // opened apart from one the caller passed in.
        boolean createdSession = false;
        if (session == null) {
            session = openSession(cellName, userName, password, asssetTags);
            createdSession = true;
        }

        if (session.isConnected()) {
            BtsConnection connection = session.getConnection();

            // A configuration already held by the session is preferred; the connection is read
            // only when none is cached.
            AntennaConfig program = session.getAntennaConfig();
            if (program == null) {
                program = readAntennaConfig(connection);
            }
            // Set before the null check, so the configuration info is filled in even when no
            // configuration could be read.
            result.setConfigurationInfo(getConfigurationInfo(program));
            if (program != null) {
                scenario = new ScenarioRunner(connection);
                int totalUnits = 0;
                int totalSucceded = 0;
                // Skipped units come back as null and are not counted, so totalUnits counts only
                // units that were actually calibrated.
                for (AntennaUnit unit : program.getAntennaSetup().getUnits()) {
                    Boolean success = calibrateUnit(unit, connection);
                    if (success != null) {
                        totalUnits++;
                        if (success)
                            totalSucceded++;
                    }
                }

                // The order of checks matters: with 2 of 3 units succeeded the first branch gives
                // code 94; if every unit was skipped, both totals are 0 and the second branch
                // gives code 95; only a non-zero, all-successful run reaches the success message.
                if (totalUnits != totalSucceded) {
                    result.setSuccess(false);
                    result.setMessage(String.valueOf(totalSucceded) + "" + totalUnits + messages[2]);
                    result.setCode(94);
                } else if (totalUnits == 0) {
                    ToolLog.error(messages[0]);
                    result.setSuccess(false);
                    result.setMessage(messages[7]);
                    result.setCode(95);
                } else {
                    result.setMessage(String.valueOf(totalSucceded) + "" + totalUnits + messages[1]);
                }
            } else {
                ToolLog.error(new StringBuilder(messages[8]).append(cellName).toString());
                result.setSuccess(false);
                result.setMessage(messages[4]);
                result.setCode(96);
            }
            // The session is closed only on the connected path; on the failed path
            // reportSessionFailure handles the result instead.
            closeSession(session, createdSession);
        }  else {
            reportSessionFailure(result, session);
        }

        return result;
    }

    /**
     * Returns null when the unit is skipped, otherwise whether its calibration succeeded.
     */
    private Boolean calibrateUnit(final AntennaUnit unit, BtsConnection connection) {

        // The unit type is compared to messages[9] ignoring case; units of any other type are
        // skipped.
        if (!unit.getType().equalsIgnoreCase(messages[9]))
            return null;

        // contains compares boxed Integer values, so an ID is allowed only if it was parsed into
        // the list.
        if (allowedIds != null && !allowedIds.contains(unit.getId())) {
            return null;
        }

        // Reset for each unit, because the flags still hold the previous unit's outcome.
        calibrating = true;
        succeeded = true;

        // The state listener is registered before the thread starts and removed only after join
        // returns, so it covers the whole calibration of this unit.
        TiltStateListener stateListener = new TiltStateListener(unit);
        connection.subscribeNotification(stateListener);

        final TiltListener tiltListener = new TiltListener(unit);

        Thread calibrationThread = new TiltCalibrationThread(this, tiltListener, unit);
        calibrationThread.start();

        // The thread notifies itself once the calibration has finished or failed
        synchronized (calibrationThread) {
            try {
                // join returns once the thread has terminated; an interrupt is swallowed, and the
                // method then returns whatever succeeded holds at that moment.
                calibrationThread.join();
            } catch (InterruptedException e) {
                // No need to react
            }
        }

        connection.unsubscribeNotification(stateListener);

        // Stays true unless onCalibrationFailed ran for this unit.
        return succeeded;
    }

    /**
     * A null list returns null, meaning no filter; each token is converted with Integer.valueOf,
     * which throws NumberFormatException on non-numeric text, and execute catches that.
     */
    private List<Integer> parseIdList(String list) throws NumberFormatException {
        if (list == null)
            return null;
        List<Integer> result = new ArrayList<Integer>();
        StringTokenizer tokenizer = new StringTokenizer(list.toString(), "");
        while (tokenizer.hasMoreTokens()) {
            result.add(Integer.valueOf(tokenizer.nextToken()));
        }
        return result;
    }

    /**
     * Receives the calibration outcome for one unit and writes the outer instance's flags.
     */
    private final class TiltListener extends AntennaListenerBase {
        private final AntennaUnit unit;
        private static final String[] messages;

        private TiltListener(AntennaUnit unit) {
            this.unit = unit;
        }

        /**
         * Leaves succeeded untouched, so a completed calibration keeps the true value set by
         * calibrateUnit.
         */
        public void onCalibrationComplete() {
            ToolLog.info(messages[3] + unit.getId() + messages[2] + cellName);
            // notify must be called while holding this listener's monitor, otherwise Java throws
            // IllegalMonitorStateException.
            synchronized (this) {
                calibrating = false;
                this.notify();
            }
        }

        /**
         * The cause code is not used; it only leads to the failure log line and clears succeeded.
         */
        public void onCalibrationFailed(int cause) {
            ToolLog.error(messages[1] + unit.getId() + messages[0] + cellName);
            synchronized (this) {
                succeeded = false;
                calibrating = false;
                this.notify();
            }
        }

        // Restores a text that is stored XOR-masked with a five-step key
        private static String decode(String text) {
            char[] c = text.toCharArray();
            for (int p = 0; p < c.length; p += 1) {
                char cc = c[p];
                switch (p % 5) {
                case 0:
                    c[p] = (char)(cc ^ 6);
                    break;
                case 1:
                    c[p] = (char)(cc ^ 111);
                    break;
                case 2:
                    c[p] = (char)(cc ^ 32);
                    break;
                case 3:
                    c[p] = (char)(cc ^ 82);
                    break;
                default:
                    c[p] = (char)(cc ^ 106);
                    break;
                }
            }
            // Interned so that equal constants share one String instance.
            return new String(c).intern();
        }

        static {
            String[] temp = new String[4];
            temp[0] = decode("");
            temp[1] = decode("");
            temp[2] = decode("");
            temp[3] = decode("");
            messages = temp;
        }
        
    }

    /**
     * Watches BTS notifications for a state report saying that this listener's unit is no longer
     * active.
     */
    private final class TiltStateListener implements BtsNotificationListener {
        private final AntennaUnit unit;
        private static final String[] xmlTags;

        private TiltStateListener(AntennaUnit unit) {
            this.unit = unit;
        }

        @Override
        public void btsNotificationReceived(BtsMessage notification) {
            // Only TiltResponse notifications with state 10 are examined; all others are ignored.
            if ((notification instanceof TiltResponse)) {
                TiltResponse res = (TiltResponse)notification;
                if (res.getState() == 10)
                    handleTiltResponse(res);
            }
        }

        /**
         * Scans every node of the response; both flags can be set by different nodes in any order,
         * and only nodes that have child nodes are inspected, using the text of their first child.
         */
        private void handleTiltResponse(TiltResponse response) {
            NodeList tilts = response.getNodes();

            boolean deviceInactiveFound = false;
            boolean isCurrentUnit = false;
            for (int index = 0; index < tilts.getLength();) {
                Node n = tilts.item(index);
                if (n.hasChildNodes()) {
                    String tagName = n.getNodeName();
                    String value = n.getFirstChild().getNodeValue();
                    // Because this is an else-if, a node whose tag matches the unit ID tag is
                    // never tested as a state node; the ID is compared as text, so for unit 3 the
                    // node value must be "3".
                    if (xmlTags[1].equalsIgnoreCase(tagName) && value.equalsIgnoreCase(String.valueOf(unit.getId())))
                        isCurrentUnit = true;
                    else if (xmlTags[0].equalsIgnoreCase(tagName) && xmlTags[2].equalsIgnoreCase(value))
                        deviceInactiveFound = true;
                }
                index++;
            }
            // Both the unit's ID and the inactive state must appear in the same response before
            // the wait on the unit is released.
            if (deviceInactiveFound && isCurrentUnit) {
                // unit.notify requires holding the unit's monitor, hence this synchronized block.
                synchronized (unit) {
                    calibrating = false;
                    unit.notify();
                }
            }
        }

        // Restores a text that is stored XOR-masked with a five-step key
        private static String decode(String text) {
            char[] c = text.toCharArray();
            for (int p = 0; p < c.length; p += 1) {
                char cc = c[p];
                switch (p % 5) {
                case 0:
                    c[p] = (char)(cc ^ 4);
                    break;
                case 1:
                    c[p] = (char)(cc ^ 107);
                    break;
                case 2:
                    c[p] = (char)(cc ^ 37);
                    break;
                case 3:
                    c[p] = (char)(cc ^ 35);
                    break;
                default:
                    c[p] = (char)(cc ^ 6);
                    break;
                }
            }
            return new String(c).intern();
        }

        static {
            String[] temp = new String[3];
            temp[0] = decode("");
            temp[1] = decode("");
            temp[2] = decode("");
            xmlTags = temp;
        }
    }

    // Restores a text that is stored XOR-masked with a five-step key
    private static String decode(String text) {
        char[] c = text.toCharArray();
        for (int p = 0; p < c.length; p += 1) {
            char cc = c[p];
            switch (p % 5) {
            case 0:
                c[p] = (char)(cc ^ 103);
                break;
            case 1:
                c[p] = (char)(cc ^ 124);
                break;
            case 2:
                c[p] = (char)(cc ^ 98);
                break;
            case 3:
                c[p] = (char)(cc ^ 99);
                break;
            default:
                c[p] = (char)(cc ^ 98);
                break;
            }
        }
        return new String(c).intern();
    }

    static {
        RESERVED_VALUE = decode("");
        STATE_VALUE = decode("");
        UNIT_ID_TAG = decode("");
        STATE_TAG = decode("");
        RESERVED_TAG = decode("");
        // Eleven entries, matching the highest index, 10, that getName reads.
        String[] temp = new String[11];
        temp[0] = decode("");
        temp[1] = decode("");
        temp[2] = decode("");
        temp[3] = decode("");
        temp[4] = decode("");
        temp[5] = decode("");
        temp[6] = decode("");
        temp[7] = decode("");
        temp[8] = decode("");
        temp[9] = decode("");
        temp[10] = decode("");
        messages = temp;
    }
}
