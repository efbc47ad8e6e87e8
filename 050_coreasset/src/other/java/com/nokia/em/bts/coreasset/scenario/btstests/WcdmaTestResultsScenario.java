/*
 * Fetches the report of an earlier BTS test once, on a background worker. execute sends
 * TestReportRequest on a new sequence number and waits for a single reply. On success code 34 it
 * downloads the report file, either from the transfer info in the reply or from the manager's
 * default, and passes it to the TestReportListener; every other outcome is reported as a failure
 * code. finished then deletes the scenario and clears myRunning.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.StopTestRequest;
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

import java.io.File;

import org.apache.log4j.Logger;

/**
 * WcdmaTestResultsScenario is created to implement the BTS Test results Scenario.
 * The following operations are made in the scenario:
 * 1.   TestReportRequest is sent to the BTS
 * 2.   TestReportResponse is received from the BTS
 * 3.   Report file is downloaded from the BTS
 */

public class WcdmaTestResultsScenario
	implements Scenario
{
	/**
	 * Only stores the arguments; nothing is sent until execute.
	 */
	public WcdmaTestResultsScenario(BTSConnection connection,
							TestReportListener testReportListener,
							String strReportFile,
							int intFilter)
    {
        myConnection = connection;
        myTestReportListener = testReportListener;
        myReportFile = strReportFile;
        myFilter = intFilter;
		myLogger = Logger.getLogger(this.getClass());
	}

	/**
	 * Rejects a second execute while a run is in progress; finished clears it.
	 */
	private boolean myRunning = false;
	private BTSConnection myConnection;
	private TestReportListener myTestReportListener;
	private String myReportFile;
	private int myFilter;
	private int mySeqNumber;
	private Logger myLogger;

	public void execute()
	{
		if (myRunning)
		{
			throw new IllegalStateException(
				"Cannot execute Scenario. Scenario already in process.");
		}

		myRunning = true;

        CoreAssetThread worker = new CoreAssetThread()
        {
            protected Object construct()
    		{
			// While a snapshot is opening, the fetch fails with code 85 and the connection is
			// never used.
			if (CoreAsset.isSnapshotOpening())
			{
			    myLogger.debug("Snapshot open not supported.");
			    myTestReportListener.cdmaTestFailed(85);
			    return true;
			}

		if (myConnection != null)
		{
			mySeqNumber = myConnection.createScenario();

			TestReportRequest testReportRequest =
				new TestReportRequest(mySeqNumber, myReportFile, myFilter);
			myConnection.sendToBTS(testReportRequest);

			// The listener is told the report was requested right after sending, before any reply
			// arrives.
			myTestReportListener.cdmaTestReportRequested();

			BTSMessage response = myConnection.receiveFromBTS(mySeqNumber);

            // test unauthorized
            if ((response != null) && response.isUnauthorized()) {
                myTestReportListener.cdmaTestFailed(117);
                myLogger.error("WCDMA test report query unauthorized.");
            } else
			if (response instanceof TestReportResponse)
			{
				TestReportResponse testReportResponse =
					(TestReportResponse)response;

				// On code 34 the file is fetched. As in the loop test, a missing or
				// "Coreasset_Unknown" transfer info falls back to the manager's default and skips
				// FileLoadCompleted.
				if (testReportResponse.getSuccessCode() == 34)
				{
					File testReport = null;

					try
					{
						FTPTransferInfo ftpTransferInfo =
							testReportResponse.getFTPTransferInfo();

						if (ftpTransferInfo == null ||
							ftpTransferInfo.getFileId().equals("Coreasset_Unknown") ||
							ftpTransferInfo.getServerAddress().equals("Coreasset_Unknown"))
						{
							ftpTransferInfo = ScenarioManagerImpl.getFTPTransferInfo();
				 			ftpTransferInfo.setFileName(myReportFile);
				 			
							FileTransferClient client = myConnection.getFileTransferFactory().getFileTransferClient();
							client.setFTPTransferInfo(ftpTransferInfo);
							testReport = client.getFile();
						}
						else
						{
							FileTransferClient client =
								myConnection.getFileTransferFactory().getFileTransferClient();
							client.setFTPTransferInfo(ftpTransferInfo);
							testReport = client.getFile();
							String[] fileLoads = {ftpTransferInfo.getFileId()};
				    		myConnection.sendToBTS(
				    		    new FileLoadCompleted(mySeqNumber, fileLoads));
						}
					}
					catch (Exception e)
					{
						// A transfer exception ends the fetch with code 7; finished still deletes
						// the scenario.
						myTestReportListener.cdmaTestFailed(7);
						myLogger.error("test report file transfer.");
						return false;
					}

					if (testReport == null)
					{
						myTestReportListener.cdmaTestFailed(7);
						myLogger.error("test report file transfer.");
						return false;
					}

					myTestReportListener.cdmaTestReportReceived(testReport);
				}
				else
				{
					// Failure codes map as 41→5, 42→8 and anything else →-1.
					switch (testReportResponse.getSuccessCode())
					{
						case 41 :
						{
							myTestReportListener.cdmaTestFailed(5);
							break;
						}
						case 42 :
						{
							myTestReportListener.cdmaTestFailed(8);
							break;
						}
						default :
						{
							myTestReportListener.cdmaTestFailed(-1);
						}
					}
				}

				return true;
			}
			else
			{
				// A null reply also lands here and is logged as the received value.
				myLogger.error("Wrong response message is received from BTS. " +
						"TestReportResponse expected, " +
						response + " received.");
				myTestReportListener.cdmaTestFailed(-1);
			}
		}
		else
		{
			myLogger.error("Failed. BTSConnection not found");
			myTestReportListener.cdmaTestFailed(-1);
		}

				return false;
			}

			// Runs after construct in every case, so the scenario is deleted even after a failure.
			protected void finished()
			{
				if (myConnection != null)
				{
					myConnection.deleteScenario(mySeqNumber);
				}
				myRunning = false;
			}
    	};

    	worker.start();
	}

	/**
	 * Aborts scenario
	 */
	public boolean abort()
	{
		// The stop request always uses the type "CDMATest". The method returns true whether or not
		// it was sent.
		if (myConnection != null)
		{
			StopTestRequest stopTestRequest =
				new StopTestRequest(mySeqNumber, "CDMATest");
			myConnection.sendToBTS(stopTestRequest);
		}
        else
        {
			myLogger.error("Failed. BTSConnection not found");			
        }
		
		return true;
	}
}
