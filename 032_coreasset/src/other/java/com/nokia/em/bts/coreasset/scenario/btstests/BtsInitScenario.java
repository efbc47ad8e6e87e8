/*
 * Runs a start-up sequence against a BTS over a BtsConnection and acts as a snapshot listener that
 * saves a text report of that run. runInitialization calls connectToBts, readTestId,
 * sendTestLevel, waitForResetComplete and sendResetRequest in that order, stopping at the first
 * one that fails. Each step gets a fresh scenarioId, sends one request and blocks on
 * receiveFromBTS for the reply to that id. Progress goes both to the controller callbacks and to
 * the TestProgress object in report, and buildReport later reads that object back. When snapshots
 * are enabled, the controller is restored from saved XML instead of talking to the BTS.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.BTSFactory;
import com.nokia.em.bts.coreasset.message.TestIdRequest;
import com.nokia.em.bts.coreasset.message.StartScenarioRequest;
import com.nokia.em.bts.coreasset.message.ConfigRequest;
import com.nokia.em.bts.coreasset.message.ConnectResponse;
import com.nokia.em.bts.coreasset.message.AckMessage;
import com.nokia.em.bts.coreasset.message.StatusMessage;
import com.nokia.em.bts.coreasset.message.ParameterNode;
import com.nokia.em.bts.coreasset.message.TestIdResponse;
import com.nokia.em.bts.coreasset.message.StartScenarioResponse;
import com.nokia.em.bts.coreasset.message.ConnectRequest;
import com.nokia.em.bts.coreasset.message.ScenarioStart;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioConstants.ScenarioState;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioConstants.TestLevel;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileInfo;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageSource;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.snapshot.SnapshotContext;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.saving.LogProgressListener;
import com.nokia.em.bts.rp.master.snapshot.saving.SavingParams;
import com.nokia.em.bts.rp.master.snapshot.saving.SavingTask;
import com.nokia.em.bts.rp.master.tool.AsyncTask;
import com.nokia.em.bts.rp.master.tool.XmlUtil;
import com.nokia.em.poseidon.services.snapshot.request.SavingRequest;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;

/** Initialization scenario for testing with BTS.
 * It executes:
 *    - connect request
 *    - test id request
 *    - start scenario with the test level
 *    - waiting for reset completion
 *    - reset request
 **/
public class BtsInitScenario extends BaseScenarioTest implements Scenario, SnapshotListener {


    // saved at instance creation
    private TestLevel testLevel;

    /**
     * Returns -1 until readTestId has stored the value from the BTS reply.
     */
    public long getTestId() {
        return this.testId;
    }
    /**
     * Stays -1 until readTestId succeeds, and is passed to setLevelAndStart on every exit once
     * resetting has started.
     */
    private long testId = -1;

    /**
     * Gets its state from runInitialization and its test level from connectToBts, and buildReport
     * reads all of its fields back when a snapshot is written.
     */
    private TestProgress report = TestProgress.getInstance();

    private static final String extraText;
    private static final String spareText;
    /**
     * Ten seconds expressed in milliseconds, given to context.addTask in writeSnapshot.
     */
    private static final int savingTimeout = 10*1000;
    /**
     * Sent inside the TestIdRequest, and changed by the second constructor or setTargetType.
     */
    private MessageSource targetType = MessageSource.BTS;
    /**
     * Holds the 62 texts filled in by the static block; code picks them by index as log messages,
     * XML tag names, report fragments and snapshot labels.
     */
    private static final String[] strings;

