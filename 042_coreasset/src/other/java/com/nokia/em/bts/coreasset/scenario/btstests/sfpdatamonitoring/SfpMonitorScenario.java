/*
 * Drives an SFP monitoring scenario on a BTS connection. start() marks the scenario running and
 * hands work to a background StartTask. setup creates the scenario, subscribes for notifications
 * and sends a start message, reporting the reply to the listener. Each unsolicited node message is
 * turned into an SfpReading for the listener. deactivate sends a loop-done message and, on a
 * successful status, releases the scenario. The shared static bypassed flag, together with
 * CoreAssetState.toggled, decides whether the error branches return early or fall through to later
 * checks.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.NodeMessage;
import com.nokia.em.bts.coreasset.message.SfpMonitorLoopDoneMessage;
import com.nokia.em.bts.coreasset.message.SfpMonitorStartMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.BtsNotificationListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage2;
import com.nokia.em.bts.rp.master.message.StatusMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

public class SfpMonitorScenario implements Scenario, BtsNotificationListener {
    private BtsConnection connection;
    private int scenarioId;
    private boolean running;
    private MonitorListener listener;
    private Logger logger;
    /**
     * Destination for the start and loop-done messages; it defaults to BTS unless the
     * three-argument constructor overrides it.
     */
    private BtsMessage.Destination messageType;

    public SfpMonitorScenario(BtsConnection btsconnection, MonitorListener sfpmonitorlistener) {
        messageType = BtsMessage.Destination.BTS;
        this.connection = btsconnection;
        this.listener = sfpmonitorlistener;
        logger = Logger.getLogger(getClass());
        running = false;
        // Every construction made while bypassed is true flips the process-wide
        // CoreAssetState.toggled.
        if (bypassed) {
            CoreAssetState.toggled = !CoreAssetState.toggled;
        }
    }

    /**
     * Delegates first, so the toggle side effect still happens, and then replaces the default
     * destination.
     */
    public SfpMonitorScenario(BtsConnection btsconnection, MonitorListener sfpmonitorlistener, BtsMessage.Destination destination) {
        this(btsconnection, sfpmonitorlistener);
        messageType = destination;
    }

    /**
     * Throws if this instance is already running. If CoreAssetState reports running, it logs and
     * reports error 85 but does not return, so the task is still started.
     */
    @Override
    public void start() {
        boolean wasBypassed = bypassed;
        if (isRunning()) {
            throw new IllegalStateException(strings[0]);
        }
        if (CoreAssetState.isRunning()) {
            logger.debug(strings[1]);
            listener.startError(85);
        }
        // The flag is set before the task is launched, so a second start call made meanwhile
        // throws.
        setRunning(true);
        BackgroundTask backgroundtask = new StartTask(this);
        backgroundtask.start();
        // When toggled is set, bypassed becomes the inverse of the value it had on entry to start.
        if (CoreAssetState.toggled) {
            bypassed = !wasBypassed;
        }
    }

    /**
     * Only removes the notification subscription. The running flag and the scenario on the
     * connection are left as they are.
     */
    public void stop() {
        connection.unsubscribeNotification(this);
    }

    /**
     * Returns true as soon as the task is launched, so the result does not reflect the task's
     * outcome.
     */
    @Override
    public boolean activate() {
        ActivateTask activatetask = new ActivateTask(this);
        activatetask.start();
        return true;
    }

    /**
     * The scenario id must exist before checkResponse builds its start message for that id.
     */
    protected void setup() {
        scenarioId = connection.createScenario();
        connection.subscribeNotification(this);
        checkResponse();
    }

    /**
     * A failed status reports its code and returns unless bypassed. A successful status reports
     * deactivated, clears running and releases the scenario. A FailureMessage2 gives 68, any other
     * non-null reply gives 28, and a null reply reports nothing. When bypassed, checks fall
     * through: a failed status also triggers deactivated and cleanup and then error 28.
     */
    final void deactivate() {
        boolean bypassed = SfpMonitorScenario.bypassed;
        connection.clearPreviousResponse(scenarioId);
        SfpMonitorLoopDoneMessage sfpmonitorloopdonemessage = new SfpMonitorLoopDoneMessage(scenarioId, messageType);
        connection.sendToBTS(sfpmonitorloopdonemessage);
        BtsMessage btsmessage = connection.receiveFromBTS(scenarioId, 60000L);
        if (btsmessage instanceof StatusMessage) {
            StatusMessage statusmessage = (StatusMessage) btsmessage;
            if (!statusmessage.isSuccess()) {
                listener.deactivateError(statusmessage.getErrorCode());
                if (!bypassed) {
                    return;
                }
            }
            listener.deactivated();
            setRunning(false);
            connection.unsubscribeNotification(this);
            connection.deleteScenario(scenarioId);
            if (!bypassed) {
                return;
            }
        }
        if (btsmessage instanceof FailureMessage2) {
            listener.deactivateError(68);
            if (!bypassed) {
                return;
            }
        }
        if (btsmessage != null) {
            listener.deactivateError(28);
        }
    }

    /**
     * Only a successful status keeps the scenario alive. A FailureMessage2 gives 68, an
     * unsuccessful status gives its own code, other non-null replies give 28, and null gives no
     * listener call. When bypassed, a FailureMessage2 also falls through to 28 before cleanup.
     */
    private void checkResponse() {
        boolean bypassed = SfpMonitorScenario.bypassed;
        SfpMonitorStartMessage sfpmonitorstartmessage = new SfpMonitorStartMessage(scenarioId, messageType);
        connection.sendToBTS(sfpmonitorstartmessage);
        BtsMessage btsmessage = connection.receiveFromBTS(scenarioId, 60000L);
        // every outcome except a successful start releases the scenario
        handling:
        {
            if (btsmessage instanceof FailureMessage2) {
                listener.startError(68);
                if (!bypassed) {
                    break handling;
                }
            }
            if (btsmessage instanceof StatusMessage) {
                StatusMessage statusmessage = (StatusMessage) btsmessage;
                if (statusmessage.isSuccess()) {
                    listener.started();
                    return;
                }
                listener.startError(statusmessage.getErrorCode());
                if (!bypassed) {
                    break handling;
                }
            }
            if (btsmessage != null) {
                listener.startError(28);
            }
        }
        connection.unsubscribeNotification(this);
        connection.deleteScenario(scenarioId);
        setRunning(false);
    }

    /**
     * Messages that are not NodeMessage instances are ignored.
     */
    public void btsNotificationReceived(BtsMessage btsmessage) {
        if (btsmessage instanceof NodeMessage) {
            NodeMessage sfpmonitorunsolicitedresponse = (NodeMessage) btsmessage;
            Node node = sfpmonitorunsolicitedresponse.getNode();
            SfpReading sfpreading = new SfpReading(node);
            listener.readingReceived(sfpreading);
        }
    }

    /**
     * Synchronized because start runs on the caller's thread while the background tasks change the
     * flag.
     */
    private synchronized void setRunning(boolean flag) {
        running = flag;
    }

    private synchronized boolean isRunning() {
        return running;
    }

    private static final String[] strings;

    /**
     * Public and static, so one value is shared by every instance. It is read as a local snapshot
     * at the top of deactivate and checkResponse.
     */
    public static boolean bypassed;

    static {
        String[] decoded = new String[2];
        String string = "";
        // Starting at -1, the default branch stores index 0 and sets counter to 0, and case 0 then
        // stores index 1 and stops.
        int counter = -1;

        String[] internalStrings = decoded;
        int internalCounter = 0;

        decoding:
        for(;;) {
            char[] c = string.toCharArray();
            int d = 0;
            int l = c.length;
            // every character is xor-ed with a repeating five-character key
            do {
                char key;
                switch (d % 5) {
                    case 0: key = '('; break;
                    case 1: key = 'I'; break;
                    case 2: key = 'R'; break;
                    case 3: key = 'X'; break;
                    default: key = '\001'; break;
                }

                c[d] = (char)(c[d] ^ key);
                d++;
            } while(d < l);
            string = new String(c).intern();

            switch (counter) {
                case 0:
                    internalStrings[internalCounter] = string;
                    break decoding;
                default:
                    internalStrings[internalCounter] = string;
                    internalStrings = decoded;
                    internalCounter = 1;
                    string = "";
                    counter = 0;
                    continue;
            }
        }
        strings = decoded;
    }

}
