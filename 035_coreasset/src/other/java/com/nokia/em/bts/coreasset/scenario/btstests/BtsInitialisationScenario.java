/*
 * Drives a BTS through initialisation and reset as a scenario that runs on its own thread, and
 * saves or restores that scenario's progress as a snapshot. start launches a Starter thread that
 * calls initialise, which runs request/reply steps in a fixed order: send the test level string,
 * obtain a scenario id, send the test level as a tech-log request, wait until the BTS reports
 * ready, then send a reset request. Each step opens a new scenario handle on the connection, sends
 * one message, waits for a typed reply and reports any failure code to the controller. Status
 * changes are recorded in the StatusTracker instance, which buildReportXml later reads when a
 * snapshot is saved. In snapshot mode, initialise skips the BTS entirely and reloads that saved
 * state through loadConfiguration.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.CreateScenarioMessage2;
import com.nokia.em.bts.coreasset.message.TechLogCollectRequest;
import com.nokia.em.bts.coreasset.message.ConfigRequest;
import com.nokia.em.bts.coreasset.message.TestProgressReport;
import com.nokia.em.bts.coreasset.message.TestLevelRequest;
import com.nokia.em.bts.coreasset.message.ActivationRequest;
import com.nokia.em.bts.coreasset.message.ScenarioResultMessage;
import com.nokia.em.bts.coreasset.message.TypeCodeMessage;
import com.nokia.em.bts.coreasset.message.TestLevelResponse;
import com.nokia.em.bts.coreasset.message.AckMessage2;
import com.nokia.em.bts.coreasset.message.StatusReply;
import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.TestDefinition.ScenarioStatus;
import com.nokia.em.bts.coreasset.scenario.btstests.TestDefinition.TestLevel;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileItem;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotProgress;
import com.nokia.em.bts.rp.master.tool.FileTypeChecker;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;
import com.nokia.em.poseidon.services.snapshot.SnapshotService.SnapshotArgs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The class registers itself as a snapshot listener in sendTestLevelString, after a reply of the
 * right type arrives; the snapshot methods near the end then write the StatusTracker state to
 * disk.
 */
public class BtsInitialisationScenario extends ScenarioTask implements Scenario, SnapshotListener {

   

   /**
    * Leaves targetType at its default of MessageTarget.BTS.
    */
   public BtsInitialisationScenario(
			BtsConnection btsConnection,
			TestDefinition scenarioDescription,
			TestLevel testLevel,
			String executedBy
	) {
		super(
				btsConnection, 
				scenarioDescription,
				executedBy
		);
		this.testLevel = testLevel;
	}
    
    /**
     * The given target is what requestScenarioId puts in the create-scenario request.
     */
    public BtsInitialisationScenario(
    		BtsConnection btsConnection,
    		TestDefinition scenarioDescription,
    		TestLevel testLevel,
    		String executedBy,
    		MessageTarget target
    ) {
        super(
                btsConnection, 
                scenarioDescription,
                executedBy
        );
        this.testLevel = testLevel;
        this.targetType = target;
    }
     
    /**
     * Allows other objects to read the scenario id used for this scenario instance
     * @return the scenario ID for this scenario
     */
    public long getScenarioId() {
        return scenarioId;
    }

    /**
     * Passed to sendTestLevelString as a string and to sendTestLevel as the enum value.
     */
    private TestLevel testLevel;
    /**
     * Base timeout passed to receiveFromBTS; the steps multiply it, for example 10000 × 6 = 60000
     * and 10000 × 48 = 480000.
     */
    private static final int defaultTimeout=10000;
    /**
     * Stays -1 until requestScenarioId stores the id from the BTS reply; the reset stage passes it
     * to runScenario.
     */
    private long scenarioId=(long)-1;
    /**
     * Written at every stage transition in initialise and read back by buildReportXml when a
     * snapshot is saved.
     */
    private StatusTracker status = StatusTracker.getInstance();
    private MessageTarget targetType = MessageTarget.BTS;