    static {
        // encoded values in decoding order: spareText, extraText, then strings[0] to strings[61]
        String[] encoded = {
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", ""
        };
        // Each entry is turned into a char array and every character is XORed with a key that
        // repeats every five positions; for example, position 7 gives 7 % 5 = 2, so it uses key 1.
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int index = 0;
            // the first character is always decoded
            do {
                int key;
                // The position modulo 5 picks one of five fixed keys, so positions 0, 5, 10 and so
                // on all use the same key.
                switch (index % 5) {
                    case 0:
                        key = 67;
                        break;
                    case 1:
                        key = 73;
                        break;
                    case 2:
                        key = 1;
                        break;
                    case 3:
                        key = 34;
                        break;
                    default:
                        key = 37;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            } while (index < chars.length);
            // The result is interned, so equal texts share one String instance.
            decoded[n] = new String(chars).intern();
        }
        // The first two decoded entries go to spareText and extraText, so every later index is
        // shifted by two.
        spareText = decoded[0];
        extraText = decoded[1];
        // Copies decoded[2] through decoded[63] into strings[0] through strings[61], which
        // accounts for all 64 encoded entries.
        String[] buffer = new String[62];
        System.arraycopy(decoded, 2, buffer, 0, buffer.length);
        strings = buffer;
    }


    // save testLevel at instance creating.
    public BtsInitScenario(BtsConnection connection, ScenarioConstants controller, TestLevel testLevel, String scenarioName) {
        // The test level is stored here and read in runInitialization for both the connect request
        // and sendTestLevel.
        super(connection, controller, scenarioName);
        this.testLevel = testLevel;
    }

    /**
     * Same as the other constructor, but it also replaces the default BTS target used in the test
     * id request.
     */
    public BtsInitScenario(BtsConnection connection, ScenarioConstants controller, TestLevel testLevel, String scenarioName, MessageSource type) {
        super(connection, controller, scenarioName);
        this.testLevel = testLevel;
        this.targetType = type;
    }

    @Override
    final Object runInitialization() {
        // In snapshot mode no message is sent to the BTS, and no controller or report state
        // callbacks run.
        if (BTSFactory.isSnapshotEnabled()) {
            log.debug(strings[29]);
            loadFromXml();
            return true;
        }
        // Initializing start

       
    	controller.initializingStarted();
        // The stop flag is checked after each BTS step, so a stop takes effect only at the next
        // check.
        report.setState(ScenarioState.INITIALIZING_STARTED);
        
        
        // check if scenario stop requested
        if (isStopRequested()) {
            // lets exit to do not waste time.
            report.setState(ScenarioState.INITIALIZING_STOPPED);
            // A stop before connecting does not call setLevelOff; only exits after a connect
            // attempt has succeeded do that.
            return false;
        }

        
    	// Try to connect
        if (connectToBts(testLevel.getTestLevelString()) == false) {
       
            // connectToBts has already reported the failure code to the controller, so this only
            // records the failed state.
            report.setState(ScenarioState.INITIALIZING_FAILED);
            return false;
        }
        if (isStopRequested()) {
            report.setState(ScenarioState.INITIALIZING_STOPPED);
            // From here until initialization completes, every failure or stop exit calls
            // setLevelOff after recording its state.
            setLevelOff();
            return false;
        }

        
        // read testId
        if (!readTestId()) {
            report.setState(ScenarioState.INITIALIZING_FAILED);
            setLevelOff();
            return false;
        }
        if (isStopRequested()) {
            report.setState(ScenarioState.INITIALIZING_STOPPED);
            setLevelOff();
            return false;
        }
        
        
     // Try to set TestLevel
        if (!sendTestLevel(testLevel)) {
            report.setState(ScenarioState.INITIALIZING_FAILED);
            setLevelOff();
            return false;
        }
        
        // After this point the cleanup on exit changes from setLevelOff to
        // setLevelAndStart(testId, false).
        controller.initializingCompleted();
        report.setState(ScenarioState.INITIALIZING_COMPLETED);
        // Initializing complete

        
        controller.resettingStarted();
        // Start resetting
        report.setState(ScenarioState.RESETTING_STARTED);
        if (isStopRequested()) {
            // lets exit to do not waste time.
            report.setState(ScenarioState.RESETTING_STOPPED);
            // setLevelAndStart gets the testId stored by readTestId, which has succeeded by the
            // time execution gets here.
            setLevelAndStart(testId, false);
            return false;
        }

        // Wait stop
        if (!waitForResetComplete()) {
            // waitForResetComplete has already called controller.resettingFailed with a code, so
            // this only updates the report and cleans up.
            report.setState(ScenarioState.RESETTING_FAILED);
            setLevelAndStart(testId, false);
            return false;
        }
        if (isStopRequested()) {
            report.setState(ScenarioState.RESETTING_STOPPED);
            setLevelAndStart(testId, false);
            return false;
        }

        // Send reset request
        if (!sendResetRequest()) {
            report.setState(ScenarioState.RESETTING_FAILED);
            setLevelAndStart(testId, false);
            return false;
        }
        
        // Reached only when all five steps succeed and no stop was seen at any of the checks.
        return true;
    }

