package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.AckMessage;
import com.nokia.em.bts.coreasset.message.StatusCodeMessage;
import com.nokia.em.bts.coreasset.message.TechLogRequestMessage;
import com.nokia.em.bts.coreasset.message.TestLevelMessage;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogItem;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage2;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Base class for different scenarios
 */
public class ScenarioBase {

    /**
     * Technical log scenario ID
     */
    protected static final long TECH_LOG_SCENARIO_ID = 427;

    protected static final String DEFAULT_LABEL = decodeString("");

    /**
     * Local reference to BTS connection object
     */
    protected BtsConnection connection;

    /**
     * Listener to notify upon specific incidents
     */
    protected ScenarioListener listener;

    /**
     * Name of the scenario
     */
    protected String scenarioName;

    /**
     * Scenario ID
     */
    protected int scenarioId;

    private boolean stopped = false;
    private Object stoppedLock = new Object();

    private boolean started = false;
    private Object startedLock = new Object();

    /**
     * Encoded texts used for logging and messages
     */
    private static final String[] STRINGS = {
        decodeString(""),
        decodeString(""),
        decodeString(""),
        decodeString(""),
        decodeString(""),
        decodeString(""),
        decodeString(""),
        decodeString(""),
        decodeString("")
    };

    protected Logger logger = Logger.getLogger(this.getClass());


    /**
     * Constructor
     *
     * @param connection pointer to connection
     * @param listener pointer to listener
     * @param scenarioName name of the scenario
     */
    protected ScenarioBase(BtsConnection connection, ScenarioListener listener, String scenarioName) {
        this.connection = connection;
        this.listener = listener;
        this.scenarioName = scenarioName;
    }


    /**
     * Execute core asset scenario
     *
     * This methods sets the test level to off
     *
     * @return true for pass; otherwise false
     */
    protected boolean execute() {

        // Setups the test level off
        return setTestLevelOff(false);
    }


    /**
     * Start Technical log scenario
     *
     * @return true for pass; otherwise false
     */
    protected boolean runTechLog(long timeoutMs, boolean removeCore) {

        // Setups the test level off
        boolean status = setTestLevelOff(removeCore);
        if (!status)
            return status;

        return sendTechLogRequest(timeoutMs, removeCore);
    }


    protected void setStarted(boolean started) {
        synchronized (this.startedLock) {
            this.started = started;
        }
    }

    protected boolean getStarted() {
        synchronized (this.startedLock) {
            return this.started;
        }
    }

    protected void setStopped(boolean stopped) {
        synchronized (this.stoppedLock) {
            this.stopped = stopped;
        }
    }

    protected boolean getStopped() {
        synchronized (this.stoppedLock) {
            return this.stopped;
        }
    }


    /**
     * Reverses the XOR encoding of the string table
     */
    private static String decodeString(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 44;
                    break;
                case 1:
                    key = 11;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 19;
                    break;
                default:
                    key = 89;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }


    /**
     * Sets the test level off
     *
     * @param isTestRemoval flag whether failures are reported to the listener
     * @return true for pass; otherwise false
     */
    private boolean setTestLevelOff(boolean isTestRemoval) {

        // Create scenario ID
        this.scenarioId = this.connection.createScenario();

        // Send message to BTS indicating test level is off
        TestLevelMessage msg = new TestLevelMessage(this.scenarioId, ScenarioListener.pathTransferFile.OFF.getTestLevelString());
        this.connection.sendToBTS(msg);

        // Wait for an acknowledge message from BTS
        BtsMessage btsMessage = this.connection.receiveFromBTS(this.scenarioId, 60000);

        // Check for failure
        if (btsMessage instanceof FailureMessage2) {
            this.logger.debug(STRINGS[5]);
            if (isTestRemoval)
                this.listener.onError(68);
            return false;
        }

        // Confirm that we got correct response message
        if (!(btsMessage instanceof AckMessage)) {
            this.logger.error(STRINGS[6]);
            if (isTestRemoval)
                this.listener.onError(30);
            return false;
        }
        AckMessage startTest = (AckMessage) btsMessage;
        if (startTest.getStatusCode() != 36) {
            this.logger.error(STRINGS[7]);
            if (isTestRemoval)
                this.listener.onError(30);
            return false;
        }

        this.logger.debug(STRINGS[8]);
        return true;
    }

    
    private boolean sendTechLogRequest(long timeoutMs, boolean removeCore) {

        // Create scenario ID
        this.scenarioId = this.connection.createScenario();

        // Generate tech log item
        TechLogItem techLogItem = new TechLogItem(TECH_LOG_SCENARIO_ID, timeoutMs, this.scenarioName);
        List<TechLogItem> items = new ArrayList<TechLogItem>();
        items.add(techLogItem);

        TechLogRequestMessage msg = new TechLogRequestMessage(this.scenarioId, this.scenarioName, STRINGS[4], items);
        this.connection.sendToBTS(msg);

        BtsMessage btsMessage = this.connection.receiveFromBTS(this.scenarioId, 60000);

        // Check for failure in receiving response message
        if (btsMessage instanceof FailureMessage2) {
            this.logger.debug(STRINGS[2]);
            if (removeCore)
                this.listener.onError(68);
            return false;
        }

        // Confirm that we got correct response message
        if (!(btsMessage instanceof StatusCodeMessage)) {
            this.logger.error(STRINGS[1]);
            if (removeCore)
                this.listener.onError(30);
            return false;
        }
        StatusCodeMessage confirmStartTechLog = (StatusCodeMessage) btsMessage;

        // Check that BTS accepted the tech log request
        if (confirmStartTechLog.getStatusCode() != 36) {
            this.logger.error(STRINGS[0]);
            if (removeCore)
                this.listener.onError(30);
            return false;
        }

        this.logger.debug(STRINGS[3]);
        return true;
    }
}