	/**
	 * Returns a Boolean as Object, so Starter.process can hand it back. The stop flag is only
	 * checked between steps, so abort never cuts short a receiveFromBTS that is already waiting.
	 * Failures and stops in the initialising stage after the first step call execute(), while
	 * those in the resetting stage call runScenario(scenarioId, false).
	 */
	final Object initialise() {
		
		// Snapshot mode rebuilds the controller state from disk and reports success without
		// sending anything to the BTS.
		if (CoreAssetFactory.isSnapshotMode()) {
			log.debug(messages[39]);
	        loadConfiguration();
	        return true;
	    }
    
		controller.initializingStarted();
        status.setStatus(ScenarioStatus.INITIALIZING_STARTED);
        
        // A stop requested before any message is sent only records the status; no clean-up call is
        // made.
        if (getStopRequested()) {
            status.setStatus(ScenarioStatus.INITIALIZING_STOPPED);
            return false;
        }
        
        boolean result = sendTestLevelString(testLevel.getTestLevelString());
        if (!result) {
            status.setStatus(ScenarioStatus.INITIALIZING_FAILED);
            return result;
        }
        
        // From here on a scenario has been opened on the BTS, so stop and failure paths call
        // execute() before returning.
        if (getStopRequested()) {
            status.setStatus(ScenarioStatus.INITIALIZING_STOPPED);
            execute();
            return false;
        }
        
        result = requestScenarioId();
        if (!result) {
        	status.setStatus(ScenarioStatus.INITIALIZING_FAILED);
            execute();
            return result;
        }
        
        if (getStopRequested()) {
        	status.setStatus(ScenarioStatus.INITIALIZING_STOPPED);
            execute();
            return false;
        }
        
        result = sendTestLevel(testLevel);
        if (!result) {
        	status.setStatus(ScenarioStatus.INITIALIZING_FAILED);
        	execute();
            return result;
        }
        // Reached only when all three initialising steps returned true.
        controller.initializingCompleted();
        status.setStatus(ScenarioStatus.INITIALIZING_COMPLETED);
        
        controller.resettingStarted();
        status.setStatus(ScenarioStatus.RESETTING_STARTED);

        // Once resetting has started, stop and failure paths use runScenario with the id obtained
        // above instead of execute().
        if (getStopRequested()) {
            status.setStatus(ScenarioStatus.RESETTING_STOPPED);
            runScenario(scenarioId, false);
            return false;
        }
        
        result = waitForReady();
        if (!result) {
            status.setStatus(ScenarioStatus.RESETTING_FAILED);
            runScenario(scenarioId, false);
            return result;
        }
        
        if (getStopRequested()) {
            status.setStatus(ScenarioStatus.RESETTING_STOPPED);
            runScenario(scenarioId, false);
            return false;
        }
        
        // The reset result is returned as is; on failure the status is set and runScenario runs,
        // but the method still falls through to the final return.
        result = sendResetRequest();
        if (!result) {
            status.setStatus(ScenarioStatus.RESETTING_FAILED);
            runScenario(scenarioId, false);
        }
                
        return result;
	}
	
