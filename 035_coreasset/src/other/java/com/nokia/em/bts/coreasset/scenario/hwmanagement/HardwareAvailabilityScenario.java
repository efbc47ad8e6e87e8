package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.message.CreateScenarioRequest;
import com.nokia.em.bts.coreasset.message.AvailabilityStatusMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.BtsNotificationListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;

import org.apache.log4j.Logger;

/**
 * Implements scenario to check the availability of the BTS hardware.<br>
 */
public class HardwareAvailabilityScenario implements Scenario, BtsNotificationListener {

    private BtsConnection connection;

    private StateHandler stateHandler;

    private int scenarioId;

    /** Whether the scenario is running, set by the start() method */
    private boolean running;

    private static final int RECEIVE_TIMEOUT_MS = 30000;

    private Logger log = Logger.getLogger(getClass());

    /**
     * Constructor.
     * 
     * @param conn
     *            The connection to use as communication link between MASTER and BTS
     * @param stateHandler
     *            The handler for handling output from the scenario in parts
     */
    public HardwareAvailabilityScenario(BtsConnection conn, StateHandler stateHandler) {
        this.connection = conn;
        this.stateHandler = stateHandler;
    }

    /** {@inheritDoc} */
    @Override
    public void start() {
        if (isRunning()) {
            log.debug(MESSAGES[1]);
            throw new IllegalStateException(MESSAGES[0]);
        }
        setRunning(true);
        new AvailabilityThread(this).start();
    }

    /** {@inheritDoc} */
    @Override
    public boolean stop() {
        if (running) {
            connection.interruptScenario(scenarioId);
        }
        return true;
    }

    /**
     * Main-flow of the scenario
     * 
     * @return the running
     */
    final boolean runScenario() {
        // Create scenario
        scenarioId = connection.createScenario();
        CreateScenarioRequest request = new CreateScenarioRequest(scenarioId);
        // Send the to scenario to BTS
        connection.sendToBTS(request);

        // Preparations done, tell the handler that the MASTER part of the
        // scenario is about to start
        stateHandler.prepare();
        BtsMessage response = connection.receiveFromBTS(scenarioId, RECEIVE_TIMEOUT_MS);
        if (response instanceof ResponseMessage) {
            ResponseMessage responseMessage = (ResponseMessage) response;
            // Handle the response
            if (!responseMessage.isSuccess()) {
                stateHandler.retry();
            } else {
                handleResponse();
            }
        } else if (response instanceof ErrorMessage) {
            // timeout
            stateHandler.report(StateHandler.Outcome.TIMEOUT);
        } else if (response == null) {
            log.error(MESSAGES[3]);
        } else {
            log.error(MESSAGES[2]);
            stateHandler.report(StateHandler.Outcome.UNKNOWN);
        }

        running = false;

        connection.deleteScenario(scenarioId);
        return running;
    }

    /**
     * Handle response received on scenario message
     */
    private void handleResponse() {
        stateHandler.awaitStatus();
        BtsMessage msg = connection.receiveFromBTS(scenarioId);
        if (msg instanceof AvailabilityStatusMessage) {
            AvailabilityStatusMessage progress = (AvailabilityStatusMessage) msg;
            String progressStatus = progress.getStatus();
            if (progressStatus.equals(AvailabilityState.Available.toString())) {
                stateHandler.report(AvailabilityState.Available);
            } else if (progressStatus.equals(AvailabilityState.AlreadyInModel.toString())) {
                stateHandler.report(AvailabilityState.AlreadyInModel);
            } else if (progressStatus.equals(AvailabilityState.NotAvailable.toString())) {
                stateHandler.report(AvailabilityState.NotAvailable);
            }
        } else if (msg instanceof ErrorMessage) {
            // timeout
            stateHandler.report(StateHandler.Outcome.TIMEOUT);
        } else if (msg == null) {
            log.error(MESSAGES[4]);
        } else {
            log.error(MESSAGES[5]);
            stateHandler.report(StateHandler.Outcome.UNKNOWN);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void btsNotificationReceived(BtsMessage notification) {
    }

    /**
     * Set the running status
     * 
     * @param running
     *            Is the scenario running?
     */
    private void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * Is the scenario running?
     * 
     * @return the running
     */
    protected boolean isRunning() {
        return running;
    }

    private static final String[] MESSAGES = Messages();

    /** Decodes the XOR-obfuscated message strings with a five-value rotating key. */
    private static String[] Messages() {
        String[] encoded = { "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                case 0:
                    key = 20;
                    break;
                case 1:
                    key = 22;
                    break;
                case 2:
                    key = 42;
                    break;
                case 3:
                    key = 80;
                    break;
                default:
                    key = 90;
                    break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }
}