    /* Loads saved scenario data from XML. */
    private void loadFromXml() {
        // If there is no base URL, the method logs an error and restores nothing, yet
        // runInitialization still returns true.
        URL url = BTSFactory.getBaseUrl();
        if (url == null) {
            log.error(strings[37]);
            return;
        }
        // get node with saved parameters
        Node paramsNode = (XmlUtil.readNode(url.getFile() + BTSFactory.defaultLabel +
                strings[39] + BTSFactory.defaultLabel + strings[45] +strings[40]));
        // The path is the base URL's file part joined with defaultLabel twice and three fixed
        // fragments, and nothing is restored if readNode returns null.
        if (paramsNode != null) {
            // configuration parameters
            for (int i = 0, s = paramsNode.getOwnerDocument().getElementsByTagName(strings[43]).getLength(); i < s; i++) {
                Node node = paramsNode.getOwnerDocument().getElementsByTagName(strings[43]).item(i);
                try {
                    ParameterNode p = new ParameterNode(0, node);
                    controller.setParameter(p.getKey(), p.getValue());
                } catch (Exception e) {
                    log.warn(strings[44]);
                }
            }
            // add received response for correct log message creating during snapshot loading
            if (paramsNode.getOwnerDocument().getElementsByTagName(strings[41]).getLength() > 0) {
                // Only the first matching element is used. Its response is passed to the
                // controller so that log messages built while the snapshot loads can refer to it.
                Node nAck = paramsNode.getOwnerDocument().getElementsByTagName(strings[41]).item(0);
                try {
                    AckMessage ack = new AckMessage(0, nAck);
                    controller.addResponse(ack.getResponse());
                } catch (Exception e) {
                    log.warn(strings[42]);
                }
            }

            // If the tag is missing, progress stays as an empty string.
            String progress = "";
            if (paramsNode.getOwnerDocument().getElementsByTagName(strings[36]).getLength() > 0) {
                progress = paramsNode.getOwnerDocument().getElementsByTagName(strings[36]).item(0).getTextContent();
            }
            // State stays NOT_STARTED unless the saved text matches an enum value's toString()
            // when case is ignored.
            ScenarioState state = ScenarioState.NOT_STARTED;
            if (paramsNode.getOwnerDocument().getElementsByTagName(strings[38]).getLength() > 0) {
                String stateStr = paramsNode.getOwnerDocument().getElementsByTagName(strings[38]).item(0).getTextContent();
                for (ScenarioState s : ScenarioState.values()) {
                    if (s.toString().equalsIgnoreCase(stateStr)) {
                        state = s;
                    }
                }
            }
            int m = 0;
            if (paramsNode.getOwnerDocument().getElementsByTagName(strings[35]).getLength() > 0) {
                Node n = paramsNode.getOwnerDocument().getElementsByTagName(strings[35]).item(0);
                // The text is parsed by new Integer, so a value that is not a number throws
                // NumberFormatException, which this method does not catch.
                m = new Integer(n.getTextContent());
            }

            // The controller gets the progress text, the state and the number all in one call,
            // whether or not they were found.
            controller.restoreProgress(progress, state, m);
        }
    }

