/*
 * Tilts antenna units one at a time from paired unit and angle argument lists, and builds a
 * FeedbackResult that says how many tilts succeeded. execute parses the lists into TiltRange
 * entries, then opens or reuses a session and loads the antenna configuration. For each usable
 * unit it calls waitForTilt, which blocks the caller until a helper thread has seen the tilt
 * request acknowledged and a matching state notification arrive. The fields waitingForCallback and
 * tiltSucceeded are shared by that thread and the two inner listener classes, so waitForTilt
 * resets them before each tilt. After a full success, traces may be archived and uploaded, and an
 * error from that step can replace the result.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.raml.runtime.deltascf.DeltaScfTask;
import com.nokia.em.bts.coreasset.application.util.BtsInformation;
import com.nokia.em.bts.coreasset.application.util.ToolLog;
import com.nokia.em.bts.coreasset.application.util.ToolSession;
import com.nokia.em.bts.coreasset.configuration.AntennaConfig;
import com.nokia.em.bts.coreasset.configuration.AntennaUnit;
import com.nokia.em.bts.coreasset.message.ConfigChangeMessage;
import com.nokia.em.bts.coreasset.scenario.ConnectionScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaListener;
import com.nokia.em.bts.rp.master.connection.MasterConnection;
import com.nokia.em.bts.rp.master.connection.NotificationListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.poseidon.util.ArgumentSet;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Tilts each listed antenna unit in turn and reports the outcome.
 * 
 */
public class SetTiltSingle extends BaseTiltSingle {
    /**
     * Set true while a callback is awaited. TiltListener clears it when the request completes or
     * fails, and TiltStateListener clears it when the matching state notification arrives, so a
     * value still true after the timed wait means no notification came.
     */
    boolean waitingForCallback;
    /**
     * Starts true for each tilt and is cleared only on failure paths; waitForTilt returns its
     * final value.
     */
    boolean tiltSucceeded;
    /**
     * Target name taken from execute and appended to log messages from the listeners and the wait
     * thread.
     */
    String taskName;
    /**
     * Created once per execute from the session connection; the wait thread sends each setTilt
     * through it, and archiveTraces receives it afterwards.
     */
    ConnectionScenario tiltScenario;

