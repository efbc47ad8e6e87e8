/*
 * Starts the E-TM1.1 downlink test model on every cell of one base station over one connection and
 * returns a StartTestsResults. Cell ids come from the site configuration. For each cell the start
 * scenario is executed and the calling thread waits on the listener for its callback, which clears
 * timeout and notifies. A cell with no callback within 60 seconds marks the result failed. The
 * ongoing flag is set for the whole call, which lets the pool owner skip busy instances.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.LogWriter;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.btstests.TestAdapter;
import com.nokia.em.bts.coreasset.scenario.btstests.TestListener;

import java.util.List;
import java.util.Map;

public class StartTestsSingle extends ToolBase {

	/**
	 * Reset to true before each cell and cleared by the listener; still true after the wait means
	 * no callback arrived.
	 */
	private boolean timeout = true;
	
	private static final String TEST_MODEL_ID = "E-TM1.1";

	@SuppressWarnings("synthetic-access")
	public StartTestsResults startTests(
			final LogWriter lw,
			final String btsAddress,
			final String username,
			final String password,
			Map<String, String> credentials) {
		
		ongoing = true;
		logWriter = lw;
		
		final StartTestsResults result = new StartTestsResults();
		
		ConnectionInformation connectionInfo = connect(btsAddress, username, password, credentials);
		final BTSConnection connection = connectionInfo.getConnection();
		
		if(connectionInfo.isConnected()) {
			ScenarioManager scenarioManager = new ScenarioManagerImpl(connection);
			List<Integer> cells = getCellIds(getSiteconfiguration(connection));
			
			TestListener testListener = new TestAdapter() {
				
		        public void testModelStarted(String strTestModel, int cellId, int intSuccessCode) {
		            // Success code 1 counts as started; any other code marks the whole result
		            // failed.
		            if(intSuccessCode == 1) {
		            	logWriter.logInfo("Successfully started a test for cell "+cellId+" in "+btsAddress);		            	
		            } else {
		            	logWriter.logError("Failed to start a test for cell "+cellId+" in "+btsAddress);
		            	result.setStartOk(false);
		            }
		            synchronized (this) {
		            	timeout = false;
		            	this.notify();
					}
		        }

				public void testFailed(int intReason) {					
					logWriter.logError("Failed to start a test in "+btsAddress);
					result.setStartOk(false);
					synchronized(this) {
						timeout = false;
						this.notify();
					}
				}
				
			};
			
			for(int cellId : cells) {
				timeout = true;
				// The monitor is taken before execute, so a callback that arrives at once blocks
				// until wait releases it and its notify is not lost.
				synchronized (testListener) {
					try {
						scenarioManager.getLTEDLTestModelScenario(testListener,cellId,TEST_MODEL_ID).execute();
						testListener.wait(60000);
						if(timeout) {
							logWriter.logError("Test model start timeout with "+btsAddress);
							result.setStartOk(false);
						}
					} catch (Exception e) {
					}
				}
			}				

			connection.disconnect();
		} else {
			// Reserved is checked first; a successful login without a connection is logged as a
			// connection failure, otherwise as a login failure.
			result.setConnected(false);
			if(connectionInfo.isReserved()) {
				result.setReserved(true);
				logWriter.logError("Connection already reserved in "+btsAddress);
			} else {
				if(connectionInfo.isLoggedIn()) {
					logWriter.logError("Cannot connect to "+btsAddress);
				} else {
					logWriter.logError("Login failed to "+btsAddress);
					result.setLoggedIn(false);
				}				
			}
		}
		
		// Clearing ongoing lets the pool hand this instance to another site.
		ongoing = false;
		connectionInfo.setConnection(null);
		return result;
	}

}
