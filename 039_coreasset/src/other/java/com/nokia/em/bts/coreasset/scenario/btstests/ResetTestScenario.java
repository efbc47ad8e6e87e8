/*
 * Runs a reset-then-test cycle against a BTS on a background thread and reports each stage to a
 * Lifecycle controller and to the shared ScenarioContext. start sets the running flag and hands
 * the object to a ScenarioTask, which calls runSequence. In runSequence, requestReset opens a
 * scenario and asks for the reset, awaitResults reads messages on that same scenario until a
 * detail message arrives, and executeTest from the base class turns the test level off and fetches
 * the technology log. cancel may run on another thread: the testing flag decides whether it sends
 * a cancel command, and the active flag it sets is checked at the end of runSequence.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.AssetMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetDetailMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetResultMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage2;
import com.nokia.em.bts.coreasset.message.FileReplyMessage;
import com.nokia.em.bts.coreasset.message.ScenarioCommand;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;

public class ResetTestScenario extends BtsTestRunner implements Scenario {
	
	
	
	private boolean testing = false;
	private Object testingLock = new Object();
	private long timeout = -1;
	/**
	 * Counts retries sent after negative results; it survives across runs and is reset only when a
	 * failure is finally reported.
	 */
	private int retryCount = 0;
	private ScenarioContext progress = ScenarioContext.getInstance();
	/**
	 * Target sent in the reset request; BTS unless the second constructor or setMode changes it.
	 */
	private MessageTarget mode = MessageTarget.BTS;
	/**
	 * Own table, hiding the base class one: entries 0 to 4 serve requestReset, 5 to 13
	 * awaitResults, 14 cancel and 15 start.
	 */
	private static final String[] MESSAGES;
	
	static {
		MESSAGES = new String[] {
			decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode("")
		};
	}
	
	/**
	 * Reverses the XOR obfuscation of the string literals.
	 */
	private static String decode(String encoded){
		char[] chars = encoded.toCharArray();
		for(int index = 0; index < chars.length; index++){
			int mask;
			// Same scheme as the base class decode but with different masks, so each class builds
			// its texts with its own method; for example index 3 uses mask 17 here.
			switch(index % 5){
				case 0:
					mask = 7;
					break;
				case 1:
					mask = 70;
					break;
				case 2:
					mask = 61;
					break;
				case 3:
					mask = 17;
					break;
				default:
					mask = 57;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}
	
	public ResetTestScenario(BtsConnection connection, Lifecycle controller, long timeout, String btsName) {
		super(connection, controller, btsName);
		this.timeout = timeout;
	}
	
	public ResetTestScenario(BtsConnection connection, Lifecycle controller, long timeout, String btsName, MessageTarget mode){
		this(connection, controller, timeout, btsName);
		this.mode = mode;
	}
	
	/**
	 * Returns a Boolean as Object for the background task: false as soon as the reset, the waiting
	 * or the final cleanup fails, otherwise true.
	 */
	final Object runSequence(){
		boolean result = false;
		
		controller.beginReset();
		progress.setState(Lifecycle.State.RESETTING_COMPLETED);
		
		result = requestReset();
		if (!result) {
			progress.setState(Lifecycle.State.TESTING_FAILED);
			// This cleanup passes false so executeTest does not call controller.fail on top of the
			// failure already reported by requestReset.
			executeTest(timeout, false); // turn the test level off and request the technology log
			return result;
		}
		// Set before waiting so a cancel arriving now also sends the cancel command to the BTS; it
		// is cleared only on the success path.
		setTesting(true);
		controller.beginTesting();

		progress.setState(Lifecycle.State.TESTING_STARTED);
		result = awaitResults();
		if (!result) {
			progress.setState(Lifecycle.State.TESTING_FAILED);
			executeTest(timeout, false); // turn the test level off and request the technology log
			return result;
		}
		setTesting(false);

		// turn the test level off and request the technology log
		result = executeTest(timeout, true);
		// Unlike the cleanup calls above, failures here reach controller.fail because stopOnError
		// is true.
		if (!result) {
			progress.setState(Lifecycle.State.REST_OR_ATION_FAILED);
			return result;
		}	
		
		//Signal workflow controller about result
		if(getActive()){
			// Reached when cancel set active during this run; otherwise the controller hears
			// completeTesting instead.
			controller.stopTesting();
			progress.setState(Lifecycle.State.TESTING_STOPPED);
		} else {
			controller.completeTesting();
			progress.setState(Lifecycle.State.TESTING_COMPLETED);
		}
		
		return result;	
		
	}
	
	/**
	 * Opens the scenario that awaitResults keeps listening on. ErrorMessage2 gives fail code 68,
	 * any type other than FileReplyMessage (null included) gives 28, and a result code other than
	 * 34 is passed unchanged to controller.fail.
	 */
	private boolean requestReset(){
		
		CreateScenarioMessage2 createRequest;
		FileReplyMessage response;
		
		//Create scenario
		this.scenarioId = connection.createScenario();
		
		//Request reset
		createRequest = new CreateScenarioMessage2(scenarioId, MESSAGES[1], this.mode);
		connection.sendToBTS(createRequest);
		
		//Receive response
		BtsMessage message = connection.receiveFromBTS(scenarioId, 60000);
		if (message instanceof ErrorMessage2){
			log.debug(MESSAGES[3]);				
			controller.fail(68);
			return false;
		}
		
		//Ensure instance validity
		if (!(message instanceof FileReplyMessage)){
			log.error(MESSAGES[0]);
			controller.fail(28);
			return false;
		}
		
		//Check response
		response = (FileReplyMessage)message;
		if (response.getResultCode() != 34){
			log.error(MESSAGES[2] + response.getResultCode());
			controller.fail(response.getResultCode());
			return false;
		}
		
		log.debug(MESSAGES[4]);
		
		return true;
		
	}
	
	/**
	 * Loops until a CoreAssetDetailMessage (true), an ErrorMessage2 (fail 68, false) or any other
	 * or missing message (fail 28, false); asset and result messages keep the loop going.
	 */
	private boolean awaitResults(){
		boolean resultReceived = false;
		//Exit condition: level message handled, error response or unexpected message
		while(true){
			
			BtsMessage message = connection.receiveFromBTS(scenarioId, 60000);
			//Error response -> stop
			if(message instanceof ErrorMessage2){
				log.debug(MESSAGES[13]);				
				controller.fail(68);
				return false;
			}
			//Handle asset message
			if (message instanceof AssetMessage){
				AssetMessage current = (AssetMessage)message;
				//Process message
				log.debug(MESSAGES[8] + current.getCode() + MESSAGES[11] + current.getValue());
				// Once a result code 34 has been seen, later progress messages are only logged,
				// not recorded or passed to the controller.
				if(!resultReceived){
					//Add message to progress
					progress.addMessage(current);
					//Call controller
					controller.updateProgress(current.getCode(), current.getValue());
				} else {
					log.debug(MESSAGES[7]);
				}
				continue;
			}
			//Handle asset detail
			if (message instanceof CoreAssetDetailMessage){
				CoreAssetDetailMessage current = (CoreAssetDetailMessage)message;
				//Process message
				log.debug(MESSAGES[5] + current.getLevel());
				//Add message to progress
				progress.setConfig(current);
				//Call controller
				controller.applyLevel(current.getLevel());
				//Testing finished successfully
				return true;
			}
			//Handle asset result
			if (message instanceof CoreAssetResultMessage){
				CoreAssetResultMessage current = (CoreAssetResultMessage)message;
				//Process message
				log.debug(MESSAGES[6] + current.getResultCode());
				if(current.getResultCode() == 34){
					//Later progress messages are ignored
					resultReceived = true;
				} else {
					//Testing finished with negative result code
					log.error(MESSAGES[9] + retryCount);
					// With retryCount 0 or 1 a retry command is sent and the count rises to 1 or
					// 2; the third negative result reports its code and resets the count to 0, and
					// the loop keeps waiting either way.
					if(retryCount < 2){
						//Trigger retry
						retryCount++;
						//Trigger retry message
						ScenarioCommand triggerMessage = new ScenarioCommand(scenarioId, MESSAGES[12]);
						connection.sendToBTS(triggerMessage);
					} else {
						//Signal controller
						controller.reportResult(current.getResultCode());
						retryCount = 0;
					}
				}
				continue;
			}
			
			//Unexpected message or no message received
			log.error(MESSAGES[10]);
			controller.fail(28);
			return false;
		}
	}
	
	private void setTesting(boolean testing){
		synchronized(testingLock){
			this.testing = testing;
		}
	}
	
	private boolean isTesting(){
		boolean result = false;
		
		synchronized(testingLock){
			result = testing;
		}
		return result;
	}
		
	@Override
	public void start() {
		//Ensure validity of current state
		if (getRunning()){
			// A second start is refused while a run is in progress; ScenarioTask.done clears the
			// flag.
			throw new IllegalStateException(MESSAGES[15]);
		}
		
		//Set running flag
		setRunning(true);
		
		ScenarioTask task = new ScenarioTask(this);
		task.start();
	}
	
	@Override
	public boolean cancel() {
		//Check progress
		if(!getRunning()){
			return true;
		}
		// A cancel command goes out only while awaitResults is waiting, using the current
		// scenarioId; either way active is set and true is returned.
		if(isTesting()){
			ScenarioCommand cancelMessage = new ScenarioCommand(scenarioId, MESSAGES[14]);
			connection.sendToBTS(cancelMessage);
		} 
		setActive(true);
		return true;
	}
	
	public MessageTarget getMode() {
		return mode;
	}
	
	public void setMode(MessageTarget mode) {
		this.mode = mode;
	}
	
}