    /**
     * Restores the scenario state from the saved snapshot directory.
     */
    private void loadConfiguration() {
        // Without a base URL nothing is restored and the controller keeps its current state.
        URL snapshotDirUrl = CoreAssetFactory.getBaseUrl();
        if (snapshotDirUrl == null) {
            log.error(messages[38]);
            return;
        }
        // snapshot items
        Node snapshot = FileTypeChecker.parseFile(
                                        snapshotDirUrl.getFile() + CoreAssetFactory.DEFAULT_KEY + 
                                        messages[34] + 
                                        CoreAssetFactory.DEFAULT_KEY + 
                                        messages[29] + 
                                        messages[37]
        );
        
        // If parseFile yields null, no state is restored and restoreState is not called.
        if(snapshot != null) {
            NodeList childNodes = snapshot.getOwnerDocument().getElementsByTagName(messages[32]);
            // Each progress element becomes a report; an element that fails to parse is logged and
            // skipped, so the rest still load.
            for (int i = 0;i < childNodes.getLength(); ++i) {
                Node item = childNodes.item(i);
                try {
                    TestProgressReport progress = new TestProgressReport(0, item);
                    controller.addReport(progress.getKey(), progress.getValue());
                }
                catch (Exception ex) {
                    log.warn(messages[31]);
                }
            }
            // Acknowledge
            childNodes = snapshot.getOwnerDocument().getElementsByTagName(messages[33]);
            if (childNodes.getLength() > 0){
                Node item = childNodes.item(0);
                try {
                    AckMessage2 ack = new AckMessage2(0, item);
                    controller.setAcknowledge(ack.getContent());
                }
                catch (Exception ex) {
                    log.warn(messages[30]);
                }
            }
            // Current report string
            String report = "";
            childNodes = snapshot.getOwnerDocument().getElementsByTagName(messages[36]);
            if (childNodes.getLength() > 0){
                Node item = childNodes.item(0);
                report = item.getTextContent();
            }
            // Current status
            ScenarioStatus dialogStatus = ScenarioStatus.NOT_STARTED;
            childNodes = snapshot.getOwnerDocument().getElementsByTagName(messages[35]);
            if (childNodes.getLength() > 0){
                String stringStatus = childNodes.item(0).getTextContent();
                // The match ignores case and does not break, so if several constants matched, the
                // last one in declaration order would win.
                for (ScenarioStatus item: ScenarioStatus.values()) {
                    if (item.toString().equalsIgnoreCase(stringStatus)) {
                        dialogStatus = item;
                    }
                }
            }
            // Attempts
            int attempts = 0;
            childNodes = snapshot.getOwnerDocument().getElementsByTagName(messages[28]);
            if (childNodes.getLength() > 0){
                Node item = childNodes.item(0);
                String attemptsString = item.getTextContent();
                // The text is parsed as a decimal integer through the Integer constructor and
                // unboxed.
                attempts = new Integer(attemptsString);
            }
            // Called once with all three values, after the reports and acknowledge have already
            // been pushed to the controller.
            controller.restoreState(report,dialogStatus, attempts);
        }
    }

    
    
    
    
    /**
     * First step: sends the test level text and waits up to 60000 for the reply. An ErrorMessage
     * gives failure code 68, any other type (including a null reply) gives 28, and a
     * TestLevelResponse whose result is not 36 gives 37.
     */
    private boolean sendTestLevelString(String testLevel) {
           
        currentScenario = connection.createScenario();
        BtsMessage message;
        TestLevelRequest testDef = new TestLevelRequest(currentScenario, testLevel);
        connection.sendToBTS(testDef);
        
        message = connection.receiveFromBTS(currentScenario, 60000);
        // check for error
        if (message instanceof ErrorMessage) {
            log.debug(messages[5]);
            controller.initializingFailed(68);
            return false;
        }
        // check correct message type
        else if (!(message instanceof TestLevelResponse)) {
            // Wrong message type
            log.error(messages[7]);
            controller.initializingFailed(28);
            return false;
        }
        // The test level is recorded and the listener registered as soon as the reply type is
        // right, before the result code is checked, so both happen even when the method then fails
        // with code 37.
        status.setTestLevel(testLevel);
        CoreAssetFactory.addSnapshotListener(this);
        TestLevelResponse response = (TestLevelResponse)message;
        if (response.getResult() != 36) {
            // check response value
            log.error(messages[6]);
            controller.initializingFailed(37);
            return false;
        }
        log.debug(messages[8]);
        return true;
    }
    
