package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.ESTModuleTestResultNotif;
import com.nokia.em.bts.coreasset.message.RadParamsGetRequest;
import com.nokia.em.bts.coreasset.message.RadParamsGetResponse;
import com.nokia.em.bts.coreasset.message.RadParamsSetRequest;
import com.nokia.em.bts.coreasset.message.RadParamsSetResponse;
import com.nokia.em.bts.coreasset.message.ResetRequest;
import com.nokia.em.bts.coreasset.message.SetEstLevelRequest;
import com.nokia.em.bts.coreasset.message.SetEstLevelResponse;
import com.nokia.em.bts.coreasset.message.TestCompletedNotif;
import com.nokia.em.bts.coreasset.message.TestDedicatedStateRequest;
import com.nokia.em.bts.coreasset.message.TestDedicatedStateResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParam;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;
import com.nokia.em.bts.rp.master.tool.Tools;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * SelfTestInitScenario is responsible for initializing the self test and
 * resetting the BTS modules.
 */
public class SelfTestInitScenario extends SelfTestBaseScenario implements
		Scenario, SnapshotSaver {

	public SelfTestInitScenario(BTSConnection connection,
			SelfTestListener selfTestListener,
			SelfTestListener.DSPPostFlag testLevel,
			String btsSwSC){
		super(connection, selfTestListener, btsSwSC);
		myTestLevel = testLevel;
	}

	
	public long getDSPPostFlag(){
		return myDSPPostFlag;
	}

	// stores the DSP post flag fetched from the BTS
	private long myDSPPostFlag = -1;
	private SelfTestListener.DSPPostFlag myTestLevel;

	// stores the latest self test results
	private SelfTest mySelfTest = SelfTest.getInstance();

	/**
	 * The timeout is in milliseconds: 10 * 1000 = 10 s, passed to the progress listener.
	 */
	private static final int SNAPSHOT_TIMEOUT = 10 * 1000;
	private static final String SNAPSHOT_TASK = "SelfTests";
	private static final String SNAPSHOT_TASK_NAME = "CoreAsset_Snapshot_SelfTests";

	/**
	 * Sets the test level and the RAD parameter for the self test. After the
	 * initialization, the scenario attempts to reset the modules in question.
	 * When a snapshot is being opened, the saved self test data is loaded
	 * instead.
	 */
	private Object runScenario() {

		// While a snapshot is opening, no messages are sent to the BTS; saved results are only
		// replayed to the listener.
		if( CoreAsset.isSnapshotOpening() ) {
			myLogger.debug("Opening snapshot file.");
			openSnapshot();
			return true;
		}
		else{
			mySelfTestListener.selfTestInitStarted();
			mySelfTest.setStep(SelfTestListener.SelfTestStep.INITIALIZING_STARTED);

			if (isAbort()) {
				mySelfTest.setStep(SelfTestListener.SelfTestStep.INITIALIZING_STOPPED);
				return false;
			}

			// Set levelEst level.
			boolean retVal = processSetEstLevelMessages(myTestLevel.getTestLevelString());

			if (!retVal) {
				mySelfTest.setStep(SelfTestListener.SelfTestStep.INITIALIZING_FAILED);
				return retVal;
			}

			if (isAbort()) {
				mySelfTest.setStep(SelfTestListener.SelfTestStep.INITIALIZING_STOPPED);
				// The EST level is already set on the BTS at this point, so every exit from here
				// on first restores the test level before returning.
				restoreTestLevel();
				return false;
			}

			// Get radParams.
			retVal = processRadParamsGetMessages();
			if (!retVal) {
				mySelfTest.setStep(SelfTestListener.SelfTestStep.INITIALIZING_FAILED);
				restoreTestLevel();
				return retVal;
			}

			if (isAbort()) {
				mySelfTest.setStep(SelfTestListener.SelfTestStep.INITIALIZING_STOPPED);
				restoreTestLevel();
				return false;
			}

			// Set RadParams
			retVal = processRadParamsSetMessages(myTestLevel);
			if (!retVal) {
				mySelfTest.setStep(SelfTestListener.SelfTestStep.INITIALIZING_FAILED);
				restoreTestLevel();
				return retVal;
			}

			mySelfTestListener.selfTestInitCompleted();
			mySelfTest.setStep(SelfTestListener.SelfTestStep.INITIALIZING_COMPLETED);

			mySelfTestListener.selfTestResetStarted();
			mySelfTest.setStep(SelfTestListener.SelfTestStep.RESETTING_STARTED);

			if (isAbort()) {
				mySelfTest.setStep(SelfTestListener.SelfTestStep.RESETTING_STOPPED);
				// From this point the RAD parameter has already been changed, so the restore also
				// passes back the DSP post flag read earlier (myDSPPostFlag). Before this point,
				// restoreTestLevel() alone is used.
				restoreTestLevelAndRadParams(myDSPPostFlag, false);
				return false;
			}

			// Reset modules in question.
			retVal = processTestDedicatedStateMessages();
			if (!retVal) {
				mySelfTest.setStep(SelfTestListener.SelfTestStep.RESETTING_FAILED);
				restoreTestLevelAndRadParams(myDSPPostFlag, false);
				return retVal;
			}

			if (isAbort()) {
				mySelfTest.setStep(SelfTestListener.SelfTestStep.RESETTING_STOPPED);
				restoreTestLevelAndRadParams(myDSPPostFlag, false);
				return false;
			}

			retVal = processResetMessages();
			if (!retVal) {
				mySelfTest.setStep(SelfTestListener.SelfTestStep.RESETTING_FAILED);
				restoreTestLevelAndRadParams(myDSPPostFlag, false);
			}
			return retVal;
		}
	}
	
	/**
	 * Parsing of the saved data for SelfTest Snapshot opening.
	 */
	private void openSnapshot() {
		URL url = CoreAsset.getSnapshotOpenLocation();
		if (url == null) {
			myLogger.error("CoreAsset.getSnapshotOpenLocation() returns null.");
			return;
		}
		// The path is read back from <location>/SelfTests/SelfTests.xml, which is the same layout
		// that save() writes.
		String selfTestFile = url.getFile()
		+ CoreAsset.FILE_SEPARATOR
		+ SNAPSHOT_TASK
		+ CoreAsset.FILE_SEPARATOR
		+ SNAPSHOT_TASK
		+ ".xml";

		Node xmlNode = Tools.parseElement(selfTestFile);
		if( xmlNode != null ){


			// ESTModuleTestResultNotif
			NodeList nodeList = xmlNode.getOwnerDocument().getElementsByTagName("ESTModuleTestResultNotif");
			// A malformed entry is skipped with a warning so that the other module results still
			// load.
			for(int n = 0; n < nodeList.getLength(); n++){
				Node node = nodeList.item(n);
				try{
					ESTModuleTestResultNotif moduleTestResult = new ESTModuleTestResultNotif(0, node);

					mySelfTestListener.selfTestPartialResult(moduleTestResult.getUnitId(), moduleTestResult.getTestVerdict());

				} catch(Exception ex){
					myLogger.warn("ESTModuleTestResultNotif message cannot be loaded from snapshot.");
				}
			}

			// TestCompletedNotif
			nodeList = xmlNode.getOwnerDocument().getElementsByTagName("TestCompletedNotif");
			// Only the first TestCompletedNotif is used, even if more are present.
			if( nodeList.getLength() > 0 ){
				Node node = nodeList.item(0);
				try{
					TestCompletedNotif testCompletedNotif = new TestCompletedNotif(0, node);
					mySelfTestListener.selfTestOverallTestResult(testCompletedNotif.getOverallTestResult());

				} catch(Exception ex){
					myLogger.warn("TestCompletedNotif message cannot be loaded from snapshot.");
				}
			}

			// TestLevel
			String testLevel = "";
			nodeList = xmlNode.getOwnerDocument().getElementsByTagName("TestLevel");
			if( nodeList.getLength() > 0 ){
				Node node = nodeList.item(0);
				testLevel = node.getTextContent();
			}

			// SelfTestStep
			SelfTestListener.SelfTestStep selfTestStep = SelfTestListener.SelfTestStep.NOT_STARTED;
			nodeList = xmlNode.getOwnerDocument().getElementsByTagName("SelfTestStep");
			if( nodeList.getLength() > 0 ){
				Node node = nodeList.item(0);
				String nodeValue = node.getTextContent();
				// The match ignores case. An unknown value leaves the step at NOT_STARTED.
				for(SelfTestListener.SelfTestStep step : SelfTestListener.SelfTestStep.values()){
					if( step.toString().equalsIgnoreCase(nodeValue) ){
						selfTestStep = step;
					}
				}
			}

			// ElapsedTime
			int elapsedTime = 0;
			nodeList = xmlNode.getOwnerDocument().getElementsByTagName("ElapsedTime");
			if( nodeList.getLength() > 0 ){
				Node node = nodeList.item(0);
				// A non-numeric ElapsedTime throws NumberFormatException, and nothing here catches
				// it.
				elapsedTime = new Integer(node.getTextContent());
			}

			mySelfTestListener.selfTestOpenSnapshot(testLevel, selfTestStep, elapsedTime);
		}
	}
	
	/**
	 * Sends and receives SetEstLevelRequest/Response messages to/from BTS.
	 * 
	 * @param testLevel the test level to set
	 * @return true if the test level was set successfully
	 */
	private boolean processSetEstLevelMessages(String testLevel) {


		// Each request/response exchange opens a new scenario sequence number. Only the last one
		// is deleted in finished(), because each call overwrites mySeqNumber.
		mySeqNumber = myConnection.createScenario();

		SetEstLevelRequest setEstLevelRequest = 
			new SetEstLevelRequest(mySeqNumber, testLevel);

		myConnection.sendToBTS(setEstLevelRequest);

		BTSMessage response = myConnection.receiveFromBTS(
				mySeqNumber, 60000L);
		if (response instanceof Timeout) {

			myLogger.debug("SetEstLevelResponse has timed out.");
			mySelfTestListener
			.selfTestInitFailed(68);

			return false;

		} else if (!(response instanceof SetEstLevelResponse)) {

			myLogger
			.error("Wrong reply received from BTS. SetEstLevelResponse expected.");

			mySelfTestListener
			.selfTestInitFailed(28);

			return false;
		}

		// set the new test level into self test status
		mySelfTest.setTestLevel(testLevel);
		
		// register as snapshot saver
		CoreAsset.addSnapshotSaver(this);

		SetEstLevelResponse setEstLevelResponse = (SetEstLevelResponse) response;

		/** Successful in setting parameter */
		if (setEstLevelResponse.getSuccessCode() == 36) {

			myLogger.debug("SetEstLevelResponse successful.");

			/** Failure in setting parameter */
		} else {

			myLogger.error("SetEstLevelResponse failed.");

			mySelfTestListener
			.selfTestInitFailed(37);

			return false;
		}

		return true;
	}

	/**
	 * Sends and receives RadParamsGetRequest/Response messages to/from BTS.
	 * 
	 * @return true if the DSP post flag was read successfully
	 */
	private boolean processRadParamsGetMessages() {

		mySeqNumber = myConnection.createScenario();

		RadParamsGetRequest radParamsGetRequest = 
			new RadParamsGetRequest(mySeqNumber, myBtsSwSC);

		myConnection.sendToBTS(radParamsGetRequest);

		BTSMessage response = myConnection.receiveFromBTS(
				mySeqNumber, 60000L);
		if (response instanceof Timeout) {

			myLogger.debug("RadParamsGetResponse has timed out.");
			mySelfTestListener
			.selfTestInitFailed(68);

			return false;

		} else if (!(response instanceof RadParamsGetResponse)) {

			myLogger
			.error("Wrong reply received from BTS. RadParamsGetResponse expected.");

			mySelfTestListener
			.selfTestInitFailed(28);

			return false;
		}

		RadParamsGetResponse radParamsGetResponse = (RadParamsGetResponse) response;

		Map<Long, Long> radParams = radParamsGetResponse.getRadParams();

		// Parameter 427 holds the DSP post flag. Without it, init fails with reason 28, the same
		// code used for a wrong reply.
		if (!radParams.containsKey(427L)) {

			myLogger.error("RadParamsGetResponse does not contain parameter 427.");

			mySelfTestListener
			.selfTestInitFailed(28);

			return false;
		}

		// The value stored here is later passed back on restore. It stays -1 if this step never
		// ran or failed.
		myDSPPostFlag = radParamsGetResponse.getRadParams().get(427L);
		
		myLogger.debug("SetEstLevelResponse successful. myDSPPostFlag=[" + myDSPPostFlag + "]");

		return true;
	}

	/**
	 * Sends and receives RadParamsSetRequest/Response messages to/from BTS.
	 * 
	 * @param testLevel the test level whose DSP post flag is set
	 * @return true if the parameter was set successfully
	 */
	private boolean processRadParamsSetMessages(SelfTestListener.DSPPostFlag testLevel) {

		mySeqNumber = myConnection.createScenario();


		SelfTestListener.DSPPostFlag[] postFlagArray = SelfTestListener.DSPPostFlag.values();
		int index = 0;
		while (index < postFlagArray.length) {
			if (testLevel.getTestLevel() == postFlagArray[index].getTestLevel()) {

				break;
			}
			index++;
		}

		// If testLevel matches no constant in DSPPostFlag.values(), index ends at values().length
		// and this lookup throws ArrayIndexOutOfBoundsException. Matching is by getTestLevel(),
		// not identity, so the first constant with an equal test level wins.
		RadParam radParam = new RadParam(427L, postFlagArray[index].getParamValue(), myBtsSwSC);
		List<RadParam> radParamList = new ArrayList<RadParam>();
		radParamList.add(radParam);

		RadParamsSetRequest radParamsSetRequest = 
			new RadParamsSetRequest(mySeqNumber, myBtsSwSC, "factoryDefaults", radParamList);

		myConnection.sendToBTS(radParamsSetRequest);

		BTSMessage response = myConnection.receiveFromBTS(
				mySeqNumber, 60000L);
		if (response instanceof Timeout) {

			myLogger.debug("RadParamsSetResponse has timed out.");
			mySelfTestListener
			.selfTestInitFailed(68);

			return false;

		} else if (!(response instanceof RadParamsSetResponse)) {

			myLogger
			.error("Wrong reply received from BTS. RadParamsSetResponse expected.");

			mySelfTestListener
			.selfTestInitFailed(28);

			return false;
		}

		RadParamsSetResponse radParamsSetResponse = (RadParamsSetResponse) response;

		/** Successful in setting parameter */
		if (radParamsSetResponse.getSuccess() == 36) {

			myLogger.debug("RadParamsSetResponse successful.");

			/** Failure in setting parameter */
		} else {

			myLogger.error("RadParamsSetResponse failed.");

			mySelfTestListener
			.selfTestInitFailed(37);

			return false;
		}

		return true;
	}

	/**
	 * Sends and receives TestDedicatedStateRequest/Response messages to/from
	 * BTS.
	 * 
	 * @return true if the dedicated test state was reached
	 */
	private boolean processTestDedicatedStateMessages() {

		mySeqNumber = myConnection.createScenario();

		TestDedicatedStateRequest testDedicatedStateRequest = new TestDedicatedStateRequest(
				mySeqNumber);

		myConnection.sendToBTS(testDedicatedStateRequest);

		BTSMessage response = myConnection.receiveFromBTS(
				mySeqNumber, 480000L);
		if (response instanceof Timeout) {

			myLogger.error("TestDedicatedStateRequest timed out.");

			mySelfTestListener
			.selfTestResetFailed(68);
			return false;
		}
		if (!(response instanceof TestDedicatedStateResponse)) {

			myLogger
			.error("Wrong reply received from BTS. TestDedicatedStateResponse expected.");

			mySelfTestListener
			.selfTestResetFailed(28);
			return false;
		}

		TestDedicatedStateResponse testDedicatedStateResponse = (TestDedicatedStateResponse) response;
		int intNextStep = testDedicatedStateResponse.getNextStep();
		int intStartingCounter = 0;

		// The number of the reply message to be received from the target
		// is unknown therefore the scenario waits for the exact reply only when
		// the starting indication (52) is received, and if during the other
		// times any wrong message is received, the scenario tries to avoid the error
		// by receiving another reply.
		while (intNextStep == 52) {

			// counts the first starting indication
			if ((intStartingCounter == 0)
					&& (intNextStep == 52)) {

				intStartingCounter++;

			}

			response = myConnection.receiveFromBTS(
					mySeqNumber, 480000L);

			if (response instanceof TestDedicatedStateResponse) {

				testDedicatedStateResponse = 
					(TestDedicatedStateResponse) response;
				intNextStep = testDedicatedStateResponse.getNextStep();

			} else if (response instanceof Timeout) {

				myLogger.debug("Second TestDedicatedStateResponse has timed out.");

				mySelfTestListener
				.selfTestResetFailed(68);
				return false;

			} else {

				myLogger
				.error("Wrong reply received from BTS. TestDedicatedStateResponse expected.");

				try {

					// The InterruptedException is swallowed, so the thread's interrupt status is
					// lost.
					Thread.sleep(5 * 1000);

				} catch (InterruptedException e) {
					// no action needed
				}
			}
		}

		myLogger.debug("TestDedicatedStateResponse successful.");

		return true;
	}

	/**
	 * Sends and receives ResetRequest/Ack messages to/from BTS.
	 * 
	 * @return true if the reset was acknowledged or no reply was received
	 */
	private boolean processResetMessages() {

		mySeqNumber = myConnection.createScenario();

		ResetRequest resetRequest = new ResetRequest(
				mySeqNumber, Boolean.valueOf(true));

		myConnection.sendToBTS(resetRequest);

		BTSMessage response = myConnection.receiveFromBTS(
				mySeqNumber, 60000L);
		// A null reply is treated the same as an Ack that gives no verdict, and the reset counts
		// as successful. Only a Timeout or some other message type counts as a failure.
		if ((!(response instanceof Ack)) && response != null) {

			if (response instanceof Timeout) {

				myLogger.error("ResetRequest timed out.");

				mySelfTestListener
				.selfTestResetFailed(68);
				return false;
			}

			myLogger.error("Wrong reply received from BTS. Ack expected.");

			mySelfTestListener
			.selfTestResetFailed(28);
			return false;
		}

		if (response != null) {

			Ack ackResponse = (Ack) response;

			/** negative ack: failure in resetting */
			if (!ackResponse.getAck()) {

				mySelfTestListener
				.selfTestResetFailed(ackResponse.getNackReason());
				return false;
			}
		}

		myLogger.debug("Reset successful.");

		return true;
	}
	
	/**
	 * Getting current Data from Coreasset self test scenario to be saved to
	 * the snapshot file.
	 * 
	 * @return String : data
	 */
	private String getData() {

		// Values are appended without XML escaping. Tag names must match the ones openSnapshot()
		// looks up.
		StringBuilder sb = new StringBuilder("<SelfTests>");

		String testLevel = mySelfTest.getTestLevel();
		sb.append("<TestLevel>").append(testLevel).append("</TestLevel>");

		List<ESTModuleTestResultNotif> moduleTestResultList =
			mySelfTest.getModuleTestResult();

		for (ESTModuleTestResultNotif moduleTestResult : moduleTestResultList){
			ESTModuleTestResultNotif moduleResult = moduleTestResult;
			sb.append("<ESTModuleTestResultNotif>");
			sb.append("<_seqNumber>").append(moduleResult.getSeqNbr()).append("</_seqNumber>");
			sb.append("<_unitId>").append(moduleResult.getUnitId()).append("</_unitId>");
			sb.append("<_testVerdict>").append(moduleResult.getTestVerdictString()).append("</_testVerdict>");
			sb.append("</ESTModuleTestResultNotif>");
		}

		TestCompletedNotif testCompletedNotif = mySelfTest.getOverallTestResult();
		if( testCompletedNotif != null ){
			sb.append("<TestCompletedNotif>");
			sb.append("<_seqNumber>").append(testCompletedNotif.getSeqNbr()).append("</_seqNumber>");
			sb.append("<_testVerdict>").append(testCompletedNotif.getOverallTestResultString()).append("</_testVerdict>");
			sb.append("</TestCompletedNotif>");	
		}

		SelfTestListener.SelfTestStep selftestStep = mySelfTest.getStep();
		sb.append("<SelfTestStep>").append(selftestStep.toString()).append("</SelfTestStep>");

		int elapsedTime = mySelfTest.getElapsedTime();
		sb.append("<ElapsedTime>").append(elapsedTime).append("</ElapsedTime>");

		sb.append("</SelfTests>");

		return sb.toString();
	}


	/**
	 * Starts the scenario processing through use of the CoreAssetThread.
	 */
	public void execute() {

		// Only one run is allowed at a time. isRunning() is cleared only in the worker's
		// finished().
		if (isRunning()) {

			throw new IllegalStateException(
			"Cannot execute Scenario. Scenario already in process.");
		}

		setIsRunning(true);

		CoreAssetThread worker = new CoreAssetThread() {

			protected Object construct() {

				return runScenario();

			}

			// This runs after every outcome, including abort, and clears the abort flag so that a
			// later execute() starts clean.
			protected void finished() {

				myConnection.deleteScenario(mySeqNumber);

				setIsAbort(false);

				setIsRunning(false);

			}

		};

		worker.start();

	}

	/**
	 * Sets the flag 'abort' which can be checked by the scenario. <br>
	 * 
	 * @return true
	 */
	public boolean abort() {

		setIsAbort(true);

		return true;
	}

	/**
	 * Currently not being used; this method returns immediately.
	 */
	public void stopProcess(int processName) {
	}

	/**
	 * The SnapshotSaver interface method for notification of starting the
	 * snapshot saving process. <br>
	 * {@inheritDoc}
	 */
	public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL level) {

		List<String> savingTasks = new ArrayList<String>();

		String snapshotTaskName = SNAPSHOT_TASK_NAME;
		savingTasks.add(snapshotTaskName);

		return savingTasks;
	}

	/**
	 * The SnapshotSaver interface method for notifying the saver objects of
	 * actual saving process for snapshot. <br>
	 * {@inheritDoc}
	 */
	public void save(String url, PSnapshotConst.SNAPSHOT_LEVEL level, SaverProgressListener sp) {


		mySelfTestListener.selfTestSaveSnapshot();
		CoreAssetThread worker = new CoreAssetThread() {

			public Object construct() {
				try {
					sp.taskStarted(SNAPSHOT_TASK_NAME,
							7,
							SNAPSHOT_TIMEOUT,
							isLocalisationRequired());

					// Saving selftest data for snapshot.
					File dir = new File(url + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK);

					// mkdir() returns false if the directory already exists, so saving twice into
					// the same location reports failure (4) without writing the file.
					if (dir.mkdir()) {

						File f = new File(url + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK
								+ CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK + ".xml");

						OutputStreamWriter out = null;
						try {
							out = new OutputStreamWriter(new FileOutputStream(f, false));
							out.write(getData());
						} catch (Exception e) {
							// file completely failed
							sp.taskUpdated(SNAPSHOT_TASK_NAME,
									4,
									isLocalisationRequired());
							myLogger.error("Failed to save self tests snapshot file",
									e);
						} finally {
							{
								try {
									if (out != null) {
										out.close();
										// Completion (3) is reported only after a successful
										// close. If the write failed but close succeeded, both 4
										// and then 3 are reported.
										sp.taskUpdated(SNAPSHOT_TASK_NAME,
												3,
												isLocalisationRequired());
									}
								} catch (IOException ioe) {
									sp.taskUpdated(SNAPSHOT_TASK_NAME,
											4,
											isLocalisationRequired());
									myLogger.error("Failed to close self tests snapshot file",
											ioe);
								}
							}
						}
					} else {
						sp.taskUpdated(SNAPSHOT_TASK_NAME,
								4,
								isLocalisationRequired());
						myLogger
						.error("Failed to create self tests snapshot directory");

					}

				} catch (SecurityException se) {

					sp.taskUpdated(SNAPSHOT_TASK_NAME,
							4,
							isLocalisationRequired());
					myLogger.error("Failed to save self tests snapshot data", se);

				}

				// saveCompleted is always reached, even after an error, so the snapshot process
				// does not wait on this saver.
				sp.saveCompleted(SelfTestInitScenario.this);
				return null;
			}

		};
		worker.start();
	}

	/**
	 * The SnapshotSaver interface method for canceling the saving process. <br>
	 * {@inheritDoc}
	 */
	public void cancel(SaverProgressListener sp) {

		sp.saveCancelled(this);

	}

	/**
	 * The SnapshotSaver interface method for getting the priority of the
	 * SnapshotSaver interface. <br>
	 * {@inheritDoc}
	 */
	public int getSavingPriority() {

		return 2;
	}

	/**
	 * The SnapshotSaver interface method for checking whether the snapshot
	 * component supports localization. <br>
	 * {@inheritDoc}
	 */
	public boolean isLocalisationRequired() {

		return true;
	}

}
