package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.ScenarioSetupMessage2;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ScenarioStatusReporter.ScenarioStatusCode;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageOrigin;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.message.ScenarioResultMessage;

/**
 * Scenario which sends a hardware management request to the BTS
 * and reports the result.
 */
public class HardwareManagementScenario implements Scenario {

    private Logger logger;

    /**
     * Used for reporting the status of the scenario.
     */
    private ScenarioStatusReporter reporter;

    /**
     * Connection used to exchange the scenario messages with the BTS.
     */
    private BtsConnection connection;

    /**
     * Status code sent to the BTS as part of the request.
     */
    private ScenarioStatusCode statusCallback;

    /**
     * Target of the request message.
     */
    private MessageOrigin target = MessageOrigin.BTS;

    private int scenarioId;

    /**
     * true while the scenario is running
     */
    boolean running;

    private static final String[] STRINGS = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    /**
     * Decodes a string constant kept in encoded form.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
            case 0:
                key = 13;
                break;
            case 1:
                key = 116;
                break;
            case 2:
                key = 27;
                break;
            case 3:
                key = 24;
                break;
            default:
                key = 98;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Constructor
     * @param statusCallback this code will be sent to BTS as part of the message
     */
    public HardwareManagementScenario(BtsConnection b,
            ScenarioStatusReporter reporter,
            ScenarioStatusCode statusCallback) {

        this.logger = Logger.getLogger(this.getClass());
        this.connection = b;
        this.reporter = reporter;
        this.statusCallback = statusCallback;
    }

    /**
     * Constructor
     * @param target target of the request message
     */
    public HardwareManagementScenario(BtsConnection b,
            ScenarioStatusReporter reporter,
            ScenarioStatusCode statusCallback, MessageOrigin target) {
        this(b, reporter, statusCallback);
        this.target = target;
    }

    /**
     * Start the scenario
     */
    @Override
    public void start() {
        if (running) {
            throw new IllegalStateException(STRINGS[7]);
        }

        running = true;
        new HardwareManagementScenarioWorker(this).start();
    }

    /**
     * This scenario cannot be interrupted, so nothing is done here.
     */
    @Override
    public boolean interrupt() {
        return true;
    }

    protected Object runScenario() {

        if (CoreAsset.isScenarioExecutionDisabled()) {

            logger.debug(STRINGS[5]);
            reporter.reportStatus(85);

            return true;
        }

        // Create new scenario.
        scenarioId = connection.createScenario();
        // Set up a request for a scenario
        ScenarioSetupMessage2 request = new ScenarioSetupMessage2(scenarioId, statusCallback,
                target);
        // Submit the message to BTS.
        connection.sendToBTS(request);
        // Wait up to 60 seconds for the response.
        BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);
        // Remove the scenario from the connection.
        connection.deleteScenario(scenarioId);
        // Interpret and log the result.
        if (response == null) {

            // There is no reply.
            logger.error(STRINGS[6]);
            reporter.reportStatus(87);

        } else if (response.isFailure()) {

            // BTS indicates a failure
            reporter.reportStatus(117);
            logger.error(STRINGS[3]);
            return false;

        } else if (response instanceof ScenarioResultMessage) {

            ScenarioResultMessage scMsg = (ScenarioResultMessage) response;
            if (scMsg.isSuccessful()) {

                logger.debug(STRINGS[2]);
                reporter.reportSuccess();

            } else {

                logger.debug(STRINGS[1]);
                reporter.reportStatus(scMsg.getStatusCode());
            }

        } else if (response instanceof RejectMessage) {

            logger.debug(STRINGS[4]);
            reporter.reportStatus(68);

        } else {

            logger.error(STRINGS[0]);
            reporter.reportStatus(28);
        }

        return true;
    }

    public MessageOrigin getTarget() {
        return target;
    }

    public void setTarget(MessageOrigin target) {
        this.target = target;
    }

}