    // Message and argument-key tables, kept masked and restored when the class loads
    private static final String[] STRINGS = decode(new String[] { "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "" }, new int[] { 97, 55, 8, 54, 82 });

    private static final String[] LISTENER_STRINGS = decode(new String[] {
            "", "", "", "" }, new int[] { 114, 25, 93, 95, 118 });

    private static final String[] STATE_STRINGS = decode(new String[] { "",
            "", "", "", "" }, new int[] { 96, 89, 105, 82, 10 });

    private static final String[] THREAD_STRINGS = decode(new String[] { "",
            "", "", "", "", "", "", "", "", "", "" }, new int[] { 60, 99, 115,
            104, 12 });

    /**
     * Each character is XORed with the key value at its index modulo the key length, so a
     * five-entry key repeats every five characters; each result is interned.
     */
    private static String[] decode(String[] masked, int[] key) {
        String[] result = new String[masked.length];
        for (int i = 0; i < masked.length; i++) {
            char[] chars = masked[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ key[j % key.length]);
            }
            result[i] = new String(chars).intern();
        }
        return result;
    }

    @Override
    protected void resetFlags() {

        // Base flags are cleared first, then the two per-tilt flags of this class.
        super.resetFlags();

        waitingForCallback = false;
        tiltSucceeded = false;
    }

    @Override
    protected String getTaskName() {
        return STRINGS[0];
    }

    @Override
    public OperationResult execute(ToolSession tSession, BtsInformation target,
            ArgumentSet argSet) {

        readArguments(argSet);

        taskName = target.getName();
        String filePrefixBTS = target.getBtsFilePrefix();
        String filePrefixRET = target.getRetFilePrefix();

        Map traceControl = getTraceControl(argSet);
        FeedbackResult feedbackResult = new FeedbackResult(this.taskName);

        List<TiltRange> tiltRanges;
        try {
            tiltRanges = parseTiltRanges(argSet);
        } catch (Exception ex) {
            ToolLog.error(STRINGS[8], ex);
            feedbackResult.setSuccess(false);
            feedbackResult.setMessage(STRINGS[4]);
            feedbackResult.setErrorCode(3);
            return feedbackResult;
        }

        // null means a required argument list was absent or the two lists had different token
        // counts; this is also reported with error code 3.
        if (tiltRanges == null) {
            feedbackResult.setSuccess(false);
            feedbackResult.setMessage(STRINGS[12]);
            feedbackResult.setErrorCode(3);
            return feedbackResult;
        }

        /***** Setup session *****/

        boolean customizedTraceConfig = false;

        // Without a session from the caller, one is created here, and customizedTraceConfig tells
        // closeSession that this call opened it.
        if (tSession == null) {
            tSession = createSession(taskName, filePrefixBTS, filePrefixRET,
                    traceControl);
            customizedTraceConfig = true;
        }

        if (tSession.isConnected()) {
            MasterConnection connection = tSession.getConnection();

            AntennaConfig antennaConfig = tSession.getAntennaConfig();

            // The antenna configuration is cached on the session, so only the first execute on a
            // session reads it over the connection.
            if (antennaConfig == null) {

                antennaConfig = readAntennaConfig(connection);
                tSession.setAntennaConfig(antennaConfig);
            }
            feedbackResult.setAntennaInfo(getAntennaInfo(antennaConfig));

            if (antennaConfig == null) {
                ToolLog.error(STRINGS[6] + taskName);
                feedbackResult.setSuccess(false);
                feedbackResult.setMessage(STRINGS[11]);
                feedbackResult.setErrorCode(96);
            } else {

                /***** Tilt antenna units *****/

                tiltScenario = new ConnectionScenario(connection);

                // tiltExecuted counts every range, including those skipped below, while
                // tiltAttempted counts only units that reach waitForTilt. Example: three ranges
                // with one unknown unit and two successful tilts give executed 3, attempted 2 and
                // success 2, which takes the error code 94 branch.
                int tiltExecuted = 0;
                int tiltSuccess = 0;
                int tiltAttempted = 0;

                for (TiltRange tiltRange : tiltRanges) {
                    tiltExecuted++;

                    AntennaUnit antUnit = findAntennaUnit(antennaConfig, tiltRange);

                    if (antUnit == null) {
                        ToolLog.error(STRINGS[1] + tiltRange.getUnitId()
                                + STRINGS[2] + taskName);
                        continue;
                    }

                    // Only units whose state equals STRINGS[9], ignoring case, are tilted; others
                    // are logged and skipped.
                    if (!antUnit.getState().equalsIgnoreCase(STRINGS[9])) {
                        ToolLog.error(STRINGS[7] + tiltRange.getUnitId()
                                + STRINGS[15] + taskName);
                        continue;
                    }

                    tiltAttempted++;

                    if (waitForTilt(antUnit, tiltRange.getAngle(), connection)) {
                        tiltSuccess++;
                    }
                }

                /***** End antenna unit tilt *****/

                if (tiltAttempted == 0) {
                    // Error code 95 is used when no unit could be tried at all, and this check
                    // comes before the partial-success check.
                    ToolLog.error(STRINGS[14]);
                    feedbackResult.setSuccess(false);
                    feedbackResult.setMessage(STRINGS[5]);
                    feedbackResult.setErrorCode(95);
                } else if (tiltExecuted != tiltSuccess) {
                    feedbackResult.setSuccess(false);
                    feedbackResult.setMessage(tiltSuccess + "" + tiltExecuted
                            + STRINGS[10]);
                    feedbackResult.setErrorCode(94);
                } else {
                    feedbackResult.setMessage(tiltSuccess + "" + tiltExecuted
                            + STRINGS[13]);

                    // Traces are handled only after every range succeeded and only for releases
                    // DeltaScfTask supports; a non-zero error code from that task replaces the
                    // success result.
                    if (DeltaScfTask.isSupported(tSession.getRelease())) {
                        // Upload traces when supported

                        File archivedTraceFile = archiveTraces(
                                tSession, tiltScenario);

                        DeltaScfTask deltaScfTask = new DeltaScfTask(
                                tSession, archivedTraceFile);

                        FeedbackResult traceTaskResult = deltaScfTask
                                .execute(STRINGS[3]);

                        if (traceTaskResult.getErrorCode() != 0) {
                            feedbackResult.setSuccess(false);
                            feedbackResult.setErrorCode(traceTaskResult
                                    .getErrorCode());
                            feedbackResult.setMessage(traceTaskResult
                                    .getMessage());
                        }
                    }
                }
            }
            // Close the session
            closeSession(tSession, customizedTraceConfig);
        } else {
            // Connection was not available
            reportConnectionFailure(feedbackResult, tSession);
        }

        return feedbackResult;
    }

    private List<TiltRange> parseTiltRanges(ArgumentSet argSet) {
        // Positions take precedence: when the position list is present, hdlcConnection is set and
        // the range list is not used.
        String positionList = argSet.getValue(STRINGS[21]);
        String rangeList = argSet.getValue(STRINGS[20]);
        String angleList = argSet.getValue(STRINGS[19]);

        if (positionList == null && rangeList == null) {
            ToolLog.error(STRINGS[17]);
            return null;
        }

        setHdlcConnection(positionList != null);

        if (angleList == null) {
            ToolLog.error(STRINGS[16]);
            return null;
        }

        List<TiltRange> tiltRanges = new ArrayList<TiltRange>();
        StringTokenizer tiltUnitTokenizer = new StringTokenizer(
                (hdlcConnection) ? positionList : rangeList, "");

        StringTokenizer tiltAngleTokenizer = new StringTokenizer(angleList, "");

        // Units and angles are paired by index, so the counts must match or null is returned.
        if (tiltUnitTokenizer.countTokens() != tiltAngleTokenizer
                .countTokens()) {
            ToolLog.error(STRINGS[18]);
            return null;
        }

        while (tiltAngleTokenizer.hasMoreTokens()) {
            String tiltUnit = tiltUnitTokenizer.nextToken();
            if (hdlcConnection) {
                // Positions must be numeric
                Integer.valueOf(tiltUnit);
            }
            String tiltAngle = tiltAngleTokenizer.nextToken();

            tiltRanges.add(new TiltRange(tiltUnit, Float.valueOf(tiltAngle)
                    .floatValue()));
        }

        return tiltRanges;
    }

    private boolean waitForTilt(final AntennaUnit antUnit,
            final float tiltAngle, MasterConnection connection) {
        // Both flags are set before the subscription and the thread start, so a previous tilt
        // leaves no stale state.
        waitingForCallback = true;
        tiltSucceeded = true;

        // Notifications are watched before the tilt is sent, so a state change that arrives
        // quickly is still seen.
        connection.subscribeNotification(new TiltStateListener(antUnit));

        final TiltListener antSetTiltListener = new TiltListener(antUnit);

        Thread tiltWaitThread = new Thread() {
            @Override
            public void run() {
                // The thread holds the listener's monitor from sending the request until wait
                // releases it, so the notify in onCompleted or onError, made on the same monitor,
                // wakes this wait.
                synchronized (antSetTiltListener) {
                    try {
                        tiltScenario.setTilt(antSetTiltListener,
                                antUnit.getId(), 0,
                                tiltAngle).execute();
                        antSetTiltListener.wait();
                    } catch (Exception ex) {
                        ToolLog.error(THREAD_STRINGS[9]
                                + getUnitLabel(antUnit)
                                + THREAD_STRINGS[3] + taskName, ex);
                        tiltSucceeded = false;
                    }
                }
                // The second phase runs only if sending succeeded and onError did not clear
                // tiltSucceeded.
                if (tiltSucceeded) {
                    // Set true again after onCompleted cleared it, so only TiltStateListener can
                    // end the following wait early.
                    waitingForCallback = true;
                    synchronized (antUnit) {
                        try {
                            // The timeout is 60000 + tiltTime + 10000 ms; with tiltTime 30000 the
                            // thread waits at most 100000 ms for the state notification.
                            antUnit
                                    .wait(60000 + tiltTime + 10000);

                            // Still true means the wait timed out with no matching notification;
                            // otherwise hasTiltMismatch decides between failure and success.
                            if (waitingForCallback) {
                                ToolLog.error(THREAD_STRINGS[8]
                                        + getUnitLabel(antUnit)
                                        + THREAD_STRINGS[7]
                                        + taskName);
                                tiltSucceeded = false;
                            } else if (hasTiltMismatch(antUnit)) {
                                ToolLog.error(THREAD_STRINGS[5]
                                        + getUnitLabel(antUnit)
                                        + THREAD_STRINGS[10]
                                        + getCurrentTilt(antUnit) + THREAD_STRINGS[2]
                                        + taskName);
                                tiltSucceeded = false;
                            } else {
                                ToolLog.info(THREAD_STRINGS[6]
                                        + getUnitLabel(antUnit)
                                        + THREAD_STRINGS[1]
                                        + taskName);
                            }
                        } catch (InterruptedException ex) {
                            ToolLog.error(THREAD_STRINGS[4]
                                    + getUnitLabel(antUnit)
                                    + THREAD_STRINGS[0] + taskName,
                                    ex);
                            tiltSucceeded = false;
                        }
                    }
                }
                synchronized (this) {
                    notify();
                }
            }
        };

        // The caller blocks in join until the thread ends; an interruption is ignored and the
        // current tiltSucceeded is returned.
        tiltWaitThread.start();
        synchronized (tiltWaitThread) {
            try {
                tiltWaitThread.join();
            } catch (Exception ignored) {
            }
        }

        return tiltSucceeded;
    }

    /**
     * Receives the result of the setTilt request; both callbacks clear waitingForCallback and
     * notify on this listener, which wakes the wait thread's first phase.
     */
    private final class TiltListener extends AntennaListener {

        private final AntennaUnit antUnit;

        private TiltListener(AntennaUnit antUnit) {
            super();
            this.antUnit = antUnit;
        }

        public void onCompleted() {
            ToolLog.info(LISTENER_STRINGS[2]
                    + getUnitLabel(antUnit)
                    + LISTENER_STRINGS[3] + taskName);

            synchronized (this) {
                waitingForCallback = false;
                this.notify();
            }
        }

        /**
         * An error also clears tiltSucceeded, so waitForTilt skips the state wait and returns
         * false.
         */
        public void onError(int error) {
            ToolLog.error(LISTENER_STRINGS[0]
                    + getUnitLabel(antUnit)
                    + LISTENER_STRINGS[1] + taskName);

            synchronized (this) {
                tiltSucceeded = false;
                waitingForCallback = false;
                this.notify();
            }
        }
    }

    /**
     * Watches configuration change notifications for the state change that confirms the tilt of
     * one unit.
     */
    private final class TiltStateListener implements NotificationListener {

        private final AntennaUnit antUnit;

        private TiltStateListener(AntennaUnit antUnit) {
            super();
            this.antUnit = antUnit;
        }

        public void btsNotificationReceived(BtsMessage arg0) {
            if (arg0 instanceof ConfigChangeMessage) {
                ConfigChangeMessage configChangeMessage = (ConfigChangeMessage) arg0;
                // Only change type 10 is examined; other messages are ignored.
                if (configChangeMessage.getChangeType() == 10) {
                    checkNotification(configChangeMessage);
                }
            }
        }

        private void checkNotification(
                ConfigChangeMessage configChangeMessage) {
            NodeList targetNodes = configChangeMessage
                    .getNodes();

            // A message confirms the tilt only when it has both a node named STATE_STRINGS[3]
            // whose value is this unit's id and a node named STATE_STRINGS[2] whose value is
            // STATE_STRINGS[4]; names and values are compared ignoring case.
            boolean hasCorrectId = false;
            boolean hasCorrectState = false;

            for (int i = 0; i < targetNodes.getLength(); i++) {
                Node targetNode = targetNodes.item(i);

                // Nodes without children have no text value and are skipped, which also avoids a
                // null first child.
                if (!targetNode.hasChildNodes()) {
                    continue;
                }

                String nodeName = targetNode.getNodeName();
                String nodeValue = targetNode.getFirstChild()
                        .getNodeValue();

                if (STATE_STRINGS[3].equalsIgnoreCase(nodeName)
                        && nodeValue.equalsIgnoreCase(String.valueOf(antUnit
                                .getId()))) {
                    hasCorrectId = true;
                } else if (STATE_STRINGS[2].equalsIgnoreCase(nodeName)
                        && STATE_STRINGS[4].equalsIgnoreCase(nodeValue)) {
                    hasCorrectState = true;
                }
            }

            if (hasCorrectId && hasCorrectState) {
                // The 10000 ms sleep runs while this thread holds the unit's monitor, so the
                // waiting thread cannot resume until the sleep ends and the flag is cleared.
                synchronized (antUnit) {
                    try {
                        Logger
                                .getLogger(this.getClass())
                                .debug(STATE_STRINGS[0]);
                        TimeUnit.MILLISECONDS.sleep(10000L);
                    } catch (InterruptedException ex) {
                        ToolLog.error(STATE_STRINGS[1], ex);
                    }

                    waitingForCallback = false;
                    antUnit.notify();
                }
            }
        }

    }
}
