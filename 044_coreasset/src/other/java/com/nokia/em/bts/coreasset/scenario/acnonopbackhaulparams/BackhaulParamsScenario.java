/*
 * Runs a single request and response exchange with a BTS on a worker thread, and reports the
 * outcome to a listener. start3 may be called once, and it starts a ScenarioWorker built on this
 * object. In snapshot mode execute only reports code 85. Otherwise it opens a scenario on the
 * connection, sends a ScenarioRequestMessage and waits up to 60 seconds for a reply, resending
 * while the reply is an ErrorMessage and retries remain. handleResponse turns the final reply into
 * a NodeParams report or a numeric code.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.coreasset.BTSCoreFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import org.apache.log4j.Logger;

public class BackhaulParamsScenario implements Scenario {
	
	private static final String[] MESSAGES = { decode(""), decode(""), decode(""), decode(""), decode("") };
	/**
	 * Set by start3 and never cleared in this class, so each instance runs at most once.
	 */
	boolean started = false;
	BtsConnection connection;
	private ScenarioListener listener;
	private Logger logger;
	private boolean retryEnabled;
	private int attempts;
	private long retryDelay =10000l;//delay time in milli seconds(10 sec)
	private static final int MAX_RETRIES = 3;
	int scenarioId;
	
	
	public BackhaulParamsScenario(BtsConnection connection, ScenarioListener listener, boolean retryEnabled) {
		super();
		this.connection = connection;
		this.listener = listener;
		this.logger = Logger.getLogger(getClass());
		this.retryEnabled=retryEnabled;
		if (NodeParams.countCalls)
			BTSCoreFactory.callCount++;
	}

	// XOR-decodes an obfuscated string with this class's five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 121;
					break;
				case 1:
					key = 69;
					break;
				case 2:
					key = 20;
					break;
				case 3:
					key = 26;
					break;
				default:
					key = 49;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public void start3() {
		// A second call throws instead of starting another worker thread.
		if (started) {
			throw new IllegalStateException(MESSAGES[4]);
		}
		started = true;
		WorkerThread waitThread = createTask();
	    waitThread.start();	
	}

	private WorkerThread createTask()
	{
		WorkerThread taskThread=new ScenarioWorker(this);
		return taskThread;
	}

	protected void execute() {
		if( BTSCoreFactory.isSnapshotMode() ) {
			listener.report( 85 );
			logger.error(MESSAGES[0]);
		} else {
			scenarioId= connection.createScenario();
			ScenarioRequestMessage requestMessage = new ScenarioRequestMessage(scenarioId);
			BtsMessage rcvdMsg = null;
			attempts = 0;
			// With retries on and only ErrorMessage replies, shouldRetry sees attempts 0, 1 and 2
			// as true and 3 as false, so there are four sends in total.
			do{
				try {
					connection.sendToBTS(requestMessage);
					rcvdMsg = connection.receiveFromBTS(scenarioId,
							60000L);
					if(retryEnabled)
					{
						if(isTransientError(rcvdMsg))
						{
							// The sleep also follows the last allowed attempt, because shouldRetry
							// is checked only after it.
							Thread.sleep(retryDelay);//delay before retry
						}
						
					}
				} catch (InterruptedException e) {
					// An interruption is only logged; the loop condition is then checked with the
					// last received message.
					logger.error(MESSAGES[1], e);
				}
			}while(shouldRetry(rcvdMsg));
			
			handleResponse(rcvdMsg);
		}
	}

	private boolean shouldRetry(BtsMessage btsMessage) {
		// attempts is read before it is incremented, so the limit applies to the retries already
		// made.
		boolean rcvdOk = retryEnabled && isTransientError(btsMessage) && attempts < MAX_RETRIES;
		attempts++;
		return rcvdOk;
	}
	
	private boolean isTransientError(BtsMessage rcvdMsg) {
		// Any ErrorMessage counts as transient; a null reply does not, so a null ends the loop.
		return rcvdMsg instanceof ErrorMessage;
	}

	private void handleResponse(BtsMessage rcvdMsg) {
		if (rcvdMsg instanceof ErrorMessage) {
			listener.report(68);
			logger.error(MESSAGES[2]);
		} else if (rcvdMsg instanceof NodeMessage) {
			NodeMessage nodeMessage = (NodeMessage) rcvdMsg;
			NodeParams report = new NodeParams(nodeMessage.getNode());
			listener.report(report);

		} else {
			// A null reply also ends up here, since instanceof is false for null.
			listener.report(28);
			logger.error(MESSAGES[3]);
		}
	}

	@Override
	public boolean isReady() {
		// Always ready, so callers may call start3 at any time.
		return true;
	}

	/**
	 * Replaces the 10-second default; it affects only sleeps that happen after the call.
	 */
	protected void setRetryDelay(long retryDelay) {
		this.retryDelay = retryDelay;
	}

}
