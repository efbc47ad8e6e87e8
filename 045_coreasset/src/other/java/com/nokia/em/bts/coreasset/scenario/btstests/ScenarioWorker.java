package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage3;
import com.nokia.em.bts.coreasset.message.ScenarioReplyMessage;
import com.nokia.em.bts.coreasset.message.ResultCodeMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.poseidon.util.timer.TimerService;

/**
 * This class implements the worker thread used for the scenario.
 */
class ScenarioWorker extends BackgroundTask {

	/** Reference to test object. */
	final BtsTestScenario scenario;

	/** Text logged when the scenario cannot be created. */
	private static final String LOG_TEXT = decode("");


	/**
	 * Constructor.
	 * 
	 * @param scenario Reference to the test scenario.
	 */
	ScenarioWorker(BtsTestScenario scenario) {
		this.scenario = scenario;
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.rp.master.tool.BackgroundTask#construct()
	 */
	protected Object construct() {
		if(CoreAsset.isBusy()){
			scenario.logger.debug(LOG_TEXT);
			scenario.callback.reportError(85);
			return true;
		}
		//get the next scenario id and create the BTS test (scenario)
		scenario.scenarioId = scenario.connection.createScenario();
		CreateScenarioMessage3 msg = new CreateScenarioMessage3(scenario.scenarioId,
				scenario.label, scenario.parameters,scenario.source);
		scenario.connection.sendToBTS(msg);
		BtsMessage message = scenario.connection.receiveFromBTS(scenario.scenarioId);
		if(message instanceof ScenarioReplyMessage){
			ScenarioReplyMessage scenMsg = (ScenarioReplyMessage)message;
			if(scenMsg.getReplyCode() != 34) {
				switch(scenMsg.getReplyCode()){
				case 27:
					scenario.callback.reportError(4);
					return false;
				case 42:
					scenario.callback.reportError(6);
					return false;
				default:
					scenario.callback.reportError(-1);
					return false;
				}
			}
			BtsTest initialResult = 
				new BtsTest(scenario.label, scenario.scenarioId, true);
			scenario.registry.addTest(initialResult);
			
			scenario.callback.testStarted();
			//start the keep-alive timer
			if(scenario.running){
				TimerService.getInstance().scheduleRepeating(scenario.timeoutListener, scenario.delayMs);
			do{
			if (scenario.finished) break;

			message = scenario.connection.receiveFromBTS(scenario.scenarioId);
			scenario.handleMessage(message);
			}while(true);
		}
			return false;
		}
		if(message instanceof ResultCodeMessage){
			scenario.handleMessage(message);
			do{
			if (scenario.finished) break;
			message = scenario.connection.receiveFromBTS(scenario.scenarioId);
			scenario.handleMessage(message);
			}while(true);
		}
		
		return false;
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.rp.master.tool.BackgroundTask#finished()
	 */
	@Override
	protected void finished() {
		super.finished();
		scenario.finish();
	}

	/**
	 * Decode a stored string.
	 * 
	 * @param text The stored string.
	 * @return The decoded string.
	 */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 120;
				break;
			case 1:
				key = 94;
				break;
			case 2:
				key = 3;
				break;
			case 3:
				key = 61;
				break;
			default:
				key = 28;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}


}
