/*
 * Runs a BTS setup scenario on a background task and also takes part in snapshot saving. start
 * launches execute, which either restores state from a snapshot XML file when a snapshot is
 * active, or runs an initialising phase (send test level, read parameter 427, write the test level
 * back through parameter 427) and then a resetting phase (wait for cabinet status, send reset).
 * Each outcome is reported to the Lifecycle controller and to the ScenarioContext. Each BTS
 * exchange creates a fresh scenario id in the inherited scenarioId field, sends one request and
 * waits for a typed reply. stop only raises the active flag, which execute polls between steps,
 * and save writes a report built from the ScenarioContext into the snapshot directory.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AssetMessage;
import com.nokia.em.bts.coreasset.message.CabinetTypeMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetDetailMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage3;
import com.nokia.em.bts.coreasset.message.ParamAckResponse;
import com.nokia.em.bts.coreasset.message.ParameterMapRequest;
import com.nokia.em.bts.coreasset.message.ParameterMapResponse;
import com.nokia.em.bts.coreasset.message.ResetRequest;
import com.nokia.em.bts.coreasset.message.SetTestLevelRequest;
import com.nokia.em.bts.coreasset.message.SetTestLevelResponse;
import com.nokia.em.bts.coreasset.message.TechLogFilesRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.Lifecycle.TestLevel;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.ScenarioParam;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.snapshot.SnapshotCallback;
import com.nokia.em.bts.rp.master.snapshot.SnapshotProgress;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.bts.rp.master.tool.XmlTool;
import com.nokia.em.poseidon.services.snapshot.options.SaveOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Fields not declared here, such as connection, controller, log, btsName and scenarioId, come from
 * the supertypes; running and active flags guard start and let stop interrupt execute between
 * steps.
 */
