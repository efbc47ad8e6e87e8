/*
 * Drives the initialization and reset of a BTS over a BtsConnection, and can save a text report of
 * the result as part of a snapshot. runInitialization runs its steps in a fixed order: start
 * request, scenario id request, test level request, waiting for readiness, then reset
 * confirmation. Each step sends one request under a fresh id from createScenario, waits for the
 * reply under that id, and reports any failure to the controller with a numeric code. Between
 * steps the stopping flag is checked, and each outcome is recorded in the StatusTracker, which
 * buildReport later reads. In bypass mode no message is sent, and the controller is filled from an
 * XML configuration file instead.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.ParameterEntry;
import com.nokia.em.bts.coreasset.message.ProgressResponse;
import com.nokia.em.bts.coreasset.message.ResetRequest;
import com.nokia.em.bts.coreasset.message.ResultMessage;
import com.nokia.em.bts.coreasset.message.ScenarioIdRequest;
import com.nokia.em.bts.coreasset.message.StartAck;
import com.nokia.em.bts.coreasset.message.StartResponse;
import com.nokia.em.bts.coreasset.message.StartScenarioRequest2;
import com.nokia.em.bts.coreasset.message.BtsConfig;
import com.nokia.em.bts.coreasset.message.BtsReadyRequest;
import com.nokia.em.bts.coreasset.message.TestLevelRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioSettings.ScenarioState;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioSettings.TestLevel;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogParameter;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.Destination;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSource;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;
import com.nokia.em.bts.rp.master.tool.XmlUtil;
import com.nokia.em.poseidon.services.snapshot.descriptor.SnapshotDescriptor;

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
 * Runs the Initialization Scenario, initializes the BTS.
 */
public class InitializationScenario extends TechLogScenario implements Scenario, SnapshotSource {

	/** The Test level. */
	private TestLevel testLevel;
	
	
	/**
	 * Instantiates a new initialization scenario.
	 * 
	 * @param a_Connection Connection to the BTS.
	 * @param a_Settings Scenario Settings.
	 * @param a_TestLevel Test level of the initialization.
	 * @param a_ScenarioName The Name of the scenario.
	 */
	public InitializationScenario(BtsConnection a_Connection, 
		ScenarioSettings a_Settings, TestLevel a_TestLevel, 
		String a_ScenarioName) {
		// The field initializers, including nodeType defaulting to Destination.BTS and a fresh
		// StatusTracker, run after super returns; this constructor keeps that default destination.
		super(a_Connection, a_Settings, a_ScenarioName);
		testLevel = a_TestLevel;
		
	}
	
	
	
	/**
	 * Instantiates a new initialization scenario.
	 * 
	 * @param a_Connection Connection to the BTS.
	 * @param a_Settings Scenario Settings.
	 * @param a_TestLevel Test level of the initialization.
	 * @param a_ScenarioName The Name of the scenario.
	 * @param a_Destination Destination node type of the scenario
	 */
	public InitializationScenario(BtsConnection a_Connection,
		ScenarioSettings a_Settings, TestLevel a_TestLevel,
		String a_ScenarioName, Destination a_Destination)
	{
		super(a_Connection, a_Settings, a_ScenarioName);
		testLevel = a_TestLevel;
		// Field initializers run right after super, so this assignment overrides the
		// Destination.BTS default and is the value requestScenarioId sends.
		nodeType=a_Destination;
	}
	/**
	 * @return the scenario id received from the BTS
	 */
	public long getScenarioId()
	{
		// Stays -1 until requestScenarioId finds key 427 in a ResultMessage reply; a failed or
		// bypassed run leaves it at its previous value.
		return scenarioId2;
	}
	/** The scenario id2. */
	private long scenarioId2 = -1;
	
	/** The status tracker. */
	private StatusTracker statusTracker = StatusTracker.create();
	
	/** Texts decoded first when the class is loaded; not read anywhere. */
	private static final String spareText;
	private static final String otherSpareText;
	
	/** Timeout handed to the snapshot listener when saving starts. */
	private static final int timeoutMillis = 10000;
	
	/** Destination of the message that is created */
	private Destination nodeType=Destination.BTS;
	
	/** Texts of this class, kept encoded and decoded when the class is loaded. */
	private static final String[] texts;
	
