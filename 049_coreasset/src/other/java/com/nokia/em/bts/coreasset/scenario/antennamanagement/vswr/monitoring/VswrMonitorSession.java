/*
 * Runs one VSWR monitoring scenario over a BtsConnection and reports each outcome through the
 * callback. runMonitor checks whether CoreAsset is busy, marks the session running and allocates a
 * scenario id. It then sends the start request, waits for the reply and loops on updates until a
 * successful stop result arrives. sendStop sends the same request type with the flag false and
 * starts a TimedTask; if it fires first, CancelListener reports a stop failure. cleanup clears the
 * running flag and deletes the scenario.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.FlagMessage;
import com.nokia.em.bts.coreasset.message.ScenarioUpdateMessage;
import com.nokia.em.bts.coreasset.message.StartScenarioRequest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.message.ScenarioResultMessage;
import com.nokia.em.bts.rp.master.message.origin.MessageOrigin;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import org.apache.log4j.Logger;

class VswrMonitorSession extends AsyncTask {
	
	private BtsConnection connection;
	private Logger logger;
	private TimedTask worker;
	private VswrMonitorCallback callback;
	private MessageOrigin context;
	private List<Integer> cellIds;
	private int scenarioId, antennaId;
	/**
	 * Only read and written through the synchronized accessors, because start and stop callers
	 * check it while the monitor changes it.
	 */
	private boolean running;
	
	protected VswrMonitorSession(BtsConnection connection, List<Integer> cellIds, int antennaId,
			VswrMonitorCallback callback, MessageOrigin context) {
		this.connection = connection;
		this.cellIds = cellIds;
		this.antennaId = antennaId;
		this.callback = callback;
		this.context = context;
		this.logger = Logger.getLogger(getClass());
		// The timer's listener reports a stop failure and stops the timer, so a late stop result
		// is then ignored by receiveLoop.
		this.worker = new TimedTask(new CancelListener());
	}
	
	protected Object runMonitor() throws Exception {
		// The busy check comes before setRunning and allocation, so a busy rejection leaves
		// running false and creates no scenario.
		if(rejectIfBusy())
			return false;
		
		setRunning(true);
		// scenarioId must be set here, because both the start request and every receive are keyed
		// on it.
		allocateScenario();
		
		// After a failed start, running stays true until cleanup resets it.
		if(!sendStartAndAwaitReply())
			return false;
		
		receiveLoop();
		
		return true;
	}
	
	@Override
	protected void cleanup() {
		setRunning(false);
		connection.deleteScenario(scenarioId);
	}
	
	public void sendStop() {
		// Before start, or after cleanup, stop sends nothing and starts no timer.
		if(!isRunning())
			return;
		
		StartScenarioRequest msg = new StartScenarioRequest(scenarioId, cellIds, false, context);
		connection.sendToBTS(msg);
		// The timer starts after the request is sent. receiveLoop stops it when a stop result
		// arrives.
		worker.start();
	}
	
	private synchronized void setRunning(boolean running) {
		this.running = running;
	}
	
	public synchronized boolean isRunning() {
		return running;
	}
	
	private boolean rejectIfBusy() {
		if(CoreAsset.isBusy()) {
			callback.onStartFailure(VswrMonitorCallback.FAILURE_BUSY);
			return true;
		}
		return false;
	}
	
	private void allocateScenario() {
		scenarioId = connection.createScenario();
	}
	
	private boolean sendStartAndAwaitReply() {
		StartScenarioRequest request;
		// For example, the four-argument VswrMonitor constructor passes -1, so the request without
		// an antenna is sent.
		if(antennaId >= 0)
			request = new StartScenarioRequest(scenarioId, cellIds, true, antennaId, context);
		else
			request = new StartScenarioRequest(scenarioId, cellIds, true, context);
		
		connection.sendToBTS(request);
		
		BtsMessage msg = connection.receiveFromBTS(scenarioId, 1000L*60);
		
		// Errors are checked first, so an error reply of any type maps to FAILURE_REJECTED before
		// the type checks below.
		if(msg != null && msg.isError()) {
			logger.error(messages[3]);
			callback.onStartFailure(VswrMonitorCallback.FAILURE_REJECTED);
			return false;
		}
		
		if(msg instanceof FlagMessage) {
			FlagMessage flag = (FlagMessage)msg;
			if(!flag.getEnabled()) {
				logger.error(messages[0]);
				callback.onStartFailure(VswrMonitorCallback.FAILURE_ACK);
				return false;
			}
			else {
				callback.onSuccess();
				return true;
			}
		}
		
		if(msg instanceof ScenarioResultMessage) {
			ScenarioResultMessage result = (ScenarioResultMessage)msg;
			if(!result.isSuccessful()) {
				logger.error(messages[1] + result.getErrorCode());
				callback.onStartFailure(result.getErrorCode());
				return false;
			}
			else {
				callback.onSuccess();
				return true;
			}
		}
		
		if(msg instanceof RejectMessage) {
			logger.error(messages[2]);
			callback.onStartFailure(VswrMonitorCallback.FAILURE_UNSUPPORTED);
			return false;
		}
		
		// A null reply after the timeout is not an instance of any type above, so it ends here as
		// FAILURE_UNEXPECTED_MESSAGE.
		logger.error(messages[4]);
		callback.onStartFailure(VswrMonitorCallback.FAILURE_UNEXPECTED_MESSAGE);
		return false;
	}
	
	/**
	 * Leaves only on a successful ScenarioResultMessage received while the stop timer runs, that
	 * is, after sendStop.
	 */
	private void receiveLoop() {
		while(true) {
			BtsMessage msg = connection.receiveFromBTS(scenarioId);
			
			if(msg != null && msg.isError()) {
				worker.stop();
				logger.error(messages[7]);
				callback.onStopFailure(VswrMonitorCallback.FAILURE_REJECTED);
				// The loop keeps going, so the scenario stays active after a rejected stop.
				continue;
			}
			
			if(msg instanceof ScenarioUpdateMessage) {
				ScenarioUpdateMessage update = (ScenarioUpdateMessage)msg;
				callback.onResults(update.getResults());
				continue;
			}
			
			if(msg instanceof ScenarioResultMessage) {
				// A result with no pending stop is logged and ignored.
				if(!worker.isRunning()) {
					logger.warn(messages[9]);
					continue;
				}
				
				worker.stop();
				ScenarioResultMessage result = (ScenarioResultMessage)msg;
				if(!result.isSuccessful()) { // not successful
					logger.error(messages[6] + result.getErrorCode());
					callback.onStopFailure(result.getErrorCode());
					// A failed stop keeps the session running, so sendStop can be called again.
					continue;
				}
				
				// scenario complete
				logger.debug(messages[10]);
				callback.onStopped();
				break;
			}
			
			// Null and unmatched messages are only logged, and the loop waits again.
			if(msg == null)
				logger.warn(messages[5]);
			
			if(msg != null)
				logger.warn(msg.toString() + messages[8]);
			
		}
	}
	
	protected void setPeriod(int period) {
		// This sets how long a stop may wait for its result before CancelListener reports a
		// failure.
		worker.setPeriod(period);
	}
	
	/**
	 * These are log texts, used by index 0 to 10 in the two methods above.
	 */
	private static final String[] messages = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};
	
	// Strings are stored XOR-masked and unmasked at class load.
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			int key;
			// The key repeats every five characters: character 5 uses key 38, as character 0 does.
			switch(i % 5) {
				case 0: key = 38; break;
				case 1: key = 68; break;
				case 2: key = 34; break;
				case 3: key = 75; break;
				default: key = 45; break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	private class CancelListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			// No stop result came before the timer fired. Stopping the timer makes receiveLoop
			// ignore a result that arrives later.
			callback.onStopFailure(VswrMonitorCallback.FAILURE_UNSUPPORTED);
			worker.stop();
		}
	}
}