    /**
     * connect to BTS.
     * @return false if connection fails.
     */
    private boolean connectToBts(String testLevel) {

        // Each request gets a new scenario id, and receiveFromBTS waits up to 60000 ms for a reply
        // to that id.
        scenarioId = connection.createScenario();

        // create connect request
        ConnectRequest connectRequest = new ConnectRequest(scenarioId, testLevel);
        connection.sendToBTS(connectRequest);

        // wait for response from BTS
        BtsMessage response = connection.receiveFromBTS(scenarioId, 60000);

        // check if response is a valid
        if (response instanceof ErrorMessage) {
            // An ErrorMessage reply fails with code 68.
            log.debug(strings[3]);

            this.controller.initializingFailed(68);
            return false;
        } else if (!(response instanceof ConnectResponse)) {
            // Any other type, including null (instanceof is false for null), fails with code 28.
            log.error(strings[1]);

            this.controller.initializingFailed(28);
            return false;
        } else {
            // The test level is recorded and this object is registered as a snapshot listener as
            // soon as the reply has the right type, before its status is checked. A
            // ConnectResponse with a bad status therefore still leaves the listener registered.
            report.setTestLevel(testLevel);
            BTSFactory.addSnapshotListener(this);
        }

        // Check response
        ConnectResponse cr = ((ConnectResponse) response);
        // Only status 36 counts as success; any other status fails with code 37.
        if (cr.getStatus() != 36) {
            log.error(strings[2]);

            this.controller.initializingFailed(37);
            return false;
        }

        log.debug(strings[0]);
        return true;
    }

    /**
     * Read BTS testId.
     * @return false if read fails.
     */
    private boolean readTestId() {
        // Uses the same request, wait and type-check pattern as connectToBts, with codes 68 and
        // 28.
        scenarioId = connection.createScenario();

        // create test id request
        TestIdRequest request = new TestIdRequest(scenarioId, scenarioName, targetType);
        connection.sendToBTS(request);

        // wait for response from BTS
        BtsMessage response = connection.receiveFromBTS(scenarioId, 60000);

        // check if response is a valid
        if (response instanceof ErrorMessage) {
            log.debug(strings[48]);

            this.controller.initializingFailed(68);
            return false;
        } else if (!(response instanceof TestIdResponse)) {
            log.error(strings[47]);

            this.controller.initializingFailed(28);
            return false;
        }

        TestIdResponse tir = (TestIdResponse) response;
        // The parameter map is raw and keyed by Long. Without key 427L the step fails with code
        // 28.
        Map data = tir.getParameters();

        if (!data.containsKey(427L)) {
            log.error(strings[49]);
            this.controller.initializingFailed(28);
            return false;
        }
        // The value is cast to Long and unboxed into testId, so a value of another type would
        // throw ClassCastException here.
        testId = (Long) tir.getParameters().get(427L);
        log.debug(strings[46]+testId+"");
        return true;
    }

    /**
     * Set testLevel.
     * @return false if testLevel set fails.
     */
    private boolean sendTestLevel(TestLevel testLevel) {
        
        // The reply to this request is matched by the new scenario id.
        scenarioId = connection.createScenario();
        
        
        int z = 0;
        TestLevel[] levels = TestLevel.values();
        // Looks for the first TestLevel whose getTestLevel() equals that of the given level.
        // Because the given level is itself one of values(), the search finds a match and z stays
        // within the array.
        while (z < levels.length) {
            if (testLevel.getTestLevel() == levels[z].getTestLevel()) {
                break;
            }
            z++;
        }
        
        // Sends exactly one TechLogFileInfo, built from key 427L and the matching level's
        // parameter value.
        TechLogFileInfo techLogFile = new TechLogFileInfo(427L, levels[z].getParamValue(), scenarioName);
        List<TechLogFileInfo> levelsList = new ArrayList<TechLogFileInfo>();
        levelsList.add(techLogFile);
        
        StartScenarioRequest startScenarioRequest = new StartScenarioRequest(scenarioId, scenarioName, strings[30], levelsList);
        
        connection.sendToBTS(startScenarioRequest);
        
        BtsMessage response = connection.receiveFromBTS(scenarioId, 60000);

        // check if response is a error
        if (response instanceof ErrorMessage) {
            log.debug(strings[32]);

            this.controller.initializingFailed(68);
            return false;
        } else if (!(response instanceof StartScenarioResponse )) {
            log.error(strings[31]);

            this.controller.initializingFailed(28);
            return false;
        }

        StartScenarioResponse cr = ((StartScenarioResponse) response);
        // Uses the same status rule as connectToBts: anything but 36 fails with code 37.
        if (cr.getStatus() != 36) {
            log.error(strings[34]);

            this.controller.initializingFailed(37);
            return false;
        }

        log.debug(strings[33]);
        return true;
    }

