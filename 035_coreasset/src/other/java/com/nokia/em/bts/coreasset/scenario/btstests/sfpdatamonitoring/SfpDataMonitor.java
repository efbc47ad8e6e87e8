/*
 * Runs an SFP data monitoring scenario over a BtsConnection and passes its notifications to a
 * ScenarioEventHandler. start and startAsync each launch a ScenarioThread. That thread creates a
 * scenario id, subscribes this object for notifications, sends a start message and waits up to 60
 * seconds for the reply, reporting the outcome through listener callbacks. On any start path other
 * than success, it unsubscribes and deletes the scenario. sendStop sends the matching stop message
 * and cleans up only when the stop succeeds. While subscribed, each NodeMessage notification is
 * wrapped in a NodeEventWrapper and passed to onDataReceived. The stopped flag is written from
 * both the calling thread and the worker thread, so it goes through synchronized accessors.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStopMessage;
import com.nokia.em.bts.coreasset.message.NodeMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.BtsNotificationListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

public class SfpDataMonitor implements Scenario, BtsNotificationListener {

    private Logger logger;
    /**
     * start sets this flag to true, and it goes back to false after a failed start or a successful
     * stop. start throws while the flag is true.
     */
    private boolean stopped;
    private BtsConnection connection;
    private ScenarioEventHandler listener;
    /**
     * The worker thread assigns this through createScenario. sendStop reads it, so sendStop is
     * only meaningful after a start has assigned it.
     */
    private int scenarioId;
    /**
     * Defaults to BTS. It is passed into both the start and the stop message, so one source
     * applies to the whole scenario.
     */
    private BtsMessage.MessageTarget source;
    private static final String[] messages;

    static {
        String[] strings = new String[2];
        strings[0] = decode("");
        strings[1] = decode("");
        messages = strings;
    }

    /**
     * Reverses the XOR encoding of the string constants.
     */
    private static String decode(final String encoded) {
        // Uses the same cycling XOR scheme as other string constants, with its own five-value key
        // cycle.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 67;
                    break;
                case 1:
                    key = 60;
                    break;
                case 2:
                    key = 83;
                    break;
                case 3:
                    key = 64;
                    break;
                default:
                    key = 108;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

	/**
     * Creates a new instance of SfpDataMonitor
     */
    public SfpDataMonitor(final BtsConnection connection, final ScenarioEventHandler listener) {
        this.source = BtsMessage.MessageTarget.BTS;
        this.connection = connection;
        this.listener = listener;
        this.logger = Logger.getLogger(getClass());
        this.stopped = false;
    }
    
    public SfpDataMonitor(final BtsConnection connection, final ScenarioEventHandler listener, final BtsMessage.MessageTarget source) {
       this(connection,listener);
       // The delegated constructor first sets the default BTS source, which is then replaced here.
       this.source = source; // overwrite ...
     }

    /**
     * Starts the scenario in a background thread and returns immediately.
     */
    @Override
    public void start() {
        /**
         * If the scenario has been already started and for some reason is requested to start
         * again then just throw an exception.
         */
        if (isStopped()) {
            throw new IllegalStateException(messages[0]);
        }
        /**
         * In snapshot mode the listener is notified with an error code.
         */
        if (CoreAssetFactory.isSnapshotMode()) {
        	logger.debug(messages[1]);
            listener.onStartFailed(85);
        }
        /**
         * Mark the operation so that it cannot be started again.
         */
        setStopped(true);
        
        ScenarioThread thread = new ScenarioThread() {

            public void run() {
                /**
                 * Retrieve scenario ID & subscribe to notifications
                 */
                setup();
				return;
            }
        };
        // start returns without waiting, and the outcome only reaches the caller through listener
        // callbacks.
        thread.start();
        return;
    }

    /**
     * Stops receiving notifications from the BTS.
     */
    public void stop() {
        // This only unsubscribes. It sends no stop message and leaves the scenario on the
        // connection, which sendStop handles.
        connection.unsubscribeNotification(this);
    }

    @Override
    public boolean startAsync() {
        // Runs the same sequence as setup, but never checks or sets the stopped flag, and it
        // returns true whatever the start outcome turns out to be.
        ScenarioThread thread = new ScenarioThread() {

            public void run() {
                /**
                 * Retrieve scenario ID & subscribe to notifications
                 */
                scenarioId = connection.createScenario();
                connection.subscribeNotification(SfpDataMonitor.this);
                // Send scenario start message and wait for response.
                sendStartAndWait();
            }
        };
        thread.start();
        return true;
    }

    protected void setup() {
        /**
         * Retrieve scenario ID & subscribe to notifications
         */
        scenarioId = connection.createScenario();
        // The subscription is made before the start message is sent, so notifications that arrive
        // once the scenario starts can already be delivered here.
        connection.subscribeNotification(this);
	sendStartAndWait();
    }

    private void sendStartAndWait() {
        ScenarioStartMessage startMessage = new ScenarioStartMessage(scenarioId, this.source);
        connection.sendToBTS(startMessage);

        // The wait is 1000*60 = 60000 ms. A timeout returns null, which triggers no callback but
        // still goes through the cleanup below.
        BtsMessage responseMessage = connection.receiveFromBTS(scenarioId, 1000*60);
        // The outcome is mapped to a code: an ErrorMessage gives 68, an unsuccessful response
        // gives its own result code, and any other non-null message gives 28.
        if (responseMessage instanceof ErrorMessage) {
            listener.onStartFailed(68);
        } else if (responseMessage instanceof ResponseMessage) {
            ResponseMessage response = (ResponseMessage)responseMessage;
            if(response.isSuccessful()) {
                // Started successfully: keep the subscription and the scenario
                listener.onStarted();
                // Returning here skips the cleanup below, which leaves the subscription and the
                // scenario active.
                return;
			} else {
			    listener.onStartFailed(response.getResultCode());
			}
		} else if (responseMessage != null) { //null if timeout occurs
			listener.onStartFailed(28);
		}
        // This cleanup runs on every start path other than success, including a timeout.
        connection.unsubscribeNotification(this);
        connection.deleteScenario(scenarioId);
        setStopped(false);
    }

    final void sendStop() {
        // Any response already held for this scenario id is cleared before sending, so the receive
        // below waits for the reply to this stop message.
        connection.clearPreviousResponse(scenarioId);
        // Sending scenario stop message to the BTS.
        ScenarioStopMessage stopMessage = new ScenarioStopMessage(scenarioId,this.source);
        connection.sendToBTS(stopMessage);

        BtsMessage responseMsg = connection.receiveFromBTS(scenarioId, 1000*60);
        if (responseMsg instanceof ResponseMessage) {
            ResponseMessage response = (ResponseMessage)responseMsg;
            // Only a successful stop resets the flag, unsubscribes and deletes the scenario. After
            // a failure or a timeout the scenario stays subscribed and the flag stays set.
            if (response.isSuccessful()) {
                listener.onStopped();
                setStopped(false);
                connection.unsubscribeNotification(this);
                connection.deleteScenario(scenarioId);
            } else {
                listener.onStopFailed(response.getResultCode());
            }
        } else if (responseMsg instanceof ErrorMessage) {
            listener.onStopFailed(68);
		} else if (responseMsg != null) { //null if timeout occurs
			listener.onStopFailed(28);
		}
	}

    public void btsNotificationReceived(BtsMessage message) {
        // Notifications of any other message type are ignored. The callback runs on whatever
        // thread the connection uses to deliver it.
        if (message instanceof NodeMessage) {
            final Node node = ((NodeMessage)message).getNode();
            final NodeEventWrapper wrapper = new NodeEventWrapper(node);
            listener.onDataReceived(wrapper);
        }
    }

    private synchronized void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    private synchronized boolean isStopped() {
        return stopped;
    }
    public static boolean debugEnabled = false;
}