    /**
     * Asks the BTS to create a scenario under this task's name and target, and stores the id it
     * assigns.
     */
    private boolean requestScenarioId() {
    	currentScenario = connection.createScenario();
    	
        BtsMessage message = null;
        CreateScenarioMessage2 request;
        request = new CreateScenarioMessage2(currentScenario, name, targetType);
        connection.sendToBTS(request);
        message = connection.receiveFromBTS(currentScenario, defaultTimeout * 6);
        // check for error
        if (message instanceof ErrorMessage) {
            log.debug(messages[47]);
            controller.initializingFailed(68);
            return false;
        }
        // check correct message type
        else if (!(message instanceof ScenarioResultMessage)) {
       		log.error(messages[45]);
       		controller.initializingFailed(28);
            return false;
        }
        
        else {
            ScenarioResultMessage response = (ScenarioResultMessage)message;
            // The id is read from parameter key 427 as a Long; a reply of the right type that
            // lacks this key is failure code 28, like a wrong message type.
            if (!response.getParameters().containsKey((long)427)) {
            	log.error(messages[44]);
           		controller.initializingFailed(28);
                return false;
            }
            // scenario id assigned by the BTS
            scenarioId = (Long) response.getParameters().get((long)427);
            log.debug(messages[46] + scenarioId + "");
            return true;
           
        }
    }
    
    /**
     * Third step: sends the test level as a tech-log collect request with one item, then expects a
     * TypeCodeMessage with type code 36; the failure codes follow the same 68/28/37 pattern as
     * sendTestLevelString.
     */
    private boolean sendTestLevel(TestLevel level) {
        
        currentScenario = connection.createScenario();
        BtsMessage message = null;
        TechLogCollectRequest request;
        
        // Because level is itself one of values(), the search stops at or before its own index, at
        // the first constant with the same test level number.
        TestLevel[] levels = TestLevel.values();
        int i = 0;
        while (i < levels.length && level.getTestLevel() != levels[i].getTestLevel()) {
            i++;
        }
        List<TechLogFileItem> objectList = new ArrayList<TechLogFileItem>();
        // The item carries key 427 with the parameter value of the matched level and this
        // scenario's name.
        TechLogFileItem techLogFileItem = new TechLogFileItem(427L, levels[i].getParamValue(), this.name);
        objectList.add(techLogFileItem);
        request = new TechLogCollectRequest(currentScenario, this.name, messages[0], objectList); 
        connection.sendToBTS(request);
        message = connection.receiveFromBTS(currentScenario, 60000);
        // check for error
        if (message instanceof ErrorMessage) {
            log.debug(messages[4]);
            controller.initializingFailed(68);
            return false;
        }
        // check correct message type
        else if (!(message instanceof TypeCodeMessage)) {
            // Wrong message type
            log.error(messages[3]);
            controller.initializingFailed(28);
            return false;
        }
        TypeCodeMessage response = (TypeCodeMessage)message;
        if (response.getTypeCode() != 36) {
            // check response value
            log.error(messages[2]);
            controller.initializingFailed(37);
            return false;
        }
        log.debug(messages[1]);
        return true;
    }
    
    /**
     * Sends an activation request and keeps reading StatusReply messages until one has a status
     * code other than 52, each read waiting up to 10000 × 48 = 480000.
     */
    private boolean waitForReady() {
        
        currentScenario = connection.createScenario();
        BtsMessage message;
        ActivationRequest request = new ActivationRequest(currentScenario);
        connection.sendToBTS(request);
       
        message = connection.receiveFromBTS(currentScenario, defaultTimeout * 48);
        
        if (message instanceof ErrorMessage) {
        	log.error(messages[22]);
            controller.resettingFailed(68);
            return false;
        }
        else if (!(message instanceof StatusReply)) {
            // Wrong message type
            log.error(messages[25]);
            controller.resettingFailed(28);
            return false;
        }
        // Trace: a first reply with code 52 sets isFirstTime to false and loops, then the next
        // pass reads a new reply. A StatusReply updates the code and loops without sleeping, an
        // ErrorMessage fails with 68, and anything else, including a null reply, is logged,
        // followed by a 5000 sleep before reading again.
        boolean isReady = false;
        int status = ((StatusReply)message).getStatusCode();
        boolean isFirstTime = true;
        while (!isReady) {
            if (status != 52) {
                isReady = true;
                log.debug(messages[26]);
                break;
            }
            else {
                if (isFirstTime == true && status == 52) {
                    isFirstTime = false;
                    continue;
                }
                message = connection.receiveFromBTS(currentScenario, defaultTimeout * 48);
            }
            if (message instanceof StatusReply) {
                status = ((StatusReply)message).getStatusCode();
                continue;
            }
            else if (message instanceof ErrorMessage) {
            	log.debug(messages[24]);
                controller.resettingFailed(68);
                return false;
            }
            else {
            	log.error(messages[23]);
            }
            // An interrupt only ends this sleep early; the loop keeps waiting.
            try {
                Thread.sleep(5000);
            }
            catch (InterruptedException ex) {
            }
        }
        return true;
    }
    