    /**
     * Wait for reset command completed.
     * @return false if BTS answers with an error or an invalid response.
     */
    private boolean waitForResetComplete() {
        // This wait is longer than the others: 8*60*1000 = 480000 ms, or eight minutes.
        scenarioId = connection.createScenario();

        // create ScenarioStart request
        ScenarioStart ss = new ScenarioStart(scenarioId);
        connection.sendToBTS(ss);

        // wait for response from BTS
        BtsMessage response = connection.receiveFromBTS(scenarioId, 8*60*1000);

        // check if response is a valid
        if (response instanceof ErrorMessage) {
            log.error(strings[54]);

            this.controller.resettingFailed(68);
            // Failures here go to resettingFailed instead of initializingFailed, with the same
            // codes 68 and 28.
            return false;
        } else if (!(response instanceof StatusMessage)) {
            log.error(strings[51]);

            this.controller.resettingFailed(28);
            return false;
        } else {
            // Any first status other than 52 ends the wait and counts as success, whatever its
            // value.
            int status = ((StatusMessage) response).getStatus();
            int cycles = 0;
            // if currently running - keep waiting until completed
            while (status == 52) {
                if (cycles == 0) {
                    cycles++;
                }

                // wait for response from BTS
                response = connection.receiveFromBTS(scenarioId, 8*60*1000);

                // check if response is a valid
                if (response instanceof StatusMessage) {
                    status = ((StatusMessage) response).getStatus();
                } else if (response instanceof ErrorMessage) {
                    log.debug(strings[53]);

                    this.controller.resettingFailed(68);
                    return false;
                } else {
                    log.error(strings[50]);

                    // wait
                    try {
                        // An interrupt is ignored and the loop goes on receiving.
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        // does nothing - just wait
                    }
                }
            }
        }

        log.debug(strings[52]);
        return true;
    }




    /**
     * Send reset request to BTS
     * @return false if reset request receiving was failed.
     **/
    private boolean sendResetRequest() {
        // The true argument to ConfigRequest makes this the reset request, and the reply is
        // awaited for up to 60 seconds.
        scenarioId = connection.createScenario();

        // create reset request
        ConfigRequest configRequest = new ConfigRequest(scenarioId, true);
        connection.sendToBTS(configRequest);

        // wait for response from BTS
        BtsMessage response;
        response = connection.receiveFromBTS(scenarioId, 60 * 1000);

        // no response or an ErrorResponse is checked below
        if ((response != null) && !(response instanceof ErrorResponse)) {
            // error message received. Exit and show error
            if (response instanceof ErrorMessage) {
                // This branch handles any non-null reply that is not an ErrorResponse: an
                // ErrorMessage fails with 68 and any other type fails with 28.
                log.error(strings[5]);

                this.controller.resettingFailed(68);
                return false;
            }
            // wrong message type received. Exit and show error
            log.error(strings[6]);

            this.controller.resettingFailed(28);
            return false;

        } else if (response != null && !((ErrorResponse) response).isSuccessful()) {
            // response reports a failure. Exit with its error code
            this.controller.resettingFailed(((ErrorResponse) response).getErrorCode());
            // An unsuccessful ErrorResponse passes its own error code to resettingFailed.
            return false;
        }
        // Reached for a successful ErrorResponse, and also when receiveFromBTS returns null.
        log.debug(strings[4]);
        return true;
    }

