package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.OffLevelMessage;
import com.nokia.em.bts.coreasset.message.OffLevelReplyMessage;
import com.nokia.em.bts.coreasset.message.TechLogReplyMessage;
import com.nokia.em.bts.coreasset.message.TechLogRequestMessage;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestSuite.BtsTestSuiteKind;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile2;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Base class of BTS tests.
 *
 */
public class BtsTestBase {
    
    /**
     * Constructor.
     * @param connection
     *            Connection to create scenarios.
     * @param host
     *            Suite of which this test is run for.
     * @param target
     *            Target of which test is send to.
     */
    protected BtsTestBase(final BtsConnection connection,
                          final BtsTestSuite host, final String target) {
        this.connection = connection;
        this.host = host;
        this.target = target;
    }
    
    /**
     * Requests off level from BTS.
     * @return false if error occurs, if true, then ok
     */
    protected boolean requestOffLevel() {
        return requestOffLevelWithRetry(false);
    }
    
    /**
     * Sends off level and tech. log request command to BTS and waits response.
     * @param timeoutMs timeout passed with the tech log request
     * @param retry if true, failures are reported to the suite
     * @return
     *          true if successfully. false if timeout or other type of error.
     */
    protected boolean runTechLog(final long timeoutMs, final boolean retry) {
        if (!requestOffLevelWithRetry(retry)) {
            return false;
        }
        return sendTechLogRequest(timeoutMs, retry);
    }
    
    /**
     * Updates flag about stopping test, synchronized.
     * @param stopRequested whether user has requested testing to halt.
     */
    protected void setStopRequested(final boolean stopRequested) {
        synchronized (stopLock) {
            this.stopRequested = stopRequested;
        }
    }
    
    /**
     * Gets flag about stopping test, synchronized.
     * @return stopRequested whether user has requested testing to halt.
     */
    protected boolean isStopRequested() {
        synchronized (stopLock) {
            return stopRequested;
        }
    }
    
    /**
     * Updates flag about starting test, synchronized.
     * @param started whether test is currently running
     */
    protected void setStarted(final boolean started) {
        synchronized (startLock) {
            this.started = started;
        }
    }
    
    /**
     * Gets flag about starting test, synchronized.
     * @return started whether test is currently running
     */
    protected boolean isStarted() {
        synchronized (startLock) {
            return started;
        }
    }
    
    /**
     * Connection to BTS to create scenarios.
     */
    protected BtsConnection connection;
    
    /**
     * Id number of the scenario.
     */
    protected int scenarioId;
    
    /**
     * Text constant decoded at class load.
     */
    protected static final String TEXT;
    
    /**
     * Fixed id passed with each tech log request.
     */
    protected static final long SCENARIO_ID = 427L;
    
    /**
     * Target of the test; system.
     */
    protected String target;
    
    /**
     * Suite of which this test is run for.
     */
    protected BtsTestSuite host;
    
    /**
     * Logging.
     */
    protected Logger log = Logger.getLogger(this.getClass());
    
    /**
     * Whether test has been started.
     */
    private boolean started = false;
    /**
     * Only for changing started; synchronization.
     */
    private Object startLock = new Object();
    
    /**
     * Whether user has stopped test.
     */
    private boolean stopRequested = false;
    /**
     * Only for changing stopping; synchronization.
     */
    private Object stopLock = new Object();
    
