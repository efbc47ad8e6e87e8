package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.NodeMessage;
import com.nokia.em.bts.coreasset.message.PollScenarioMessage;
import com.nokia.em.bts.coreasset.message.StartScenarioMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.ConnectionListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

/**
 * Class SfpDataMonitorScenario starts and stops SFP data monitoring through
 * a <code>BtsConnection</code> and forwards the received notifications to a listener.
 */
public class SfpDataMonitorScenario implements Scenario, ConnectionListener {
    
    /**
     * StartTask sets up the scenario in its own thread.
     */
    class StartTask extends BackgroundTask {
        
        private SfpDataMonitorScenario scenario;
        
        public StartTask(SfpDataMonitorScenario scenario) {
            this.scenario = scenario;
        }
        
        public void run() {
            scenario.setUp();
        }
        
    }
    
    /**
     * StopTask tears down the scenario in its own thread.
     */
    class StopTask extends BackgroundTask {
        
        private SfpDataMonitorScenario scenario;
        
        public StopTask(SfpDataMonitorScenario scenario) {
            this.scenario = scenario;
        }
        
        public void run() {
            scenario.tearDown();
        }
        
    }
    
    private int scenarioId;
    private BtsConnection connection;
    private MessageTarget source;
    private MeasurementSeries listener;
    private boolean active;
    private Logger logger;
    
    /**
     * Constructor
     *
     * @param connection <code>BtsConnection</code> to be used
     * @param listener <code>MeasurementSeries</code> to be notified when
     *        a notification is received from the BTS.
     * @param source <code>MessageTarget</code> to BTS signaling messages sent
     *        by the scenario
     */
    public SfpDataMonitorScenario(BtsConnection connection,
    MeasurementSeries listener,
    MessageTarget source) {
        
        this(connection, listener);
        this.source = source;
    }
    
    /**
     * Constructor
     *
     * @param connection <code>BtsConnection</code> to be used
     * @param listener <code>MeasurementSeries</code> to be notified when
     *        a notification is received from the BTS.
     */
    public SfpDataMonitorScenario(BtsConnection connection,
    MeasurementSeries listener) {
        
        source = MessageTarget.BTS;
        this.connection = connection;
        this.listener = listener;
        logger = Logger.getLogger(getClass());
        active = false;
    }
    /**
     * Start this scenario.
     */
    @Override
    public void start() {
        
        if (isActive()) {
            throw new IllegalStateException(strings[0]);
        }
        if (CoreAssetFactory.isSnapshotMode()) {
            logger.debug(strings[1]);
            listener.reportStartError(85);
        }
        setActive(true);
        StartTask task = new StartTask(this);
        task.start();

    }
    /**
     * Stop this scenario asynchronously
     * and return immediately.
     */
    @Override
    public boolean stopAsync() {
        
        StopTask task = new StopTask(this);
        task.start();
        return true;
    }
    /**
     * Setup this SFP data monitor scenario.
     */
    protected void setUp() {
        
        scenarioId = connection.createScenario();
        connection.subscribeNotification(this);
        waitForResponse();
    }
    /**
     * Send the start request, wait for response from the BTS, react on the response.
     */
    private void waitForResponse() {

        StartScenarioMessage message =
        new StartScenarioMessage(scenarioId, source);
        connection.sendToBTS(message);
        BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);
        if (response instanceof ErrorMessage) {
            listener.reportStartError(68);
        }
        else if (response instanceof ResultMessage) {
            ResultMessage result = (ResultMessage) response;
            if (result.isSuccessful()) {
                listener.reportStarted();
                return;
            }
            else {
                listener.reportStartError(result.getErrorCode());
            }
        } else if (response != null) {
            listener.reportStartError(28);
        }
        connection.unsubscribeNotification(this);
        connection.deleteScenario(scenarioId);
        setActive(false);

    }
    /**
     * Stop receiving notifications from the connection.
     */
    public void stop() {
        
        connection.unsubscribeNotification(this);
    }
    /**
     * Tear down this SFP data monitor scenario.
     */
    final void tearDown() {
        
        connection.clearPreviousResponse(scenarioId);
        PollScenarioMessage message = new PollScenarioMessage(scenarioId, source);
        connection.sendToBTS(message);
        BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);
        if (response instanceof ResultMessage) {
            ResultMessage result = (ResultMessage) response;
            if (!result.isSuccessful()) {
                listener.reportStopError(result.getErrorCode());
            } else {
                listener.reportStopped();
                setActive(false);
                connection.unsubscribeNotification(this);
                connection.deleteScenario(scenarioId);
            }
        }
        else if (response instanceof ErrorMessage) {
            listener.reportStopError(68);
        } else if (response != null) {
            listener.reportStopError(28);
        }

    }
    /**
     * Notifies this object that <code>message</code> has been received.
     *
     * @param message message to be processed
     */
    public void btsNotificationReceived(BtsMessage message) {
        
        if (message instanceof NodeMessage) {
            Node node = ((NodeMessage) message).getNode();
            DateComparator event = new DateComparator(node);
            listener.reportData(event);
        }
    }
    /**
     * Update the active status of this scenario.
     *
     * @param active true or false
     */
    private synchronized void setActive(boolean active) {
        
        this.active = active;
    }
    /**
     * Get the active status of this scenario.
     *
     * @return true or false depending on whether scenario
     *         is active or not.
     */
    private synchronized boolean isActive() {
        
        return active;
    }

    private static final String[] strings;
    static {
        strings = new String[] { decode(""), decode("") };
    }

    /**
     * Reverses the XOR encoding of the embedded string constants.
     *
     * @param encoded encoded text
     * @return decoded and interned text
     */
    private static String decode(String encoded) {

        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 116;
                    break;
                case 1:
                    key = 2;
                    break;
                case 2:
                    key = 18;
                    break;
                case 3:
                    key = 29;
                    break;
                default:
                    key = 56;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }

        return new String(chars).intern();
    }
}
