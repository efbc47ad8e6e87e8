/*
 * Stops every active test on one base station and returns a StopTestsResults. It connects,
 * requests the list of active tests, then aborts each one. Both steps execute a scenario while
 * holding the listener's monitor and then wait on it until the callback clears timeout and
 * notifies. The list request waits up to 60 seconds and each abort up to 120 seconds. Only tests
 * collected by the list callback are aborted, so a failed or timed-out list request leaves nothing
 * to abort.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.LogWriter;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTest;
import com.nokia.em.bts.coreasset.scenario.btstests.TestAdapter;
import com.nokia.em.bts.coreasset.scenario.btstests.TestControlAdapter;
import com.nokia.em.bts.coreasset.scenario.btstests.TestControlListener;
import com.nokia.em.bts.coreasset.scenario.btstests.TestListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class StopTestsSingle extends ToolBase {

	/**
	 * Used by both the list request and each abort: set before waiting and cleared by the
	 * callback.
	 */
	private boolean timeout = true;			

	@SuppressWarnings("synthetic-access")
	public StopTestsResults stopTests(
			final LogWriter lw,
			final String btsAddress,
			final String username,
			final String password,
			Map<String, String> credentials) {
		
		ongoing = true;
		logWriter = lw;
		
		final StopTestsResults result = new StopTestsResults();
		
		// Filled by the list callback; when the request fails or times out it stays empty and the
		// abort loop does nothing.
		final List<BtsTest> activeTests = new ArrayList<BtsTest>(); 
		
		ConnectionInformation connectionInfo = connect(btsAddress, username, password, credentials);
		final BTSConnection connection = connectionInfo.getConnection();
		
		if(connectionInfo.isConnected()) {
			final ScenarioManager scenarioManager = new ScenarioManagerImpl(connection);
			
			TestControlListener testsListener = new TestControlAdapter() {

				public void activeTestsReceived(Vector tests) {				
					for(int i = 0; i < tests.size(); i++) {
						activeTests.add((BtsTest)tests.get(i));
					}
		            logWriter.logInfo("Successfully received "+tests.size()+" active test"+(tests.size() == 1 ? "" : "s")+" from "+btsAddress);
		            synchronized (this) {
		            	timeout = false;
		            	this.notify();
					}
				}

				public void activeTestsReceiveFailed(int intNackReason) {
		            logWriter.logInfo("Failed to receive active tests from "+btsAddress);
		            result.setStopOk(false);
		            synchronized (this) {
		            	timeout = false;
		            	this.notify();
					}
				}
				
			};
			
			// Holding the monitor across execute keeps an early callback from notifying before
			// wait has started.
			synchronized (testsListener) {
				try {
					scenarioManager.getActiveTestsScenario(testsListener).execute();
					testsListener.wait(60000);
					// A list timeout is only logged and does not fail the result, unlike an abort
					// timeout.
					if(timeout) {
						logWriter.logError("Active tests request timeout with "+btsAddress);
					}
				} catch (Exception e) {
				}
			}
				

			for(BtsTest test : activeTests) {
				// A fresh listener for each test, so each wait is tied to that test's abort
				// callback.
				TestListener testListener = new TestAdapter() {
					public void testAborted(int intSuccessCode) {
			            // Success code 1 means the abort succeeded; any other code fails the
			            // result, and the loop still continues with the next test.
			            if(intSuccessCode == 1) {
			            	logWriter.logInfo("Successfully stopped an active test in "+btsAddress);		            	
			            } else {
			            	logWriter.logInfo("Failed to stop an active test in "+btsAddress);
			            	result.setStopOk(false);
			            }
			            synchronized (this) {
			            	timeout = false;
			            	this.notify();
						}
					}
				};
				timeout = true;
				synchronized (testListener) {
					try {
						scenarioManager.getTestAbortScenario(testListener,test).execute();
						testListener.wait(120000);
						if(timeout) {
							logWriter.logError("Active test stop request timeout with "+btsAddress);
							result.setStopOk(false);
						}
					} catch (Exception e) {
					}
				}
			}				


			connection.disconnect();
		} else {
			result.setConnected(false);
			// A reserved site is flagged without a log line; the other two branches log why the
			// connection failed.
			if(connectionInfo.isReserved()) {
				result.setReserved(true);
			} else if(connectionInfo.isLoggedIn()) {
				logWriter.logError("Cannot connect to "+btsAddress);
			} else {
				logWriter.logError("Login failed to "+btsAddress);
				result.setLoggedIn(false);
			}
		}
		
		// Clearing ongoing makes this instance available again to the pool owner.
		ongoing = false;
		connectionInfo.setConnection(null);
		return result;
	}

}