    /**
     * Final step: sends a reset ConfigRequest and waits up to 60000.
     */
    private boolean sendResetRequest() {
        
        currentScenario = connection.createScenario();
        ConfigRequest message = new ConfigRequest(currentScenario, true);
        connection.sendToBTS(message);
        BtsMessage response;
        response = connection.receiveFromBTS(currentScenario, defaultTimeout * 6);
        // A null reply counts as success here, as does a ResponseMessage marked successful; an
        // unsuccessful one passes the BTS's own error code to the controller instead of a fixed
        // one.
        if (response instanceof ResponseMessage || response == null) {
            // check response value
            if(response != null && !((ResponseMessage)response).isSuccessful()) {
                controller.resettingFailed(((ResponseMessage)response).getErrorCode());
                return false;
            }
        }
        else if (response instanceof ErrorMessage) {
            log.error(messages[43]);
            controller.resettingFailed(68);
            return false;
        }
        else {
            // wrong message type
            log.error(messages[42]);
            controller.resettingFailed(28);
            return false;
        }
        log.debug(messages[41]);
        return true;
    }

    /**
     * Builds the saved report from the tracked test level, test progress reports,
     * acknowledge, status and attempts.
     * 
     * @return the report text
     */
    private String buildReportXml() {
    	
        // Reads everything from the StatusTracker rather than from the controller, so the saved
        // text reflects the last values the tracker recorded.
        StringBuilder builder = new StringBuilder(messages[65]);
        String label = status.getTestLevel();
        builder.append(messages[67])
               .append(label)
               .append(messages[56]);
        
        // Test progress reports
        for (TestProgressReport item : status.getReports()) {
            builder.append(messages[64]);
            builder.append(messages[58])
                   .append(item.getReportId())
                   .append(messages[53]);
            builder.append(messages[57])
                   .append(item.getKey())
                   .append(messages[61]);
            builder.append(messages[55])
                   .append(item.getDescription())
                   .append(messages[50]);
            builder.append(messages[51]);
        }
        // Acknowledge
        AckMessage2 ackMessage = status.getAcknowledge();
        // The acknowledge block is written only if the tracker holds one.
        if(ackMessage != null) {
        	builder.append(messages[59]);
            builder.append(messages[63])
                   .append(ackMessage.getAckId())
                   .append(messages[66]);
            builder.append(messages[49])
                   .append(ackMessage.getDetails())
                   .append(messages[69]);
            builder.append(messages[48]);
        }
        
        // Current status
        ScenarioStatus currentStatus = status.getStatus();
        builder.append(messages[60])
               .append(currentStatus.toString())
               .append(messages[54]);
        
        // Attempts
        int attempts = status.getAttempts();
        builder.append(messages[62])
               .append(attempts)
               .append(messages[68]);
        
        builder.append(messages[52]);
        
        return builder.toString();
    }
    
    @Override
    public void start() {
        // A second start while running throws instead of starting a second thread.
        if (isRunning()) {
            throw new IllegalStateException(messages[40]);
        }
        setRunning(true);
        new Starter(this).start();
    }

    @Override
    public boolean abort() {
        // Only sets the flag that initialise polls between steps; always reports true.
        setStopRequested(true);
        return true;
    }

    public Collection<String> getSavingTasks(SnapshotArgs args) {
        List<String> tasks = new ArrayList<String>();
        // Always returns one task name.
        tasks.add(messages[27]);
        return tasks;
    }

