/*
 * Runs SFP data monitoring on a BTS as a scenario and forwards its data notifications to a
 * listener. start refuses a second start while the running flag is set, sets the flag and starts a
 * ScenarioRunTask thread; setUp creates a scenario id, subscribes for notifications, then sends
 * the start request and waits for the reply. After a successful reply the scenario stays
 * subscribed and each SfpDataNotification becomes an SfpDataEvent for the listener; clearAndSend
 * sends the stop request and tears the scenario down only on a successful reply.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

import com.nokia.em.bts.coreasset.CoreAssetUtil;
import com.nokia.em.bts.coreasset.message.SfpDataNotification;
import com.nokia.em.bts.coreasset.message.StartSfpDataMonitoringMessage;
import com.nokia.em.bts.coreasset.message.StopSfpDataMonitoringMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.BtsNotificationListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

public class SfpDataMonitorScenario implements Scenario, BtsNotificationListener {

    public static boolean debugFlag = false;
    private BtsConnection connection;
    private SfpDataMonitorListener listener;
    /**
     * Set by setUp; the start and stop messages, the receives and the teardown all address this
     * id, so setUp must run before clearAndSend.
     */
    private int scenarioId;
    private boolean running;
    private Logger logger;
    /**
     * Target type placed in the start and stop messages; BTS unless the three-argument constructor
     * replaces it.
     */
    private BtsMessage.TargetType source = BtsMessage.TargetType.BTS;
 
    private static final String[] strings;

    static {
        strings = new String[] { decode(""), decode("") };
    }

    // Reverses the XOR encoding of the stored literals
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 86;
                    break;
                case 1:
                    key = 113;
                    break;
                case 2:
                    key = 103;
                    break;
                case 3:
                    key = 104;
                    break;
                default:
                    key = 119;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    //======================================================================
    // public API
    //======================================================================

    /**
     * Constructor
     * 
     * @param connection
     * @param listener
     */
    public SfpDataMonitorScenario(final BtsConnection connection, final SfpDataMonitorListener listener) {
        this.connection = connection;
        this.listener = listener;
        this.logger = Logger.getLogger(this.getClass());
        this.running = false;
    }

    /**
     * Constructor
     * 
     * @param connection
     * @param listener
     * @param source
     */
    public SfpDataMonitorScenario(final BtsConnection connection, final SfpDataMonitorListener listener, final BtsMessage.TargetType source) {
        this(connection, listener);
        this.source = source;
    }

    /**
     * Start scenario
     */
    @Override
    public void start() {
        if (isRunning()) {
            // Throws while running, which lasts from a start until a successful stop or a failed
            // start clears the flag.
            throw new IllegalStateException(strings[0]);
        }

        if (CoreAssetUtil.isDebugMode()) {
            logger.debug(strings[1]);
            // In debug mode the listener gets status 85 before the thread starts, and start still
            // proceeds.
            listener.onStartStatus(85);
        }

        // The flag is set before the thread starts, so a start call made in between is rejected.
        setRunning(true);
        final ScenarioThread thread = new ScenarioRunTask(this);
        thread.start();
    }

    public void unsubscribe() {
        connection.unsubscribeNotification(this);
    }

    @Override
    public boolean launch() {
        // Always returns true, whatever the launch task later does.
        new ScenarioLaunchTask(this).start();
        return true;
    }

    protected void setUp() {

        /*
         * 1. create a scenario
         */
        scenarioId = connection.createScenario();

        /*
         * 2. subscribe the scenario to receive all notifications from BTS
         */
        connection.subscribeNotification(this);

        // Subscribing first means notifications arriving while the reply is awaited already reach
        // btsNotificationReceived.
        sendAndAwait();

    }

    private void sendAndAwait() {
        StartSfpDataMonitoringMessage weccLmcRequest = new StartSfpDataMonitoringMessage(scenarioId, source);
        connection.sendToBTS(weccLmcRequest);

        // Waits up to 60000 ms for a reply addressed to this scenario id.
        final BtsMessage recvMessage = connection.receiveFromBTS(scenarioId, 60000L);
        // A FailureMessage reports 68, an unsuccessful ErrorMessage its own status code, any other
        // non-null message 28, and a null reply nothing; all of these fall through to teardown.
        if (recvMessage instanceof FailureMessage) {
            listener.onStartStatus(68);
        } else if (recvMessage instanceof ErrorMessage) {

            ErrorMessage error = (ErrorMessage) recvMessage;
            if (error.isSuccessful()) {

                // The only path that keeps the subscription, the scenario id and the running flag;
                // the return skips the teardown below.
                listener.onStarted();
                return;
            } else {
                listener.onStartStatus(error.getStatusCode());
            }

        } else if (recvMessage != null) {

            listener.onStartStatus(28);

        }

        // Teardown unsubscribes and deletes the scenario before clearing the flag, so a new start
        // is accepted only after cleanup.
        connection.unsubscribeNotification(this);

        connection.deleteScenario(scenarioId);

        setRunning(false);
    }

    final void clearAndSend() {
        // Clears a previously received response

        connection.clearPreviousResponse(scenarioId);

        // Send message to bts
        StopSfpDataMonitoringMessage stopMessage = new StopSfpDataMonitoringMessage(scenarioId, source);

        connection.sendToBTS(stopMessage);

        final BtsMessage recvMessage = connection.receiveFromBTS(scenarioId, 60000L);
        // Only a successful ErrorMessage ends monitoring; after an unsuccessful one, a failure
        // (68), another message (28) or no reply, the scenario stays subscribed and running.
        if (recvMessage instanceof ErrorMessage) {

            ErrorMessage error = (ErrorMessage) recvMessage;
            if (!error.isSuccessful()) {

                listener.onStopStatus(error.getStatusCode());

            } else {

                listener.onStopped();

                // Here the flag is cleared before unsubscribing and deleting, the reverse of the
                // failed-start order.
                setRunning(false);
                connection.unsubscribeNotification(this);

                connection.deleteScenario(scenarioId);

                return;
            }

        } else if (recvMessage instanceof FailureMessage) {

            listener.onStopStatus(68);

        } else if (recvMessage != null) {
            listener.onStopStatus(28);
        }

    }

    public void btsNotificationReceived(final BtsMessage message) {
        // Messages of any other type are ignored.
        if (message instanceof SfpDataNotification) {

            Node data = ((SfpDataNotification) message).getData();
            
            SfpDataEvent lmcEvent = new SfpDataEvent(data);
            
            listener.onEvent(lmcEvent);
            
           }
    }

    /**
     * Synchronized together with isRunning, so a value written on one thread is seen by a later
     * read on another.
     */
    private synchronized void setRunning(final boolean value) {
        running = value;
    }

    private synchronized boolean isRunning() {
        return running;
    }

}