public class BtsSetupScenario extends BtsTestRunner implements Scenario,
		SnapshotCallback {


	/**
	 * Leaves targetType at its default of MessageTarget.BTS; cabinetId is only handed to the
	 * superclass.
	 */
	public BtsSetupScenario(BtsConnection connection,
			Lifecycle controller, TestLevel testLevel, String cabinetId) {
		super(connection, controller, cabinetId);
		this.testLevel = testLevel;
	}
	
	/**
	 * Same as the four-argument constructor, but also sets the target sent with the parameter map
	 * request in fetchReportedValue.
	 */
	public BtsSetupScenario(BtsConnection connection,
							Lifecycle controller, TestLevel testLevel, String cabinetId, MessageTarget target) {
		super(connection, controller, cabinetId);
		this.testLevel = testLevel;
		this.targetType = target;
	}
	
	/**
	 * Returns -1 until a run's fetchReportedValue has stored parameter 427 from a
	 * ParameterMapResponse.
	 */
	public long getReportedValue() {
		return reportedValue;
	}
	
	// Value of parameter 427 reported by the BTS
	private long reportedValue = -1;
	
	private Lifecycle.TestLevel testLevel;
	/**
	 * Context obtained from ScenarioContext.getInstance() at construction; execute writes
	 * lifecycle states into it and buildReport reads them back.
	 */
	private ScenarioContext progress = ScenarioContext.getInstance();
	// Target of the messages sent by this scenario
	private MessageTarget targetType = MessageTarget.BTS;
	

	/**
	 * Returns a Boolean: true for a snapshot restore or a successful reset, false when a step
	 * fails or a stop was seen. After each step getActive() is checked, and stop() sets it to
	 * true. Once initialisation has begun, stopping or failing calls turnOff(); during resetting,
	 * executeTest(reportedValue, false) is called instead, so the parameter 427 value already read
	 * reaches that cleanup. The first stop check comes before any BTS message, so nothing is
	 * undone there.
	 */
	final Object execute() {
		// When a snapshot is active, restore the state from its XML
		try{
			// A snapshot restore skips every BTS exchange and every lifecycle notification, and
			// reports true even if loadConfigFromXml found no server URL or no file.
			if(CoreAssetFactory.isSnapshotActive()) {
				log.debug(encodedStrings[23]);
				loadConfigFromXml();
				return true;
			}
		} catch (IllegalStateException e) {
			throw e;
		}
		
		// Start Initializing phase
		controller.initializationStarted();
		// The state goes into the context right after each controller callback, so a snapshot
		// report taken mid-run shows the current phase.
		progress.setState(Lifecycle.State.INITIALIZING_STARTED);

		try{
			// Check if scenario is stopped
			if (this.getActive()) {
				progress.setState(Lifecycle.State.INITIALIZING_STOPPED);
				return false;
			}	
		} catch (IllegalStateException e) {
			throw e;
		}
		
		
		
		
		// Send test level to BTS.
		boolean sendTestLevelOK = this.sendTestLevel(testLevel.getTestLevelString());
		try{
			if (!sendTestLevelOK) {
				progress.setState(Lifecycle.State.INITIALIZING_FAILED);
				return sendTestLevelOK;
			}			
		} catch (IllegalStateException e) {
			throw e;
		}
		
		try{
	        // Check if scenario is stopped
	        if (this.getActive()) {
				progress.setState(Lifecycle.State.INITIALIZING_STOPPED);
				turnOff();
				return false;
			}
		} catch (IllegalStateException e) {
			throw e;
		}
		

		// Fetch reported values from BTS.
		boolean fetchReportedOK = this.fetchReportedValue();
		try{
			if (!fetchReportedOK) {
				progress.setState(Lifecycle.State.INITIALIZING_FAILED);
				turnOff();
				return fetchReportedOK;
			}
		} catch (IllegalStateException e) {
			throw e;
		}
		
		try{
			// Check if scenario is stopped
			if (this.getActive()) {
				progress.setState(Lifecycle.State.INITIALIZING_STOPPED);
				turnOff();
				return false;
			}
		} catch (IllegalStateException e) {
			throw e;
		}
		
		// Apply test level through parameter 427
		boolean applyTestLevelOK = this.applyTestLevel(testLevel);
		try{
			if (!applyTestLevelOK) {
				progress.setState(Lifecycle.State.INITIALIZING_FAILED);
				turnOff();
				return applyTestLevelOK;
			}
		} catch (IllegalStateException e) {
			throw e;
		}
		
		// End Initialization
		controller.initializationCompleted();
		progress.setState(Lifecycle.State.INITIALIZING_COMPLETED);
		
		
		// Start resetting phase
		
		controller.resettingStarted();
		progress.setState(Lifecycle.State.RESETTING_STARTED);

		try{
			// Check if scenario is stopped
			if (this.getActive()) {
				progress.setState(Lifecycle.State.RESETTING_STOPPED);
				executeTest(reportedValue, false);
				return false;
			}
		} catch (IllegalStateException e) {
			throw e;
		}
		
		
		// Wait for status
		boolean waitForStatusOK = waitForStatus();
		try{
			if (!waitForStatusOK) {
				progress.setState(Lifecycle.State.RESETTING_FAILED);
				executeTest(reportedValue, false);
				return waitForStatusOK;
			}
		} catch (IllegalStateException e) {
			throw e;
		}
		
		try{
			// Check if scenario is stopped
			if (this.getActive()) {
				progress.setState(Lifecycle.State.RESETTING_STOPPED);
				executeTest(reportedValue, false);
				return false;
			}
		} catch (IllegalStateException e) {
			throw e;
		}
		
		
		// Reset BTS and wait for the reset response
		boolean sendResetOK = this.sendReset();
		try{
			if (!sendResetOK) {
				progress.setState(Lifecycle.State.RESETTING_FAILED);
				executeTest(reportedValue, false);
			}
		} catch (IllegalStateException e) {
			throw e;
		}
		
		return sendResetOK;
	}
	
	private void loadConfigFromXml() {
		// Get server URL
		URL serverURL = CoreAssetFactory.getServerUrl();
		if (serverURL == null) {
			log.error(encodedStrings[26]);
			return;
		}

		// The path starts from the file part of the server URL and appends fixed segments; when
		// XmlTool.parseFile returns null the controller is left untouched.
		String snapshotPath = serverURL.getFile() + CoreAssetFactory.FILE_SEPARATOR + encodedStrings[27] +
							  CoreAssetFactory.FILE_SEPARATOR + encodedStrings[28] +
												    encodedStrings[34];
		Node snapshot = XmlTool.parseFile(snapshotPath);

		if (snapshot != null) {
			// Read asset messages from XML
			NodeList assetList = snapshot.getOwnerDocument().getElementsByTagName(encodedStrings[25]);
			// Each matching element becomes an AssetMessage; one that fails to parse is logged and
			// skipped, so the remaining assets are still added.
			for (int assetIndex = 0; assetIndex < assetList.getLength(); assetIndex++) {
				Node assetNode = assetList.item(assetIndex);
				try {
					AssetMessage asset = new AssetMessage(0, assetNode);
					controller.addAsset(asset.getName(), asset.getValue());
				} catch (Exception e) {
					log.warn(encodedStrings[24]);
				}
			}

			// Read core asset detail message
			NodeList detailList = snapshot.getOwnerDocument().getElementsByTagName(encodedStrings[30]);
			// Only the first detail element is used; any further ones are ignored.
			if (detailList.getLength() > 0) {
				Node detailNode = detailList.item(0);
				try {
					CoreAssetDetailMessage detailMessage = new CoreAssetDetailMessage(0, detailNode);
					controller.setCoreAssetLevel(detailMessage.getLevel());
				} catch (Exception e) {
					log.warn(encodedStrings[32]);
				}
			}

			// Read master cabinet number
			String masterCabinetId = new String();
			NodeList cabinetIdList = snapshot.getOwnerDocument().getElementsByTagName(encodedStrings[29]);
			if (cabinetIdList.getLength() > 0) {
				masterCabinetId = cabinetIdList.item(0).getTextContent();
			}

			// Read master cabinet state
			Lifecycle.State masterCabinetState = Lifecycle.State.NOT_STARTED;
			NodeList cabinetStateList = snapshot.getOwnerDocument().getElementsByTagName(encodedStrings[33]);
			if (cabinetStateList.getLength() > 0) {
				String masterCabinetStateStr = cabinetStateList.item(0).getTextContent();
				// Matches the text to a State name ignoring case, so "resetting_failed" gives
				// RESETTING_FAILED; text matching no name keeps NOT_STARTED.
				for (Lifecycle.State state : Lifecycle.State.values()) {
					if (state.toString().equalsIgnoreCase(masterCabinetStateStr)) {
						masterCabinetState = state;
					}
				}
			}

			// Read restarts
			int masterCabinetRestarts = 0;
			NodeList cabinetRestartsList = snapshot.getOwnerDocument().getElementsByTagName(encodedStrings[31]);
			if (cabinetRestartsList.getLength() > 0) {
				Node masterCabinetNode = cabinetRestartsList.item(0);
				// Non-numeric text makes new Integer throw NumberFormatException, which neither
				// this method nor execute catches.
				masterCabinetRestarts = new Integer(masterCabinetNode.getTextContent());
			}
			// Pass master cabinet data to the controller
			controller.setMasterCabinet(masterCabinetId, masterCabinetState, masterCabinetRestarts);
		}
	}


	/**
	 * Sends the level name and accepts only a SetTestLevelResponse whose result code is 36.
	 * Failure codes given to initializationFailed are 68 for an ErrorMessage2, 28 for any other
	 * reply type, and 37 for a wrong result code.
	 */
	private boolean sendTestLevel(String testLevel) {

		// Create a new scenario ID
		scenarioId = connection.createScenario();

		// Send the test level request
		SetTestLevelRequest setTestLevelRequest = new SetTestLevelRequest(
				scenarioId, testLevel);
		connection.sendToBTS(setTestLevelRequest);

		// Wait for response to set test level request - 1 minute
		BtsMessage response = connection.receiveFromBTS(scenarioId, 60000);

		// If response is not test level response -> fail
		try{
			// A null reply is no instance of either type, so no message at all within 60000 ms
			// ends in the code 28 branch below.
			if (response instanceof ErrorMessage2) {
				log.debug(encodedStrings[69]);
				controller.initializationFailed(68);
				return false;
			}			
		} catch (IllegalStateException e) {
			throw e;
		}
		try{
			if (!(response instanceof SetTestLevelResponse)) {
				log.error(encodedStrings[67]);
				controller.initializationFailed(28);
				return false;
			}			
		} catch (IllegalStateException e) {
			throw e;
		}

		// Register this class to get snapshot calls
		progress.setTestLevelName(testLevel);
		CoreAssetFactory.registerSnapshotCallback(this);
		
		SetTestLevelResponse setTestlevelResponse = (SetTestLevelResponse) response;
		try{
			// If response does not indicate successful test level setting -> fail
			if (setTestlevelResponse.getResultCode() != 36) {
				log.error(encodedStrings[68]);
				controller.initializationFailed(37);
				return false;
			}			
		} catch (IllegalStateException e) {
			throw e;
		}
		
		log.debug(encodedStrings[66]);
		return true;
	}	
	
	/**
	 * Asks for the parameter map of btsName at targetType and keeps parameter 427, using the same
	 * 68/28 failure codes as sendTestLevel.
	 */
	private boolean fetchReportedValue() {
		
		// Create a new scenario ID
		scenarioId = connection.createScenario();
		
		// Request the parameter map
		ParameterMapRequest parameterMapRequest = new ParameterMapRequest(scenarioId, btsName, targetType);
		connection.sendToBTS(parameterMapRequest);

		// Wait for response to parameter map request - 1 minute
		BtsMessage response = connection.receiveFromBTS(scenarioId, 60000);

		// If response is not parameter map response -> fail
		try{
			if (response instanceof ErrorMessage2) {
				log.debug(encodedStrings[59]);
				controller.initializationFailed(68);
				return false;
			}			
		} catch (IllegalStateException e) {
			throw e;
		}
		try{
			if (!(response instanceof ParameterMapResponse)) {
				log.error(encodedStrings[60]);
				controller.initializationFailed(28);
				return false;
			}			
		} catch (IllegalStateException e) {
			throw e;
		}
		
		
		ParameterMapResponse paramMapResponse = (ParameterMapResponse) response;
		Map<Long, Long> responseParams = paramMapResponse.getParameters();

		try{
			// If response does not have 427 reported -> fail
			if (!responseParams.containsKey(427L)) {
				log.error(encodedStrings[58]);
				controller.initializationFailed(28);
				return false;
			}			
		} catch (IllegalStateException e) {
			throw e;
		}

		
		// The map is read a second time and the Long is unboxed, so a map {427=3} stores 3 in
		// reportedValue.
		this.reportedValue = (Long) paramMapResponse.getParameters().get(427L);
		log.debug(encodedStrings[57] + reportedValue + "");
		
		return true;
	}
	
	
	/**
	 * Writes the chosen level's parameter value into parameter 427 and accepts only a
	 * ParamAckResponse with ACK code 36; the failure codes match sendTestLevel.
	 */
	private boolean applyTestLevel( TestLevel level ) {

		// Create a new scenario ID
		scenarioId = connection.createScenario();	

		// Find the chosen level among all test levels
		boolean foundTestLevel = false;
		TestLevel allLevels[] = TestLevel.values();
		int index = 0;
		// Linear search for the first constant whose getTestLevel() equals that of level; level is
		// itself one of values(), so index ends inside the array. With constants A, B, C and level
		// C holding a unique code, index stops at 2.
		while (!foundTestLevel && index < allLevels.length) {
			if (level.getTestLevel() != allLevels[index].getTestLevel()) {
				index++;
			} else {
				foundTestLevel = true;
			}
		}
		
		// Parameter 427 carries the value of the chosen test level
		ScenarioParam testLevelParam = new ScenarioParam(427L, allLevels[index].getParamValue(), btsName);
		List<ScenarioParam> paramList = new ArrayList<ScenarioParam>();
		paramList.add(testLevelParam);

		// Send the test level parameter
		TechLogFilesRequest techLogFilesRequest = new TechLogFilesRequest(scenarioId, btsName, encodedStrings[49], paramList);
		connection.sendToBTS(techLogFilesRequest);

		// Wait for response to parameter request - 1 minute
		BtsMessage response = connection.receiveFromBTS(scenarioId, 60000);

		// If response is not ParamAckResponse -> fail
		try{
			if (response instanceof ErrorMessage2) {
				log.debug(encodedStrings[52]);
				controller.initializationFailed(68);
				return false;
			}			
		} catch (IllegalStateException e) {
			throw e;
		}
		try{
			if (!(response instanceof ParamAckResponse)) {
				log.error(encodedStrings[51]);
				controller.initializationFailed(28);
				return false;
			}			
		} catch (IllegalStateException e) {
			throw e;
		}

		ParamAckResponse paramResponse = (ParamAckResponse) response;
		try{
			// If response does not have ACK -> fail
			if (paramResponse.getAckCode() != 36) {
				log.error(encodedStrings[48]);
				controller.initializationFailed(37);
				return false;
			}			
		} catch (IllegalStateException e) {
			throw e;
		}
		log.debug(encodedStrings[50]);
		return true;
	}
	
	/**
	 * Asks for cabinet status and waits until the reported type code differs from 52; failures go
	 * to resettingFailed with 68 or 28.
	 */
	private boolean waitForStatus() {

		// Create a new scenario ID
		scenarioId = connection.createScenario();
		// Request the cabinet status and wait for response - 8 minutes
		BtsMessage statusResponse;
		CreateScenarioMessage3 createScenarioMessage3 = new CreateScenarioMessage3(scenarioId);
		connection.sendToBTS(createScenarioMessage3);
		// The first reply must arrive within 480000 ms (eight minutes) and be a
		// CabinetTypeMessage; an ErrorMessage2 gives 68 and anything else, including no message,
		// gives 28.
		statusResponse = connection.receiveFromBTS(scenarioId, 480000);
		if (statusResponse instanceof ErrorMessage2) {
			log.error(encodedStrings[63]);
			controller.resettingFailed(68);
			return false;
		}
		if (!(statusResponse instanceof CabinetTypeMessage)) {
			log.error(encodedStrings[62]);
			controller.resettingFailed(28);
			return false;
		}

		
		int cabinetType = ((CabinetTypeMessage) statusResponse).getTypeCode();

		// Inside the loop a wrong-type or missing reply is logged, followed by a 5000 ms sleep,
		// and reading starts again. There is no retry count: it returns only on a type code other
		// than 52 (true) or an ErrorMessage2 (false). Replies 52, 52, 17 give true after the
		// third.
		while (true) {
			// Keep waiting as long as the cabinet reports type code 52
			if (cabinetType != 52) {
				log.debug(encodedStrings[61]);
				return true;
			}
			statusResponse = connection.receiveFromBTS(scenarioId, 480000);
			if (statusResponse instanceof CabinetTypeMessage) {
				cabinetType = ((CabinetTypeMessage) statusResponse).getTypeCode();
			} else if (statusResponse instanceof ErrorMessage2) {			
				log.debug(encodedStrings[65]);
				controller.resettingFailed(68);
				return false;
			} else {
				// Reply is bad type, wait for 5 seconds and wait for the next one
				log.error(encodedStrings[64]);
				try {
					Thread.sleep(5000);
				} catch (InterruptedException ie1) {
					// An interrupted sleep only shortens the wait
				}
			}
		}
	}	

	/**
	 * Sends a reset request and waits 60000 ms for the outcome.
	 */
	private boolean sendReset() {

		// Create a new scenario ID
		scenarioId = connection.createScenario();

		// Request BTS reset
		ResetRequest resetRequest = new ResetRequest(scenarioId, true);
		connection.sendToBTS(resetRequest);

		// Wait for response to reset request - 1 minute
		BtsMessage response = connection.receiveFromBTS(scenarioId, 60000);

		// Any response other than a reset response or no response -> fail
		try{
			// A non-null reply that is not an ErrorMessage fails: code 68 when it is an
			// ErrorMessage2, 28 otherwise.
			if (!(response instanceof ErrorMessage) && response != null) {
				try{
					if (response instanceof ErrorMessage2) {
						log.error(encodedStrings[53]);
						controller.resettingFailed(68);
						return false;
					}			
				} catch (IllegalStateException e) {
					throw e;
				}
				log.error(encodedStrings[55]);
				controller.resettingFailed(28);
				return false;
			}			
		} catch (IllegalStateException e) {
			throw e;
		}

		// Check reset response
		try{
			// If response was OK -> all is ok
			if (response == null || ((ErrorMessage) response).isSuccessful()) {
				log.debug(encodedStrings[54]);
				return true;
			}
		} catch (IllegalStateException e) {
			throw e;
		}

		// Otherwise reset failed -> fail with an error
		ErrorMessage errorMsg = (ErrorMessage) response;
		int errorCode = errorMsg.getErrorCode();
		controller.resettingFailed(errorCode);
		return false;
	}


	@Override
	public void start() {
		try{
			if (getRunning()) {
				throw new IllegalStateException(
						encodedStrings[22]);
			}			
		} catch (IllegalStateException e) {
			throw e;
		}
		setRunning(true);
		BackgroundTask b = new BackgroundTask() {

			@Override
			protected Object runTask() {
				return execute();
			}

			@Override
			protected void onFinished() {
				connection.deleteScenario(scenarioId);
				setActive(false);
				setRunning(false);
			}

		};
		b.start();
	}
	
	@Override
	public boolean stop() {
		setActive(true);
		return true;
	}

	@Override
	public Collection<String> getSavingTasks(SaveOptions opts) {
		List<String> tasks = new ArrayList<String>();
		tasks.add(encodedStrings[56]);
		return tasks;
	}

	@Override
	public void save(final String url, SaveOptions so,
			final SnapshotProgress progress) {
		controller.snapshotStarted();
		BackgroundTask t = new BackgroundTask() {
			@Override
			public Object runTask() {
				writeSnapshot(url, progress);
				return null;
			}
		};
		t.start();
	}

	/**
	 * Begins a progress task with the values 7 and 10000, creates the snapshot subdirectory and
	 * writes the buildReport text into the report file. A failed mkdir is only logged, and the
	 * file is still written. Write failures report status 4 and a successful close reports 8;
	 * taskCompleted follows in each case that reaches the end.
	 */
	private void writeSnapshot(String url, SnapshotProgress progress) {
		try {
			progress.beginTask(encodedStrings[42], 7,
					10000, isLocalisationRequired());
			File dir = new File(url + CoreAssetFactory.FILE_SEPARATOR +
							encodedStrings[41]);
			try{
				if (!dir.mkdir()) {
					log.warn(encodedStrings[37]);
				}				
			} catch (Exception e) {
				throw e;
			}

			File file = new File(url + CoreAssetFactory.FILE_SEPARATOR + encodedStrings[44] +
					CoreAssetFactory.FILE_SEPARATOR + encodedStrings[46] + encodedStrings[38]);

			OutputStreamWriter os = null;
			try {
				// Append false truncates any earlier report; without a charset argument the writer
				// uses the platform default charset.
				os = new OutputStreamWriter(new FileOutputStream(file, false));
				os.write(buildReport());
			} catch (Exception e1) {
				progress.reportStatus(encodedStrings[47],
						4, isLocalisationRequired());
				log.error(encodedStrings[39], e1);
			} finally {
				try{
					// Status 8 is sent whenever the writer was opened and then closed, so a
					// failure inside write reports 4 and then 8, while a failure opening the file
					// reports only 4.
					if (os != null) {
						os.close();
						progress.reportStatus(encodedStrings[36],
								8, isLocalisationRequired());
					}					
				} catch (Exception e) {
					throw e;
				}
			}
		} catch (Exception e) {
			progress.reportStatus(encodedStrings[43],
					4, isLocalisationRequired());
			log.error(encodedStrings[35], e);
		}
		progress.taskCompleted(this);
	}	

	/**
	 * Reads the ScenarioContext field, not the SnapshotProgress parameter of the same name in
	 * writeSnapshot. Fixed fragments surround the test level name, then one block per asset with
	 * its id, name and type, a core asset block only when a detail is present, then the state and
	 * the restart count.
	 */
	private String buildReport() {

		StringBuilder strBuilder = new StringBuilder(encodedStrings[5]);

		String status = progress.getTestLevelName();
		strBuilder.append(encodedStrings[17] +
				status + encodedStrings[6]);

		for (AssetMessage assetMsg : progress.getAssets()) {
			strBuilder.append(encodedStrings[14]);
			strBuilder.append(encodedStrings[18] +
					assetMsg.getId() + encodedStrings[2]);
			strBuilder.append(encodedStrings[21] +
					assetMsg.getName() + encodedStrings[7]);
			strBuilder.append(encodedStrings[8] +
					assetMsg.getType() + encodedStrings[16]);
			strBuilder.append(encodedStrings[4]);
		}
		CoreAssetDetailMessage coreMsg = progress.getCoreAssetDetail();
		try{
			if (coreMsg != null) {
				strBuilder.append(encodedStrings[20]);
				strBuilder.append(encodedStrings[1] +
						coreMsg.getId() + encodedStrings[15]);
				strBuilder.append(encodedStrings[3]+
						coreMsg.getDescription() + encodedStrings[13]);
				strBuilder.append(encodedStrings[12]);
			}
		} catch (IllegalStateException e) {
			throw e;
		}

		// The state must not be null, since toString() is called on it.
		Lifecycle.State cabinetState = progress.getState();
		strBuilder.append(encodedStrings[11]+
				cabinetState.toString() + encodedStrings[19]);

		int restartCount = progress.getRestartCount();
		strBuilder.append(encodedStrings[9] +
				restartCount + encodedStrings[10]);
		strBuilder.append(encodedStrings[0]);

		return strBuilder.toString();
	}


	@Override
	public void cancel(SnapshotProgress progress) {
		// Nothing to abort; just report the cancellation
		progress.taskCancelled(this);
	}

	@Override
	public int getSavingPriority() {
		return 2;
	}

	@Override
	public void stopProcess(int snapshotTaskHandle) {
	}

	@Override
	public boolean isLocalisationRequired() {
		return true;
	}

	public MessageTarget getTargetType() {
		return targetType;
	}

	/**
	 * Takes effect on the next fetchReportedValue, the only step in this class that sends
	 * targetType.
	 */
	public void setTargetType( MessageTarget targetType ) {
		this.targetType = targetType;
	}

    /**
     * Seventy entries filled once by the static block; methods index them by fixed positions for
     * log text, XML tag names, path parts, a request label and report fragments.
     */
    private static final String[] encodedStrings = new String[70];

    // Strings are stored XOR-encoded with a repeating five-character key
    static {
        for (int number = 0; number < encodedStrings.length; number++) {
            char[] encodedChars = "".toCharArray();
            for (int partNumber = 0; partNumber < encodedChars.length; partNumber++) {
                int keyLong;
                // The key depends only on partNumber % 5: position 7 gives 7 % 5 = 2 and key 0x4d,
                // position 10 gives 0 and key 0x6.
                switch(partNumber%5) {
                    case 0:
                        keyLong = 0x6;
                        break;
                    case 1:
                        keyLong = 0x4c;
                        break;
                    case 2:
                        keyLong = 0x4d;
                        break;
                    case 3:
                        keyLong = 0x6e;
                        break;
                    default:
                        keyLong = 0xd;
                }

                encodedChars[partNumber] = (char)(encodedChars[partNumber] ^ keyLong);
            }
            // intern() returns the canonical instance, so equal entries share one String object.
            encodedStrings[number] = new String(encodedChars).intern();
        }
    }
}