	static {
		spareText = decodeText("");
		otherSpareText = decodeText("");
		String[] encodedTexts = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", ""
		};
		// Each entry is decoded at the same index, so texts[k] is the decoded form of
		// encodedTexts[k]; the methods below index into it by position, so reordering the array
		// changes which message each call logs.
		String[] decoded = new String[encodedTexts.length];
		for (int i = 0; i < encodedTexts.length; i++) {
			decoded[i] = decodeText(encodedTexts[i]);
		}
		// Assigned once after the loop, so the final field never refers to a partly decoded array.
		texts = decoded;
	}
	
	/**
	 * Decodes a text by xor-ing each character with a key repeating every five characters.
	 *
	 * @param a_Encoded the encoded text
	 * @return the decoded, interned text
	 */
	private static String decodeText(String a_Encoded) {
		// toCharArray returns a new array, so changing chars does not touch a_Encoded.
		char[] chars = a_Encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key cycles with period five: positions 0, 5 and 10 use 16, position 7 uses 103
			// since 7 % 5 is 2, and position 9 uses 127 through the default branch.
			switch (i % 5) {
				case 0:
					key = 16;
					break;
				case 1:
					key = 20;
					break;
				case 2:
					key = 103;
					break;
				case 3:
					key = 45;
					break;
				default:
					key = 127;
					break;
			}
			// XOR with the same key is its own inverse, so running decodeText twice on a text
			// gives that text back.
			chars[i] = (char) (chars[i] ^ key);
		}
		// intern returns the pooled instance, so equal decoded texts share one String object.
		return new String(chars).intern();
	}


	/**
	 * Runs the initialization and the reset of the BTS.
	 *
	 * @return true, if successful
	 */
	 final Object runInitialization() {
				
			
		// In bypass mode no message goes to the BTS: state is restored from the configuration
		// file, and the run returns true even when loadConfiguration only logs an error.
		if (CoreAssetState.isBypassed()) {
			logger.debug(texts[0]);
			loadConfiguration();
			return true;
		}
		
		controller.initializingStarted();
		
		statusTracker.setState(ScenarioState.INITIALIZING_STARTED);
		
		// Nothing has been sent yet, so a stop here returns false without calling switchToOff.
		if (isStopping()) {
			statusTracker.setState(ScenarioState.INITIALIZING_STOPPED);
			return false;
		}
		
		// The start request carries the level's string form; on a StartAck that string also
		// becomes the tracker description.
		boolean result = sendStartScenario(testLevel.getTestLevelString());
		if (!result) {
			statusTracker.setState(ScenarioState.INITIALIZING_FAILED);
			return result;
		}
	
		
		if (isStopping()) {
			statusTracker.setState(ScenarioState.INITIALIZING_STOPPED);
			// Once a start request has been sent, stops and failures before the reset phase go
			// through switchToOff.
			switchToOff();
			return false;
		}
		
		result = requestScenarioId();
		if (!result) {
			statusTracker.setState(ScenarioState.INITIALIZING_FAILED);
			switchToOff();
			return result;
		}
		
		if (isStopping()) {
			statusTracker.setState(ScenarioState.INITIALIZING_STOPPED);
			switchToOff();
			return false;
		}
		
		result = sendTestLevel(testLevel);
		if (!result) {
			statusTracker.setState(ScenarioState.INITIALIZING_FAILED);
			switchToOff();
			return result;
		}
		
		// Initialization counts as completed only after all three requests have succeeded; the
		// reset phase follows in the same call.
		controller.initializingCompleted();
		
		statusTracker.setState(ScenarioState.INITIALIZING_COMPLETED);
		
		controller.resettingStarted();
		
		statusTracker.setState(ScenarioState.RESETTING_STARTED);
		
		if (isStopping()) {
			statusTracker.setState(ScenarioState.RESETTING_STOPPED);
			// Once the reset phase has begun, stops and failures call runTechLogScenario with the
			// id received from the BTS instead of switchToOff.
			runTechLogScenario(scenarioId2, false);
			return false;
		}
		
		// This step can block far longer than the others, since it waits up to 480000 for each
		// reply and loops while progress 52 is reported.
		result = waitForBtsReady();
		if (!result) {
			statusTracker.setState(ScenarioState.RESETTING_FAILED);
			runTechLogScenario(scenarioId2, false);
			return result;
		}

		if (isStopping()) {
			statusTracker.setState(ScenarioState.RESETTING_STOPPED);
			runTechLogScenario(scenarioId2, false);
			return false;
		}

		result = confirmReset();
		if (!result) {
			statusTracker.setState(ScenarioState.RESETTING_FAILED);
			runTechLogScenario(scenarioId2, false);
		}
		
		// On success the tracker state is left at RESETTING_STARTED, because no later state is set
		// after confirmReset.
		return result;
		
	}
		
	/**
	 * Load configuration.
	 */
	private void loadConfiguration() {
		
		// Without a configuration URL nothing is restored, and the controller keeps its current
		// values.
		URL configUrl = CoreAssetState.getConfigUrl();
		if (configUrl == null) {
			logger.error(texts[63]);
			return;
		}
		
		// selectNode is given a file path joined with the platform separator; only when it returns
		// a node is the rest of its owning document read.
		Node paramsNode = XmlUtil.selectNode(							
				configUrl.getFile() 
				+ CoreAssetState.fileSeparator
				+ texts[64] + CoreAssetState.fileSeparator
				+ texts[61] + texts[56]);
		
		if (paramsNode != null) {
			NodeList paramList = paramsNode.getOwnerDocument().getElementsByTagName
			(texts[57]);
			
			// getElementsByTagName searches the whole owning document, not only paramsNode, so
			// matching elements anywhere in the file are taken.
			for (int i=0; i < paramList.getLength(); i++) {
				Node paramNode = paramList.item(i);
				
				try {
					// A parameter that cannot be built is skipped with a warning, and the loop
					// goes on with the next one.
					ParameterEntry param = new ParameterEntry(0, paramNode);
					controller.addParameter(param.getName(), param.getValue());
				} catch (Exception e) {
				logger.warn(texts[65]);
				
				}
			}
			
			NodeList btsConfigList = paramsNode.getOwnerDocument().getElementsByTagName
				(texts[59]);
			
			// Only the first matching element is used; later ones are ignored.
			if (btsConfigList.getLength() > 0) {
				Node btsConfigNode = btsConfigList.item(0);
				
				try {
					BtsConfig btsConfig = new BtsConfig(0, btsConfigNode);
					controller.setBtsId(btsConfig.getBtsId());
				} catch (Exception e) {
					logger.warn(texts[58]);
				}
			}
			
			String description = "";
			NodeList descriptionList = paramsNode.getOwnerDocument().getElementsByTagName
			(texts[62]);
			if (descriptionList.getLength() > 0) {
				description = descriptionList.item(0).getTextContent();
			}
			
			
			ScenarioState state = ScenarioState.NOT_STARTED;
			NodeList stateList = paramsNode.getOwnerDocument().getElementsByTagName
			(texts[55]);
			if (stateList.getLength() > 0) {
				String textState = stateList.item(0).getTextContent();
				// Every value is compared ignoring case, and the last match wins; with no match
				// the state stays NOT_STARTED.
				for (ScenarioState valState : ScenarioState.values())
				{
					if (valState.toString().equalsIgnoreCase(textState)) {
						state = valState;
					}
					
				}
				
			}
			
			int progress = 0;
			NodeList progressList = paramsNode.getOwnerDocument().getElementsByTagName
			(texts[60]);
			if (progressList.getLength() > 0) {
				Node progressNode = progressList.item(0);
				// The text must be a plain integer: " 42" with a space, or "4.2", throws
				// NumberFormatException, which is not caught here and ends the whole load before
				// restoreStatus.
				progress = new Integer(progressNode.getTextContent());
				
			}
			
			// Missing elements fall back to an empty description, NOT_STARTED and progress 0.
			controller.restoreStatus(description, state, progress);
			
		}
		
	}
	
	/**
	 * Send start scenario request to BTS.
	 *
	 * @return true, if successful
	 */
	private boolean sendStartScenario(String a_Level) {
		
		// Each step takes a fresh id from createScenario and stores it in the inherited
		// scenarioId, so the reply is awaited under the id of this request only.
		scenarioId = connection.createScenario();
		StartScenarioRequest2 request = new StartScenarioRequest2(
				scenarioId,	a_Level);
		connection.sendToBTS(request);
		
		Message response = connection.receiveFromBTS(scenarioId, 60000);
		// An ErrorMessage reply fails with code 68; any other type than StartAck, including null,
		// fails with 28.
		if (response instanceof ErrorMessage) {
			logger.debug(texts[68]);
			controller.initializingFailed(68);
			return false;
		}
		else if (!(response instanceof StartAck)) {
			logger.error(texts[66]);
			controller.initializingFailed(28);
			return false;
		}
		
		// The description is set and the scenario registered as soon as a StartAck arrives, even
		// if its status then fails the step below.
		statusTracker.setDescription(a_Level);
		CoreAssetState.register(this);
		
		StartAck ack = (StartAck)response;
		// Only status 36 counts as success; any other value fails with code 37.
		if (ack.getStatus() != 36) {
			logger.error(texts[69]);
			controller.initializingFailed(37);
			return false;
		}
		
		logger.debug(texts[67]);
		return true;
		
	}
	
	/**
	 * Request scenario id from BTS.
	 *
	 * @return true, if successful
	 */
	private boolean requestScenarioId() {
		
		// The request names this scenario and the node type, which is Destination.BTS unless it
		// was set by the five-argument constructor or by setNodeType.
		scenarioId = connection.createScenario();
		ScenarioIdRequest request = new ScenarioIdRequest(
				scenarioId, scenarioName, nodeType);
		connection.sendToBTS(request);
		
		Message response = connection.receiveFromBTS(scenarioId, 60000);
		if (response instanceof ErrorMessage) {
			logger.debug(texts[8]);
			controller.initializingFailed(68);
			return false;
		}
		else if (!(response instanceof ResultMessage)) {
			logger.error(texts[11]);
			controller.initializingFailed(28);
			return false;
		}
		
		ResultMessage result = (ResultMessage)response;
		// The id is read from entry 427 of the result map; a reply without that entry fails with
		// code 28, and scenarioId2 keeps its old value.
		if (!result.getResults().containsKey(427L)) {
			logger.error(texts[9]);
			controller.initializingFailed(28);
			return false;
		}
		
		// The cast expects a Long; a value of another type under 427 would throw
		// ClassCastException out of this method.
		scenarioId2 = (Long)result.getResults().get(427L);
		logger.debug(texts[10] + scenarioId2 + "");
		return true;
		
	}
	
	
	/**
	 * Sends the test level.
	 *
	 * @param a_TestLevel the test level
	 * @return true, if successful
	 */
	private boolean sendTestLevel(TestLevel a_TestLevel) {
		scenarioId = connection.createScenario();
		
		int i;
		TestLevel[] testLevelArray = TestLevel.values();
		// Finds the position in values() whose getTestLevel equals the given one; a_TestLevel must
		// match one of them, since otherwise i ends at values().length and the array access below
		// throws.
		for (i=0; i < testLevelArray.length; i++) {
			if (a_TestLevel.getTestLevel() == testLevelArray[i].getTestLevel()) break;
		}
		
		// The same key 427 used for the scenario id is sent here, carrying the level's parameter
		// value.
		TechLogParameter param = new TechLogParameter(427L,
					testLevelArray[i].getParamValue(),
					scenarioName);
		
		List<TechLogParameter> paramList = new ArrayList<TechLogParameter>();
		paramList.add(param);
		
		TestLevelRequest request = new TestLevelRequest(
				scenarioId,
				scenarioName, texts[17],
				paramList);
		
		connection.sendToBTS(request);
		
		Message response = connection.receiveFromBTS(scenarioId, 60000);
		// The checks mirror sendStartScenario, except that a StartResponse is expected instead of
		// a StartAck.
		if (response instanceof ErrorMessage) {
			logger.debug(texts[18]);
			controller.initializingFailed(68);
			return false;
		}
		else if (!(response instanceof StartResponse)) {
			logger.error(texts[15]);
			controller.initializingFailed(28);
			return false;
		}
		
		StartResponse startResponse = (StartResponse)response;
		if (startResponse.getStatus() != 36) {
			logger.error(texts[16]);
			controller.initializingFailed(37);
			return false;
		}
		
		logger.debug(texts[19]);
		return true;
	}
	
	/**
	 * Wait for bts ready.
	 *
	 * @return true, if successful
	 */
	private boolean waitForBtsReady() {
		
		scenarioId = connection.createScenario();
		BtsReadyRequest request = new BtsReadyRequest(scenarioId);
		connection.sendToBTS(request);
		// The first reply must be a ProgressResponse; an ErrorMessage fails with 68, and any other
		// reply or null fails with 28.
		Message response = connection.receiveFromBTS(scenarioId, 480000);
		if (response instanceof ErrorMessage) {
			logger.error(texts[6]);
			controller.resettingFailed(68);
			return false;
		}
		else if (!(response instanceof ProgressResponse)) {
			logger.error(texts[5]);
			controller.resettingFailed(28);
			return false;
		}
		
		ProgressResponse progressResponse = (ProgressResponse)response;
		// The loop below continues while progress is 52, and the first reply with another value
		// ends it with success: replies of 52, 52, then 100 return true after three replies.
		int status = progressResponse.getProgress();
		boolean unknown = false;
		// Keeps waiting as long as the BTS reports progress 52
		while (status == 52) {
			try {
				unknown = true;
				response = connection.receiveFromBTS(scenarioId, 480000);
				if (response instanceof ProgressResponse) {
					progressResponse = (ProgressResponse)response;
					status = progressResponse.getProgress();
					continue;
				}
				if (response instanceof ErrorMessage) {
					logger.debug(texts[3]);
					controller.resettingFailed(68);
					return false;
				}
				logger.error(texts[4]);
				// A reply that is neither progress nor error, including null after the timeout, is
				// logged and waited on again after a 5000 ms pause.
				Thread.sleep(5000);
				continue;
			} catch (InterruptedException e) {
				// An interrupt during the pause only restarts the loop; the thread's interrupted
				// status is not restored.
				continue;
			}
			
		}
		
		logger.debug(texts[7]);
		return true;
				
	}
	
	
	/**
	 * Confirm reset.
	 *
	 * @return true, if successful
	 */
	private boolean confirmReset() {
		
		scenarioId = connection.createScenario();
		ResetRequest request = new ResetRequest(scenarioId, true);
		connection.sendToBTS(request);
		Message response = connection.receiveFromBTS(scenarioId, 60000);
		// A reply that is neither an ErrorResponse nor null fails: an ErrorMessage with 68,
		// anything else with 28.
		if (!(response instanceof ErrorResponse || response == null)) {
			if (response instanceof ErrorMessage) {
				logger.error(texts[14]);
				controller.resettingFailed(68);
				return false;
			}	
			logger.error(texts[13]);
			controller.resettingFailed(28);
			return false;
		} else if (response != null && !((ErrorResponse)response).isOk()) {
			ErrorResponse error = (ErrorResponse)response;
			// An ErrorResponse that is not OK passes its own error code to the controller; a null
			// reply or an OK ErrorResponse goes on to the success path.
			controller.resettingFailed(error.getErrorCode());
			return false;
		}
		
		logger.debug(texts[12]);
		return true;
		
	}
	
	
	/**
	 * Builds the initialization report.
	 *
	 * @return the initialization report as a string.
	 */
	private String buildReport()
	{
		// The report wraps values read from the tracker in fixed texts, in this order:
		// description, each parameter, optional BTS config, state and progress.
		StringBuilder report = new StringBuilder(texts[35]);
	
		
		String description = statusTracker.getDescription();
		report.append(texts[28]).append(description).
		append(texts[37]);
		
		Collection<ParameterEntry> params = statusTracker.getParameters();
		// Each parameter adds one block with its description, name and type; an empty collection
		// adds no block.
		for (ParameterEntry param : params) {
			report.append(texts[38]);
			report.append(texts[29]).append(param.getDescription()).
			append(texts[25]);
			report.append(texts[30]).append(param.getName()).
			append(texts[36]);
			report.append(texts[24]).append(param.getType()).
			append(texts[34]);
			report.append(texts[26]);
		}
		
		BtsConfig btsConfig = statusTracker.getBtsConfig();
		// The BTS config block is written only when the tracker holds one.
		if (btsConfig != null) {
			report.append(texts[40]);
			report.append(texts[32]).append(btsConfig.getName()).
			append(texts[23]);
			report.append(texts[31]).append(btsConfig.getVersion()).
			append(texts[22]);
			report.append(texts[41]);
		}
		
		
		ScenarioState state = statusTracker.getState();
		report.append(texts[21]).append(state.toString()).
		append(texts[33]);
		
		int progress = statusTracker.getProgress();
		report.append(texts[27]).append(progress).
		append(texts[39]);
		
		
		report.append(texts[20]);
		
		return report.toString();
		
	}
	
	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.scenario.Scenario#start()
	 */
	@Override
	public void start() {
		// A second start while running throws IllegalStateException; running is set before the
		// runner starts, so a start call made after this line sees it.
		if (isRunning()) {
			throw new IllegalStateException(texts[2]);
		}
		setRunning(true);
		
		ScenarioRunner runner = new ScenarioRunner(this);
		runner.start();
		
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.scenario.Scenario#stop()
	 */
	@Override
	public boolean stop() {
		
		// Only sets the stopping flag and returns true at once; a step already waiting for a reply
		// is not cut short by this method.
		setStopping(true);
		return true;
	}


	/* (non-Javadoc)
	 * @see com.nokia.em.bts.rp.master.snapshot.SnapshotSource#getSavingTasks(com.nokia.em.poseidon.services.snapshot.descriptor.SnapshotDescriptor)
	 */
	public Collection getSavingTasks(SnapshotDescriptor a_Snapshot) {
		List tasks = new ArrayList();
		// A single task is announced, which writeReportFile later starts and updates.
		tasks.add(texts[1]);
		return tasks;
	}
	
	
	
	
	/* (non-Javadoc)
	 * @see com.nokia.em.bts.rp.master.snapshot.SnapshotSource#save(java.lang.String, com.nokia.em.poseidon.services.snapshot.descriptor.SnapshotDescriptor, com.nokia.em.bts.rp.master.snapshot.SnapshotListener)
	 */
	public void save(String url, SnapshotDescriptor a_Snapshot,
			final SnapshotListener a_Listener) {
		
		// The report is written on a separate ScenarioThread, so save returns before the file
		// exists; completion is signalled through the listener.
		controller.savingStarted();
		
		ScenarioThread worker = new ScenarioThread() {		
			public Object execute() {
				// url is captured by the anonymous class, which the language allows only because
				// the parameter is never reassigned.
				InitializationScenario.this.writeReportFile(url, a_Listener);
				return null;
			}
		};
		worker.start();
		
	}

	/**
	 * Write report file.
	 *
	 * @param url url of the BTS snapshot directory
	 * @param listener snapshot listener
	 */
	private void writeReportFile(String url, SnapshotListener listener) {
		try {
			// Start saving report
			listener.startTask(texts[49], 7, timeoutMillis, isLocalisationRequired());
			
			// Create the sub directory of the snapshot
			File directory = null;
			// mkdir returns false when the directory already exists or its parent is missing; this
			// is only logged as a warning, and writing goes on.
			directory = new File(url + CoreAssetState.fileSeparator
					+ texts[42]);
			
			if (!directory.mkdir()) {
				logger.warn(texts[47]);
			}
			
			File report = new File(url + CoreAssetState.fileSeparator
					+ texts[45] + CoreAssetState.fileSeparator 
					+ texts[53] + texts[52]);
			
			OutputStreamWriter out = null;
			try {
				// The writer uses the platform default charset, and false means an existing report
				// is overwritten, not appended to.
				out = new OutputStreamWriter(new FileOutputStream(report,false));
		   		out.write(buildReport());
		   	} catch (Exception e) {
		   		// Error in saving of report
		   		listener.updateTask(texts[48], 4, isLocalisationRequired());
		   		logger.error(texts[50], e);
		   	}finally {
				// close runs whether or not write succeeded, and the listener gets the saved
				// update whenever the file was opened; an IOException from close goes to the outer
				// catch.
				if (out != null) {
					out.close();
					// Report saved
					listener.updateTask(texts[51], 8, isLocalisationRequired());
				}
			}
		} catch (Exception e) {
			// Error while saving
	   		listener.updateTask(texts[46], 4, isLocalisationRequired());
	   		// Failures in starting the task, building paths or closing the writer land here; in
	   		// every case sourceSaved is called afterwards.
	   		logger.error(texts[54], e);
		} 
		
		// Report saved - notify listener
		listener.sourceSaved(this);
		
	}


	/* (non-Javadoc)
	 * @see com.nokia.em.bts.rp.master.snapshot.SnapshotSource#cancel(com.nokia.em.bts.rp.master.snapshot.SnapshotListener)
	 */
	public void cancel(SnapshotListener a_Listener) {
		// Reports cancellation right away; a worker already started by save is not stopped.
		a_Listener.sourceCancelled(this);
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.rp.master.snapshot.SnapshotSource#getSavingPriority()
	 */
	public int getSavingPriority() {
		// Returns the fixed priority 2, whatever the snapshot.
		return 2;
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.rp.master.snapshot.SnapshotSource#stopProcess(int)
	 */
	public void stopProcess(int a_Mode) {
		// No action necessary	
	}
	
	/* (non-Javadoc)
	 * @see com.nokia.em.bts.rp.master.snapshot.SnapshotSource#isLocalisationRequired()
	 */
	public boolean isLocalisationRequired() {
		// Always true, so every listener call in writeReportFile asks for localisation.
		return true;
	}

	/**
	 * @return the nodeType
	 */
	public Destination getNodeType() {
		return nodeType;
	}

	/**
	 * @param nodeType the nodeType to set
	 */
	public void setNodeType(Destination nodeType) {
		// Changes the destination used by the next requestScenarioId call; a request already sent
		// keeps the old one.
		this.nodeType = nodeType;
	}

}
