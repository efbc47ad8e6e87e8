package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.message.ScenarioStartRequest;
import com.nokia.em.bts.coreasset.message.ScenarioCompleteMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;

import org.apache.log4j.Logger;

/**
 * Implements scenario to Reset the BTS hardware.<br>
 */
public class HardwareResetScenario implements Scenario {

    private BtsConnection connection;

    private ResetStateHandler stateHandler;

    private int scenarioId;

    /** Whether the scenario is running, set by the start() method */
    private boolean running;

    private Logger log = Logger.getLogger(getClass());

    /**
     * Constructor.
     * 
     * @param conn
     *            The connection to use as communication link between MASTER and BTS
     * @param stateHandler
     *            The handler for handling output from the scenario in parts
     */
    public HardwareResetScenario(BtsConnection conn, ResetStateHandler stateHandler) {
        this.connection = conn;
        this.stateHandler = stateHandler;
    }

    /** {@inheritDoc} */
    @Override
    public void start() {
        if (isRunning()) {
            log.debug(MESSAGES[4]);
            throw new IllegalStateException(MESSAGES[5]);
        }
        setRunning(true);
        new ResetThread(this).start();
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
        ScenarioStartRequest request = new ScenarioStartRequest(scenarioId);

        // Send the to scenario to BTS
        connection.sendToBTS(request);

        // Preparations done, tell the handler that the MASTER part of the
        // scenario is about to start
        stateHandler.prepare();
        BtsMessage response = connection.receiveFromBTS(scenarioId, 60000);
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
            stateHandler.report(ResetStateHandler.Outcome.TIMEOUT);
        } else if (response == null) {
            log.error(MESSAGES[3]);
        } else {
            log.error(MESSAGES[2]);
            stateHandler.report(ResetStateHandler.Outcome.UNKNOWN);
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
        if (msg instanceof ScenarioCompleteMessage) {
            stateHandler.complete();
        } else if (msg instanceof ErrorMessage) {
            // timeout
            stateHandler.report(ResetStateHandler.Outcome.TIMEOUT);
        } else if (msg == null) {
            log.error(MESSAGES[0]);
        } else {
            log.error(MESSAGES[1]);
            stateHandler.report(ResetStateHandler.Outcome.UNKNOWN);
        }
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
                    key = 6;
                    break;
                case 1:
                    key = 107;
                    break;
                case 2:
                    key = 52;
                    break;
                case 3:
                    key = 91;
                    break;
                default:
                    key = 94;
                    break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }
}
