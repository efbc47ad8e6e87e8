/*
 * Puts the BTS into test-dedicated state on a background worker and, when the BTS asks for it,
 * follows up with a reset. execute starts a CoreAssetThread whose construct sends a
 * TestDedicatedStateRequest and waits up to 480 s for the reply. It keeps reading while the
 * reply's next step is 52, then switches on the final step: 51 sends a ResetRequest, 53 only
 * reports completion, and any other step reports failure. Every outcome reaches the caller through
 * ResetListener callbacks. finished then deletes the scenario held in intSeqNumber and clears the
 * running flag, so execute can be called again.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.ResetRequest;
import com.nokia.em.bts.coreasset.message.TestDedicatedStateRequest;
import com.nokia.em.bts.coreasset.message.TestDedicatedStateResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

public class ResetToTestDedicatedStateScenario implements Scenario 
{
	public ResetToTestDedicatedStateScenario(BTSConnection connection, ResetListener resetListener, Boolean resetFull)
	{

		myBTSConnection = connection;

		myResetFull = resetFull;

		myResetListener = resetListener;
	}

	private BTSConnection myBTSConnection;

	private ResetListener myResetListener;

	/**
	 * Passed unchanged into the ResetRequest when the BTS answers with step 51.
	 */
	private Boolean myResetFull;

	/**
	 * Set by execute and cleared only in the worker's finished, so it spans the whole background
	 * run.
	 */
	private boolean myRunning = false;
    
    private Logger myLogger = Logger.getLogger(this.getClass());

	public void execute() 
	{
		// A second call before the worker's finished has run throws instead of starting a parallel
		// exchange.
		if(myRunning)
		{
			throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
		}

		myRunning = true;

		CoreAssetThread worker = new CoreAssetThread()
		{
			// Shared by construct and finished; reassigned when the reset request is sent, so
			// finished deletes whichever scenario was created last.
			int intSeqNumber;

			protected Object construct()
			{
				// While a snapshot is opening, no request is sent and no scenario is created; the
				// listener gets failure 85 after a 100 ms pause.
				if (CoreAsset.isSnapshotOpening())
				{					
					myLogger.debug("Snapshot open not supported.");

					try 
					{
						Thread.sleep(100);

					} catch (Exception ie) {}
					
					myResetListener.initializingFailed(85);
					
					return false;
				}
				
				intSeqNumber = myBTSConnection.createScenario();

				TestDedicatedStateRequest testDedicatedStateRequest = new TestDedicatedStateRequest(intSeqNumber);

				myBTSConnection.sendToBTS(testDedicatedStateRequest);

				BTSMessage response = myBTSConnection.receiveFromBTS(intSeqNumber, 480000L);
				
				// Checked first, and only for a non-null reply; after resetFailed(117), construct
				// skips the step handling and returns true.
				if(response != null && response.isUnauthorized())
				{
					myResetListener.resetFailed(117);
					myLogger.error("Test dedicated reset unauthorized.");
				}
				else if(!(response instanceof TestDedicatedStateResponse))
				{
					// Timeout maps to failure 68; any other reply type, including null, maps to
					// 28.
					if(response instanceof Timeout)
					{
						myLogger.debug("TestDedicatedStateResponse has timeouted ");

						myResetListener.initializingFailed(68);

						return(false);
					}
					
					myLogger.error("Wrong reply received from BTS. TestDedicatedStateResponse expected.");

					myResetListener.initializingFailed(28);

					return(false);
				}
				else
				{
					int intStartingCounter = 0;

					TestDedicatedStateResponse testDedicatedStateResponse = (TestDedicatedStateResponse)response;

					int intNextStep = testDedicatedStateResponse.getNextStep();

					// Step 52 means the BTS is still preparing, so keep reading replies on the
					// same sequence number until another step arrives. No reply (null) ends the
					// wait; any other reply is only logged and waited on for 5 s.
					while(intNextStep == 52)
					{
						// The counter makes initializingCompleted(52) fire once, on the first
						// pass, however many step-52 replies follow.
						if(intStartingCounter == 0 && intNextStep == 52)
						{
							intStartingCounter++;

							myResetListener.initializingCompleted(52);
						}

						response = myBTSConnection.receiveFromBTS(intSeqNumber, 480000L);

						if(response instanceof TestDedicatedStateResponse)
						{
							testDedicatedStateResponse = (TestDedicatedStateResponse)response;

							intNextStep = testDedicatedStateResponse.getNextStep();
						}
						else if(response instanceof Timeout)
						{
							myLogger.debug("Second TestDedicatedStateResponse has timeouted ");

							myResetListener.initializingFailed(68);

							return(false);
						}
						else if(response == null)
						{
							myLogger.error("No reply received from BTS. TestDedicatedStateResponse expected.");

							myResetListener.initializingFailed(28);

							return(false);
						}
						else
						{
							myLogger.error("Wrong reply received from BTS. TestDedicatedStateResponse expected.");

							try 
							{
								Thread.sleep(5000);

							} catch (InterruptedException ie) {}
						}
					}

					switch(intNextStep)
					{
						case 51:
						{
							myResetListener.initializingCompleted(51);

							intSeqNumber = myBTSConnection.createScenario();

							ResetRequest resetRequest = new ResetRequest(intSeqNumber, myResetFull);

							myBTSConnection.sendToBTS(resetRequest);

							response = myBTSConnection.receiveFromBTS(intSeqNumber, 480000L);

							// A null reply counts as success here, so resetStarted is called; only
							// an Ack whose getAck is false reports the NACK reason.
							if(response instanceof Ack || response == null)
							{
								if(response != null && ((Ack)response).getAck() == false)
								{
									Ack ackResponse = (Ack)response;

									myResetListener.resetFailed(ackResponse.getNackReason());

								}
								else
								{
									myResetListener.resetStarted();
								}
							}
							else if(response instanceof Timeout)
							{
								myLogger.debug("Test Dedicated State reset has timeouted ");
								
								myResetListener.initializingFailed(68);

								return(false);
							}
							else
							{
								myLogger.error("Wrong reply received from BTS. Ack expected.");
								
								myResetListener.resetFailed(30);
							}
						}
						break;
						
						case 53:
						{
							myResetListener.initializingCompleted(53);
						}
						break;
						
						// Any step other than 51 or 53, for example 50, reports failure 37.
						default:
						{
							myLogger.debug("Default " + intNextStep);
							
							myResetListener.initializingFailed(37);
						}
					}//switch
				}

				return(true);
			}

			// Runs after construct returns, whatever the result, so the running flag is cleared on
			// every return path.
			protected void finished()
			{
				myBTSConnection.deleteScenario(intSeqNumber);

				myRunning = false;
			}
		};

		worker.start();
	}

    /**
     * The background worker is not stopped; this only logs and always returns true.
     */
    public boolean abort() 
	{
	    myLogger.debug("Scenario cannot be aborted.");
	    
		return(true);
	}
}