    /**
     * Requests Offlevel from BTS.
     * @param retry if true, failures are reported to the suite
     * @return false if error occurs, if true, then ok
     */
    private boolean requestOffLevelWithRetry(final boolean retry) {
        
        scenarioId = connection.createScenario();
        final OffLevelMessage requestOfflevel = new OffLevelMessage(scenarioId,
                BtsTestSuiteKind.OFF.getTestLevelString());
        connection.sendToBTS(requestOfflevel);
        final BtsMessage request = connection.receiveFromBTS(scenarioId, 60000L);
        if (request instanceof FailureMessage) {
            log.debug(strings[0]);
            if (retry) {
                host.reportFailure(68);
            }
            return false;
        } else if (!(request instanceof OffLevelReplyMessage)) {
            log.error(strings[2]);
            if (retry) {
                host.reportFailure(30);
            }
            return false;
        } else if (((OffLevelReplyMessage) request).getResultCode() != 36) {
            log.error(strings[3]);
            if (retry) {
                host.reportFailure(30);
            }
            return false;
        } else {
            log.debug(strings[1]);
            return true;
        }
    }
    
    /**
     * Sends a tech. log request message to BTS.
     * @param timeoutMs timeout passed with the tech log request
     * @param retry if true, failures are reported to the suite
     * @return true if operation was ok
     */
    private boolean sendTechLogRequest(final long timeoutMs,
            final boolean retry) {
        scenarioId = connection.createScenario();
        final TechLogFile2 techLogRequest =
            new TechLogFile2(SCENARIO_ID, timeoutMs, target);
        final List<TechLogFile2> techLogs = new ArrayList<TechLogFile2>();
        techLogs.add(techLogRequest);
        final TechLogRequestMessage requestTechlog =
            new TechLogRequestMessage(scenarioId, target, strings[6], techLogs);
        connection.sendToBTS(requestTechlog);
        final BtsMessage request = connection.receiveFromBTS(scenarioId, 60000L);
        if (request instanceof FailureMessage) {
            log.debug(strings[7]);
            if (retry) {
                host.reportFailure(68);
            }
            return false;
        } else if (!(request instanceof TechLogReplyMessage)) {
            log.error(strings[5]);
            if (retry) {
                host.reportFailure(30);
            }
            return false;
        } else if (((TechLogReplyMessage) request).getResultCode() != 36) {
            log.error(strings[8]);
            if (retry) {
                host.reportFailure(30);
            }
            return false;
        } else {
            log.debug(strings[4]);
            return true;
        }
    }

    private static final String[] strings;
    
    static {
        final String[] decoded = new String[9];
        int index = 0;
        String encoded = "";
        int next = 8;
        String text = null;
        decoding: while (true) {
            final int current = next;
            final char[] chars = encoded.toCharArray();
            final int length = chars.length;
            int position = 0;
            // XOR each character with a key chosen by its position
            do {
                int key;
                switch (position % 5) {
                case 0:
                    key = 111;
                    break;
                case 1:
                    key = 59;
                    break;
                case 2:
                    key = 17;
                    break;
                case 3:
                    key = 21;
                    break;
                default:
                    key = 125;
                    break;
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            } while (position < length);
            final String str = new String(chars).intern();
            switch (current) {
            case 0:
                decoded[index] = str;
                index = 2;
                encoded = "";
                next = 1;
                continue decoding;

            case 1:
                decoded[index] = str;
                index = 3;
                encoded = "";
                next = 2;
                continue decoding;

            case 2:
                decoded[index] = str;
                index = 4;
                encoded = "";
                next = 3;
                continue decoding;

            case 3:
                decoded[index] = str;
                index = 5;
                encoded = "";
                next = 4;
                continue decoding;

            case 4:
                decoded[index] = str;
                index = 6;
                encoded = "";
                next = 5;
                continue decoding;

            case 5:
                decoded[index] = str;
                index = 7;
                encoded = "";
                next = 6;
                continue decoding;

            case 6:
                decoded[index] = str;
                index = 8;
                encoded = "";
                next = 7;
                continue decoding;

            case 7:
                decoded[index] = str;
                strings = decoded;
                break decoding;

            case 8:
                text = str;
                encoded = "";
                next = -1;
                continue decoding;

            default:
                decoded[index] = str;
                index = 1;
                encoded = "";
                next = 0;
                continue decoding;
            }
        }
        TEXT = text;
    }
}
