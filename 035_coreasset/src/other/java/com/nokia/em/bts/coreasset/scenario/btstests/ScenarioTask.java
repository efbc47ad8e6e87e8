/*
 * Provides the shared test-level and tech-log cleanup for BTS test scenarios. It turns the BTS
 * test level off and then requests tech log collection, each as its own request and reply under a
 * newly created scenario id. runScenario chains the two steps and skips collection when
 * deactivation fails; execute runs deactivation alone with error reporting off. Each step always
 * logs its outcome and reports an error code to the TestController only when asked. The class also
 * holds the running and stop-request flags, each under its own lock, which subclasses use to
 * coordinate start, stop and the running sequence.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.TechLogCollectRequest;
import com.nokia.em.bts.coreasset.message.TestLevelRequest;
import com.nokia.em.bts.coreasset.message.TestLevelResponse;
import com.nokia.em.bts.coreasset.message.TypeCodeMessage;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileItem;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Task to run Scenario selectively (deactivation and/or collection of tech logs).
 *
 *
 */
public class ScenarioTask
        {
    /**
     * Passed as the first value of the TechLogFileItem built by collectTechLogs.
     */
    protected static final long TECH_LOG_SCENARIO_ID = 427;
    /**
     * Filled by the first pass of the static decoder below; the remaining strings go to STRINGS.
     */
    protected static final String REQUEST_NAME;
    protected BtsConnection connection;
    protected TestController controller;
    /**
     * Overwritten by every createScenario call, here and in subclasses, so it holds the id of the
     * most recently started exchange. Replies are received by this id.
     */
    protected int scenarioId;
    /**
     * Tech log set name, used both for the TechLogFileItem and as the name in the collect request.
     */
    protected String name;
    protected Logger log;

    /**
     * Creates a new <CODE>ScenarioTask</CODE> instance
     *
     * @param connection Core asset connection
     * @param controller Test controller
     * @param name Name of the tech log set
     */
    protected ScenarioTask(BtsConnection connection, TestController controller, String name)
    {

        // The logger is keyed by the runtime class, so messages from a subclass appear under the
        // subclass logger.
        log = Logger.getLogger(this.getClass());
        this.connection = connection;
        this.controller = controller;
        this.name = name;
    }

    /**
     * Deactivates test
     *
     * @return True for success
     */
    protected boolean execute()
    {
        // Runs deactivation only, with errors kept from the controller.
        return deactivate(false);
    }

    /**
     * Deactivates test and then collects the tech logs.
     *
     * @param period Period of tech log collection
     * @param reportErrors Determines whether errors should be sent to
     * TestController
     * @return True for success
     */
    protected boolean runScenario(long period, boolean reportErrors)
    {
        // Tech logs are requested only after the test level is confirmed off, and the same
        // reportErrors flag governs both steps.
        if(deactivate(reportErrors)) { // First deactivate test
            // Then collect tech logs
            return collectTechLogs(period, reportErrors);
        } else {
            return false;
        }
    }

    /**
     * Sets stop function requested flag
     *
     * @param isRequested Flag value
     */
    protected void setStopRequested(boolean isRequested)
    {
        // Each flag has its own lock, so flag reads and writes from different threads see each
        // other's latest value.
        synchronized(stopLock)
        {
            stopRequested = isRequested;
        }
    }

    /**
     *
     * @return True if stop is requested, false if not
     */
    protected boolean getStopRequested()
    {
        synchronized(stopLock)
        {
            return stopRequested;
        }
    }

    /**
     * Sets scenario running flag
     *
     * @param running Flag value
     */
    protected void setRunning(boolean running)
    {
        synchronized(runningLock)
        {
            this.running = running;
        }
    }
    /**
     *
     * @return True if scenario is running, false if not
     */
    protected boolean getRunning()
    {
        synchronized(runningLock)
        {
            return running;
        }
    }
    /**
     * The running flag is guarded by runningLock and the stop request by stopLock, and they are
     * accessed only through the synchronized getters and setters above.
     */
    private boolean running = false;
    private Object runningLock = new Object();
    private boolean stopRequested = false;
    private Object stopLock = new Object();
    /**
     * Nine strings indexed by position, filled once by the static block below.
     */
    private static final String[] STRINGS;

    // Decodes the string table used for log messages and requests
    static {
        String[] table = new String[9];
        String[] target = table;
        int index = 0;
        String encoded = "";
        // Decoding starts at step 8, whose case stores REQUEST_NAME and switches to -1. The
        // default branch then fills slot 0, cases 0 through 6 fill slots 1 through 7, and case 7
        // fills slot 8 and leaves the loop.
        int step = 8;
        String requestName = null;
        decode: while (true) {
            int current = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int end = length;
            char[] buffer = chars;
            int state;
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int at = position;
                    while (true) {
                        char ch = work[at];
                        int key;
                        // This uses the same position-modulo-5 rotating XOR as the decoder in
                        // BtsTestScenario, with its own five keys.
                        switch (position % 5) {
                            case 0:
                                key = 11;
                                break;
                            case 1:
                                key = 35;
                                break;
                            case 2:
                                key = 84;
                                break;
                            case 3:
                                key = 78;
                                break;
                            default:
                                key = 50;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        position++;
                        if (end != 0) {
                            break;
                        }
                        work = buffer;
                        at = end;
                    }
                    state = 1;
                    continue;
                }
                // When every character is processed, the interned result goes to REQUEST_NAME or
                // to the table slot chosen by the current step.
                if (end <= position) {
                    String decoded = new String(buffer).intern();
                    switch (current) {
                        case 0:
                            target[index] = decoded;
                            target = table;
                            index = 2;
                            encoded = "";
                            step = 1;
                            continue decode;
                        case 1:
                            target[index] = decoded;
                            target = table;
                            index = 3;
                            encoded = "";
                            step = 2;
                            continue decode;
                        case 2:
                            target[index] = decoded;
                            target = table;
                            index = 4;
                            encoded = "";
                            step = 3;
                            continue decode;
                        case 3:
                            target[index] = decoded;
                            target = table;
                            index = 5;
                            encoded = "";
                            step = 4;
                            continue decode;
                        case 4:
                            target[index] = decoded;
                            target = table;
                            index = 6;
                            encoded = "";
                            step = 5;
                            continue decode;
                        case 5:
                            target[index] = decoded;
                            target = table;
                            index = 7;
                            encoded = "";
                            step = 6;
                            continue decode;
                        case 6:
                            target[index] = decoded;
                            target = table;
                            index = 8;
                            encoded = "";
                            step = 7;
                            continue decode;
                        case 7:
                            target[index] = decoded;
                            break decode;
                        case 8:
                            requestName = decoded;
                            encoded = "";
                            step = -1;
                            continue decode;
                        default:
                            target[index] = decoded;
                            target = table;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue decode;
                    }
                }
                state = 0;
            }
        }
        REQUEST_NAME = requestName;
        STRINGS = table;
    }

    /**
     * Deactivates test
     *
     * @param reportErrors Determines whether errors should be sent to
     * TestController
     * @return True for success
     */
    private boolean deactivate(boolean reportErrors)
    {
        BtsMessage response;

        // Each call uses a new scenario id, so replies addressed to earlier scenarios are not read
        // here.
        scenarioId = connection.createScenario();
        // Requests the OFF level, using the string taken from TestController.TestLevel.
        TestLevelRequest testLevelRequest = new TestLevelRequest(scenarioId, TestController.TestLevel.OFF.getTestLevelString());
        connection.sendToBTS(testLevelRequest);
        response = connection.receiveFromBTS(scenarioId, 60000);
        // An ErrorMessage gives code 68. Any other type, including null, gives 30, and so does a
        // TestLevelResponse whose code is not 36. Codes reach the controller only when
        // reportErrors is true, but each outcome is logged.
        if(response instanceof ErrorMessage) {
            log.debug(STRINGS[6]);
            if(reportErrors) controller.reportError(68);
            return false;
        } else if(!(response instanceof TestLevelResponse)) {
            log.error(STRINGS[8]);
            if(reportErrors) controller.reportError(30);
            return false;
        } else if(((TestLevelResponse)response).getCode() != 36) {
            log.error(STRINGS[7]);
            if(reportErrors) controller.reportError(30);
            return false;
        } else {
            log.debug(STRINGS[5]);
            return true;
        }
    }

    /**
     * Collects tech logs
     *
     * @param period Period of tech log collection
     * @param reportErrors Determines whether errors should be sent to
     * TestController
     * @return True for success
     */
    private boolean collectTechLogs(long period, boolean reportErrors)
    {
        BtsMessage response;

        // Define tech logs to be collected
        scenarioId = connection.createScenario();
        // Exactly one item is requested: the fixed TECH_LOG_SCENARIO_ID with the given period and
        // the set name.
        TechLogFileItem techLogFileItem = new TechLogFileItem(TECH_LOG_SCENARIO_ID, period, name);
        List<TechLogFileItem> techLogFileItems = new ArrayList<TechLogFileItem>();
        techLogFileItems.add(techLogFileItem);

        // The request carries the same name as its single item, plus a fixed string from the
        // table.
        TechLogCollectRequest techLogCollectRequest = new TechLogCollectRequest(scenarioId, name, STRINGS[2], techLogFileItems);
        connection.sendToBTS(techLogCollectRequest);
        response = connection.receiveFromBTS(scenarioId, 60000);
        // This follows the same pattern as deactivate, but success requires a TypeCodeMessage with
        // code 36. Any other reply type or code reports 30, and an ErrorMessage reports 68.
        if(response instanceof ErrorMessage) {
            log.debug(STRINGS[4]);
            if(reportErrors) controller.reportError(68);
            return false;
        } else if(!(response instanceof TypeCodeMessage)) {
            log.error(STRINGS[1]);
            if(reportErrors) controller.reportError(30);
            return false;
        } else if(((TypeCodeMessage)response).getCode() != 36) {
            log.error(STRINGS[0]);
            if(reportErrors) controller.reportError(30);
            return false;
        } else {
            log.debug(STRINGS[3]);
            return true;
        }
    }
}
