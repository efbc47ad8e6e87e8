/*
 * Runs one BTS loop test on a background worker and reports its life cycle to a TestListener. Each
 * constructor encodes its arguments as a tagged parameter string, and initialize stores the shared
 * settings. execute sends StartTestRequest and, on acceptance, starts a timer that sends
 * TestProgressRequest while myRunning is true. It then feeds every reply for the scenario's
 * sequence number through messageReceived: a completion notification triggers TestReportRequest,
 * and the report response downloads the file. allowScenarioTermination ends the receive loop
 * through myScenarioReady, wakes abort(timeout) through abortLock and interrupts the pending
 * receive; the worker, timer and caller threads all share myRunning.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.StartTestRequest;
import com.nokia.em.bts.coreasset.message.StartTestResponse;
import com.nokia.em.bts.coreasset.message.StopTestRequest;
import com.nokia.em.bts.coreasset.message.StopTestResponse;
import com.nokia.em.bts.coreasset.message.TestCompletedNotif;
import com.nokia.em.bts.coreasset.message.TestProgressRequest;
import com.nokia.em.bts.coreasset.message.TestProgressResponse;
import com.nokia.em.bts.coreasset.message.TestReportRequest;
import com.nokia.em.bts.coreasset.message.TestReportResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferClient;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.FileLoadCompleted;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * WcdmaLoopTestScenario is created to implement the BTS Test Scenario.
 * The following operations are made in the scenario:
 * 1.   StartTestRequest is sent to the BTS
 * 2.   Polling for status is started
 * 3.   Stop polling if StopTestResponse
 *      or TestCompletedNotif is received
 * 4.   TestReportRequest is sent to the BTS
 * 5.   Polling for report is started
 * 6.   Report file is downloaded from the BTS
 * 7.   Polling is stopped
 */

