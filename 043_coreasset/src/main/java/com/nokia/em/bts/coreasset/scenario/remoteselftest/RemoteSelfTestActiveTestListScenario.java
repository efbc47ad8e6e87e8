package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import com.nokia.em.bts.coreasset.message.ActiveTestListRequest;
import com.nokia.em.bts.coreasset.message.ActiveTestListResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

/**
 * RemoteSelfTestActiveTestListScenario is a Scenario used to send a
 * ActiveTestListRequest to the currently connected BTS and await the
 * ActiveTestListResponse message before performing the RemoteSelfTestScenario.
 * If no ActiveTestListResponse is received within the waiting time, the
 * failure is reported to the listener.
 */
public class RemoteSelfTestActiveTestListScenario implements Scenario {
	
	private ActiveTestListRequest myRequest;
	private BTSConnection myConnection;
	private boolean myIsRunning;
	private RemoteSelfTestActiveTestListScenarioListener myScenarioListener;
	private CoreAssetThread myScenarioWorker;
	private int mySequenceNumber;
        
        /**
	 * Creates a new instance of the RemoteSelfTestActiveTestListScenario.
	 * 
	 * @param connection
	 * BTS connection used in RemoteSelfTestActiveTestListScenario.
	 * @param scenarioListener
	 * Callback that is called during RemoteSelfTestActiveTestListScenario execution.
	 */
	public RemoteSelfTestActiveTestListScenario(BTSConnection connection, 
                RemoteSelfTestActiveTestListScenarioListener scenarioListener) {
		
		myConnection = connection;
		myScenarioListener = scenarioListener;
		setIsRunning(false);
	}

	/**
	 * execute is used to run the RemoteSelfTestActiveTestListScenario.
	 */
	public void execute() {
		
		// A second call while the worker is running throws. The flag is cleared only in
		// finished(), or by an outside setIsRunning call.
		if (myIsRunning) {
			// Only one execution may run at a time.
			throw new IllegalStateException("Cannot execute " +
                                        "RemoteSelfTestActiveTestListScenario because it's currently running.");
		}
		setIsRunning(true);
		// finished() releases the sequence number on the connection and clears the running flag,
		// which allows execute to run again.
		myScenarioWorker = new CoreAssetThread() {
			protected Object construct() {
                            
				return runScenario();
			}
			protected void finished() {
				myConnection.deleteScenario(getSequenceNumber());
				setIsRunning(false);
			}
		};
		myScenarioWorker.start();
	}

      @Override
      public boolean abort() {
         return true;
      }
	/**
	 * <p>
	 * Steps performed to request the active test list:
	 * </p>
	 * <ol>
	 * <li>
	 * {@link RemoteSelfTestActiveTestListScenarioListener#activeTestListRequestStarted()}
	 * is called.</li>
	 * <li>Create a new scenario on the connection to get a sequence number.</li>
	 * <li>Send the {@link ActiveTestListRequest} through the
	 * {@link BTSConnection} with the supplied sequence number.</li>
	 * <li>Wait for the {@link ActiveTestListResponse} with a matching
         * sequence number.</li>
	 * <li>Call the appropriate one of following callbacks
	 * depending on whether the execution was successful and how:
	 * <ul>
	 * <li>{@link RemoteSelfTestActiveTestListScenarioListener#
         * activeTestListRequestSucceeded(boolean)}
	 * <li>
	 * {@link RemoteSelfTestActiveTestListScenarioListener#activeTestListRequestFailed(int)}
	 * </ul>
	 * </ol>
	 * @return Always true.
         */
	protected Object runScenario() {
            
		myScenarioListener.activeTestListRequestStarted();
		
		// The sequence number must exist before the request is built, because both the request and
		// the receive use it.
		setSequenceNumber(myConnection.createScenario());
		
		myRequest = new ActiveTestListRequest(getSequenceNumber());
		
		myConnection.sendToBTS(myRequest);
		
		// Waits up to 60000 ms (60 s) for a message with this sequence number.
		BTSMessage response = myConnection.receiveFromBTS(getSequenceNumber(),60000);
		
		if (response instanceof ActiveTestListResponse) {
                    ActiveTestListResponse activeTestListResponse =
                                        (ActiveTestListResponse) response;
                    // An empty list means no tests are active, so the listener receives true.
                    myScenarioListener.activeTestListRequestSucceeded(
                                        activeTestListResponse.getActiveTests().isEmpty());
		} else if (response instanceof Timeout) { 
                    // Response is a timeout message
                    myScenarioListener.activeTestListRequestFailed(RemoteSelfTestActiveTestListScenarioListener.TIMEOUT);
                    
		} else { 
                    // Response is an invalid message
                    myScenarioListener.activeTestListRequestFailed(RemoteSelfTestActiveTestListScenarioListener.INVALID_MESSAGE);
		}
                
		// The outcome is reported only through the listener. This return value is always true.
		return true;
	}
        
	/**
	 * Returns the isRunning state of the the
         * RemoteSelfTestActiveTestListScenario.
	 * 
	 * @return Running state of the scenario.
	 */
	public boolean isRunning() {
            return myIsRunning;
	}
        
	/**
	 * Sets the running state of the scenario.
	 * 
	 * @param isRunning
	 * State to set the running state of the scenario.
	 */
	public void setIsRunning(boolean isRunning) {
            myIsRunning = isRunning;
	}
        
	/**
	 * Returns the thread that runs RemoteSelfTestActiveTestListScenario.
	 * 
 	 * @return RemoteSelfTestActiveTestListScenario thread.
	 */
	public CoreAssetThread getScenarioWorker() {
            return myScenarioWorker;
	}
        
	/**
	 * Returns the sequenceNumber of the current scenario.
	 * 
	 * @return Sequence number of the scenario.
	 */
	public int getSequenceNumber() {
            return mySequenceNumber;
	}
        
	/**
	 * Sets the sequenceNumber of the current scenario.
	 * 
	 * @param sequenceNumber
	 * Sequence number to set for the scenario.
	 */
	public void setSequenceNumber(int sequenceNumber) {
            mySequenceNumber = sequenceNumber;
	}
        
	/**
	 * Returns the ActiveTestListRequest of the current
	 * RemoteSelfTestActiveTestListScenario.
	 * 
	 * @return The ActiveTestListRequest of the RemoteSelfTestActiveTestListScenario.
	 */
	public ActiveTestListRequest getRequest() {
            return myRequest;
	}
}
