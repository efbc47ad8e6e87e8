/*
 * Runs a base station self test in an initialization phase and a reset phase on a background
 * worker or, while a snapshot is being opened, replays saved self-test results to the listener
 * instead. runScenario calls five request/response exchanges in a fixed order: set estimation
 * level, read parameter 427, write parameter 427, wait for the dedicated test state, then reset.
 * Each exchange takes a fresh sequence number on the shared connection, and abort is checked
 * between steps. Progress goes to the listener and to the SelfTest singleton's step, and the
 * parameter 427 value read from the BTS is kept so reset-phase exits can pass it on for restoring.
 * As a snapshot saver, registered once the estimation level reply arrives, it writes the
 * singleton's state to an XML file that openSnapshot later parses back.
 */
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
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** Self Test Scenario
 * Runs the initialization and reset phases of the self test.
 */
@SuppressWarnings("rawtypes")
public class SelfTestInitScenario extends SelfTestBaseScenario 
	implements Scenario, SnapshotSaver {
    
	/**
	 * Constructor.
	 * 
	 * @param connection The connection.
	 * @param selfTestListener The selfTestListener.
	 * @param testLevel The test level.
	 * @param btsSwSC The btsSwSC.
	 */
	@SuppressWarnings("static-access")
    public SelfTestInitScenario(BTSConnection connection, SelfTestListener selfTestListener, SelfTestListener.DSPPostFlag testLevel, String btsSwSC) {
		super(connection, selfTestListener, btsSwSC);
		// The test level is used twice: its string form goes to the estimation level request, and
		// its test level number selects the parameter value written to parameter 427.
		myTestLevel = testLevel;
	}
	
	/**
	 * Constructor.
	 * 
	 * @param connection The connection.
	 * @param selfTestListener The selfTestListener.
	 * @param testLevel The test level.
	 * @param btsSwSC The btsSwSC.
	 * @param type BTSMessage Type(BTS, ...)
	 */
	@SuppressWarnings("static-access")
    public SelfTestInitScenario(BTSConnection connection, SelfTestListener selfTestListener, SelfTestListener.DSPPostFlag testLevel, String btsSwSC, BTSMessage.Type type){
	    super(connection, selfTestListener, btsSwSC);
	    myTestLevel = testLevel;
	    // Overrides the BTS default of myType, which is sent inside the RadParamsGetRequest.
	    myType = type;
	}
	
	/**
	 * Gives the DSPPost Flag.
	 * @return the DSPPostFlag value.
	 */
	public long getDSPPostFlag(){
		// Stays -1 until processRadParamsGetMessages has read parameter 427 from the BTS; after
		// that it holds the value read before the self test wrote its own.
		return myDSPPostFlag;
	}
    
    private SelfTestListener.DSPPostFlag myTestLevel;
    /**
     * -1 means parameter 427 has not been read yet; every reset-phase exit passes this value to
     * restoreTestLevelAndRadParams.
     */
    private long myDSPPostFlag = -1L;
    /**
     * Shared SelfTest instance: this class writes the current step and test level into it, and
     * getData reads them back for the snapshot file.
     */
    private SelfTest mySelfTest = SelfTest.getInstance();
    
    /**
     * Used both as the snapshot subdirectory name and as the XML file's base name, so runSave and
     * openSnapshot build the same path: location, separator, SelfTests, separator, SelfTests.xml.
     */
    private static final String SNAPSHOT_TASK = "SelfTests";
    /**
     * Task name returned by getSavingTasks and quoted in every progress update from runSave.
     */
    private static final String SNAPSHOT_TASK_NAME = "CoreAsset_Snapshot_SelfTests";
    /**
     * Timeout value handed to SaverProgressListener.taskStarted when a save begins.
     */
    private static final int SNAPSHOT_TIMEOUT = 10000;
    
    /**
     * Message type sent with RadParamsGetRequest; changeable through the five-argument constructor
     * or setType.
     */
    private BTSMessage.Type myType = BTSMessage.Type.BTS;

	/** 
	 * executes the self-test scenario
	 * @return Boolean result of the scenario
     */
	@SuppressWarnings("unchecked")
    private Object runScenario() {
		// While a snapshot is being opened no BTS messages are sent: the saved results are
		// replayed and the scenario reports success.
		if ( CoreAsset.isSnapshotOpening() ) {
			myLogger.debug("Opening snapshot file.");
			openSnapshot();
			return Boolean.valueOf(true);
		}
        /*
         * 1. Initializing phase
         */
        mySelfTestListener.selfTestInitStarted();
        mySelfTest.setStep(SelfTestListener.SelfTestStep.INITIALIZING_STARTED);
        
        //check if aborted
        if (isAbort()){ 
        	// Nothing has been sent to the BTS yet, so this abort needs no restore, unlike the
        	// later abort checks.
        	mySelfTest.setStep(SelfTestListener.SelfTestStep.INITIALIZING_STOPPED);
        	return Boolean.valueOf(false);
        }

        // Each step runs only if the previous one succeeded; on false the called method has
        // already told the listener the reason, so only the step is updated here.
        boolean retVal = processSetEstLevelMessages(myTestLevel.getTestLevelString());
        
        if (retVal == false){
        	mySelfTest.setStep(SelfTestListener.SelfTestStep.INITIALIZING_FAILED);
            return Boolean.valueOf(retVal);
        }
        //check if aborted
        if (isAbort()){ 
        	mySelfTest.setStep(SelfTestListener.SelfTestStep.INITIALIZING_STOPPED);
        	// Once the estimation level has been sent, every exit from the initializing phase
        	// calls restoreTestLevel.
        	restoreTestLevel();
        	return Boolean.valueOf(false);
        }

        // Must run before the set step so that myDSPPostFlag holds parameter 427 as it was before
        // this test wrote it.
        retVal = processRadParamsGetMessages();
        
        if (retVal == false){
        	mySelfTest.setStep(SelfTestListener.SelfTestStep.INITIALIZING_FAILED);
        	restoreTestLevel();
            return Boolean.valueOf(retVal);
        }
        
        //check if aborted
        if (isAbort()){ 
        	mySelfTest.setStep(SelfTestListener.SelfTestStep.INITIALIZING_STOPPED);
        	restoreTestLevel();
        	return Boolean.valueOf(false);
        }

        // Writes the parameter value that belongs to the requested test level.
        retVal = processRadParamsSetMessages(myTestLevel);
        
        if (retVal == false){
        	mySelfTest.setStep(SelfTestListener.SelfTestStep.INITIALIZING_FAILED);
        	restoreTestLevel();
            return Boolean.valueOf(retVal);
        }
        
        
        // The initializing phase ends and the resetting phase starts with no BTS exchange in
        // between.
        mySelfTestListener.selfTestInitCompleted();
         
        mySelfTest.setStep(SelfTestListener.SelfTestStep.INITIALIZING_COMPLETED);
        
        mySelfTestListener.selfTestResetStarted();
        
        mySelfTest.setStep(SelfTestListener.SelfTestStep.RESETTING_STARTED);
        /*
         * 2. Resetting phase
         */  
      //check if aborted
        if (isAbort()){ 
        	mySelfTest.setStep(SelfTestListener.SelfTestStep.RESETTING_STOPPED);
        	// From here on, exits pass the earlier value of parameter 427 and false to
        	// restoreTestLevelAndRadParams instead of calling restoreTestLevel.
        	restoreTestLevelAndRadParams(myDSPPostFlag, false);
        	return Boolean.valueOf(false);
        }

        // Can block for a long time: each reply in the dedicated state wait may take up to 480000
        // ms.
        retVal = processTestDedicatedStateMessages();
        
        if (retVal == false){
        	mySelfTest.setStep(SelfTestListener.SelfTestStep.RESETTING_FAILED);
        	restoreTestLevelAndRadParams(myDSPPostFlag, false);
            return Boolean.valueOf(retVal);
        }
        
        //check if aborted
        if (isAbort()){ 
        	mySelfTest.setStep(SelfTestListener.SelfTestStep.RESETTING_STOPPED);
        	restoreTestLevelAndRadParams(myDSPPostFlag, false);
        	return Boolean.valueOf(false);
        }

        // On success no restore is done and the step is left at RESETTING_STARTED.
        retVal = processResetMessages();
        
        if (retVal == false){
        	mySelfTest.setStep(SelfTestListener.SelfTestStep.RESETTING_FAILED);
        	restoreTestLevelAndRadParams(myDSPPostFlag, false);
        	return Boolean.valueOf(retVal);
        }
        
    	return Boolean.valueOf(retVal);
    }
	
	/** Opens the self tests snapshot file from the snapshot open location
	 *  and passes its contents to the listener.
	 */
	private void openSnapshot() {
		// Without a location there is nothing to read, so the method logs and returns without
		// calling the listener.
		URL url = CoreAsset.getSnapshotOpenLocation();

		if ( url == null ) {
			myLogger.error("CoreAsset.getSnapshotOpenLocation() returns null.");
			return;
		}

		String selfTestFile = url.getFile() + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK + ".xml";

        // A null result skips the whole replay, so selfTestOpenSnapshot is not called.
        Node xmlNode = Tools.parseElement(selfTestFile);               

		if ( xmlNode != null ) {
			
			// Tags are searched across the whole owning document, using the element names getData
			// writes; each ESTModuleTestResultNotif becomes one partial result, in document order.
			NodeList nodeList = xmlNode.getOwnerDocument()
						.getElementsByTagName("ESTModuleTestResultNotif");

			for ( int index = 0; index < nodeList.getLength(); index++ ) {
				Node node = nodeList.item(index);

				// A bad entry is logged and skipped, so the remaining entries are still replayed.
				try {
					ESTModuleTestResultNotif moduleTestResult = new ESTModuleTestResultNotif(0, node);
					mySelfTestListener.selfTestPartialResult(moduleTestResult.getUnitId(), moduleTestResult.getTestVerdict());
				} catch ( Exception ex ) {
					myLogger.warn("ESTModuleTestResultNotif message cannot be loaded from snapshot.");
				}
			}
			
			nodeList = xmlNode.getOwnerDocument()
			.getElementsByTagName("TestCompletedNotif");
			
			// Only the first TestCompletedNotif is used; with none, no overall result is reported.
			if ( nodeList.getLength() > 0 ) { 
				Node node = nodeList.item(0);

				try {
					TestCompletedNotif testCompletedNotif = new TestCompletedNotif(0, node);
					mySelfTestListener.selfTestOverallTestResult(testCompletedNotif.getOverallTestResult());
				} catch ( Exception ex ) {
					myLogger.warn("TestCompletedNotif message cannot be loaded from snapshot.");
				}
			
			}
			
			// Missing tags fall back to defaults: no test level text, step NOT_STARTED and elapsed
			// time 0.
			String testLevel = "";
			nodeList = xmlNode.getOwnerDocument()
			.getElementsByTagName("TestLevel");
			
			if ( nodeList.getLength() > 0 ) { 
				Node node = nodeList.item(0);
				testLevel = node.getTextContent();
			}
			
			SelfTestListener.SelfTestStep selfTestStep = SelfTestListener.SelfTestStep.NOT_STARTED;
			nodeList = xmlNode.getOwnerDocument()
			.getElementsByTagName("SelfTestStep");
			
			if ( nodeList.getLength() > 0 ) { 
				Node node = nodeList.item(0);

				String nodeValue = node.getTextContent();

				// Matches each enum constant's toString ignoring case, the form getData writes; an
				// unknown value keeps NOT_STARTED, and if several matched the last would win.
				for (SelfTestListener.SelfTestStep step: SelfTestListener.SelfTestStep.values())  {
				    if (step.toString().equalsIgnoreCase(nodeValue)) {
				    	selfTestStep = step;
				    }
				}
			}
			
			int elapsedTime = 0;
			
			nodeList = xmlNode.getOwnerDocument()
			.getElementsByTagName("ElapsedTime");
			
			if ( nodeList.getLength() > 0 ) { 
				Node node = nodeList.item(0);

				String nodeValue = node.getTextContent();

				// The text must be a decimal integer such as 125; other text raises
				// NumberFormatException, which this method does not catch.
				elapsedTime = new Integer(nodeValue).intValue();
			}
			
			// Reached only when the file parsed, after all partial and overall results have been
			// delivered.
			mySelfTestListener.selfTestOpenSnapshot(testLevel, selfTestStep, elapsedTime);
		}
	}
    
    /**
     * Process the send and receive of 'Set Estimation Level Request Message'
     * 
     * @param testLevel string of the Test Level to set
     */
    private boolean processSetEstLevelMessages(String testLevel) {
    	
        // Every exchange opens a new scenario and stores its number in the shared mySeqNumber,
        // which the worker's finished callback later deletes.
        mySeqNumber = myConnection.createScenario();
        SetEstLevelRequest setEstLevelRequest = new SetEstLevelRequest(
                mySeqNumber, testLevel);
        myConnection.sendToBTS(setEstLevelRequest);

        // Waits up to 60000 ms for a reply with this sequence number; a Timeout message means no
        // reply in time, and any other type counts as invalid.
        BTSMessage response = myConnection.receiveFromBTS(mySeqNumber,
                60000L);
        if (response instanceof Timeout) {
        	myLogger.debug("SetEstLevelResponse has timed out.");
            mySelfTestListener.selfTestInitFailed(SelfTestListener.TIMEOUT);
            return false;
        } else if (!(response instanceof SetEstLevelResponse)) {
        	myLogger.error("Wrong reply received from BTS. SetEstLevelResponse expected.");
        	mySelfTestListener.selfTestInitFailed(SelfTestListener.INVALID_MESSAGE);
            return false;
        }
                
        // response is SetEstLevelResponse.
        mySelfTest.setTestLevel(testLevel);
        CoreAsset.addSnapshotSaver(this);
        SetEstLevelResponse setEstLevelResponse = (SetEstLevelResponse) response;
        // Only success code 36 counts as accepted; any other code reports FAILED.
        if (setEstLevelResponse.getSuccessCode() == 36) {
	        myLogger.debug("SetEstLevelResponse successful.");
            return true;
        } else { 
        	myLogger.error("SetEstLevelResponse failed.");
            mySelfTestListener.selfTestInitFailed(SelfTestListener.FAILED);
            return false;
        }
    }

    /** 
     * Process the send and receive of 'Get Rad Params Request Message'
     * 
     */
    private boolean processRadParamsGetMessages() {
       
        mySeqNumber = myConnection.createScenario();
        RadParamsGetRequest radParamsGetRequest = new RadParamsGetRequest(
	        mySeqNumber, myBtsSwSC, myType);
        myConnection.sendToBTS(radParamsGetRequest);

        BTSMessage response = myConnection.receiveFromBTS(mySeqNumber,
                60000L);
        if (response instanceof Timeout) {
        	myLogger.debug("RadParamsGetResponse has timed out.");
        	mySelfTestListener.selfTestInitFailed(SelfTestListener.TIMEOUT);
            return false;
        } else if (!(response instanceof RadParamsGetResponse)) {
        	myLogger.error("Wrong reply received from BTS. RadParamsGetResponse expected.");
        	mySelfTestListener.selfTestInitFailed(SelfTestListener.INVALID_MESSAGE);
            return false;
        }

        // The response is a RadParamsGetResponse
        RadParamsGetResponse radParamsGetResponse = (RadParamsGetResponse) response;
        
        Map<Long, Long> radParams = radParamsGetResponse.getRadParams();
        
        // A reply without parameter 427 is reported as an invalid message, not as a failure code.
        if (!radParams.containsKey(427L)){
        	myLogger.error("RadParamsGetResponse does not contain parameter 427.");
        	mySelfTestListener.selfTestInitFailed(SelfTestListener.INVALID_MESSAGE);
            return false;  
        }
        
        // Kept so that reset-phase exits can hand this value to restoreTestLevelAndRadParams.
        myDSPPostFlag = radParamsGetResponse.getRadParams().get(427L).longValue();

        myLogger.debug("SetEstLevelResponse successful. myDSPPostFlag=[" + myDSPPostFlag + "]");

        return true;
    }
    
    /** Process the send and receive of 'rad params set Message'
     * 
     * @param testLevel DSPPostFlag value
     */
    private boolean processRadParamsSetMessages(SelfTestListener.DSPPostFlag testLevel) {

        mySeqNumber = myConnection.createScenario();

        // Send message to BTS.
        int i = 0;
        // Linear search for the first DSPPostFlag constant whose test level number equals the
        // requested one; for example, a match at the third constant stops i at 2, and that
        // constant's parameter value is written.
        SelfTestListener.DSPPostFlag[] postFlagArray = SelfTestListener.DSPPostFlag.values();
        while (i < postFlagArray.length){
            if (testLevel.getTestLevel() == postFlagArray[i].getTestLevel()){
                break;
            }
            else
                i++;
        }
        // Only parameter 427 is written, together with the software identifier.
        RadParam radParam = new RadParam(427L, postFlagArray[i].getParamValue(), myBtsSwSC);

        List<RadParam> radParamList = new ArrayList<RadParam>();
        radParamList.add(radParam);

        // Sent with the literal "factoryDefaults" argument and a one-element list.
        RadParamsSetRequest radParamsSetRequest = new RadParamsSetRequest( 
                mySeqNumber, myBtsSwSC, "factoryDefaults", radParamList);
        
        myConnection.sendToBTS(radParamsSetRequest);

        BTSMessage response = myConnection.receiveFromBTS(mySeqNumber, 60000L);
        
        if (response instanceof Timeout) {
        	myLogger.debug("RadParamsSetResponse has timed out.");
        	mySelfTestListener.selfTestInitFailed(SelfTestListener.TIMEOUT);
            return false;
        } else if (!(response instanceof RadParamsSetResponse)) {
        	myLogger.error("Wrong reply received from BTS. RadParamsSetResponse expected.");
        	mySelfTestListener.selfTestInitFailed(SelfTestListener.INVALID_MESSAGE);
            return false;
        }
        
        
        RadParamsSetResponse radParamsSetResponse = (RadParamsSetResponse) response;
        // As with the estimation level, only success code 36 is accepted.
        if (radParamsSetResponse.getSuccess() == 36) { 
	        myLogger.debug("RadParamsSetResponse successful.");
            return true;
        } else { 
        	myLogger.error("RadParamsSetResponse failed.");
            mySelfTestListener.selfTestInitFailed(SelfTestListener.FAILED);
            return false;
        }
    }
    
    /**
     * Process the send and receive of 'Test Dedicated State'
     * 
     */
    private boolean processTestDedicatedStateMessages() {
       
      mySeqNumber = myConnection.createScenario();
      
      // Send message to BTS.
      TestDedicatedStateRequest testDedicatedStateRequest = new TestDedicatedStateRequest( 
              mySeqNumber);
      myConnection.sendToBTS(testDedicatedStateRequest);
      
      BTSMessage response;
      TestDedicatedStateResponse testDedicatedStateResponse;
      int nextStep;
      int intStartingCounter = 0;
      
      // The first reply may take up to 480000 ms, eight minutes, and each follow-up reply may take
      // as long.
      response = myConnection.receiveFromBTS(mySeqNumber, 480000L);

      if (response instanceof TestDedicatedStateResponse) {
//	  The response is a testDedicatedStateResponse with 'NextStep' parameter 
//	  which is used to check the state. Further responses are awaited while it is 52.
	  testDedicatedStateResponse = (TestDedicatedStateResponse) response;
	  // Any other NextStep value, on the first or a later reply, ends the wait with success.
	  nextStep = testDedicatedStateResponse.getNextStep();
	  
	  while (nextStep == 52) {
	      if (intStartingCounter == 0 && nextStep == 52) {
	          intStartingCounter++;
	      }
	      
	      // Follow-up replies arrive under the same sequence number as the request.
	      response = myConnection.receiveFromBTS(mySeqNumber, 480000L);
	      
	      if (response instanceof TestDedicatedStateResponse) {
	          // The response is a TestDedicatedStateResponse
	          testDedicatedStateResponse = (TestDedicatedStateResponse) response;
	          nextStep = testDedicatedStateResponse.getNextStep();
	      }
	      else {
	
	          // Inside the wait, a Timeout fails the phase, but a wrong message type is only
	          // logged: NextStep stays 52, the thread sleeps 5000 ms and waits again.
	          if (response instanceof Timeout) {
	        	  myLogger.debug("Second TestDedicatedStateResponse has timed out.");
	        	  mySelfTestListener.selfTestResetFailed(SelfTestListener.TIMEOUT);
	              return false;
	          } else {
	        	  myLogger.error("Wrong reply received from BTS. TestDedicatedStateResponse expected.");
	          }
	      
	          try {
	              // An interrupt during the pause is ignored and the wait continues.
	              Thread.sleep(5000);
	          } catch (InterruptedException e) {
	          }
	      }
	  }
      } else if (response instanceof Timeout) {
    	  // A timeout on the first reply fails the phase before any wait loop starts.
    	  myLogger.error("TestDedicatedStateRequest timed out.");
    	  mySelfTestListener.selfTestResetFailed(SelfTestListener.TIMEOUT);
          return false;
      } else {
    	  myLogger.error("Wrong reply received from BTS. TestDedicatedStateResponse expected.");
    	  mySelfTestListener.selfTestResetFailed(SelfTestListener.INVALID_MESSAGE);
          return false;
      }
      myLogger.debug("TestDedicatedStateResponse successful.");
	return true;
    }

    /**
     * Process the send and receive of 'Reset Request'.
     */
    private boolean processResetMessages() {
       
        mySeqNumber = myConnection.createScenario();
        
        // Send message to BTS.
        ResetRequest resetRequest = new ResetRequest( 
                mySeqNumber, true);
        // The reset request is built with true as its second argument.
        myConnection.sendToBTS(resetRequest);
        
        BTSMessage response = myConnection.receiveFromBTS(mySeqNumber, 60000L);
        
        /* A null response is accepted as a successful reset as well.*/
        if (response instanceof Ack || response == null ) {
	       
	        // reponse is Ack
	        Ack ackResponse = (Ack) response;
	       
	        // A null reply or a positive Ack means the reset succeeded; a negative Ack passes its
	        // nack reason straight to the listener as the failure code.
	        if (response == null || ackResponse.getAck()) {
	        	myLogger.debug("Reset successful.");
	        	return true;
	        } else {
	            mySelfTestListener.selfTestResetFailed(ackResponse.getNackReason());
	            return false;
	        }
        }
        else if (response instanceof Timeout) {
        	// Reached only when the reply is neither Ack nor null.
        	myLogger.error("ResetRequest timed out.");
        	mySelfTestListener.selfTestResetFailed(SelfTestListener.TIMEOUT);
            return false;
        } else {
        	myLogger.error("Wrong reply received from BTS. Ack expected.");
        	mySelfTestListener.selfTestResetFailed(SelfTestListener.INVALID_MESSAGE);
            return false;
        }
    }
    
	/** 
	 * Creates string with self tests snapshot file contents.
	 *
	 * @return string built from specific tags and values
	 */	
	private String getData() {
    	
		// Builds the XML by string appends, using the element names openSnapshot searches for: a
		// SelfTests root holding TestLevel, the module results, an optional TestCompletedNotif,
		// SelfTestStep and ElapsedTime.
		StringBuilder sb = new StringBuilder("<SelfTests>");
		
		String testLevel = mySelfTest.getTestLevel();
    	sb.append("<TestLevel>").append(testLevel).append("</TestLevel>");
    	
    	List<ESTModuleTestResultNotif> moduleTestResultList = mySelfTest.getModuleTestResult();
    	
    	ESTModuleTestResultNotif moduleResult;
    	// One element per stored module result, in list order, each holding sequence number, unit
    	// id and verdict string.
    	for ( ESTModuleTestResultNotif moduleTestResult : moduleTestResultList ) {        		        	
    		moduleResult = moduleTestResult;
    		sb.append("<ESTModuleTestResultNotif>");
    		sb.append("<_seqNumber>").append(moduleResult.getSeqNbr()).append("</_seqNumber>");
    		sb.append("<_unitId>").append(moduleResult.getUnitId()).append("</_unitId>");
    		sb.append("<_testVerdict>").append(moduleResult.getTestVerdictString()).append("</_testVerdict>");
    		sb.append("</ESTModuleTestResultNotif>");
    	}
    	
    	TestCompletedNotif testCompletedNotif = mySelfTest.getOverallTestResult();
    	
    	// The overall result element is written only once a TestCompletedNotif has been stored, so
    	// a snapshot taken during a test has none.
    	if ( testCompletedNotif != null ) {
    		sb.append("<TestCompletedNotif>");
    		sb.append("<_seqNumber>").append(testCompletedNotif.getSeqNbr()).append("</_seqNumber>");
    		sb.append("<_testVerdict>").append(testCompletedNotif.getOverallTestResultString()).append("</_testVerdict>");
    		sb.append("</TestCompletedNotif>");
    	}
    	
    	SelfTestListener.SelfTestStep selftestStep = mySelfTest.getStep();
    	// Written with toString so openSnapshot can match it against the enum ignoring case.
    	sb.append("<SelfTestStep>").append(selftestStep.toString()).append("</SelfTestStep>");
    	int elapsedTime = mySelfTest.getElapsedTime();
    	sb.append("<ElapsedTime>").append(elapsedTime).append("</ElapsedTime>");
    	sb.append("</SelfTests>");
    	
    	return sb.toString();
    }
    
    /**
     * Execute Scenario
     */
    @SuppressWarnings("unchecked")
    public void execute() {
        // Only one run at a time: a second call while running throws instead of queueing.
        if (isRunning()) {
            throw new IllegalStateException(
                    "Cannot execute Scenario. Scenario already in process.");
        }

        setIsRunning(true);
        // runScenario is called from construct on the worker, and finished resets the shared flags
        // afterwards.
        CoreAssetThread worker = new CoreAssetThread() {
            protected Object construct() {
                return runScenario();
            }
            
            protected void finished() {

                // Deletes the sequence number of the last exchange that ran, then clears abort so
                // the next execute starts fresh, and clears running last.
                myConnection.deleteScenario(mySeqNumber);
                // Reset abort
                setIsAbort(false);
                setIsRunning(false);
            }
        };
        worker.start();
    }

    /**
     * Abort Scenario
     */
    public boolean abort() {
        // Only sets the flag: runScenario sees it at its next isAbort check between exchanges, so
        // an exchange in progress first runs to its reply or timeout.
        setIsAbort(true);
        return true;
    }
    
    /**
     * Retrieves tasks that will be used for snapshot creation. 
     * 
     * @return Collection
     */
    @SuppressWarnings("unchecked")
	public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL snapshot_level) {
    	// One task, whatever the snapshot level.
    	List<String> savingTasks = new ArrayList<String>();  	
    	savingTasks.add(SNAPSHOT_TASK_NAME);
    	 return savingTasks;
    }  
    
    /** Saves logs to selected file
     *  @param url URL with path to saved snapshot
     *  @param snapshot_level snapshot level
     *  @param sp SaveProgressListener used to notify about progress of save
     */
    public void save(String url, PSnapshotConst.SNAPSHOT_LEVEL snapshot_level, SaverProgressListener sp) {
    	
    	// The listener is told before the write starts; the file itself is written on a separate
    	// worker.
    	mySelfTestListener.selfTestSaveSnapshot();
    	
    	CoreAssetThread worker = new CoreAssetThread() {
            public Object construct() {
            	runSave(url, sp);
                return null;
            }
        };
        worker.start();
    }    
    
    private void runSave(String url, SaverProgressListener sp) {
    	try {
    		// Progress is reported with numeric codes: 7 at the start, 8 after the file is closed
    		// and 4 on a caught error.
    		sp.taskStarted(SNAPSHOT_TASK_NAME, 7, SNAPSHOT_TIMEOUT, isLocalisationRequired());
    		
    		File dir = new File(url + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK);  		
    		// mkdir returns false, for example when the directory already exists; this is only
    		// logged and the file write is still attempted.
    		boolean success = dir.mkdir();
    		
    		if ( !success ) { 
    			myLogger.warn("Failed to create self tests snapshot directory");
    		}
    		
    		File f = new File(url + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK + ".xml" );
    		OutputStreamWriter out = null;
    		try {
			    // Opened with append false, so an existing file is replaced; with no charset
			    // given, the platform default is used.
			    out = new OutputStreamWriter( new FileOutputStream(f, false) );
			    out.write(getData());
    		} catch (Exception ex) {
    			sp.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
    			myLogger.error("Failed to save self tests snapshot file", ex);
    		} finally {
    			// The update with code 8 is sent whenever the writer was opened, so a write that
    			// fails after opening gives the listener 4 and then 8.
    			if (out != null) {
    				out.close();
    				 sp.taskUpdated(SNAPSHOT_TASK_NAME, 8, isLocalisationRequired());
    			}
    		}   		
	   } catch (Exception ex) {
		   // Also catches a failing close in the inner finally block.
		   sp.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
		   myLogger.error("Failed to save self tests snapshot data", ex);
	   }

	   // Reached after success and after any caught exception, so the listener is told the save
	   // ended in both cases.
	   sp.saveCompleted(this);	 
	}

	/** Cancels save of snapshot
	 *  @param s SaveProgressListener used to notify about progress of save
	 */	
	public void cancel(SaverProgressListener s) {
		// Only tells the listener the save was cancelled.
		s.saveCancelled(this);	
	}
	
	public int getSavingPriority() {
		return 2;
	}
	
	public void stopProcess(int process) {
		// There are no processes to stop, so the call does nothing.
		return;
	} 
	
	public boolean isLocalisationRequired() {
		// This value is passed with every progress update sent from runSave.
		return true;
	}
	
	public BTSMessage.Type getType() {
        return myType;
    }

    public void setType(BTSMessage.Type type) {
        // Takes effect on the next RadParamsGetRequest that runScenario builds.
        this.myType = type;
    }  
	
}