    /**
     * Puts fixed fragments around the test level, then each parameter's name, key and value text,
     * then the ack's name and result if an ack exists, then the last state and progress. Inside
     * this method, the local report is the builder and this.report is the TestProgress field.
     */
    private String buildReport() {
        // Creates report string
        StringBuilder report = new StringBuilder(strings[21]);
        String state = this.report.getTestLevel();
        report.append(strings[26]).append(state).append(strings[10]);

        // parameters part
        for (ParameterNode p : this.report.getParameters()) {
            report.append(strings[16]);
            report.append(strings[24]).append(p.getName()).append(strings[27]);
            report.append(strings[7]).append(p.getKey()).append(strings[12]);
            report.append(strings[8]).append(p.getValueText()).append(strings[14]);
            report.append(strings[28]);
        }

        // ack part
        AckMessage ack = this.report.getAck();
        if (ack != null) {
            report.append(strings[22]);
            report.append(strings[9]).append(ack.getName()).append(strings[25]);
            report.append(strings[23]).append(ack.getResult()).append(strings[18]);
            report.append(strings[11]);
        }

        // progress part
        ScenarioState lastState = this.report.getState();
        report.append(strings[20]).append(lastState.toString()).append(strings[19]);
        int progress = this.report.getProgress();
        report.append(strings[17]).append(progress).append(strings[15]);
        report.append(strings[13]);

        return report.toString();
    }

    @Override
    public void start() {
        // A second call on a started instance throws, and the started flag is set before the
        // thread is launched.
        if (isStarted()) {
            throw new IllegalStateException(strings[61]);
        }
        setStarted(true);
        // start executing on thread
        (new StartTask(this)).start();
    }

    @Override
    public boolean stop() {
        // Only sets the flag, so a step that is already waiting on receiveFromBTS finishes its
        // wait before runInitialization sees the flag.
        setStopRequested(true);
        return true;
    }

    @Override
    public void stopProcess(int reference) {
        return;
    }

    @Override
    public Collection getSavingTasks(SavingRequest request) {
        // Reports a single saving task, named by one fixed text.
        List<String> result = new ArrayList<String>();
        result.add(strings[60]);
        return result;
    }
    @Override
    public void save(final String path, final SavingRequest request, final SnapshotContext sp) {
        // prepareSnapshot runs on the caller's thread, while the report writing runs on an
        // AsyncTask so that save returns right away.
        this.controller.prepareSnapshot();
        new AsyncTask() {
            public Object execute() {
                writeSnapshot(path, sp);
                return null;
            }
        }.start();
    }

    private void writeSnapshot(final String path, final SnapshotContext context) {
        // Add task to context.
        context.addTask(strings[55], 7, savingTimeout, isLocalisationRequired());

        // Writes report.
        String report = buildReport();

        // The report text is saved under path with fixed labels, and a LogProgressListener writes
        // progress to this class's log.
        SavingTask task = new SavingTask(strings[58], isLocalisationRequired());
        task.save(path, context, new LogProgressListener(log, strings[59]), new SavingParams(strings[57], strings[56], report));

        // Reports this listener as finished once task.save returns.
        context.taskFinished(this);
    }


    @Override
    public void cancel(SnapshotContext context) {
        // Cancelling only notifies the context; an AsyncTask that has already started is not
        // stopped here.
        context.taskCancelled(this);
    }

    @Override
    public boolean isLocalisationRequired() {
        return true;
    }

    @Override
    public int getSavingPriority() {
        // Always reports priority 2 to the snapshot machinery.
        return 2;
    }

    public MessageSource getTargetType() {
        return targetType;
    }

    /**
     * A change only affects test id requests sent after this call.
     */
    public void setTargetType(MessageSource targetType) {
        this.targetType = targetType;
    }
}
