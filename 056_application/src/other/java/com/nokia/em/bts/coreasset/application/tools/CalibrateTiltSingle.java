/*
 * Calibrates the antenna units of a base station one at a time and reports how many of the
 * attempted units succeeded. execute reads an optional unit id filter, opens a connection if none
 * was passed in, loads the settings and runs calibrateUnit for each antenna unit. calibrateUnit
 * starts a worker thread that sends the calibrate request and waits on the TiltListener until the
 * request completes or fails. The worker then waits on the unit object until the TiltStateListener
 * sees a matching status notification or the timeout ends. The worker and both listeners share the
 * calibrating and succeeded fields, which are reset for each unit.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.AppLogger;
import com.nokia.em.bts.coreasset.application.util.AssetInfo;
import com.nokia.em.bts.coreasset.application.util.ConnectionState;
import com.nokia.em.bts.coreasset.configuration.AntennaUnit;
import com.nokia.em.bts.coreasset.configuration.BtsConfiguration;
import com.nokia.em.bts.coreasset.message.StatusMessage;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaManagementListener;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.BtsNotificationListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.poseidon.util.ParameterMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CalibrateTiltSingle extends ToolBase {

    /**
     * Set in execute and read by the worker thread and both listeners when they build log text.
     */
    String unitName;
    /**
     * Built once when the class loads; execute, calibrateUnit and the listeners pick entries by
     * fixed index.
     */
    private final static String messages[] = decode(new String[] { "", "", "", "", "", "", "" },
            new int[] { 77, 21, 15, 109, 114 });
    private final static String tiltMessages[] = decode(new String[] { "", "", "" },
            new int[] { 88, 48, 107, 20, 57 });
    private final static String stateMessages[] = decode(new String[] { "", "", "" },
            new int[] { 29, 110, 54, 9, 66 });
    private final static String threadMessages[] = decode(new String[] { "", "", "", "", "" },
            new int[] { 100, 10, 39, 89, 83 });

    /**
     * Null means no filter, so every unit of the matching type is calibrated; it is replaced on
     * each execute call.
     */
    private List<Integer> targetIds = null;
    com.nokia.em.bts.coreasset.scenario.TiltScenario scenario;
    /**
     * Per-unit flags written by the worker thread and the listeners, then read by calibrateUnit
     * after the worker ends.
     */
    boolean calibrating;
    boolean succeeded;

    // Each stored string is masked by XOR with a repeating five-value key
    private static String[] decode(String[] encoded, int[] key) {
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                // The key index wraps with j % 5, so the key must hold at least five values. Each
                // result keeps the length of its input.
                chars[j] = (char) (chars[j] ^ key[j % 5]);
            }
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }

    @Override
    public OperationResult execute(ConnectionState state, AssetInfo info, ParameterMap parameters) {
        ConnectionState lastState = state;
        readParameters(parameters);

        unitName = info.getName();
        String unitAddress = info.getLocation();
        String unitProductNumber = info.getDescription();
        Map statics = getStatics(parameters);

        final FeedbackResult result = new FeedbackResult(unitName);
        // True only when this call opened the connection itself, so only that connection is closed
        // at the end.
        boolean write = false;
        try {
            // A token that is not a number fails the whole call with status 3 before any
            // connection is opened.
            targetIds = parseIdList(parameters.getParameter(messages[0]));
        } catch (NumberFormatException nfe) {
            AppLogger.logError(messages[2]);
            result.setSuccess(false);
            result.setMessage(messages[2]);
            result.setStatus(3);
            return result;
        }

        if (lastState == null) {
            lastState = connect(unitName, unitAddress, unitProductNumber, statics);
            write = true;
        }

        // When the login failed, reportErrorResult fills in the result and no unit is touched.
        if (lastState.isLogged()) {
            final BtsConnection conn = lastState.getConnection();

            BtsConfiguration settings = lastState.getSettings();
            // Settings cached on the state are preferred. Otherwise they are fetched over the
            // connection, and if they are still null the call fails with status 96.
            if (settings == null) {
                settings = retrieveSettings(conn);
            }

            result.setDataVersion(getDataVersionString(settings));
            if (settings == null) {
                AppLogger.logError(messages[1] + unitName);
                result.setSuccess(false);
                result.setMessage(messages[3]);
                result.setStatus(96);
            } else {
                // One scenario serves every calibrateUnit call made through this connection.
                scenario = new com.nokia.em.bts.coreasset.scenario.TiltScenario(conn);

                int counter = 0;
                int success = 0;

                // counter counts only units calibrateUnit attempted, so skipped units add to
                // neither count. Example: with three units, one skipped and one failing, counter
                // is 2 and success is 1, giving status 94.
                for (Object u : settings.getAntennaConfiguration().getUnits()) {
                    Boolean ret = calibrateUnit((AntennaUnit) u, conn);
                    if (ret != null) {
                        counter ++;
                        if (ret) {
                            success++;
                        }
                    }
                }

                // Failures are checked first. When no unit was attempted, counter and success are
                // both 0, so the second branch reports status 95.
                if (counter != success) {
                    result.setSuccess(false);
                    result.setMessage(success + "" + counter + messages[5]);
                    result.setStatus(94);
                } else if (counter == 0) {
                    AppLogger.logError(messages[4]);
                    result.setSuccess(false);
                    result.setMessage(messages[4]);
                    result.setStatus(95);
                } else {
                    result.setMessage(success + "" + counter + messages[5]);
                }
            }
            if (write) {
                conn.disconnect();
            }
        } else {
            reportErrorResult(result, lastState);
        }

        return result;
    }

    /**
     * Returns null for a unit that is skipped. Otherwise it blocks the caller until the worker
     * ends and returns the succeeded flag.
     */
    private Boolean calibrateUnit(final AntennaUnit unit, final BtsConnection conn) {

        // check whether we should calibrate this unit:
        if (!unit.getType().equalsIgnoreCase(messages[6])) {
            return null;
        }

        if (targetIds != null && !targetIds.contains(unit.getId())) {
            // not this one!
            return null;
        }

        // Both flags are reset because they still hold the previous unit's outcome.
        calibrating = true;
        succeeded = true;

        final TiltStateListener stateListener = new TiltStateListener(unit);
        // The subscription is made before the worker starts, so status notifications that arrive
        // during the request are seen.
        conn.subscribeNotification(stateListener);

        final TiltListener tiltListener = new TiltListener(unit);

        final Thread calibrateThread = new Thread() {

            public void run() {
                // The worker holds the listener's monitor while it sends the request. The
                // callbacks lock the same object, so they can notify only after wait releases it.
                synchronized (tiltListener) {
                    try {
                        scenario.calibrate(tiltListener, unit.getId(), 0).execute();
                        // This wait has no timeout and ends when onError or onComplete calls
                        // notify.
                        tiltListener.wait();
                    } catch (Exception e) {
                        // Any exception from the request or the wait marks the unit failed and
                        // skips the second phase.
                        AppLogger.logError(threadMessages[2] + unit.getId() + threadMessages[0] + unitName, e);
                        succeeded = false;
                    }
                }

                if (succeeded) {
                    // onComplete cleared the flag, so it is raised again to track the
                    // status-notification phase.
                    calibrating = true;

                    synchronized (unit) {
                        try {
                            // Waits up to 240000 ms plus additionalTimeout. If calibrating is
                            // still true after that, the timeout counts as a failure.
                            unit.wait(240000 + additionalTimeout);
                            if (calibrating) {
                                AppLogger.logError(threadMessages[2] + unit.getId() + threadMessages[1] + unitName);
                                succeeded = false;
                            } else {
                                AppLogger.logDebug(threadMessages[2] + unit.getId() + threadMessages[3] + unitName);
                            }
                        } catch (InterruptedException e) {
                            AppLogger.logError(threadMessages[2] + unit.getId() + threadMessages[4] + unitName, e);
                            succeeded = false;
                        }
                    }
                }
                synchronized (this) {
                    this.notify();
                }
            }
        };

        calibrateThread.start();

        synchronized (calibrateThread) {
            try {
                // The caller blocks here until the worker thread has finished both phases.
                calibrateThread.join();
            } catch (InterruptedException e) {

            }
        }

        // The listener is removed after each unit, so listeners for earlier units do not pile up
        // on the connection.
        conn.unsubscribeNotification(stateListener);

        return succeeded;
    }

    private List<Integer> parseIdList(final String idListStr) throws NumberFormatException {
        // A missing parameter gives a null list, which disables the id filter.
        if (idListStr == null) {
            return null;
        }

        List<Integer> list = new ArrayList<Integer>();
        StringTokenizer tok = new StringTokenizer(idListStr, "");

        while (tok.hasMoreTokens()) {
            list.add(Integer.valueOf(tok.nextToken()));
        }

        return list;
    }

    private final class TiltStateListener implements BtsNotificationListener {

        private final AntennaUnit unit;

        private TiltStateListener(AntennaUnit unit) {
            this.unit = unit;
        }

        public void btsNotificationReceived(BtsMessage message) {
            if (message instanceof StatusMessage) {
                StatusMessage status = (StatusMessage) message;
                // Only status messages of this notification type are examined; all other messages
                // are ignored.
                if (status.getNotificationType() == 10) {
                    handleStatus(status);
                }
            }
        }

        /**
         * The elements may come in any order, but one message must carry both the id element for
         * this unit and the expected state value. Only elements that have children are read, each
         * through its first child's value.
         */
        private void handleStatus(StatusMessage status) {
            boolean unitIdFound = false;
            boolean states_ok = false;
            NodeList elements = status.getElements();
            for (int i = 0; i < elements.getLength(); i++) {
                Node el = elements.item(i);
                if (el.hasChildNodes()) {
                    String name = el.getNodeName();
                    String value = el.getFirstChild().getNodeValue();

                    // Names and values are compared without regard to case, and the id is matched
                    // against the decimal text of unit.getId().
                    if (stateMessages[0].equalsIgnoreCase(name) && value.equalsIgnoreCase(String.valueOf(unit.getId()))) {
                        unitIdFound = true;
                    } else if (stateMessages[1].equalsIgnoreCase(name) && stateMessages[2].equalsIgnoreCase(value)) {
                        states_ok = true;
                    }

                }
            }

            if (unitIdFound && states_ok) {
                // The flag is cleared under the unit's monitor, which the worker gives up only
                // while it waits, so the notify reaches the worker's timed wait.
                synchronized (unit) {
                    calibrating = false;
                    unit.notify();
                }
            }
        }
    }

    private final class TiltListener extends AntennaManagementListener {

        private final AntennaUnit unit;

        private TiltListener(final AntennaUnit unit) {
            this.unit = unit;
        }

        /**
         * Marks the unit failed and wakes the worker from its first wait, and the worker then
         * skips the status phase.
         */
        public void onError(int code) {
            AppLogger.logError(tiltMessages[1] + unit.getId() + tiltMessages[0] + unitName);

            synchronized (this) {
                succeeded = false;
                calibrating = false;
                this.notify();
            }
        }

        /**
         * Leaves succeeded true, so the worker goes on to wait for the status notification.
         */
        public void onComplete() {
            AppLogger.logDebug(tiltMessages[1] + unit.getId() + tiltMessages[2] + unitName);

            synchronized (this) {
                calibrating = false;
                this.notify();
            }
        }
    }

}
