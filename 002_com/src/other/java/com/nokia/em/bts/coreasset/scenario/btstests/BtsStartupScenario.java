/*
 * Runs the start-up setup of a base station over a BtsConnection and offers its outcome as a
 * snapshot. runSetupSequence goes through two phases in order. Initializing applies the test
 * level, reads the BTS ID and configures the level. Resetting waits while the status is 52 and
 * then sends a reset. Each step sends one request under a new scenario id and judges the replies,
 * and a pause set by stopRun can end the run between steps. States and error codes go to the
 * shared SetupReport and the TestController; SetupThread runs the sequence in the background, and
 * save writes the report to a file.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetUtil;
import com.nokia.em.bts.coreasset.message.StatusRequest;
import com.nokia.em.bts.coreasset.message.ScenarioRequest2;
import com.nokia.em.bts.coreasset.message.ResetMessage;
import com.nokia.em.bts.coreasset.message.StatusResponse;
import com.nokia.em.bts.coreasset.message.ScenarioResult;
import com.nokia.em.bts.coreasset.message.ResultReport;
import com.nokia.em.bts.coreasset.message.OffRequest;
import com.nokia.em.bts.coreasset.message.BtsStateRequest;
import com.nokia.em.bts.coreasset.message.OffResponse;
import com.nokia.em.bts.coreasset.message.ProgressReport;
import com.nokia.em.bts.coreasset.message.BtsStateResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.TestController.BtsState;
import com.nokia.em.bts.coreasset.scenario.btstests.TestController.TestLevel;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.LogEntry;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.snapshot.SnapshotContext;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSource;
import com.nokia.em.bts.rp.master.tool.FileTools;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;
import com.nokia.em.poseidon.services.snapshot.detail.SnapshotLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BtsStartupScenario extends TechLogScenarioBase implements Scenario, SnapshotSource {

    /**
     * Level chosen at construction; its level string is sent first, and its number selects the
     * parameter value written during configuration.
     */
    private        TestLevel      testLevel;
    /**
     * Stays -1 until fetchBtsId reads it from a status reply, so a run that ends earlier hands -1
     * to runTechLogFile.
     */
    private        long           btsId = -1;
    /**
     * Shared singleton; the states and error codes written here are read back by buildReport, and
     * SetupThread checks its results.
     */
    private        SetupReport    report = SetupReport.getInstance();

    private static final String           SPARE_TEXT           = decode("");
    private static final String           SPARE_TEXT_2         = decode("");
    /**
     * Timeout value handed to the snapshot context when the save task begins.
     */
    private static final int              SAVE_TIMEOUT         = 10000;

    /**
     * Stays BTS unless the five-argument constructor or setTargetType changes it; it is sent in
     * the status request that reads the BTS ID.
     */
    private              TargetType       targetType           = TargetType.BTS;

    /**
     * Log messages, tag names, file names and report fragments below are looked up in this table
     * by index, unmasked once when the class loads.
     */
    private static final String[]         TEXTS                = decodeAll(new String[] {
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", ""
    });

    /**
     * Keeps the default target type of BTS.
     */
    public BtsStartupScenario(BtsConnection scenarioMaster, TestController controller, TestLevel testLevel, String scenarioName) {
        super(scenarioMaster, controller, scenarioName);

        this.testLevel = testLevel;
    }

    /*
     * Constructor
     */
    public BtsStartupScenario(BtsConnection scenarioMaster, TestController controller, TestLevel testLevel, String scenarioName, TargetType targetType) {
        super(scenarioMaster, controller, scenarioName);

        this.testLevel  = testLevel;
        this.targetType = targetType;
    }

    /**
     * Get Bts ID
     *
     * @return btsId
     */
    public long getBtsId() {
        return btsId;
    }

    // Texts are kept masked in the class and unmasked when the class is loaded
    private static String decode(String text) {
        // Each character is XOR-ed with a mask that cycles through five values by position: index
        // 0 and 5 use 34, index 1 and 6 use 108, and so on. Applying the same masks again gives
        // back the input, and the result is interned.
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 34;
                    break;
                case 1:
                    mask = 108;
                    break;
                case 2:
                    mask = 98;
                    break;
                case 3:
                    mask = 116;
                    break;
                default:
                    mask = 74;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Decodes each entry on its own, keeping length and order, so an index into TEXTS matches the
     * index of the masked input.
     */
    private static String[] decodeAll(String[] texts) {
        String[] decoded = new String[texts.length];
        for (int index = 0; index < texts.length; index++) {
            decoded[index] = decode(texts[index]);
        }
        return decoded;
    }

    /**
     *  Applies the test level, fetches the BTS ID, configures the test level
     *  and resets the BTS.
     */
    final Object runSetupSequence() {

        // Offline mode skips all BTS traffic and loads saved state from file instead; the run
        // counts as successful even when no resource location is found.
        if(CoreAssetUtil.isOfflineMode()) {
            logger.debug(TEXTS[62]);
            loadConfiguration();
            return Boolean.TRUE;
        }

        // Each phase change goes to both the controller and the shared report; buildReport later
        // reads the state back from the report.
        controller.startInitializing();
        report.setState(BtsState.INITIALIZING_STARTED);
        // A pause here, before anything is sent, ends the run without calling verify; later stops
        // in this phase do call verify.
        if(isPaused()) {
            report.setState(BtsState.INITIALIZING_STOPPED);
            return Boolean.FALSE;
        }

        // Each step below stores its own error code in the controller and returns false; the
        // caller only adds the failed state and the follow-up call.
        boolean result = applyTestLevel(testLevel.getTestLevelString());
        if (!result) {
            report.setState(BtsState.INITIALIZING_FAILED);
            return result;
        }
        if(isPaused()) {
            report.setState(BtsState.INITIALIZING_STOPPED);
            verify();
            return Boolean.FALSE;
        }

        result = fetchBtsId();
        if (!result) {
            report.setState(BtsState.INITIALIZING_FAILED);
            verify();
            return result;
        }
        if(isPaused()) {
            report.setState(BtsState.INITIALIZING_STOPPED);
            verify();
            return Boolean.FALSE;
        }

        result = configureTestLevel(testLevel);
        if (!result) {
            report.setState(BtsState.INITIALIZING_FAILED);
            verify();
            return result;
        }

        // Reached only after all three steps succeeded; from here on a stop or failure calls
        // runTechLogFile for the BTS ID just read instead of verify.
        controller.finishInitializing();
        report.setState(BtsState.INITIALIZING_COMPLETED);
        controller.startResetting();
        report.setState(BtsState.RESETTING_STARTED);

        if(isPaused()) {
            report.setState(BtsState.RESETTING_STOPPED);
            runTechLogFile(btsId, false);
            return Boolean.FALSE;
        }

        // Can block for a long time: each reply in waitForBtsReady is waited for up to 480000 ms.
        result = waitForBtsReady();
        if (!result) {
            report.setState(BtsState.RESETTING_FAILED);
            runTechLogFile(btsId, false);
            return result;
        }

        if(isPaused()) {
            report.setState(BtsState.RESETTING_STOPPED);
            runTechLogFile(btsId, false);
            return Boolean.FALSE;
        }

        // The result of the last step is returned as is, so true means the whole sequence
        // completed.
        result = sendResetRequest();
        if (!result) {
            report.setState(BtsState.RESETTING_FAILED);
            runTechLogFile(btsId, false);
        }

        return result;

    }

    /**
     * Restores results, progress, state and error code from an XML file under the scenario
     * resource location, without contacting the BTS.
     */
    private void loadConfiguration() {

        URL scProp = CoreAssetUtil.getScenarioResourceUrl();
        // Without a resource location nothing is restored, and the controller keeps its current
        // state.
        if(scProp == null) {
            logger.error(TEXTS[39]);
            return;
        }

        // Path is the resource directory, a sub-folder, then a name joined from two TEXTS entries.
        Node document = FileTools.readXml(scProp.getFile()+CoreAssetUtil.FILE_SEPARATOR+TEXTS[33]+CoreAssetUtil.FILE_SEPARATOR+TEXTS[40]+TEXTS[42]);
        if(document != null) {
            NodeList resules = document.getOwnerDocument().getElementsByTagName(TEXTS[41]);

            // Each matching element becomes one test result; an element that fails to parse is
            // logged and skipped, and the rest are still restored.
            for(int i = 0; i < resules.getLength(); i++) {
                Node part = resules.item(i);
                try {
                    ResultReport rx = new ResultReport(0, part);
                    controller.addTestResult(rx.isPassed(), rx.isOptional());
                }
                catch (Exception ex) {
                    logger.warn(TEXTS[35]);
                }
            }

            resules = document.getOwnerDocument().getElementsByTagName(TEXTS[36]);
            // Only the first matching element sets the progress; any further ones are ignored.
            if(resules.getLength() > 0 ) {

                Node part = resules.item(0);
                try {
                    ProgressReport rx = new ProgressReport(0, part);
                    controller.setProgress(rx.getProgress());
                }
                catch (Exception ex) {
                    logger.warn(TEXTS[43]);
                }
            }

            String cla = "";

            resules = document.getOwnerDocument().getElementsByTagName(TEXTS[37]);
            if(resules.getLength() > 0 ) {
                cla = resules.item(0).getTextContent();
            }

            // Stays NOT_STARTED when the element is missing or its text matches no BtsState name.
            // Matching ignores case, so stored text "completed" restores COMPLETED.
            BtsState state = BtsState.NOT_STARTED;

            resules = document.getOwnerDocument().getElementsByTagName(TEXTS[34]);
            if(resules.getLength() > 0 ) {
                String stateName = resules.item(0).getTextContent();

                for( BtsState s : BtsState.values() ) {
                    if(s.toString().equalsIgnoreCase(stateName)) {
                        state = s;
                    }
                }
            }

            // Stays 0 without the element; text that is not a whole number throws
            // NumberFormatException out of this method.
            int error = 0;

            resules = document.getOwnerDocument().getElementsByTagName(TEXTS[38]);
            if(resules.getLength() > 0 ) {
                Node part = resules.item(0);
                error = new Integer(part.getTextContent());
            }

            // Class text, state and error code go back to the controller together in one call.
            controller.restoreState(cla, state, error);
        }
    }
    /**
     *  Sends the test level to the BTS.
     */
    private boolean applyTestLevel(String testLevel) {

        // Each request in this class takes a new scenario id from the connection, and its reply is
        // awaited under that id.
        scenarioId = connection.createScenario();
        OffRequest offRequest = new OffRequest(scenarioId, testLevel);
        connection.sendToBTS(offRequest);
        BtsMessage reply = connection.receiveFromBTS(scenarioId, 60000);

        // The same codes recur below: 68 for an ErrorMessage2 reply and 28 for a reply of an
        // unexpected type. 37 is used when a reply of the right type carries a status other than
        // 36.
        if (reply instanceof ErrorMessage2) {
            logger.debug(TEXTS[46]);
            controller.setInitializingError(68);
            return false;
        }

        if (!(reply instanceof OffResponse)) {
            logger.error(TEXTS[45]);
            controller.setInitializingError(28);
            return false;
        }
        else {
            // The level is recorded and this scenario made active as soon as an OffResponse
            // arrives, before its status is checked, so a rejected level still shows in the
            // report.
            report.setTestLevel(testLevel);
            CoreAssetUtil.setActiveScenario(this);
        }

        OffResponse response = (OffResponse)reply;
        // Only status 36 counts as accepted.
        if (response.getStatus() != 36)   {
            // Test Level setting is Failed
            logger.error(TEXTS[47]);
            controller.setInitializingError(37);
            return false;
        }

        logger.debug(TEXTS[44]);
        return true;

    }

    /**
     *  This will fetch the BTS ID
     */
    private boolean fetchBtsId() {

        scenarioId = connection.createScenario();
        // Status is requested under the scenario name and target type; the BTS ID is then read
        // from the asset values of the reply.
        StatusRequest request = new StatusRequest(scenarioId, scenarioName, targetType);

        connection.sendToBTS(request);
        BtsMessage reply = connection.receiveFromBTS(scenarioId, 60000);

        if (reply instanceof ErrorMessage2) {
            logger.debug(TEXTS[66]);
            controller.setInitializingError(68);
            return false;
        }

        if (!(reply instanceof StatusResponse)) {
            logger.error(TEXTS[68]);
            controller.setInitializingError(28);
            return false;
        }

        StatusResponse response = (StatusResponse)reply;

        // Key 427 must be present, else error 28; its value is read as a Long, so a map holding
        // 427 -> 1234 sets btsId to 1234.
        if (!response.getAssetValues().containsKey(427L)) {
            logger.error(TEXTS[69]);
            controller.setInitializingError(28);
            return false;
        }

        btsId = (Long)response.getAssetValues().get(427L);

        logger.debug(TEXTS[67] + btsId + "");
        return true;

    }

    /**
     *  This will configure the BTS to the Test Level selected
     *
     */
    private boolean configureTestLevel(TestLevel testLevel) {

        // The loop finds the first constant, in declaration order, whose getTestLevel number
        // equals the requested one, and that constant's parameter value is then used.
        scenarioId = connection.createScenario();
        TestLevel [] testLevels = TestLevel.values();
        int i;

        for(i = 0; i < testLevels.length; i++) {
            if(testLevel.getTestLevel() == testLevels[i].getTestLevel()) {
                break;
            }
        }
        // create Log entry
        LogEntry logEntry = new LogEntry(427L,
                                            testLevels[i].getParamValue(), scenarioName);
        // The request carries one entry pairing key 427, the same key the BTS ID was read from,
        // with the level's parameter value.
        List <LogEntry> list = new ArrayList<LogEntry>();
        list.add(logEntry);
        ScenarioRequest2 request = new ScenarioRequest2(scenarioId, scenarioName, TEXTS[7], list);
        connection.sendToBTS(request);
        BtsMessage reply = connection.receiveFromBTS(scenarioId, 60000);

        if (reply instanceof ErrorMessage2) {
            logger.debug(TEXTS[8]);
            controller.setInitializingError(68);
            return false;
        }

        if (!(reply instanceof ScenarioResult)) {
            logger.error(TEXTS[5]);
            controller.setInitializingError(28);
           return false;
        }

        ScenarioResult response = (ScenarioResult)reply;

        // As with the test level, only status 36 counts as success; any other value gives error
        // 37.
        if (response.getStatus() != 36) {
            logger.error(TEXTS[9]);
            controller.setInitializingError(37);
            return false;
        }
        else {
            logger.debug(TEXTS[6]);
            return true;
        }

    }

    /**
     *  This will wait while the BTS reports status 52
     */
    private boolean waitForBtsReady() {

        // Counter only makes the first pass skip a receive, because the status from the initial
        // reply has not been checked yet.
        int     counter = 0;

        // One state request is sent; further state reports are then read under the same scenario
        // id without sending again.
        scenarioId = connection.createScenario();
        BtsStateRequest request = new BtsStateRequest(scenarioId);
        connection.sendToBTS(request);
        BtsMessage reply = connection.receiveFromBTS(scenarioId, 480000);

        if (reply instanceof ErrorMessage2) {
            logger.error(TEXTS[4]);
            controller.setResettingError(68);
            return false;
        }

        if (!(reply instanceof BtsStateResponse)) {
            logger.error(TEXTS[0]);
            controller.setResettingError(28);
            return false;
        }

        BtsStateResponse response = (BtsStateResponse)reply;
        int result = response.getStatus();

        // Loops while the status is 52, and any other status, even the first one, ends the wait
        // with true. With replies 52, 52, 10: pass one reads nothing, pass two reads 52, pass
        // three reads 10, and the loop exits.
        while (result == 52) {

            if (counter != 0 || result != 52) {
                reply   = connection.receiveFromBTS(scenarioId, 480000);
                if (reply instanceof BtsStateResponse) {
                    result  = ((BtsStateResponse)reply).getStatus();
                }
                else {
                    // An ErrorMessage2 ends the wait with error 68. Any other unexpected reply is
                    // logged, followed by a 5 second sleep, and the wait continues with the old
                    // status; an interrupt during the sleep is ignored.
                    if (reply instanceof ErrorMessage2) {
                        logger.debug(TEXTS[3]);
                        controller.setResettingError(68);
                        return false;
                    }
                    logger.error(TEXTS[2]);
                    try {
                        Thread.sleep(5000); // sleep for 5 seconds
                    }
                    catch(InterruptedException interrupt) {}
                }
            }
            counter++;

        }
        logger.debug(TEXTS[1]);
        return true;

    }

    /**
     *  This will reset the BTS
     */
    private boolean sendResetRequest() {

        // The reply expected back is an ErrorMessage, and its isSuccessful decides the result.
        scenarioId = connection.createScenario();
        ResetMessage request = new ResetMessage(scenarioId, true);
        connection.sendToBTS(request);

        BtsMessage response = connection.receiveFromBTS(scenarioId, 60000);

        // A non-null reply that is not an ErrorMessage fails: 68 for ErrorMessage2, 28 otherwise.
        if (!(response instanceof ErrorMessage) && response != null) {
            if (response instanceof ErrorMessage2) {
                logger.error(TEXTS[65]);
                controller.setResettingError(68);
               return false;
            }
            else {
                logger.error(TEXTS[63]);
                controller.setResettingError(28);
                return false;
            }
        }
        // A failed ErrorMessage passes its own error code to the controller instead of one of the
        // fixed codes.
        if (response != null && !((ErrorMessage)response).isSuccessful())   {
            ErrorMessage err = (ErrorMessage)response;
            controller.setResettingError(err.getErrorCode());
            return false;
        }
        else    {
            logger.debug(TEXTS[64]);
            return true;
        }

    }

    /**
     *   Build the report output
     */
    private String buildReport() {

        // Builds the text from fixed TEXTS fragments around report values. It writes the test
        // level, then one block per result with name, pass flag and details, then an optional
        // progress block, then the state, the error code and a closing fragment.
        StringBuilder builder = new StringBuilder(TEXTS[22]);

        String testLevel = report.getTestLevel();
        builder.append(TEXTS[21]).append(testLevel).append(TEXTS[16]);


        // Results are written in the order the report returns them; an empty list writes no result
        // blocks.
        for(ResultReport result : report.getResults()) {

            builder.append(TEXTS[12]);
            builder.append(TEXTS[25]).append(result.getName()).append(TEXTS[18]);
            builder.append(TEXTS[19]).append(result.isPassed()).append(TEXTS[26]);
            builder.append(TEXTS[31]).append(result.getDetails()).append(TEXTS[13]);
            builder.append(TEXTS[27]);

        }

        ProgressReport progress = report.getProgress();
        // The whole progress block is left out while the report has no progress.
        if(progress != null) {
            builder.append(TEXTS[29]);
            builder.append(TEXTS[14]).append(progress.getName()).append(TEXTS[23]);
            builder.append(TEXTS[17]).append(progress.getValue()).append(TEXTS[28]);
            builder.append(TEXTS[11]);
        }


        BtsState status = report.getState();
        builder.append(TEXTS[10]).append(status.toString()).append(TEXTS[30]);

        int error = report.getErrorCode();
        builder.append(TEXTS[15]).append(error).append(TEXTS[24]);

        builder.append(TEXTS[20]);

        return builder.toString();
    }

    /**
     *   Assign the thread and start this scenario tree going in the background.
     *
     */
    @Override
    public void startInBackground() {
        // The stopping flag works as a guard here: a call made while it is set throws
        // IllegalStateException.
        if(isStopping()) {
            throw new IllegalStateException(TEXTS[61]);
        }
        setStopping(true);

        // Work runs on a SetupThread, so this method returns at once.
        ScenarioThread thread = new SetupThread(this);
        thread.start();
    }

    /**
     * Marks the run as paused.
     * @return boolean
     */
    @Override
    public boolean stopRun() {
        // Only sets the pause flag. runSetupSequence sees it at its next check between steps, so a
        // step already waiting on the BTS runs to its end.
        setPaused(true);
        return true;
    }

    /**
     *  Create a Collection of the names of the tasks of this scenario.
     *  @param level Detail level
     *  @return Collection
     */
    @Override
    public Collection getSavingTasks(SnapshotLevel level) {
        // A single task name, whatever the level.
        List<String> tasks = new ArrayList<String>();
        tasks.add(TEXTS[32]);
        return tasks;
    }

    /**
     *  Save the snapshot file
     *  @param dirName Directory to save to
     *  @param level Detail level
     *  @param context Snapshot Context
     */
    @Override
    public void save(final String dirName, SnapshotLevel level, final SnapshotContext context) {

        // The controller prepares its snapshot on the calling thread; the file is written on a new
        // ScenarioThread, so save returns before the write ends.
        controller.prepareSnapshot();
        ScenarioThread thread = new ScenarioThread() {
            @Override
            public Object execute() {
                writeSnapshotFile(dirName, context);
                return null;
            }
        };
        thread.start();
    }

    /**
     * Writes the buildReport text to a file under dirName and reports progress to the context.
     * context.finished is reached after both success and failure, because both catch blocks fall
     * through to it.
     */
    private void writeSnapshotFile(String dirName, SnapshotContext context) {
        try {
            context.beginTask(TEXTS[48], 7, SAVE_TIMEOUT, isLocalisationRequired());

            // Create folder
            File dir = new File(dirName + CoreAssetUtil.FILE_SEPARATOR + TEXTS[49]);

            // mkdir also returns false when the folder already exists; in either case only a
            // warning is logged and the write is still tried.
            boolean created = dir.mkdir();
            if (!created) {
                logger.warn(TEXTS[58]);
            }

            String fileName = dirName + CoreAssetUtil.FILE_SEPARATOR + TEXTS[55] + CoreAssetUtil.FILE_SEPARATOR + TEXTS[56] + TEXTS[53];
            File file = new File(fileName);

            OutputStreamWriter out = null;
            // Text reported after closing, chosen by how the write ended
            String closedText = TEXTS[57];
            try {
                // The append flag is false, so an existing file is overwritten.
                out = new OutputStreamWriter(new FileOutputStream(file, false));
                out.write(buildReport());
                // The text changes only when write returned without throwing.
                closedText = TEXTS[51];
            }
            catch(Exception ex) {
                // A failed write updates the task with step 4 and picks the failure text; close
                // still runs below if the stream was opened.
                context.updateTask(TEXTS[60], 4, isLocalisationRequired());
                logger.error(TEXTS[50], ex);
                closedText = TEXTS[54];
            }
            finally  {
                // If the stream could not be opened, out stays null and there is no close and no
                // closing update; a close that throws is caught by the outer handler.
                if(out != null) {
                    out.close();
                    context.updateTask(closedText, 8, isLocalisationRequired());
                }
            }

        } catch (Exception ex) {
            // The outer handler covers failures in beginTask, in building the paths and in close.
            context.updateTask(TEXTS[59], 4, isLocalisationRequired());
            logger.error(TEXTS[52], ex);
        }

        context.finished(this);
    }

    /**
     *  Cancel the snapshot file
     *  @param context Snapshot Context
     */
    @Override
    public void cancel(SnapshotContext context) {
        context.cancelled(this);
    }

    /**
     *  This Method returns the snapshot task provider's priority.
     *
     *  @return provider's priority as an integer value
     */
    @Override
    public int getSavingPriority() {
        // Fixed priority of 2.
        return 2;
    }

    /**
     * The time limit is ignored and nothing is stopped.
     */
    @Override
    public void stopProcess(int timeMs) {
        // Do Nothing
    }

    /**
     * Always true, and every context call in writeSnapshotFile passes this value on.
     */
    @Override
    public boolean isLocalisationRequired() {
        return true;
    }

    /**
     * Get target type.
     *
     * @return TargetType
     */
    public TargetType getTargetType() {
        return targetType;
    }

    /**
     *  Set target type.
     *
     *  @param targetType
     */
    public void setTargetType(TargetType targetType) {
        this.targetType = targetType;
    }

    /**
     * Runs the setup sequence in the background and then checks the results it left in the shared
     * report.
     */
    private class SetupThread extends ScenarioThread {
        BtsStartupScenario scenario;

        SetupThread(BtsStartupScenario scenario) {
            this.scenario = scenario;
        }

        @Override
        public Object execute() {

            // The return value of runSetupSequence is not used; the outcome is judged afterwards
            // from the shared report.
            try {
                runSetupSequence();

                int count = 0;

                StringBuilder builder = new StringBuilder();
                builder.append("No tests with 'DONT_STOP_IF_FAILED' attribute were failed, but there are [");

                boolean found = false;

                // Collects each result that is neither optional nor passed, appending its name
                // followed by a comma.
                for(ResultReport report : BtsStartupScenario.this.report.getResults()) {
                    if( report.isOptional() == false && report.isPassed() == false) {
                        found = true;
                        count++;
                        builder.append(report.getName());
                        builder.append(',');
                    }
                }

                // Any such failure throws BtsCheckException, which the catch below maps to an
                // error code through findOnTestSuite; finishRun is then skipped.
                if(found) {
                    builder.append(']');
                    String result = builder.toString();

                    throw new BtsCheckException(result,  TestController.ERROR_FAILED_SUITE);
                }

                // With no such failures and a state other than COMPLETED, the state name is looked
                // up with findOnTestSuite; finishRun follows in both cases.
                if(count == 0 && BtsStartupScenario.this.report.getState() != BtsState.COMPLETED) {
                    findOnTestSuite(BtsStartupScenario.this.report.getState().toString());
                }

                controller.finishRun();
            }

            catch (BtsCheckException bcx) {
                logger.error(bcx.getMessage());
                findOnTestSuite(bcx.getMessage());
                controller.setInitializingError(findOnTestSuite(bcx.getMessage()));
            }

            catch(Exception ex1) {
                logger.error("Exception occurred "+ ex1.getLocalizedMessage());
            }
            finally {
                // The tech log file runs after each run that was not paused, with btsId still -1
                // if it was never read.
                if(!isPaused()) {
                    runTechLogFile(btsId, false);
                }
            }

            return null;

        }
    }
}
