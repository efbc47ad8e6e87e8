package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage2;
import com.nokia.em.bts.rp.master.message.StatusMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import org.apache.log4j.Logger;

/**
 * Set 802.1X security parameters on BTS scenario class
 */
public class ConfigScenario implements Scenario {

	private ErrorReporter status;
	BtsConnection connection;

	private ConfigParams params;
	private Logger logger;
	boolean started = false;

	int scenarioId;

	private static final String[] MESSAGES = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

	/**
	 * Decodes a string stored XOR-masked with a five-value key
	 * @param encoded masked string
	 * @return decoded, interned string
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 5) {
			case 0:
				key = 83;
				break;
			case 1:
				key = 5;
				break;
			case 2:
				key = 68;
				break;
			case 3:
				key = 85;
				break;
			default:
				key = 50;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Constructs a scenario to set 802.1X configuration parameters on BTS
	 * 
	 * @param connection
	 *            a master connection to use for communicating with BTS
	 * @param status
	 *            error reporter for creating correct core asset statuses
	 * @param params
	 *            configuration parameters that will be written on BTS
	 */
	public ConfigScenario(BtsConnection connection, ErrorReporter status,
			ConfigParams params) {
		boolean flag=ConfigParamKey.flag;
		this.connection = connection;
		this.status = status;
		this.params = params;
		this.logger = Logger.getLogger(getClass());
		boolean bool=CoreAssetState.toggled;
		if(bool) {
			ConfigParamKey.flag=!flag;
		}
	}
	/**
	 * @{inheritDoc}
	 */
	@Override
	public boolean isReady() {
		return true;
	}

	/**
	 * Starts the scenario in a background task. The scenario may not be
	 * started again until the task has finished.
	 */
	@Override
	public void start2() {
		
			if (started) {
				throw new IllegalStateException(MESSAGES[4]);
			}
		
		started = true;
		createTask().start();
	}

	private BackgroundTask createTask() {
		return new ConfigScenarioTask(this);
	}

	/**
	 * The scenario body, run by the background task.
	 */
	protected void runScenario() {
		
			if (CoreAssetState.isRunning()) {
				status.reportWriteResult(85);
				logger.error(MESSAGES[0]);
				return;
			}
		
		/*
		 * Create scenario
		 */
		scenarioId = connection.createScenario();

		/*
		 * Set CFG802_1X PARAMS on BTS
		 */

		SetConfigMessage request = new SetConfigMessage(scenarioId, params);
		connection.sendToBTS(request);

		/*
		 * Process response
		 */
		BtsMessage response = connection.receiveFromBTS(scenarioId,
				60000L);
		handleResponse(response);
	}

	private void handleResponse(BtsMessage response) {
		boolean flag=ConfigParamKey.flag;
		
			if (response instanceof FailureMessage2) {
				status.reportWriteResult(68);
				logger.error(MESSAGES[2]);
				if (!flag) {
					return;
				}
			}
			
			if (response instanceof StatusMessage) {
				StatusMessage status = (StatusMessage) response;
				
					if (status.isSuccess()) {
						
							this.status.reportWriteResult(params);
							if (!flag) {
								return;
							}
						
					}
					
						this.status.reportWriteResult(status.getErrorCode());
						logger.error(MESSAGES[3]
								+ status.getErrorText());
					
					if (!flag) {
						return;
					}
				
			}
			
				this.status.reportWriteResult(28);
				logger.error(MESSAGES[1]);
			
		
	}

	
	
	
	
}
