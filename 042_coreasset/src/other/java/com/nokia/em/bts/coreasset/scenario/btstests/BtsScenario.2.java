/*
 * Drives one test scenario over a base station connection in two phases. The initializing phase
 * sends the test level, fetches the station identifier and sends a test-level parameter; the
 * resetting phase requests a reset, polls its progress and sends a restart. start() launches a
 * StartTask on this object, and stop() raises the started flag that runTestSequence checks between
 * steps to abandon the run. Each step records its state in the shared TestContext and reports to
 * the listener, and each request opens a fresh scenario id and reads its reply by that id. The
 * same object saves the TestContext as a snapshot file in the background, and reloads listener
 * state from an XML file when CoreAssetState reports it is running.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.BtsIdResponseMessage;
import com.nokia.em.bts.coreasset.message.BtsResponseItem;
import com.nokia.em.bts.coreasset.message.FetchBtsIdMessage;
import com.nokia.em.bts.coreasset.message.ResetProgressMessage;
import com.nokia.em.bts.coreasset.message.ResetRequestMessage;
import com.nokia.em.bts.coreasset.message.ScenarioMessage;
import com.nokia.em.bts.coreasset.message.SendTestLevelMessage;
import com.nokia.em.bts.coreasset.message.StatusCodeMessage;
import com.nokia.em.bts.coreasset.message.TechLogParamsMessage;
import com.nokia.em.bts.coreasset.message.TestLevelAckMessage;
import com.nokia.em.bts.coreasset.message.TestResultItem;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsSettings.ProgressState;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsSettings.TestLevel;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogItem;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.FailureMessage2;
import com.nokia.em.bts.rp.master.message.StatusMessage;
import com.nokia.em.bts.rp.master.snapshot.Saveable;
import com.nokia.em.bts.rp.master.snapshot.SnapshotProgress;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.bts.rp.master.tool.MasterTools;
import com.nokia.em.poseidon.services.snapshot.saving.SavingContext;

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

public class BtsScenario extends ScenarioBase implements Scenario, Saveable {

	/**
	 * Set at construction; its level string is sent first, and its numeric level later picks the
	 * parameter value that is sent.
	 */
	private TestLevel testLevel;

	public long getBtsId() {
		return btsId;
	}

	/**
	 * Stays -1 until fetchBtsId reads it from the reply; the reset phase, which passes it to
	 * runTechLog, is reached only after that fetch succeeded.
	 */
	private long btsId = -1L;

	/**
	 * Shared TestContext instance: run steps write the name and state into it, and
	 * buildSnapshotXml reads them back.
	 */
	private TestContext progress = TestContext.getInstance();

	private static final String SNAPSHOT_TASK_NAME;
	private static final String SAVING_FAILED_ERROR_MSG;
	/**
	 * Size handed to the snapshot progress when the saving task starts.
	 */
	private static final int SNAPSHOT_TASK_SIZE = 10000;

	/**
	 * Defaults to BTS and is read only when the identifier request is built, so changing it
	 * affects only later fetches.
	 */
	private Destination deviceType = BtsMessage.Destination.BTS;

	private static final String[] STRINGS;

	/**
	 * Builds the snapshot text by appending fixed fragments around values: the test name, one
	 * block per stored result, an optional response block, then the state and the attempt count.
	 */
	private String buildSnapshotXml() {
		StringBuilder snapshotXml = new StringBuilder();
		snapshotXml.append(STRINGS[13]);
		String testName = progress.getName();
		snapshotXml.append(STRINGS[14] + testName + STRINGS[1]);
		// Every stored message must be a TestResultItem; the cast throws for any other type.
		for (Object item : progress.getMessages()) {
			TestResultItem test = (TestResultItem) item;
			snapshotXml.append(STRINGS[7]);
			snapshotXml.append(STRINGS[11] + test.getId() + STRINGS[16]);
			snapshotXml.append(STRINGS[9] + test.getTestName()
					+ STRINGS[10]);
			snapshotXml.append(STRINGS[19] + test.getResultText()
					+ STRINGS[6]);
			snapshotXml.append(STRINGS[20]);
		}
		BtsResponseItem response = progress.getResponse();
		// The response block is written only once a response has been recorded.
		if (response != null) {
			snapshotXml.append(STRINGS[2]);
			snapshotXml.append(STRINGS[8] + response.getId()
					+ STRINGS[3]);
			snapshotXml.append(STRINGS[15] + response.getResponseText()
					+ STRINGS[17]);
			snapshotXml.append(STRINGS[18]);
		}
		ProgressState state = progress.getState();
		// The state is written with toString(), the same form loadConfigFromXml compares
		// case-insensitively when reading a state back.
		snapshotXml.append(STRINGS[21] + state.toString()
				+ STRINGS[5]);
		int attempts = progress.getAttempts();
		snapshotXml.append(STRINGS[12] + attempts
				+ STRINGS[0]);
		snapshotXml.append(STRINGS[4]);
		return snapshotXml.toString();
	}

	/**
	 * Rebuilds listener state from an XML file under the base URL: each test result is added, then
	 * the first response, and finally the phase name, state and attempts are restored in one call.
	 */
	private void loadConfigFromXml() {
		URL dataUrl = CoreAssetState.getBaseUrl();
		// Without a base URL nothing is restored and the listener keeps whatever state it had.
		if (dataUrl == null) {
			logger.error(STRINGS[62]);
			return;
		}
		Node node = MasterTools.loadXmlNode(dataUrl.getFile() + CoreAssetState.MASTER_TAG + STRINGS[64]
				+ CoreAssetState.MASTER_TAG + STRINGS[69] + STRINGS[60]);
		if (node != null) {
			NodeList testResultNodes = node.getOwnerDocument().getElementsByTagName(STRINGS[61]);
			for (int index = 0; index < testResultNodes.getLength(); index++) {
				Node modelNode = testResultNodes.item(index);
				// A result element that fails to parse is logged and skipped, so one bad entry
				// does not stop the others from loading.
				try {
					TestResultItem test = new TestResultItem(0, modelNode);
					listener.addTestResult(test.getTestName(), test.getTestResult());
				} catch (Exception e) {
					logger.warn(STRINGS[67]);
				}
			}
			NodeList btsResponseNodes = node.getOwnerDocument()
					.getElementsByTagName(STRINGS[63]);
			// Only the first response element is used; any further ones are ignored.
			if (btsResponseNodes.getLength() > 0) {
				Node modelNode = btsResponseNodes.item(0);
				try {
					BtsResponseItem listenerResponse = new BtsResponseItem(0, modelNode);
					listener.setResponse(listenerResponse.getResponse());
				} catch (Exception e) {
					logger.warn(STRINGS[66]);
				}
			}
			// Defaults used when an element is missing: NOT_STARTED, an empty phase name and zero
			// attempts.
			ProgressState state = ProgressState.NOT_STARTED;
			String phaseName = "";
			NodeList phaseNode = node.getOwnerDocument().getElementsByTagName(STRINGS[68]);
			if (phaseNode.getLength() > 0) {
				phaseName = phaseNode.item(0).getTextContent();
			}
			NodeList stateNodes = node.getOwnerDocument().getElementsByTagName(STRINGS[65]);
			if (stateNodes.getLength() > 0) {
				String stateName = stateNodes.item(0).getTextContent();
				// There is no break, so if several constants matched, the last one wins; text
				// matching none leaves NOT_STARTED.
				for (ProgressState s : ProgressState.values()) {
					if (s.toString().equalsIgnoreCase(stateName)) {
						state = s;
					}
				}
			}
			int attempts = 0;
			NodeList attemptsNodes = node.getOwnerDocument().getElementsByTagName(STRINGS[59]);
			if (attemptsNodes.getLength() > 0) {
				Node modelNode = attemptsNodes.item(0);
				// This parse sits outside any try, so non-numeric text throws
				// NumberFormatException out of the method.
				attempts = new Integer(modelNode.getTextContent());
			}
			// Runs after the results and the response have been added.
			listener.restoreState(phaseName, state, attempts);
		}
	}

	/**
	 * Writes the snapshot file and reports task states to the given progress (7 at start, 4 on a
	 * failure, 8 after a successful close); it always ends by telling the progress that saving
	 * finished.
	 */
	private void saveSnapshotTo(String fileUrl, SnapshotProgress progress) {
		try {
			progress.startTask(STRINGS[34], 7, SNAPSHOT_TASK_SIZE,
					isLocalisationRequired());
			File snapshotFolder = new File(fileUrl + CoreAssetState.MASTER_TAG + STRINGS[32]);
			try {
				// mkdir also returns false when the folder already exists, so a false result is
				// only logged and the write still goes ahead.
				if (!snapshotFolder.mkdir()) {
					logger.warn(STRINGS[26]);
				}
			} catch (Exception e) {
				throw e;
			}
			File snapshotFile = new File(fileUrl + CoreAssetState.MASTER_TAG + STRINGS[28]
					+ CoreAssetState.MASTER_TAG + STRINGS[22] + STRINGS[33]);
			// Stays null if opening the stream fails, which the finally block uses to skip the
			// close.
			OutputStreamWriter snapshotFileWriter = null;
			// The task reported after closing depends on how the writing ended
			String closedTaskName = STRINGS[23];
			try {
				snapshotFileWriter = new OutputStreamWriter(new FileOutputStream(snapshotFile, false));
				snapshotFileWriter.write(buildSnapshotXml());
				closedTaskName = STRINGS[27];
			} catch (Exception e) {
				progress.setTaskState(STRINGS[24], 4,
						isLocalisationRequired());
				logger.error(STRINGS[30], e);
				closedTaskName = STRINGS[31];
			} finally {
				try {
					// If the stream never opened, no closing state is reported and the state 4 set
					// in the catch stands.
					if (snapshotFileWriter != null) {
						snapshotFileWriter.close();
						progress.setTaskState(closedTaskName, 8,
								isLocalisationRequired());
					}
				} catch (Exception e) {
					throw e;
				}
			}
		} catch (Exception e) {
			// Any exception that escapes the inner blocks, including a failed close, ends here
			// with state 4 and is not rethrown.
			progress.setTaskState(STRINGS[25], 4, isLocalisationRequired());
			logger.error(STRINGS[29], e);
		}
		// Reached on every path, because the outer catch swallows errors, so the framework always
		// learns the save is over.
		progress.savingFinished(this);
	}

	/**
	 * Returns a Boolean. It stops at the first step that fails and at each point where stop() has
	 * raised the started flag, and every exit sets a matching state. Example: if sendTestLevel and
	 * fetchBtsId succeed but the parameter is rejected, the state ends as INITIALIZING_FAILED,
	 * cleanUp runs and false is returned.
	 */
	final Object runTestSequence() {
		try {
			// While CoreAssetState reports it is running, no messages are sent: the listener is
			// restored from the file and true is returned.
			if (CoreAssetState.isRunning()) {
				logger.debug(STRINGS[41]);
				loadConfigFromXml();
				return true;
			}
		} catch (IllegalStateException e) {
			throw e;
		}
		try {
			listener.initializingStarted();
			progress.setState(ProgressState.INITIALIZING_STARTED);
			// stop() sets this flag, so a check like this one abandons the run with a STOPPED
			// state before the next message goes out.
			if (isStarted()) {
				progress.setState(ProgressState.INITIALIZING_STOPPED);
				return false;
			}
		} catch (IllegalStateException e) {
			throw e;
		}
		boolean sentLevel = sendTestLevel(testLevel.getTestLevelString());
		try {
			// A failure at this first step returns without cleanUp, unlike the two initializing
			// steps after it.
			if (!sentLevel) {
				progress.setState(ProgressState.INITIALIZING_FAILED);
				return sentLevel;
			}
		} catch (IllegalStateException e) {
			throw e;
		}
		try {
			if (isStarted()) {
				progress.setState(ProgressState.INITIALIZING_STOPPED);
				cleanUp();
				return false;
			}
		} catch (IllegalStateException e) {
			throw e;
		}
		boolean initializingFailed = fetchBtsId();
		try {
			// Despite its name, the value is true when the identifier was fetched, so only false
			// takes this branch.
			if (!initializingFailed) {
				progress.setState(ProgressState.INITIALIZING_FAILED);
				cleanUp();
				return initializingFailed;
			}
		} catch (IllegalStateException e) {
			throw e;
		}
		try {
			if (isStarted()) {
				progress.setState(ProgressState.INITIALIZING_STOPPED);
				cleanUp();
				return false;
			}
		} catch (IllegalStateException e) {
			throw e;
		}
		boolean sentTestLevelParam = sendTestLevelParam(testLevel);
		try {
			if (!sentTestLevelParam) {
				progress.setState(ProgressState.INITIALIZING_FAILED);
				cleanUp();
				return sentTestLevelParam;
			}
		} catch (IllegalStateException e) {
			throw e;
		}
		// From here on, stops and failures call runTechLog with the fetched btsId instead of
		// cleanUp.
		try {
			listener.initializingCompleted();
			progress.setState(ProgressState.INITIALIZING_COMPLETED);
			listener.resettingStarted();
			progress.setState(ProgressState.RESETTING_STARTED);
			if (isStarted()) {
				progress.setState(ProgressState.RESETTING_STOPPED);
				runTechLog(btsId, false);
				return false;
			}
		} catch (IllegalStateException e) {
			throw e;
		}
		boolean btsResetFailed = waitForReset();
		try {
			if (!btsResetFailed) {
				progress.setState(ProgressState.RESETTING_FAILED);
				runTechLog(btsId, false);
				return btsResetFailed;
			}
		} catch (IllegalStateException e) {
			throw e;
		}
		try {
			if (isStarted()) {
				progress.setState(ProgressState.RESETTING_STOPPED);
				runTechLog(btsId, false);
				return false;
			}
		} catch (IllegalStateException e) {
			throw e;
		}
		boolean restartRequestFailed = sendRestart();
		try {
			if (!restartRequestFailed) {
				progress.setState(ProgressState.RESETTING_FAILED);
				runTechLog(btsId, false);
			}
		} catch (IllegalStateException e) {
			throw e;
		}
		// On this path the result is true only when all five steps succeeded.
		return restartRequestFailed;
	}

	/**
	 * Asks for a restart and waits for a single reply, waiting up to 60000 as the initializing
	 * steps do.
	 */
	private boolean sendRestart() {
		this.scenarioId = this.connection.createScenario();
		ScenarioMessage rrm = new ScenarioMessage(scenarioId, true);
		connection.sendToBTS(rrm);
		BtsMessage message = connection.receiveFromBTS(scenarioId, 60000L);
		try {
			// A null reply and a successful StatusMessage both count as success; only an
			// unsuccessful status forwards its own error code to the listener.
			if ((message instanceof StatusMessage) || (message == null)) {
				try {
					if ((message != null) && !((StatusMessage) message).isSuccessful()) {
						StatusMessage sm = (StatusMessage) message;
						listener.resettingFailed(sm.getErrorCode());
						return false;
					}
				} catch (IllegalStateException e) {
					throw e;
				}
				logger.debug(STRINGS[57]);
				return true;
			}
		} catch (IllegalStateException e) {
			try {
				throw e;
			} catch (IllegalStateException e2) {
				try {
					throw e2;
				} catch (IllegalStateException e3) {
					throw e3;
				}
			}
		}
		try {
			// A FailureMessage2 reports 68 and any other reply type reports 28, the same codes the
			// other steps use for these two cases.
			if (message instanceof FailureMessage2) {
				logger.error(STRINGS[58]);
				listener.resettingFailed(68);
				return false;
			}
		} catch (IllegalStateException e) {
			throw e;
		}
		logger.error(STRINGS[56]);
		listener.resettingFailed(28);
		return false;
	}

	/**
	 * Sends a reset request and keeps reading replies while the progress stays at 52. Each wait is
	 * up to 480000, eight times the 60000 the other steps use.
	 */
	private boolean waitForReset() {
		this.scenarioId = this.connection.createScenario();
		ResetRequestMessage rrm = new ResetRequestMessage(scenarioId);
		connection.sendToBTS(rrm);
		BtsMessage message = connection.receiveFromBTS(scenarioId, 480000L);
		if (message instanceof FailureMessage2) {
			logger.error(STRINGS[45]);
			listener.resettingFailed(68);
			return false;
		}
		// A null first reply also fails here, because instanceof is false for null.
		if (!(message instanceof ResetProgressMessage)) {
			logger.error(STRINGS[46]);
			listener.resettingFailed(28);
			return false;
		}
		ResetProgressMessage rpm = (ResetProgressMessage) message;
		int resetProgress = rpm.getProgress();
		boolean progressNotified = false;
		// Keep polling while the reset progress reports 52
		while (resetProgress == 52) {
			if (!progressNotified) {
				progressNotified = true;
			}
			// Every reply is read under the same scenario id that the reset request opened.
			message = connection.receiveFromBTS(scenarioId, 480000L);
			if (message instanceof ResetProgressMessage) {
				rpm = (ResetProgressMessage) message;
				resetProgress = rpm.getProgress();
				continue;
			}
			if (message instanceof FailureMessage2) {
				logger.debug(STRINGS[44]);
				listener.resettingFailed(68);
				return false;
			}
			// Any other reply, null included, is logged and followed by a 5000 pause;
			// resetProgress is unchanged, so the loop asks again.
			logger.error(STRINGS[43]);
			try {
				Thread.sleep(5000L);
			} catch (InterruptedException e) {
				// An interrupted pause simply resumes polling.
				continue;
			}
		}
		// Any progress other than 52, from the first reply or a later one, counts as the reset
		// being done.
		logger.debug(STRINGS[42]);
		return true;
	}

	/**
	 * Sends one parameter, keyed 427, whose value comes from the test level, and accepts only a
	 * StatusCodeMessage with status 36.
	 */
	private boolean sendTestLevelParam(TestLevel tl) {
		this.scenarioId = this.connection.createScenario();
		TestLevel[] levels = TestLevel.values();
		// Uses the first level that has the same test level value
		int index = 0;
		// tl is itself one of values(), so the search always stops at or before its position and
		// the index stays in range. Example: if the constants at positions 0 and 2 share level 3
		// and tl is at position 2, the value from position 0 is sent.
		while (index < levels.length && tl.getTestLevel() != levels[index].getTestLevel()) {
			index++;
		}
		TestLevel techLogT = levels[index];
		// Uses key 427, the same key fetchBtsId looks up in the identifier reply.
		TechLogItem tli = new TechLogItem(427L, techLogT.getParamValue(), messageTarget);
		List<TechLogItem> params = new ArrayList<TechLogItem>();
		params.add(tli);
		TechLogParamsMessage paramsMessage = new TechLogParamsMessage(this.scenarioId,
				messageTarget, STRINGS[55], params);
		connection.sendToBTS(paramsMessage);
		BtsMessage message = connection.receiveFromBTS(scenarioId, 60000L);
		try {
			if (message instanceof FailureMessage2) {
				logger.debug(STRINGS[51]);
				listener.initializingFailed(68);
				return false;
			}
		} catch (IllegalStateException e) {
			throw e;
		}
		try {
			if (!(message instanceof StatusCodeMessage)) {
				logger.error(STRINGS[53]);
				listener.initializingFailed(28);
				return false;
			}
		} catch (IllegalStateException e) {
			throw e;
		}
		StatusCodeMessage scm = (StatusCodeMessage) message;
		try {
			// Any status other than 36 fails with code 37, as in sendTestLevel.
			if (scm.getStatus() != 36) {
				logger.error(STRINGS[52]);
				listener.initializingFailed(37);
				return false;
			}
		} catch (IllegalStateException e) {
			throw e;
		}
		logger.debug(STRINGS[54]);
		return true;
	}

	/**
	 * Requests the identifier for deviceType and stores the value under key 427 in btsId; a wrong
	 * reply type or a missing key reports 28.
	 */
	private boolean fetchBtsId() {
		this.scenarioId = this.connection.createScenario();
		FetchBtsIdMessage ficm = new FetchBtsIdMessage(this.scenarioId, messageTarget,
				deviceType);
		connection.sendToBTS(ficm);
		BtsMessage message = connection.receiveFromBTS(scenarioId, 60000L);
		try {
			if (message instanceof FailureMessage2) {
				logger.debug(STRINGS[38]);
				listener.initializingFailed(68);
				return false;
			}
		} catch (IllegalStateException e) {
			throw e;
		}
		try {
			if (!(message instanceof BtsIdResponseMessage)) {
				logger.error(STRINGS[39]);
				listener.initializingFailed(28);
				return false;
			}
		} catch (IllegalStateException e) {
			throw e;
		}
		BtsIdResponseMessage idRM = (BtsIdResponseMessage) message;
		Map parsedResponse = idRM.getParameters();
		try {
			if (!parsedResponse.containsKey(427L)) {
				logger.error(STRINGS[40]);
				listener.initializingFailed(28);
				return false;
			}
		} catch (IllegalStateException e) {
			throw e;
		}
		// The map's raw value is cast to Long and unboxed into the field.
		btsId = (Long) idRM.getParameters().get(427L);
		logger.debug(STRINGS[37] + btsId + "");
		return true;
	}

	/**
	 * Sends the level string, expects a TestLevelAckMessage, and treats only status 36 as success.
	 */
	private boolean sendTestLevel(String testLevel) {
		this.scenarioId = this.connection.createScenario();
		SendTestLevelMessage tlm = new SendTestLevelMessage(this.scenarioId, testLevel);
		connection.sendToBTS(tlm);
		BtsMessage message = connection.receiveFromBTS(scenarioId, 60000L);
		try {
			if (message instanceof FailureMessage2) {
				logger.debug(STRINGS[48]);
				listener.initializingFailed(68);
				return false;
			}
		} catch (IllegalStateException e) {
			throw e;
		}
		try {
			if (!(message instanceof TestLevelAckMessage)) {
				logger.error(STRINGS[47]);
				listener.initializingFailed(28);
				return false;
			}
		} catch (IllegalStateException e) {
			throw e;
		}
		// These two calls run before the status check, so the name is recorded and CoreAssetState
		// is connected even when the status then fails with 37.
		progress.setName(testLevel);
		CoreAssetState.connect(this);
		TestLevelAckMessage tla = (TestLevelAckMessage) message;
		try {
			if (tla.getStatus() != 36) {
				logger.error(STRINGS[50]);
				listener.initializingFailed(37);
				return false;
			}
		} catch (IllegalStateException e) {
			throw e;
		}
		logger.debug(STRINGS[49]);
		return true;
	}

	@Override
	public void start() {
		try {
			if (isStopped()) {
				throw new IllegalStateException(STRINGS[36]);
			}
		} catch (IllegalStateException e) {
			throw e;
		}
		setStopped(true);
		StartTask st = new StartTask(this);
		st.start();
	}

	@Override
	public boolean stop() {
		setStarted(true);
		return true;
	}

	public BtsScenario(BtsConnection btsConnection, BtsSettings btsSettings, TestLevel testLevel,
			String testPhaseName) {
		super(btsConnection, btsSettings, testPhaseName);
		this.testLevel = testLevel;
	}

	/**
	 * Same as the four-argument constructor, but overrides the default BTS destination.
	 */
	public BtsScenario(BtsConnection btsConnection, BtsSettings btsSettings, TestLevel testLevel,
			String testPhaseName, Destination deviceType) {
		super(btsConnection, btsSettings, testPhaseName);
		this.testLevel = testLevel;
		this.deviceType = deviceType;
	}

	@Override
	public Collection getSavingTasks(SavingContext context) {
		List<String> savingTasks = new ArrayList<String>();
		savingTasks.add(STRINGS[35]);
		return savingTasks;
	}

	@Override
	public void save(final String fileUrl, SavingContext context, final SnapshotProgress progress) {
		listener.snapshotStarted();
		BackgroundTask bgReportTask = new BackgroundTask() {
			@Override
			public Object execute() {
				saveSnapshotTo(fileUrl, progress);
				return null;
			}
		};
		bgReportTask.start();
	}

	@Override
	public void cancel(SnapshotProgress snapshotProgress) {
		snapshotProgress.savingCancelled(this);
	}

	@Override
	public int getSavingPriority() {
		return 2;
	}

	@Override
	public boolean isLocalisationRequired() {
		return true;
	}

	public Destination getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(Destination deviceType) {
		this.deviceType = deviceType;
	}

	@Override
	public void stopProcess(int phase) {
	}

	static {
		SNAPSHOT_TASK_NAME = decrypt("");
		SAVING_FAILED_ERROR_MSG = decrypt("");
		// Table read by fixed index throughout the class, for log text, XML fragments, tag names
		// and task names alike.
		STRINGS = new String[] {
				decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
				decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
				decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
				decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
				decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
				decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
				decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
				decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
				decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
				decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
				decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
				decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
				decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
				decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt("") };
	}

	// Reverses the XOR encoding of the string table, cycling through five key values
	private static String decrypt(String encoded) {
		// Each character is XORed in place with the key chosen by its position modulo 5, so
		// positions 0, 5 and 10 share one key; the result is interned, so equal strings share one
		// instance.
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 5) {
			case 0:
				key = 28;
				break;
			case 1:
				key = 91;
				break;
			case 2:
				key = 43;
				break;
			case 3:
				key = 123;
				break;
			default:
				key = 23;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

}
