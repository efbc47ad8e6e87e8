package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.BTSCoreFactory;
import com.nokia.em.bts.coreasset.message.CompletionMessage;
import com.nokia.em.bts.coreasset.message.InitialisationRequest;
import com.nokia.em.bts.coreasset.message.ResetConfirmRequest;
import com.nokia.em.bts.coreasset.message.ResetStartRequest;
import com.nokia.em.bts.coreasset.message.ResetStatusResponse;
import com.nokia.em.bts.coreasset.message.ResultMessage;
import com.nokia.em.bts.coreasset.message.ScenarioEvent;
import com.nokia.em.bts.coreasset.message.TestLevelParamRequest;
import com.nokia.em.bts.coreasset.message.TestLevelParamResponse;
import com.nokia.em.bts.coreasset.message.TestLevelRequest;
import com.nokia.em.bts.coreasset.message.TestLevelResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestController.TestLevel;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestController.TestState;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogParameter;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import com.nokia.em.bts.rp.master.snapshot.SnapshotContext;
import com.nokia.em.bts.rp.master.snapshot.SnapshotObserver;
import com.nokia.em.bts.rp.master.tool.WorkerThread;
import com.nokia.em.bts.rp.master.tool.XmlUtils;
import com.nokia.em.poseidon.services.snapshot.tasks.SavingTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Handles a test level run.
 */
public class BtsTestScenario extends BaseTestScenario implements Scenario, SnapshotObserver {
	private TestLevel testLevel;
	private long scenarioId = -1;
	private SessionState statusReporter = SessionState.getInstance();
	private static final String SPARE_TEXT;
	private static final String OTHER_SPARE_TEXT;
	private static final String[] lookupStrings;
	private static final int defaultTimeout = 10000;
	private MessageTarget mode = MessageTarget.BTS;