public class WcdmaLoopTestScenario
	implements Scenario
{
	/**
	 * Builds the parameter string from sequence count, data rate, five coverage lists and the
	 * variation flag, with the test type fixed to "CDMATest". For example, 3 sequences at 12.2f
	 * begin with "<_numberOfSequences>3</_numberOfSequences><_userDataRate>12.2</_userDataRate>".
	 */
	public WcdmaLoopTestScenario(BTSConnection connection,
								TestListener testListener,
								int numberOfSequences,
								float dataRate,
								Vector coverageWAM,
								Vector coverageTRX,
								Vector coverageATM,
								Vector coverageWSP, 
								Vector coverageDSP,
								boolean optimizedVariation,
								String reportFile,
								int filter,
								int progressInterval)
	{
		myLogger = Logger.getLogger(this.getClass());

		// The fixed type is sent in both StartTestRequest and StopTestRequest.
		initialize(connection,
								testListener,
								reportFile,
								filter,
								progressInterval,
								"CDMATest");

		StringBuffer testParameters = new StringBuffer();

		testParameters.append("<_numberOfSequences>" +
										numberOfSequences +
										"</_numberOfSequences>");

		testParameters.append("<_userDataRate>" +
										dataRate +
										"</_userDataRate>");

		// An empty coverage vector adds nothing, so its tag is left out of the parameters
		// entirely.
		testParameters.append(formTestString(coverageWAM,
												"CoverageWAM",
												"_unitName"));

		testParameters.append(formTestString(coverageTRX,
	                                "CoverageTRX",
	                                "_unitName"));

		// The ATM and DSP lists wrap each entry in _unitNumber, while the other lists use
		// _unitName.
		testParameters.append(formTestString(coverageATM,
		                            "CoverageATM",
		                            "_unitNumber"));

		testParameters.append(formTestString(coverageWSP,
		                            "CoverageWSP",
		                            "_unitName"));

		testParameters.append(formTestString(coverageDSP,
		                            "CoverageDSP",
		                            "_unitNumber"));

		testParameters.append("<_optimizedVariation>" +
										optimizedVariation +
										"</_optimizedVariation>");

		// Sent unchanged as the parameter body of the StartTestRequest in execute.
		myTestParameters = testParameters.toString();
	}

    /**
     * Variant with a single coverage list and a caller-chosen test type.
     */
    public WcdmaLoopTestScenario(BTSConnection connection,
                                TestListener testListener,
                                int numberOfSequences,
                                float userDataRate,
                                Vector coverageModules,
                                boolean optimizedVariation,
                                String reportFile,
                                int filter,
                                int progressInterval,
                                String testType)
    {
        myLogger = Logger.getLogger(this.getClass());

        initialize(connection,
                                testListener,
                                reportFile,
                                filter,
                                progressInterval,
                                testType);

        StringBuffer testParameters = new StringBuffer();

        testParameters.append("<_numberOfSequences>" +
                                        numberOfSequences +
                                        "</_numberOfSequences>");

        testParameters.append("<_userDataRate>" +
                                        userDataRate +
                                        "</_userDataRate>");

        testParameters.append(formTestString(coverageModules,
                                                "CoverageModules",
                                                "_unitName"));

        testParameters.append("<_optimizedVariation>" +
                                        optimizedVariation +
                                        "</_optimizedVariation>");

        myTestParameters = testParameters.toString();
    }

    /**
     * Variant that sends a duration instead of a sequence count and data rate.
     */
    public WcdmaLoopTestScenario(BTSConnection connection,
            TestListener testListener,
            int duration,
            Vector coverageModules,
            boolean optimizedVariation,
            String reportFile,
            int filter,
            int progressInterval,
            String testType)
    {
        myLogger = Logger.getLogger(this.getClass());

        initialize(connection,
              testListener,
              reportFile,
              filter,
              progressInterval,
              testType);

        StringBuffer testParameters = new StringBuffer();

        testParameters.append("<_duration>" +
                                duration +
                                "</_duration>");

        testParameters.append(formTestString(coverageModules,
                                            "CoverageModules",
                                            "_unitName"));

        testParameters.append("<_optimizedVariation>" +
                                optimizedVariation +
                                "</_optimizedVariation>");

        myTestParameters = testParameters.toString();
    }

    /**
     * Same as the duration variant, but without the optimizedVariation tag.
     */
    public WcdmaLoopTestScenario(BTSConnection connection,
            TestListener testListener,
            int duration,
            Vector coverageModules,
            String reportFile,
            int filter,
            int progressInterval,
            String testType)
    {
        myLogger = Logger.getLogger(this.getClass());

        initialize(connection,
              testListener,
              reportFile,
              filter,
              progressInterval,
              testType);

        StringBuffer testParameters = new StringBuffer();

        testParameters.append("<_duration>" +
                                duration +
                                "</_duration>");

        testParameters.append(formTestString(coverageModules,
                                            "CoverageModules",
                                            "_unitName"));

        myTestParameters = testParameters.toString();
    }

    /**
     * Variant keyed by a unit id.
     */
    public WcdmaLoopTestScenario(BTSConnection connection,
                                TestListener testListener,
                                Vector coverageModules,
                                int unitId,
                                String reportFile,
                                int filter,
                                int progressInterval,
                                String testType)
    {
        myLogger = Logger.getLogger(this.getClass());

        initialize(connection,
                                testListener,
                                reportFile,
                                filter,
                                progressInterval,
                                testType);

        StringBuffer testParameters = new StringBuffer();

        testParameters.append("<_unitId>" +
                                        unitId +
                                        "</_unitId>");

        testParameters.append(formTestString(coverageModules,
                                                "CoverageModules",
                                                "_unitName"));

        // progressInterval appears twice: here as _reportingInterval, and as the period of the
        // progress polling timer.
        testParameters.append("<_reportingInterval>" +
                                        progressInterval +
                                        "</_reportingInterval>");

        myTestParameters = testParameters.toString();
    }

	/**
	 * Set by execute and cleared by abort and allowScenarioTermination. The timer tick and the
	 * completion handler both read it to decide whether to keep going.
	 */
	private boolean myRunning = false;
	private BTSConnection myConnection;
	private TestListener myTestListener;
	/**
	 * Registry the test is added to when the start reply has code 34, and removed from when the
	 * completion notification arrives.
	 */
	private ActiveTest myActiveTest;
	private String myTestParameters;
	private String myReportFile;
	private int myFilter;
	private int myProgressInterval;
	private String myTestType;

	/**
	 * Assigned by createScenario inside the worker. It tags every request and every receive for
	 * this scenario.
	 */
	private int mySeqNumber;
	private Logger myLogger;
    /**
     * Monitor shared by abort(timeout), allowScenarioTermination and timeoutListener.
     */
    private Object abortLock;
	private ActionListener progressActionListener = null;
    /**
     * Set by processStopTestResponse and returned by abort(timeout).
     */
    private boolean abortSuccess = false;
	/**
	 * Set only by allowScenarioTermination; it ends both receive loops in execute.
	 */
	private boolean myScenarioReady = false;
	/**
	 * Progress value at which polling stops; values above it are ignored.
	 */
	private static final int TEST_COMPLETED = 100;
	private ActionListener timeoutListener;

	/**
	 * Shared setup for every constructor; it must run before execute or abort use the connection
	 * or the listeners.
	 */
	private void initialize(BTSConnection connection,
								TestListener testListener,
								String reportFile,
								int filter,
								int progressInterval,
								String testType)
	{
		myConnection = connection;
		myTestListener = testListener;
		myReportFile =reportFile;
		myFilter =filter;
		myProgressInterval = progressInterval;
		myActiveTest = ActiveTest.getInstance();
		myTestType = testType;
        abortLock = new Object();
        
        // One-shot timeout callback, so that abort(timeout) returns even if the scenario never
        // terminates.
        timeoutListener = new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                synchronized (abortLock)
                {
                    abortLock.notify();
                }
            }
        };

        // Progress tick on the timer thread. Once myRunning turns false, the next tick stops its
        // own timer instead of sending a request.
        progressActionListener
            = new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    if (myRunning)
                    {
                        sendTestProgressRequest();
                    }
                    else
                    {
                        TimerService.getInstance().stopTimer(progressActionListener);
                    }
                }
            };
	}

	/**
	 * Wraps the entries of a list in strTagName, one strElementName element per entry. For
	 * ["1","2"] with CoverageWAM/_unitName it gives
	 * "<CoverageWAM><_unitName>1</_unitName><_unitName>2</_unitName></CoverageWAM>", and an empty
	 * vector gives "". The first element is cast to String.
	 */
	private String formTestString(Vector vecTestUnitsIds, String strTagName, String strElementName)
	{
	    StringBuffer testParameters = new StringBuffer();
	    
		if (!vecTestUnitsIds.isEmpty())
		{
	        // A first entry of "all", in any letter case, yields "<Tag><All/></Tag>" and ignores
	        // every other entry; for example, ["ALL","3"] gives only <All/>.
	        if (((String)vecTestUnitsIds.firstElement()).equalsIgnoreCase("all"))
	        {
	            testParameters.append("<"+strTagName+"><All/></"+strTagName+">");
	        }
	        else
	        {
				testParameters.append("<"+strTagName+">");
				
				Enumeration enumeration = vecTestUnitsIds.elements();
				while(enumeration.hasMoreElements())
				{
					// Entries are concatenated, so each one appears through its toString.
					testParameters.append("<"+strElementName+">" + enumeration.nextElement() + "</"+strElementName+">");
				}
				testParameters.append("</"+strTagName+">");
	        }
		}
					
		return testParameters.toString();
	}
	
	/**
	 * The guard rejects a call only while myRunning is true. All BTS traffic happens on the worker
	 * thread, so the call returns at once.
	 */
	public void execute()
	{
		if (myRunning)
		{
			throw new IllegalStateException(
				"This scenario can not be executed more than once.");
		}

		// Set before the worker starts, so that the progress timer is started and the first tick
		// sends a request.
		myRunning = true;

		CoreAssetThread worker = new CoreAssetThread()
		{
    		protected Object construct()
    		{
    			// While a snapshot is opening, the test fails with code 85 without contacting the
    			// BTS; finished still runs allowScenarioTermination.
    			if (CoreAsset.isSnapshotOpening())
    			{
    			    myLogger.debug("Snapshot open not supported.");
    			    myTestListener.testFailed(85);
    			    return true;
    			}
    			else
    			{
    				// The sequence number links the request to the replies that receiveFromBTS
    				// returns for it.
    				mySeqNumber = myConnection.createScenario();

    				StartTestRequest startTestRequest =
    					new StartTestRequest(
    						mySeqNumber,
    						myTestType,
    						myTestParameters);
    				myConnection.sendToBTS(startTestRequest);

    				// Blocks until the first reply for this sequence number arrives or the receive
    				// is interrupted.
    				BTSMessage response = myConnection.receiveFromBTS(mySeqNumber);

                    // test unauthorized
                    if ((response != null) && response.isUnauthorized()) {
                        myTestListener.testFailed(117);
                        myLogger.error("WCDMA loop test unauthorized.");
                    } else
    				if (response instanceof StartTestResponse)
    				{
    					StartTestResponse startResponse =
    						(StartTestResponse)response;

    					switch (startResponse.getSuccessCode())
    					{
    						// Only code 34 starts the test. The other start codes map to listener
    						// codes 27→4, 42→6 and anything else →-1, and they return before any
    						// polling begins.
    						case 34:
    						{
    				                BtsTest thisTest = new BtsTest(myTestType,mySeqNumber,true);
								myActiveTest.addActiveTest(thisTest);
    							myTestListener.testStarted();
    							break;
    						}
    						case 27:
    						{
    							myTestListener.testFailed(4);
    							return false;
    						}
    						case 42:
    						{
    							myTestListener.testFailed(6);
    							return false;
    						}
    						default:
    						{
    							myTestListener.testFailed(-1);
    							return false;
    						}
    					}
                        
                        // abort may already have cleared myRunning, in which case polling is not
                        // started.
                        if (myRunning)
                        {
                            TimerService.getInstance().startTimer(progressActionListener,
                                                            myProgressInterval); 
                        }
                            
                        // Dispatches every reply until allowScenarioTermination sets
                        // myScenarioReady. A null reply, as after interruptScenario, also ends the
                        // loop through messageReceived.
                        while (!myScenarioReady) 
                        {
                            response = myConnection.receiveFromBTS(mySeqNumber);
                            messageReceived(response);
                        }		
    				} // response instanceof StartTestResponse
    				else if (response instanceof StopTestResponse)
    				{
    				    /**
    				     * Abort was called before response to start test message was received
    				     */
    				    messageReceived(response);
    				    
                        // A stop reply does not end the scenario by itself, so the loop keeps
                        // waiting for a completion notification or a null reply.
                        while (!myScenarioReady) 
                        {
                            response = myConnection.receiveFromBTS(mySeqNumber);
                            messageReceived(response);
                        }		
    				}
    			}

    			// Reached when there is no reply, or a reply of any other type; the listener is
    			// not called, and finished still terminates the scenario.
    			return false;

    		}

    		// Runs after construct, whichever branch it took. allowScenarioTermination wakes any
    		// waiter in abort(timeout) and interrupts receiving.
    		protected void finished()
    		{
    			super.finished();
    			
    	        allowScenarioTermination();
    		}
		};

		worker.start();
	}

	private void messageReceived(BTSMessage message)
	{
		// A null reply ends polling; progress ticks stop and the scenario is marked ready, so the
		// receive loop ends.
		if (message == null)
		{
            myLogger.error("Null message received. Probably polling end.");
            allowScenarioTermination();
		}
		else
    	if (message instanceof TestProgressResponse)
		{
			processTestProgressResponse(message);
		}
		else
		if (message instanceof TestCompletedNotif)
		{
			processTestCompletedNotif(message);
		}
		else
		if (message instanceof StopTestResponse)
		{
			processStopTestResponse(message);
		}
		else
		if (message instanceof TestReportResponse)
		{
			processTestReportResponse(message);
		}
		else
		{
			// An unexpected type is reported as code 28 but does not end the receive loop.
			myLogger.error("Wrong reply received from BTS. " +
					"TestProgressResponse, TestCompletedNotif or StopTestResponse expected, " +
					message.getClass() + " received.");
			myTestListener.testFailed(28);
		}
	}

	/**
	 * Values below 100 are reported. Exactly 100 is reported and also stops polling. A value such
	 * as 101 is neither reported nor stops the timer.
	 */
	private void processTestProgressResponse(BTSMessage message)
	{
		TestProgressResponse testProgressResponse = (TestProgressResponse)message;
		
		if (testProgressResponse.getProgressValue() < TEST_COMPLETED)
		{
			myTestListener.reportProgress(testProgressResponse.getProgressValue());
		}
		else if (testProgressResponse.getProgressValue() == TEST_COMPLETED)
		{
		    myTestListener.reportProgress(testProgressResponse.getProgressValue());
            TimerService.getInstance().stopTimer(progressActionListener);
		}
	}

	/**
	 * Stops polling, unregisters the test and reports the result flag. After an abort, myRunning
	 * is false, so the scenario terminates; otherwise the report is requested, and its response
	 * arrives in the same receive loop.
	 */
	private void processTestCompletedNotif(BTSMessage message)
	{
	    TimerService.getInstance().stopTimer(progressActionListener);
		myActiveTest.removeActiveTest(mySeqNumber);		
		TestCompletedNotif notif = (TestCompletedNotif)message;
		myTestListener.testCompleted(notif.getCdmaTestSuccess());	
		
		if (!myRunning)
		{
	        allowScenarioTermination();
		}
		else
		{
			TestReportRequest testReportRequest =
				new TestReportRequest(mySeqNumber, myReportFile, myFilter);
			myConnection.sendToBTS(testReportRequest);
		}
	}

	

	/**
	 * Called from the receive loop after the report request. It removes the scenario, fetches the
	 * report on code 34, and then terminates.
	 */
	private void processTestReportResponse(BTSMessage message)
	{
		if (!myRunning)
		{
			throw new IllegalStateException(
				"TestReportResponse should not arrive while test is running.");
		}
		
		TestReportResponse testReportResponse = (TestReportResponse)message;
		
		myConnection.deleteScenario(mySeqNumber);
		
		if (testReportResponse.getSuccessCode() == 34)
		{
			File file = null;

			try
			{
				FTPTransferInfo ftpTransferInfo =
					testReportResponse.getFTPTransferInfo();

				// With no transfer info, or the placeholder "Coreasset_Unknown" as file id or
				// server address, the manager's default transfer info is used with the report file
				// name, and no FileLoadCompleted is sent.
				if (ftpTransferInfo == null ||
					ftpTransferInfo.getFileId().equals("Coreasset_Unknown") ||
					ftpTransferInfo.getServerAddress().equals("Coreasset_Unknown"))
				{
					ftpTransferInfo = ScenarioManagerImpl.getFTPTransferInfo();
					ftpTransferInfo.setFileName(myReportFile);

					FileTransferClient client =	myConnection.getFileTransferFactory().getFileTransferClient();
					client.setFTPTransferInfo(ftpTransferInfo);
					file = client.getFile();
				}
				else
				{
					FileTransferClient client =
						myConnection.getFileTransferFactory().getFileTransferClient();
					client.setFTPTransferInfo(ftpTransferInfo);
					file = client.getFile();
					// Tells the BTS that the file with this id has been fetched.
					myConnection.sendToBTS(
					    new FileLoadCompleted(mySeqNumber, new String[]{ftpTransferInfo.getFileId()}));
				}
			}
			catch (Exception e)
			{
				myLogger.error("Error occured during test report file transfer. ", e);
			}

			// An exception during the transfer also lands here as a null file and is reported as
			// code 7. This early return skips the termination at the end of the method, so
			// termination is allowed before it.
			if (file == null)
			{
				myLogger.error("test report file transfer.");
				myTestListener.testFailed(7);
				allowScenarioTermination();
				return;
			}

			myTestListener.testCompleted(file);
		}
		else
		{
			// Failure codes map as 41→5, 42→8 and anything else →-1.
			switch (testReportResponse.getSuccessCode())
			{
				case 41 :
				{
					myTestListener.testFailed(5);
					break;
				}
				case 42 :
				{
					myTestListener.testFailed(8);
					break;
				}
				default :
				{
					myTestListener.testFailed(-1);
				}
			}
		}
		
		// Reached after a successful download or after any failure code.
		myRunning = false;
        allowScenarioTermination();
	}

	/**
	 * Maps the stop code to the listener as 34→1, which is the only case that sets abortSuccess to
	 * true, 39→2, 40→3 and anything else →-1. Termination is left to a later completion
	 * notification or null reply.
	 */
	private void processStopTestResponse(BTSMessage message)
	{
		StopTestResponse stopTestResponse = (StopTestResponse)message;
		int successCode = stopTestResponse.getSuccessCode();

		if ( successCode == 34 )
		{
		    myTestListener.testAborted(1);
            abortSuccess = true;
		}
		else
		if ( successCode == 39 )
		{
            myTestListener.testAborted(2);
		    abortSuccess = false;
		}
		else
		if ( successCode == 40 )
		{
            myTestListener.testAborted(3);
		    abortSuccess = false;
		}
		else
		{
            myTestListener.testAborted(-1);
		    abortSuccess = false;
		}
	}

	/**
	 * Runs on the timer thread, between receives of the worker thread.
	 */
	private void sendTestProgressRequest()
	{
		TestProgressRequest testProgressRequest =
			new TestProgressRequest(mySeqNumber);

		myConnection.sendToBTS(testProgressRequest);
	}

	/**
	 * Can run more than once, for example from the report handler and then from finished; the
	 * flags simply stay set. They change under abortLock, so a thread woken in abort(timeout) sees
	 * them updated.
	 */
	private void allowScenarioTermination()
	{
	    synchronized (abortLock) 
        {
    	    myRunning = false;
    	    myScenarioReady = true;   

    	    abortLock.notify();	    
        }

        myLogger.debug("Trying to interrupt message receiving...");
        // Unblocks a receiveFromBTS still waiting, so the receive loop ends.
        myConnection.interruptScenario(mySeqNumber);	    
	}

	/**
	 * aborts scenario
	 */
	public boolean abort()
	{
	    // Clearing the flag stops polling at the next tick, and it makes a later completion
	    // notification terminate the scenario instead of requesting a report. The method returns
	    // true whatever the BTS replies.
	    myRunning = false;
	    
		if (myConnection != null)
		{
			StopTestRequest stopTestRequest =
				new StopTestRequest(mySeqNumber, myTestType);
			myConnection.sendToBTS(stopTestRequest);
		}

		return true;
	}

	/**
	 * aborts scenario
	 */
	public boolean abort(long timeout)
	{
	    // Sends the same stop request as abort(), then waits at most timeout for termination.
	    myRunning = false;
		    
		if (myConnection != null)
		{
			StopTestRequest stopTestRequest =
				new StopTestRequest(mySeqNumber, myTestType);
			myConnection.sendToBTS(stopTestRequest);
	        
	        synchronized (abortLock) 
	        {
                try 
                {
    	            // The check and the wait share abortLock, so a termination between them cannot
    	            // be missed. If the scenario is already ready, the method does not wait.
    	            if (!myScenarioReady) 
    	            {
    	                myLogger.debug("Stop test timer started");
    	                // A single shot (count 1) notifies abortLock after timeout, so the wait
    	                // cannot last forever.
    	                TimerService.getInstance().startTimer(timeoutListener, timeout, 1);
    	                abortLock.wait();
    	            } 
                } 
                catch (InterruptedException e) 
                {
                    myLogger.error(e);
                }
	        }
	        
	        myLogger.debug("Trying to interrupt message receiving...");
	        // The receive is interrupted even when the wait ended through the timeout.
	        myConnection.interruptScenario(mySeqNumber);
		} 
			
		// true only if a stop reply with code 34 was processed before the wait ended.
		return abortSuccess;
	}
}