    public void save(final String url, final SnapshotArgs args, final SnapshotProgress progress) {
        // The controller is prepared on the caller's thread, and the file is then written on a
        // separate ScenarioThread, so save returns before the file exists.
        controller.prepareSnapshot();
        ScenarioThread thread = new ScenarioThread () {
            public Object process() {
                saveReport(url, progress);
                return null;
            }
        };
        thread.start();
    }

    private void saveReport(String url, SnapshotProgress progress) {
        try {
            // Announces an estimate before any file work; every path below ends in
            // progress.finished.
            progress.reportEstimate(messages[14], 7, defaultTimeout, isLocalisationRequired());
            File status = new File(url + CoreAssetFactory.DEFAULT_KEY + messages[17]);
            // mkdir also returns false when the directory already exists, so this only logs a
            // warning and writing still goes ahead.
            if (status.mkdir() == false) {
                log.warn(messages[18]);
            }
    		File f = new File(
                    url + 
                    CoreAssetFactory.DEFAULT_KEY + 
                    messages[12] + 
                    CoreAssetFactory.DEFAULT_KEY + 
                    messages[13] + 
                    messages[10]
            );
            OutputStreamWriter out = null;
            try {
                // Opened with append set to false, so any earlier report file is overwritten;
                // OutputStreamWriter without a charset uses the platform default encoding.
                out = new OutputStreamWriter(new FileOutputStream(f,false));
                out.write(buildReportXml());
            }
            catch (Exception ex) {
                progress.reportStatus(messages[19], 4, isLocalisationRequired());
                log.error(messages[9], ex);
            }
            finally {
                // The success status is reported only when the writer was opened. An exception
                // from close is not caught here and reaches the outer catch.
                if (out != null) {
                    out.close();
                    progress.reportStatus(messages[15], 8, isLocalisationRequired());
                }
            }
        }
        catch (Exception ex) {
            progress.reportStatus(messages[21], 4, isLocalisationRequired());
            log.error(messages[20], ex);
        }
        // Runs after both the success and the failure paths, so the snapshot service is always
        // told this listener is done.
        progress.finished(this);
    }

    public void cancel(SnapshotProgress progress) {
        progress.cancelled(this);
    }

    public int getSavingPriority() {
        return 2;
    }

    public void stopProcess(int reason) {
    }

    /**
     * Passed as the last argument of every progress call in saveReport.
     */
    public boolean isLocalisationRequired() {
        return true;
    }

    public MessageTarget getTargetType() {
        return this.targetType;
    }

    public void setTargetType(MessageTarget targetType) {
        this.targetType = targetType;
    }
    
    private static final String firstConstant, secondConstant;
    private static final String[] messages;

    static {
        firstConstant = decode("");
        secondConstant = decode("");
        // Seventy entries, indexed 0 to 69, which the log, report and file-name code above picks
        // by index.
        messages = new String[] {
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
        };
    }

    /**
     * Restores a string kept in XOR-masked form; the first character is always processed.
     */
    private static String decode(String encoded) {
        // Each character is XORed with a key chosen by its position modulo 5, so positions 0, 5,
        // 10 and so on share one key; applying the same pass twice restores the input.
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0: key = 47; break;
                case 1: key = 24; break;
                case 2: key = 88; break;
                case 3: key = 119; break;
                default: key = 7; break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        // Interning returns the canonical String instance for the decoded text.
        return new String(chars).intern();
    }

    /**
     * Helper class to run initialisation of the scenario in its own thread.
     */
    private static class Starter extends ScenarioThread {

        /**
         * Set once by the constructor; process calls initialise on it.
         */
        private BtsInitialisationScenario scenario = null;

        protected Starter(BtsInitialisationScenario scenario) {
            this.scenario = scenario;
        }

        /**
         * Runs initialise on this thread and returns its Boolean result.
         */
        public Object process() {
            return scenario.initialise();
        }
    }


	
}
