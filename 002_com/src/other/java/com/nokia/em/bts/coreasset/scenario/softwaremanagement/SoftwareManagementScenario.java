/*
 * Runs one software-management exchange with a BTS on a background thread and reports the outcome
 * to a SoftwareManagementListener. start() marks the instance started and hands it to a
 * ScenarioRunner, whose run() calls execute(). execute() opens a scenario on the connection, sends
 * a NameMessageB, then waits for an acknowledgement and, if it is OK, for a CoreAssetInfo result,
 * turning each reply, timeout or cancellation into one listener call or none. cancel() shares the
 * started, cancelled and scenarioId fields with that thread.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.message.NameMessageB;
import com.nokia.em.bts.coreasset.message.CoreAssetInfo;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.CoreAssetUtil;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import org.apache.log4j.Logger;

public class SoftwareManagementScenario implements Scenario
{
	BtsConnection connection;	
	private Logger logger = Logger.getLogger(getClass());
	private SoftwareManagementListener responder;
	boolean started;
	private boolean cancelled;
	int scenarioId;
	/**
	 * Bounds the second wait in execute at 4 * 60 * 1000 = 240000 ms, against 60000 ms for the
	 * acknowledgement.
	 */
	private static final int RESPONSE_TIMEOUT_MS = 4 * 60 * 1000; // 4 minutes
	public static final String LABEL;
	private TargetType targetType = TargetType.BTS;
	/**
	 * Holds fourteen texts, indexes 0 to 13, that start and execute use for log lines and the
	 * exception message.
	 */
	private static final String[] strings;

	static {
		LABEL = decrypt("");
		strings = new String[] {
				decrypt(""),
				decrypt(""),
				decrypt(""),
				decrypt(""),
				decrypt(""),
				decrypt(""),
				decrypt(""),
				decrypt(""),
				decrypt(""),
				decrypt(""),
				decrypt(""),
				decrypt(""),
				decrypt(""),
				decrypt("")
		};
	}

	/**
	 * Decodes an encoded string constant (the first character is always decoded).
	 */
	private static String decrypt(String encoded)
	{
		// XORs each character with one of five keys picked by its position modulo 5, so positions
		// 0 and 5 share a key; XOR undoes itself, so the same routine also encodes.
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
			case 0:
				key = 111;
				break;
			case 1:
				key = 127;
				break;
			case 2:
				key = 16;
				break;
			case 3:
				key = 4;
				break;
			default:
				key = 93;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
	
	public SoftwareManagementScenario(BtsConnection connection,
			SoftwareManagementListener responder)
	{
		this.connection = connection;		
		this.responder = responder;
		this.started = false;
	}
	/**
	 * @param connection BTS Connection
	 * @param responder software management listener to which the scenario reports its
	 * progress
	 * @param targetType target type of the messages sent to the BTS
	 */
	public SoftwareManagementScenario(BtsConnection connection,
			SoftwareManagementListener responder, TargetType targetType) {
		// Delegating first sets connection, responder and started before the default BTS target
		// type is replaced.
		this(connection, responder);
		this.targetType = targetType;
	}

	/**
	 * Starts this scenario instance in a background thread.
	 */
	@Override
	public void start()
	{				
		// started is never cleared, so a second start on one instance throws even after the first
		// run has ended.
		if(started)
		{
			throw new IllegalStateException(strings[13]);
		}

		started = true;
		cancelled = false;
		new ScenarioRunner(this).start();
		
	}

	/**
	 * Cancels the scenario.
	 */
	@Override
	public boolean cancel()
	{		
		
		if(started)
		{
			// The flag is set before the interrupt, so if the wait then ends with no response,
			// execute only logs and makes no listener call.
			cancelled = true;
			connection.interruptScenario(scenarioId);
		}
		
		return true;
	}

	protected Object execute()
	{
		// In simulation mode no scenario is created and nothing is sent; the listener gets
		// onSuccess(85) at once.
		if(CoreAssetUtil.isSimulationMode())
		{
			logger.debug(strings[0]);
			responder.onSuccess(85);
			return null;
		}
		
		// This id ties the send and both receives together and is the id cancel interrupts.
		scenarioId = connection.createScenario();
		
		// Send SET NAME TO BTS message.
		NameMessageB nameMessage = new NameMessageB(
				scenarioId, targetType);
		connection.sendToBTS(nameMessage);
		
		// Read response from the BTS
		BtsMessage response = connection.receiveFromBTS(
				scenarioId, 60000L);
		
		// The first reply acts as an acknowledgement; only an OK ErrorMessage leads on to the
		// longer wait for the result.
		if (response instanceof ErrorMessage) {
			ErrorMessage errorMessage = (ErrorMessage) response;
			if (errorMessage.isOk()) {
				// Wait for the result of the software management
				response = connection.receiveFromBTS(scenarioId,
						RESPONSE_TIMEOUT_MS);
				if ( (response instanceof CoreAssetInfo) ) {
					CoreAssetInfo info = (CoreAssetInfo) response;
					int level = info.getLevel();
					
					// Level 36 calls onStart; any other level calls onSuccess(level) when the info
					// has no text, otherwise onMessage(level, text).
					if( level == 36){
						logger.debug(strings[3]);
						responder.onStart();
					} else {
						logger.debug(strings[2]);
						String str = info.getText();
						if( str == null){
							responder.onSuccess(level);
						}else{
							responder.onMessage(level, str);
						}
					}
				} else if (response instanceof ErrorMessage2) {
					logger.error(strings[4]);
					// An ErrorMessage2 at this stage goes to onMessage with code 68, while at the
					// first stage it goes to onSuccess(68).
					responder.onMessage(68, strings[12]);
				} else if ( response == null){
					
					// A null response after a cancel gets no listener call; without a cancel it is
					// reported as onSuccess(87).
					if ( cancelled){
						logger.debug(strings[7]);
					} else {
						logger.debug(strings[11]);
						responder.onSuccess(87);
					}
				} else {
					logger.error(strings[5]);
					responder.onSuccess(28);
				}
			} else {
				// This is the only path that calls onFailure, passing the BTS error code
				// unchanged.
				int errorCode = errorMessage.getErrorCode();
				logger.debug(strings[10] + errorCode);
				responder.onFailure(errorCode);
			}
		}else if( response instanceof ErrorMessage2){
			logger.error(strings[6]);
			responder.onSuccess(68);
		}else if ( response == null){
			
			if ( cancelled){
				logger.debug(strings[8]);
			} else {
				logger.debug(strings[9]);
				responder.onSuccess(87);
			}
		} else {
			// Any other message type at the first stage is reported as onSuccess(28).
			logger.error(strings[1]);
			responder.onSuccess(28);
		}
		return null;
	}

	/**
	 * Background thread that executes the scenario.
	 */
	private static class ScenarioRunner extends ScenarioThread	
	{
		private final SoftwareManagementScenario scenario;

		ScenarioRunner(SoftwareManagementScenario scenario)
		{
			this.scenario = scenario;
		}

		@Override
		public void run()
		{
			// execute always returns null, and run discards the value.
			scenario.execute();
		}
	}

}