	static {
		OTHER_SPARE_TEXT = decode("");
		SPARE_TEXT = decode("");
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", ""};
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			decoded[index] = decode(encoded[index]);
		}
		lookupStrings = decoded;
	}

	/**
	 * Decodes a table string with a five-value XOR key.
	 * @param encoded the encoded text
	 * @return the decoded, interned text
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int pos = 0;
		do {
			int key;
			switch (pos % 5) {
				case 0:
					key = 17;
					break;
				case 1:
					key = 56;
					break;
				case 2:
					key = 16;
					break;
				case 3:
					key = 11;
					break;
				default:
					key = 71;
					break;
			}
			chars[pos] = (char) (chars[pos] ^ key);
			pos++;
		} while (pos < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Constructor.
	 * @param conn the connection to target 
	 * @param c the test controller
	 * @param testLevel the test level
	 * @param testLevelName the testLevelName.
	 */
	public BtsTestScenario(BtsConnection conn, BtsTestController c, TestLevel testLevel, String testLevelName) {
		super(conn,  c, testLevelName);
		this.testLevel = testLevel;
	}
	
	/**
	 * Constructor.
	 * @param conn the connection to target 
	 * @param c the test controller
	 * @param testLevel the test level
	 * @param testLevelName the testLevelName.
     * @param mode the message target
	 */
	public BtsTestScenario(BtsConnection conn, BtsTestController c, TestLevel testLevel, String testLevelName, MessageTarget mode) {
		super(conn,  c, testLevelName);
		this.testLevel = testLevel;
		this.mode = mode;
	}

	/**
	 * {@inheritDoc}
	 */
	final Object runScenario() {
		// check if this scenario is executed in snapshot mode
		if (BTSCoreFactory.isSnapshotMode()) {
			log.debug(lookupStrings[34]);
			loadConfigFromXml();
			// return true to indicate completion without errors
			return true;
		}
		
		//info for user
        controller.notifyInitializingStarted();
        
        statusReporter.setState(TestState.INITIALIZING_STARTED);
        
		if (isStopRequested()) {
			statusReporter.setState(TestState.INITIALIZING_STOPPED);
			return false;
		}
		
		//Setting testLevel
		String testLevelName =  testLevel.getTestLevelString();
		if (!sendTestLevelName(testLevelName)){
			statusReporter.setState(TestState.INITIALIZING_FAILED);
			return false;
		}
		
		if (isStopRequested()){
			statusReporter.setState(TestState.INITIALIZING_STOPPED);
			executeOff();
			return false;
		}
		
		//Request scenario ID
		if (!requestScenarioId()){
			statusReporter.setState(TestState.INITIALIZING_FAILED);
			executeOff();
			return false;
		}
		
		if (isStopRequested()){
			statusReporter.setState(TestState.INITIALIZING_STOPPED);
			executeOff();
			return false;
		}
		
		//Sending testLevel
		if (!sendTestLevel(testLevel)){
			statusReporter.setState(TestState.INITIALIZING_FAILED);
			executeOff();
			return false;
		}
		

		controller.notifyInitializingCompleted();
		// reset
		statusReporter.setState(TestState.INITIALIZING_COMPLETED);
		
		// give info for the user
		controller.notifyResettingStarted();
		
		statusReporter.setState(TestState.RESETTING_STARTED);
		if (isStopRequested()) {
			statusReporter.setState(TestState.RESETTING_STOPPED);
			executeWithLevel(scenarioId, false);
			return false;
		}
		
		if (!waitForResetCompletion()){
			statusReporter.setState(TestState.RESETTING_FAILED);
			executeWithLevel(scenarioId, false);
			return false;
		}
		
		if (isStopRequested()){
			statusReporter.setState(TestState.RESETTING_STOPPED);
			executeWithLevel(scenarioId, false);
			return false;
		}
		
		if (!requestReset()){
			statusReporter.setState(TestState.RESETTING_FAILED);
			executeWithLevel(scenarioId, false);
			return false;
		}
		return true;
	}
	
	/**
	 * Loads configuration from xml snapshot file.
	 */
	private void loadConfigFromXml() {

		URL url = BTSCoreFactory.getBaseUrl();
		if (url == null) {
			log.error(lookupStrings[21]);
			return;
		}
		
		Node root = XmlUtils.readRootNode(url.getFile() + 
				BTSCoreFactory.DEFAULT_KEY + lookupStrings[25] + BTSCoreFactory.DEFAULT_KEY + lookupStrings[28] + lookupStrings[19]);
		
		if (root != null) {
			Node node;
			NodeList children;
			// get scenario events (if any)
			children = root.getOwnerDocument().getElementsByTagName(lookupStrings[26]);
			for (int i=0; i<children.getLength(); i++) {
				node = children.item(i);
				
				ScenarioEvent se;
				
				try {
					se = new ScenarioEvent(0, node);
					
					controller.restoreEvent(se.getText(), se.getCode());
				} catch (Exception e) {
					log.warn(lookupStrings[18]);
				}
			}
			
			// get completion message (if any)
			children = root.getOwnerDocument().getElementsByTagName(lookupStrings[22]);
			if (children.getLength() > 0) {
				node = children.item(0);
				CompletionMessage cm;
				
				try {
					cm = new CompletionMessage(0, node);
					
					controller.restoreCompletionResult(cm.getResult());
				} catch (Exception e) {
					log.warn(lookupStrings[27]);
				}
			}
			
			// get last status parameters (if any)
			String text = "";
			children = root.getOwnerDocument().getElementsByTagName(lookupStrings[24]);
			if (children.getLength() > 0) {
				text = children.item(0).getTextContent();
			}
			TestState status = TestState.NOT_STARTED;
			children = root.getOwnerDocument().getElementsByTagName(lookupStrings[23]);
			if (children.getLength() > 0) {
				String sName = children.item(0).getTextContent();
				// loop all statuses -> find status by name
				for (TestState s : TestState.values()) {
					if (s.toString().equalsIgnoreCase(sName)) {
						status = s;
					}
				}
			}
			int sequence = 0;
			children = root.getOwnerDocument().getElementsByTagName(lookupStrings[20]);
			if (children.getLength() > 0) {
				node = children.item(0);
				sequence = new Integer(node.getTextContent());
			}
			controller.restoreStatus(text, status, sequence);
		}
	}

	/**
	 * Sends test level name to BTS.
	 * @param name the test level name
	 * @return true if no error, false otherwise
	 */
	private boolean sendTestLevelName(String name) {
		
		//Creating a scenario Object
		scenarioHandle = connection.createScenario();
		
		TestLevelRequest tl_req = new TestLevelRequest(scenarioHandle, name);
		
		connection.sendToBTS(tl_req);
		
		// wait for response
		BtsMessage msg = connection.receiveFromBTS(scenarioHandle, 60000);
		
		if (msg instanceof ErrorMessage) {
			log.debug(lookupStrings[1]);
			controller.initializingFailed(68);
			return false;
		}
		
		if (!(msg instanceof TestLevelResponse)) {
			log.error(lookupStrings[0]);
			controller.initializingFailed(28);
			return false;
		}
		//if testLevelName setting is successfully then set scenario name to reporter which will be saved into snapshot report file
		statusReporter.reset(name);
		// add this scenario to the snapshot listeners list
		BTSCoreFactory.addSnapshotListener(this);
		
		TestLevelResponse txReply = (TestLevelResponse) msg;
		if(txReply.getResultCode() != 36){
			log.error(lookupStrings[3]); 
			controller.initializingFailed(37);
			return false;
		}
		log.debug(lookupStrings[2]);
		return true;
	}

	/**
	 * Requests for scenario Id.
	 * @return true if no error, false otherwise
	 */
	private boolean requestScenarioId() {

		//Creating a scenario Object
		scenarioHandle = connection.createScenario();
		//send initialisation request
		InitialisationRequest ir_req = 
			new InitialisationRequest(scenarioHandle, scenarioName, mode);
		connection.sendToBTS(ir_req);
		
		// wait for response
		BtsMessage msg = connection.receiveFromBTS(scenarioHandle, 60000);
		
		if (msg instanceof ErrorMessage) {
			log.debug(lookupStrings[15]);
			controller.initializingFailed(68);
			return false;
		}
		
		if (!(msg instanceof ResultMessage)) {
			log.error(lookupStrings[13]);
			controller.initializingFailed(28);
			return false;
		}
		ResultMessage irReply = (ResultMessage) msg;
		// check for a scenario id result
		Map<Long, Object> m = irReply.getResults();
		if (!m.containsKey(427L)){
			log.error(lookupStrings[16]);
			controller.initializingFailed(28);
			return false;
		}
		scenarioId = (Long) irReply.getResults().get(427L);
		log.debug(lookupStrings[14] + scenarioId + "");
		return true;
	}

	/**
	 * Sends the test level parameter to BTS.
	 * @param t the test level
	 * @return true if no error, false otherwise
	 */
	private boolean sendTestLevel(TestLevel t) {
		
		//Creating a scenario Object
		scenarioHandle = connection.createScenario();
		
		TestLevel levels[] = TestLevel.values();
		int index = 0;
		
		while(t.getTestLevel() != levels[index].getTestLevel()){
			index++;
			if (index >= levels.length) break;
		}
		
		List<TechLogParameter> l = new ArrayList<TechLogParameter>();
		
		TechLogParameter ap = new TechLogParameter(427L, levels[index].getParamValue(), scenarioName);
		
		l.add(ap);
		
		TestLevelParamRequest tlp_req = new TestLevelParamRequest(scenarioHandle, scenarioName, lookupStrings[9], l);
		connection.sendToBTS(tlp_req);

		// wait for response
		BtsMessage msg = connection.receiveFromBTS(scenarioHandle, 60000);
		
		if (msg instanceof ErrorMessage) {
			log.debug(lookupStrings[8]);
			controller.initializingFailed(68);
			return false;
		}
		
		if (!(msg instanceof TestLevelParamResponse)) {
			log.error(lookupStrings[7]);
			controller.initializingFailed(28);
			return false;
		}
		TestLevelParamResponse slReply = (TestLevelParamResponse) msg;
		
		//next possible action depending on the result code
		if(slReply.getResultCode() != 36){
			log.error(lookupStrings[5]);
			controller.initializingFailed(37);
			return false;
		}
		
		log.debug(lookupStrings[6]);
		return true;
	}

	/**
	 * Starts the reset and waits for its completion.
	 * @return true if no error, false otherwise
	 */
	private boolean waitForResetCompletion() {

		scenarioHandle = connection.createScenario();
		//ResetStartRequest Call
		ResetStartRequest rssc_req = new ResetStartRequest(scenarioHandle);
		connection.sendToBTS(rssc_req);
		
		// wait for response
		BtsMessage msg = connection.receiveFromBTS(scenarioHandle, 480000);
		if (msg instanceof ErrorMessage) {
			log.error(lookupStrings[30]);
			controller.resettingFailed(68);
			return false;
		}
		
		if (!(msg instanceof ResetStatusResponse)) {
			log.error(lookupStrings[29]);
			controller.resettingFailed(28);
			return false;
		}
		ResetStatusResponse respReply = (ResetStatusResponse) msg;
		int q = 0;
		int status = respReply.getStatus();
		
		// poll while the reset is still running
		while(true){
			if(status != 52){
				log.debug(lookupStrings[31]);
				return true;
			}
			if(q == 0 && status == 52){
				q++;
			}
			msg = connection.receiveFromBTS(scenarioHandle, 480000);
			if(msg instanceof ResetStatusResponse)
				status = ((ResetStatusResponse) msg).getStatus();
			else if(msg instanceof ErrorMessage){
				log.debug(lookupStrings[33]);
				controller.resettingFailed(68);
				return false;
			}
			else {
				log.error(lookupStrings[32]);
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					// keep polling
				}
			}
		}
	}

	/**
	 * Confirms the reset.
	 * @return true if no error, false otherwise
	 */
	private boolean requestReset() {
		
		scenarioHandle = connection.createScenario();
		//send ResetConfirmRequest
		ResetConfirmRequest rsc_req = new ResetConfirmRequest(scenarioHandle, true);
		
		connection.sendToBTS(rsc_req);
		
		// wait for response
		BtsMessage msg = connection.receiveFromBTS(scenarioHandle, 60000);
		
		// if an unexpected message received
		if (!(msg instanceof ResponseMessage) && msg != null) {
			if (msg instanceof ErrorMessage) {
				log.error(lookupStrings[11]);
				controller.resettingFailed(68);
				return false;
			}
			log.error(lookupStrings[10]);
			controller.resettingFailed(28);
			return false;
		}
		
		if (msg != null) {
			ResponseMessage cmReply = (ResponseMessage) msg;
			
			if (!cmReply.isSuccessful()){
				controller.resettingFailed(cmReply.getErrorCode());
				return false;
			}
		}
		
		log.debug(lookupStrings[12]);
		return true;
	}
	
	/**
	 * @see SnapshotObserver#getSavingTasks(SavingTask)
	 */
	public Collection getSavingTasks(SavingTask task) {
		// we only have one step in here
		List<String> l = new ArrayList<String>();
		l.add(lookupStrings[4]);
		return l;
	}

	/**
	 * @see SnapshotObserver#save(String, SavingTask, SnapshotContext)
	 */
	public void save(final String url, final SavingTask task, 
			final SnapshotContext snapshot) {
		
		controller.prepareSnapshot();
		
		WorkerThread wt = new WorkerThread() {
			public Object doWork() {
				writeReportFile(url, snapshot);
				return null;
			}
		};
		wt.start();
	}
	
	/**
	 * Writes BtsTestScenario report into file.
	 * @param url the location to save the file.
	 * @param snapshot the object for context propagation
	 */
	private void writeReportFile(String url, SnapshotContext snapshot) {
		try {
			// report the step to the snapshot
			snapshot.reportStep(lookupStrings[69], 7, 
					5000*2, isLocalisationRequired());

			File dir = new File(url + BTSCoreFactory.DEFAULT_KEY + lookupStrings[60]);
			if (!dir.mkdir()) {
				log.warn(lookupStrings[64]);
			}
			
			File file = new File(url + BTSCoreFactory.DEFAULT_KEY
				+ lookupStrings[58] + BTSCoreFactory.DEFAULT_KEY
				+ lookupStrings[61] + lookupStrings[62]);
			
			OutputStreamWriter w = null;
			// message reported once the writer is closed, depending on how writing ended
			String closeMessage = lookupStrings[66];
			try {
				// create file stream
				w = new OutputStreamWriter(new FileOutputStream(file, false));
				
				// write string content to file
				String str = buildReport();
				w.write(str);
				closeMessage = lookupStrings[59];
				
			} catch (Exception e) {
				snapshot.reportStatus(lookupStrings[67], 4, isLocalisationRequired());
				log.error(lookupStrings[68], e);
				closeMessage = lookupStrings[57];
			} finally {
				if (w != null) {
					w.close();
					snapshot.reportStatus(closeMessage, 8, isLocalisationRequired());
				}
			}
			
		} catch (Exception e) {
			snapshot.reportStatus(lookupStrings[63], 4, isLocalisationRequired());
			log.error(lookupStrings[65], e);
		}
		// notify the snapshot that this observer has finished
		snapshot.observerFinished(this);
	}

	/**
	 * Builds the report string.
	 * @return the report string.
	 */
	private String buildReport() {
		// build up the string
		StringBuilder sb = new StringBuilder(lookupStrings[41]);
		// add source info
		String source = statusReporter.getName();
		sb.append(lookupStrings[55]).append(source).append(lookupStrings[39]);
		
		Iterator<ScenarioEvent> it = statusReporter.getMessages().iterator();
		while (it.hasNext()) {
			ScenarioEvent se = it.next();
			sb.append(lookupStrings[54]);
			sb.append(lookupStrings[48]).append(se.getTime()).append(lookupStrings[36]);
			sb.append(lookupStrings[43]).append(se.getText()).append(lookupStrings[46]);
			sb.append(lookupStrings[56]).append(se.getDetail()).append(lookupStrings[51]);
			sb.append(lookupStrings[37]);
		}
		// add last completion message
		CompletionMessage lastResponse = statusReporter.getLastResponse();
		if (lastResponse != null) {
			sb.append(lookupStrings[38]);
			sb.append(lookupStrings[47]).append(lastResponse.getTime()).append(lookupStrings[44]);
			sb.append(lookupStrings[50]).append(lastResponse.getDetails()).append(lookupStrings[35]);
			sb.append(lookupStrings[45]);
		}
		// add final status info
		TestState status = statusReporter.getState();
		sb.append(lookupStrings[49]).append(status.toString()).append(lookupStrings[53]);
		int sequence = statusReporter.getSequence();
		sb.append(lookupStrings[52]).append(sequence).append(lookupStrings[40]);
		sb.append(lookupStrings[42]);
		
		return sb.toString();
	}
	
	/**
	 * @see SnapshotObserver#cancel(SnapshotContext)
	 */
	public void cancel(SnapshotContext snapshot) {
		// notify the snapshot that this observer was cancelled
		snapshot.observerCancelled(this);
	}
	
	/**
	 * @see SnapshotObserver#getSavingPriority()
	 */
	public int getSavingPriority() {
		return 2;
	}
	
	/**
	 * @see SnapshotObserver#stopProcess(int)
	 */
	public void stopProcess(int value) {
	}
	
	/**
	 * @see SnapshotObserver#isLocalisationRequired()
	 */
	public boolean isLocalisationRequired() {
		return true;
	}
	
	@Override
	public void start() {
		// cannot start an already active scenario
        if (isActive()) {
        	throw new IllegalStateException(lookupStrings[17]);
        }
        
        setActive(true);
        
		RunnerThread wt;
        wt = new RunnerThread(this);
        wt.start();
	}
	
	@Override
	public boolean requestStop() {
		setStopRequested(true);
		return true;
	}
	
	/**
	 * Sets mode.
	 * @param mode the new mode
	 */
	public void setMode(MessageTarget mode) {
		this.mode = mode;
	}
	
	/**
	 * Returns the current mode.
	 * @return the mode
	 */
	public MessageTarget getMode() {
		return mode;
	}

	/**
	 * Getting the scenario ID number.
	 * @return the scenarioID
	 */
	public long getScenarioId() {
		return scenarioId;
	}
}
