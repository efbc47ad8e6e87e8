/*
 * Sets a single tilt angle on one or more antenna units over a BTS connection and returns a
 * FeedbackResult for the whole run. execute turns unit ids and angles into TiltRange pairs and
 * opens a session if none was passed. It then loads the configuration and calls applyTilt for each
 * unit whose state matches. applyTilt runs a worker thread that performs the tilt operation and
 * waits on the TiltListener for its callback. It then waits on the unit node for up to 60000 ms
 * plus timeoutExtension until TiltStateListener sees the expected state. The fields awaitingTilt
 * and tiltSucceeded are shared by the caller, the worker and both listeners, so units are
 * processed one at a time. Log texts come from the outer messages table and from three holder
 * classes, each filled when its class is first initialized.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.OperationArgs;
import com.nokia.em.bts.coreasset.application.util.SessionOptions;
import com.nokia.em.bts.coreasset.application.util.ToolLog;
import com.nokia.em.bts.coreasset.configuration.Configuration;
import com.nokia.em.bts.coreasset.configuration.ConfigNode;
import com.nokia.em.bts.coreasset.message.XmlNotification;
import com.nokia.em.bts.coreasset.scenario.ScenarioRunner;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.TiltCallbackBase;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.TiltObserver;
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

public class SetTiltSingle extends ToolBase
{
    private static final String constantOne;
    private static final String constantTwo;
    private static final String constantThree;
    private static final String constantFour;
    private static final String constantFive;
    private static final String constantSix;
    /**
     * Set from operationArgs for each execute call; it keys the FeedbackResult and is appended to
     * every log line.
     */
    String btsId;
    ScenarioRunner scenario;
    /**
     * True while a wait is outstanding; the callbacks and the matching state notification clear
     * it.
     */
    boolean awaitingTilt;
    /**
     * Result for the unit currently being tilted; the caller reads it after joining the worker.
     */
    boolean tiltSucceeded;
    /**
     * Holds entries 6 to 25 of the decoded table.
     */
    private static final String[] messages;

    @Override
    protected void reset() {
        // Clears both flags to false. applyTilt sets its own starting values, so this matters only
        // between tilts.
        this.awaitingTilt = false;
        this.tiltSucceeded = false;
    }

    @Override
    public OperationResult execute(final SessionOptions sessionOptions, final OperationArgs operationArgs, final ArgParser argParser) {
        prepare(argParser);
        this.btsId = operationArgs.getBtsId();
        final String userName = operationArgs.getUserName();
        final String password = operationArgs.getPassword();
        // Parsed here and passed to createSession only when no session was supplied.
        final Map parseArgs = this.parseArgs(argParser);
        final FeedbackResult feedbackResult = new FeedbackResult(this.btsId);
        final List<TiltRange> tiltRanges;
        try {
            tiltRanges = this.parseTiltRanges(argParser);
        }
        catch (Exception ex) {
            ToolLog.exception(SetTiltSingle.messages[11], ex);
            feedbackResult.setSuccess(false);
            feedbackResult.setMessage(SetTiltSingle.messages[14]);
            feedbackResult.setErrorCode(3);
            return feedbackResult;
        }
        if (tiltRanges == null) {
            feedbackResult.setSuccess(false);
            feedbackResult.setMessage(SetTiltSingle.messages[16]);
            feedbackResult.setErrorCode(3);
            return feedbackResult;
        }
        boolean create = false;
        SessionOptions session = sessionOptions;
        // create tells finish whether this call opened the session.
        if (session == null) {
            session = this.createSession(this.btsId, userName, password, parseArgs);
            create = true;
        }
        // A session that is not connected returns at once, with the result filled by
        // reportFailure.
        if (!session.isConnected()) {
            this.reportFailure(feedbackResult, session);
            return feedbackResult;
        }
        final BtsConnection connection = session.getConnection();
        Configuration configuration = session.getConfiguration();
        if (configuration == null) {
            // Falls back to loading the configuration over the connection; it may still be null
            // after this.
            configuration = this.loadConfiguration(connection);
        }
        // Called before the null check, so the result gets configuration info even when
        // configuration is null.
        feedbackResult.setConfiguration(this.toOperationConfig(configuration));
        if (configuration == null) {
            ToolLog.error(new StringBuilder().insert(0, SetTiltSingle.messages[7]).append(this.btsId).toString());
            feedbackResult.setSuccess(false);
            feedbackResult.setMessage(SetTiltSingle.messages[6]);
            feedbackResult.setErrorCode(96);
        }
        else {
            this.scenario = new ScenarioRunner(connection);
            int succeeded = 0;
            int total = 0;
            // A unit that is missing or in the wrong state counts in total but not in succeeded,
            // so the run is reported as failed.
            for (final TiltRange tiltRange : tiltRanges) {
                ++total;
                final ConfigNode unit = configuration.getUnit(tiltRange.getUnitId());
                if (unit == null) {
                    ToolLog.error(new StringBuilder().insert(0, SetTiltSingle.messages[17]).append(tiltRange.getUnitId()).append(SetTiltSingle.messages[10]).append(this.btsId).toString());
                }
                else if (!unit.getState().equalsIgnoreCase(SetTiltSingle.messages[13])) {
                    ToolLog.error(new StringBuilder().insert(0, SetTiltSingle.messages[19]).append(tiltRange.getUnitId()).append(SetTiltSingle.messages[8]).append(this.btsId).toString());
                }
                else if (this.applyTilt(unit, tiltRange.getAngle(), connection)) {
                    ++succeeded;
                }
            }
            // Error code 94 means at least one unit was skipped or failed; for example, 1 of 2
            // succeeding gives 94. The message starts with the success count followed by the
            // total.
            if (succeeded != total) {
                feedbackResult.setSuccess(false);
                feedbackResult.setMessage(succeeded + "" + total + SetTiltSingle.messages[18]);
                feedbackResult.setErrorCode(94);
            }
            else if (total == 0) {
                ToolLog.error(SetTiltSingle.messages[9]);
                feedbackResult.setSuccess(false);
                feedbackResult.setMessage(SetTiltSingle.messages[12]);
                feedbackResult.setErrorCode(95);
            }
            else {
                feedbackResult.setMessage(succeeded + "" + total + SetTiltSingle.messages[15]);
            }
        }
        // Runs on both the configuration-missing path and the normal path, after all units have
        // been tried.
        this.finish(session, create);
        return feedbackResult;
    }

    /**
     * Returns null after logging when either parameter is missing or the counts differ. A bad
     * number throws, and execute turns that into error code 3.
     */
    private List<TiltRange> parseTiltRanges(final ArgParser argParser) {
        final String unitIds = argParser.getParameter(SetTiltSingle.messages[5]);
        final String angles = argParser.getParameter(SetTiltSingle.messages[3]);
        if (unitIds == null) {
            ToolLog.error(SetTiltSingle.messages[2]);
            return null;
        }
        if (angles == null) {
            ToolLog.error(SetTiltSingle.messages[4]);
            return null;
        }
        final StringTokenizer stringTokenizer = new StringTokenizer(unitIds, "");
        final StringTokenizer stringTokenizer2 = new StringTokenizer(angles, "");
        // For example, two unit ids and three angles gives counts 2 and 3, so the method returns
        // null.
        if (stringTokenizer.countTokens() != stringTokenizer2.countTokens()) {
            ToolLog.error(SetTiltSingle.messages[1]);
            return null;
        }
        final ArrayList<TiltRange> list = new ArrayList<TiltRange>();
        while (stringTokenizer.hasMoreTokens()) {
            // The i-th unit id is paired with the i-th angle; "5" and "3.5" give unit 5 at angle
            // 3.5.
            final int intValue = Integer.valueOf(stringTokenizer.nextToken());
            final float floatValue = Float.valueOf(stringTokenizer2.nextToken());
            final TiltRange tiltRange = new TiltRange(intValue, floatValue);
            list.add(tiltRange);
        }
        return list;
    }

    /**
     * Both flags are set again for each unit so that results from earlier units do not leak into
     * this one.
     */
    private boolean applyTilt(final ConfigNode configNode, final float target, final BtsConnection btsConnection) {
        this.awaitingTilt = true;
        this.tiltSucceeded = true;
        final TiltStateListener tiltStateListener = new TiltStateListener(configNode);
        // Subscribed before the worker starts; the listener filters on this unit's id.
        btsConnection.subscribeNotification(tiltStateListener);
        final TiltListener tiltListener = new TiltListener(configNode);
        // The arguments are copied into fields of the anonymous thread so that run() can reach
        // them.
        final Thread thread = new Thread() {
            final ConfigNode unit = configNode;
            final float angle = target;
            final TiltObserver listener = tiltListener;

            @Override
            public void run() {
                // TiltListener's callbacks lock the same object. A callback from another thread
                // therefore waits until wait() releases the lock, so its notify reaches the
                // waiting worker.
                synchronized (this.listener) {
                    try {
                        // An exception from building or performing the operation lands in the
                        // catch, which marks the unit failed and skips the state wait.
                        SetTiltSingle.this.scenario.createTiltOperation(this.listener, this.unit.getId(), 0, this.angle).perform();
                        // the listener notifies once the tilt operation has completed or failed
                        ((Object)this.listener).wait();
                    }
                    catch (Exception ex) {
                        ToolLog.exception(new StringBuilder().insert(0, ThreadMessages.messages[2]).append(this.unit.getId()).append(ThreadMessages.messages[3]).append(SetTiltSingle.this.btsId).toString(), ex);
                        SetTiltSingle.this.tiltSucceeded = false;
                    }
                }
                // The state wait happens only if the operation itself did not fail or report an
                // error.
                if (SetTiltSingle.this.tiltSucceeded) {
                    // onTiltComplete cleared the flag during the first phase, so it is set again
                    // here; from now on only TiltStateListener clears it.
                    SetTiltSingle.this.awaitingTilt = true;
                    synchronized (this.unit) {
                        try {
                            // the state listener clears awaitingTilt when the unit reports its new state
                            this.unit.wait(60000 + SetTiltSingle.this.timeoutExtension);
                            // wait() returns the same way on notify and on timeout; a flag that is
                            // still set means no matching state notification arrived.
                            if (SetTiltSingle.this.awaitingTilt) {
                                ToolLog.error(new StringBuilder().insert(0, ThreadMessages.messages[5]).append(this.unit.getId()).append(ThreadMessages.messages[6]).append(SetTiltSingle.this.btsId).toString());
                                SetTiltSingle.this.tiltSucceeded = false;
                            }
                            else {
                                ToolLog.info(new StringBuilder().insert(0, ThreadMessages.messages[1]).append(this.unit.getId()).append(ThreadMessages.messages[4]).append(SetTiltSingle.this.btsId).toString());
                            }
                        }
                        catch (InterruptedException ex2) {
                            ToolLog.exception(new StringBuilder().insert(0, ThreadMessages.messages[7]).append(this.unit.getId()).append(ThreadMessages.messages[0]).append(SetTiltSingle.this.btsId).toString(), ex2);
                            SetTiltSingle.this.tiltSucceeded = false;
                        }
                    }
                }
                // The caller waits with join, which returns once this run() ends.
                synchronized (this) {
                    this.notify();
                }
            }
        };
        thread.start();
        // Blocks until the worker finishes both phases. An exception from join is swallowed, and
        // the current tiltSucceeded is returned.
        synchronized (thread) {
            try {
                thread.join();
            }
            catch (Exception ex) {}
        }
        // For example, the operation completes and the state notification arrives in time: true.
        // Any error, timeout or interrupt: false.
        return this.tiltSucceeded;
    }

    @Override
    protected String getToolName() {
        // messages[0] is entry 6 of the decoded table.
        return SetTiltSingle.messages[0];
    }

    static {
        // Each of the 26 entries is XORed character by character with a key that cycles every five
        // positions, then interned.
        final String[] decoded = new String[26];
        for (int n = 0; n < decoded.length; ++n) {
            final char[] array = "".toCharArray();
            final int length = array.length;
            int i = 0;
            // the first character is decoded before the length is checked
            do {
                final char c = array[i];
                char c2;
                switch (i % 5) {
                    case 0: {
                        c2 = 'm';
                        break;
                    }
                    case 1: {
                        c2 = '\b';
                        break;
                    }
                    case 2: {
                        c2 = 'g';
                        break;
                    }
                    case 3: {
                        c2 = '.';
                        break;
                    }
                    default: {
                        c2 = '|';
                        break;
                    }
                }
                array[i] = (char)(c ^ c2);
                ++i;
            } while (i < length);
            decoded[n] = new String(array).intern();
        }
        // The first six entries go to the named constants, in the order listed here rather than by
        // name.
        constantSix = decoded[0];
        constantOne = decoded[1];
        constantFour = decoded[2];
        constantFive = decoded[3];
        constantThree = decoded[4];
        constantTwo = decoded[5];
        final String[] tmp = new String[20];
        // Copies the remaining 20 entries, so messages[k] is decoded[k + 6].
        System.arraycopy(decoded, 6, tmp, 0, tmp.length);
        messages = tmp;
    }

    /**
     * Wakes the worker's state wait when a type-10 XmlNotification reports the expected state for
     * this unit.
     */
    private final class TiltStateListener implements BtsNotificationListener
    {
        private final ConfigNode unit;

        public void btsNotificationReceived(final BtsMessage btsMessage) {
            if ((Object)btsMessage instanceof XmlNotification) {
                final XmlNotification xmlNotification = (XmlNotification)(Object)btsMessage;
                if (xmlNotification.getType() == 10) {
                    this.updateState(xmlNotification);
                }
            }
        }

        /**
         * The unit-id node and the state node must both appear in the same notification. A node
         * that matches the unit id is not also tested as the state node.
         */
        private void updateState(final XmlNotification xmlNotification) {
            final NodeList nodes = xmlNotification.getNodes();
            int i = 0;
            boolean b = false;
            boolean b2 = false;
            while (i < nodes.getLength()) {
                final Node item = nodes.item(i);
                // Nodes without children are skipped, so getFirstChild below is never null.
                if (item.hasChildNodes()) {
                    final String nodeName = item.getNodeName();
                    final String nodeValue = item.getFirstChild().getNodeValue();
                    // Compares with the unit id in decimal, ignoring case. For unit 7, the value
                    // "7" matches but "07" does not.
                    if (TiltStateListenerMessages.messages[2].equalsIgnoreCase(nodeName) && nodeValue.equalsIgnoreCase(String.valueOf(this.unit.getId()))) {
                        b = true;
                    }
                    else if (TiltStateListenerMessages.messages[1].equalsIgnoreCase(nodeName) && TiltStateListenerMessages.messages[0].equalsIgnoreCase(nodeValue)) {
                        b2 = true;
                    }
                }
                ++i;
            }
            if (b && b2) {
                // Locks the same unit node the worker waits on, so the worker sees awaitingTilt
                // cleared when it wakes.
                synchronized (this.unit) {
                    SetTiltSingle.this.awaitingTilt = false;
                    this.unit.notify();
                }
            }
        }

        private TiltStateListener(final ConfigNode unit) {
            this.unit = unit;
        }
    }

    /**
     * Receives the tilt operation's completion or failure callback and wakes the worker's first
     * wait.
     */
    private final class TiltListener extends TiltCallbackBase
    {
        private final ConfigNode unit;

        private TiltListener(final ConfigNode unit) {
            this.unit = unit;
        }

        @Override
        public void onTiltComplete() {
            ToolLog.info(new StringBuilder().insert(0, TiltListenerMessages.messages[1]).append(this.unit.getId()).append(TiltListenerMessages.messages[0]).append(SetTiltSingle.this.btsId).toString());
            // Clears awaitingTilt but leaves tiltSucceeded as it is, so the worker goes on to the
            // state wait.
            synchronized (this) {
                SetTiltSingle.this.awaitingTilt = false;
                this.notify();
            }
        }

        @Override
        public void onTiltFailed(final int n) {
            ToolLog.error(new StringBuilder().insert(0, TiltListenerMessages.messages[2]).append(this.unit.getId()).append(TiltListenerMessages.messages[3]).append(SetTiltSingle.this.btsId).toString());
            // Marks failure before waking the worker, so it skips the state wait and the unit
            // counts as failed.
            synchronized (this) {
                SetTiltSingle.this.tiltSucceeded = false;
                SetTiltSingle.this.awaitingTilt = false;
                this.notify();
            }
        }
    }

    /**
     * Log texts used by TiltListener, filled when this holder class is first accessed.
     */
    private static final class TiltListenerMessages
    {
        private static final String[] messages;

        static {
            final String[] tmp = new String[4];
            for (int n = 0; n < tmp.length; ++n) {
                final char[] array = "".toCharArray();
                final int length = array.length;
                int i = 0;
                // the first character is decoded before the length is checked
                do {
                    final char c = array[i];
                    char c2;
                    switch (i % 5) {
                        case 0: {
                            c2 = 'X';
                            break;
                        }
                        case 1: {
                            c2 = 'D';
                            break;
                        }
                        case 2: {
                            c2 = 'a';
                            break;
                        }
                        case 3: {
                            c2 = '6';
                            break;
                        }
                        default: {
                            c2 = '\\';
                            break;
                        }
                    }
                    array[i] = (char)(c ^ c2);
                    ++i;
                } while (i < length);
                tmp[n] = new String(array).intern();
            }
            messages = tmp;
        }
    }

    /**
     * Texts for the parameter names and the expected state value that TiltStateListener matches.
     */
    private static final class TiltStateListenerMessages
    {
        private static final String[] messages;

        static {
            final String[] tmp = new String[3];
            for (int n = 0; n < tmp.length; ++n) {
                final char[] array = "".toCharArray();
                final int length = array.length;
                int i = 0;
                // the first character is decoded before the length is checked
                do {
                    final char c = array[i];
                    char c2;
                    switch (i % 5) {
                        case 0: {
                            c2 = '~';
                            break;
                        }
                        case 1: {
                            c2 = 'C';
                            break;
                        }
                        case 2: {
                            c2 = '\u0012';
                            break;
                        }
                        case 3: {
                            c2 = 'V';
                            break;
                        }
                        default: {
                            c2 = '4';
                            break;
                        }
                    }
                    array[i] = (char)(c ^ c2);
                    ++i;
                } while (i < length);
                tmp[n] = new String(array).intern();
            }
            messages = tmp;
        }
    }

    /**
     * Log texts for the worker thread's error, timeout, interrupt and success messages.
     */
    private static final class ThreadMessages
    {
        private static final String[] messages;

        static {
            final String[] tmp = new String[8];
            for (int n = 0; n < tmp.length; ++n) {
                final char[] array = "".toCharArray();
                final int length = array.length;
                int i = 0;
                // the first character is decoded before the length is checked
                do {
                    final char c = array[i];
                    char c2;
                    switch (i % 5) {
                        case 0: {
                            c2 = 'S';
                            break;
                        }
                        case 1: {
                            c2 = '%';
                            break;
                        }
                        case 2: {
                            c2 = '\u001e';
                            break;
                        }
                        case 3: {
                            c2 = 'x';
                            break;
                        }
                        default: {
                            c2 = ' ';
                            break;
                        }
                    }
                    array[i] = (char)(c ^ c2);
                    ++i;
                } while (i < length);
                tmp[n] = new String(array).intern();
            }
            messages = tmp;
        }
    }
}
