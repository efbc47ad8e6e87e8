/*
 * Runs a cabinet test over a BTS connection and turns the cabinet test result XML into CabinetTest
 * objects. execute starts a worker thread that opens a scenario sequence number and sends a start
 * request carrying the XML parameters built by the constructor. On a successful start reply it
 * downloads and parses a result file, registers the test as active and passes the list to the
 * listener. It then loops on messages for that sequence number until completion or a null message.
 * abort sets a shared flag and sends a stop request, and finished clears the per-run state so
 * execute can run again.
 */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferClient;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferException;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.FileLoadCompleted;
import com.nokia.em.bts.coreasset.message.StartTestRequest;
import com.nokia.em.bts.coreasset.message.StartTestResponse;
import com.nokia.em.bts.coreasset.message.StopTestRequest;
import com.nokia.em.bts.coreasset.message.StopTestResponse;
import com.nokia.em.bts.coreasset.message.TestCompletedNotif;
import com.nokia.em.bts.coreasset.message.TestReportNotifCab;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ActiveTest;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTest;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;
import com.nokia.em.bts.coreasset.scenario.tool.Tools;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CabinetTestScenario implements Scenario {

	// Injected variables. 
	private BTSConnection myBTSConnection;
	private CabinetTestListener myCabinetTestListener;
	private String myTestParameters;
	private String myTestType;
	private int myCabTestDuration;
	
	/**
	 * Guards execute against overlapping runs; execute sets it and finished clears it.
	 */
	private boolean myRunning = false;
	/**
	 * Set by abort and read by the worker after the file download and when the start reply is of
	 * an unexpected type; finished resets it.
	 */
	private boolean myAborted = false;
	/**
	 * Bumped once per finished run, so a timeout timer that captured an older value does nothing.
	 */
	private volatile int myRunCount = 0;
	/**
	 * Comes from createScenario and tags every request, every receive, the stop request and the
	 * final deleteScenario.
	 */
	private int mySeqNumber;
	private ActiveTest myActiveTest;
	
	/**
	 * Multiplies myCabTestDuration before it is given to the timer, e.g. 60 becomes 60000.
	 */
	private static final int MILLISECOND_FACTOR = 1000;

	
	/**
	 * getElementsByTagName matches this name exactly, while the field names below are compared
	 * ignoring case.
	 */
	private static final String    CABINET_TEST_DATA_NODENAME = "CabTestData";
	private static final String	   CABINET_CABTESTTYPE_NODENAME = "_cabTestType";
	private static final String	   CABINET_HWRESOURCE_NODENAME = "_hwResource";
	private static final String	   CABINET_COMPONENT_NODENAME = "_component";
	private static final String	   CABINET_TESTVERDICT_NODENAME = "_testVerdict";
	/**
	 * These verdict words map to the codes 0 to 3 in parseXML; any other text keeps -1.
	 */
	private static final String	   CABINET_TESTVERDICT_OK_NODEVALUE= "ok";
	private static final String	   CABINET_TESTVERDICT_PASS_NODEVALUE= "pass";
	private static final String	   CABINET_TESTVERDICT_FAIL_NODEVALUE= "fail";
	private static final String	   CABINET_TESTVERDICT_NOTTESTED_NODEVALUE= "notTested";
	private static Logger myLogger = Logger.getLogger(CabinetTestScenario.class);
	
	
	/**
	 * Stores the connection and listener and fixes the test type; the numeric and boolean
	 * arguments are only written into the parameter XML.
	 */
	public CabinetTestScenario(BTSConnection btsConnection, CabinetTestListener cabinetTestListener,
			int cabTestDuration,
			boolean antTiltExcercIncl,
			int antPackAmount,
			int antSuccessLimitPermillage,
			int antMaxConsecFailures,
			
			int ethPackAmount,
			int ethPackSize,
			int ethPackInterval,
			int ethSuccessLimitPermillage)
	{
		myBTSConnection = btsConnection;
		myCabinetTestListener = cabinetTestListener;
		myTestType = "cabinetTest";
		myCabTestDuration = cabTestDuration;

		// Builds a fragment with no single root: the duration, then an Ethernet block, an antenna
		// block and the tilt flag, which is written as true or false.
		StringBuffer sb = new StringBuffer();
		sb.append("<_cabTestDuration>"+cabTestDuration+"</_cabTestDuration>");
		sb.append("<CabinetTestDataEth>");
		sb.append("<_packAmount>"+ethPackAmount+"</_packAmount>");
		sb.append("<_packSize>"+ethPackSize+"</_packSize>");
		sb.append("<_packInterval>"+ethPackInterval+"</_packInterval>");
		sb.append("<_successLimitPermillage>"+ethSuccessLimitPermillage+"</_successLimitPermillage>");
        sb.append("</CabinetTestDataEth>");
        sb.append("<CabinetTestDataAnt>");
        sb.append("<_packAmount>"+antPackAmount+"</_packAmount>");
        sb.append("<_successLimitPermillage>"+antSuccessLimitPermillage+"</_successLimitPermillage>");
        sb.append("<_maxConsecFailures>"+antMaxConsecFailures+"</_maxConsecFailures>");
        sb.append("</CabinetTestDataAnt>");
        sb.append("<_antTiltExcercIncl>"+antTiltExcercIncl+"</_antTiltExcercIncl>");
        
		myTestParameters = sb.toString();
		myActiveTest = ActiveTest.getInstance();
		
	}

	/**
	 * Turns every CabTestData element found anywhere below fileElement into one CabinetTest, in
	 * document order. A missing field stays "Unknown", and a missing or unrecognized verdict stays
	 * -1.
	 */
	public static List<CabinetTest> parseXML(Element fileElement)
	{
		// sample xml line:
//		<RF1>		<- file element
//		<CabTestData>	<- testdata element
//		<_cabTestType>VSWR</_cabTestType>	<- testtype
//		<_hwResource>ASIA_0</_hwResource>	<- hw resource
//		<_component>B9_PB</_component>	<- component
//		<_testVerdict>ok</_testVerdict>	<- test result
//		</CabTestData>	<- testdata element
//		</RF1>		<- file element
		
		NodeList childList = fileElement.getElementsByTagName(CABINET_TEST_DATA_NODENAME);
		
		ArrayList<CabinetTest> al = new ArrayList<CabinetTest>();
		String cabTestType="Unknown";
		String hwResource="Unknown";
		String component="Unknown";
		int testVerdict=-1;
		
		for(int i=0;i<childList.getLength();++i)
		{
			try
			{
				NodeList childs = childList.item(i).getChildNodes();
				
				// Reset for each element so values from the previous element are not carried over.
				cabTestType="Unknown";
				hwResource="Unknown";
				component="Unknown";
				testVerdict=-1;
				
				for(int j=0;j<childs.getLength();j++)
				{
					Node child = childs.item(j);
					// Only children that have their own children are read, so whitespace text
					// nodes and empty elements are skipped.
					if(child.hasChildNodes())
					{
						String name = child.getNodeName();
						// The value is the first child's trimmed text; a first child with no node
						// value throws, and the catch below drops this element.
						String value =child.getFirstChild().getNodeValue().trim(); 

						if(name.equalsIgnoreCase(CABINET_CABTESTTYPE_NODENAME)){
							cabTestType=value;
						}
						else if(name.equalsIgnoreCase(CABINET_HWRESOURCE_NODENAME)){
							hwResource=value;
						}
						else if(name.equalsIgnoreCase(CABINET_COMPONENT_NODENAME)){
							component=value;
						}
						else if(name.equalsIgnoreCase(CABINET_TESTVERDICT_NODENAME)){
							// verdict codes: 0 ok, 1 pass, 2 fail, 3 not tested
							if(value.equalsIgnoreCase(CABINET_TESTVERDICT_OK_NODEVALUE)){
								testVerdict=0;
							}
							else if(value.equalsIgnoreCase(CABINET_TESTVERDICT_PASS_NODEVALUE)){
								testVerdict=1;
							}
							else if(value.equalsIgnoreCase(CABINET_TESTVERDICT_FAIL_NODEVALUE)){
								testVerdict=2;
							}
							else if(value.equalsIgnoreCase(CABINET_TESTVERDICT_NOTTESTED_NODEVALUE)){
								testVerdict=3;
							}
						}
					}
				}
				CabinetTest cabTest = new CabinetTestImpl(cabTestType, hwResource, component, testVerdict);
				al.add(cabTest);
				
			} catch(Exception e)
			{
				myLogger.error("Problems in parsing object, cabTestType:"+cabTestType+" hwResource:"+hwResource
						+" component:"+component+" testVerdict:"+testVerdict+" ERROR:"+e.getMessage());
			}				
		}
		al.trimToSize();
		return al;
	}
	/**
	 * Throws if a run is still in progress; otherwise all BTS work is done on a CoreAssetThread,
	 * so the call returns at once.
	 */
	public void execute() {

		if (myRunning)
		{
			throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
		}
		myRunning=true;
		myLogger.debug("executing Cabinet Test");
		CoreAssetThread thread = new CoreAssetThread() {
			protected Object construct() {
				
				// Fails with code 85 before any scenario is created, and returns true, unlike the
				// other failure paths.
				if(CoreAsset.isSnapshotOpening()) {
					myLogger.debug("Snapshot open not supported.");
					myCabinetTestListener.testStartFailed(85);
					return new Boolean(true);
				}
				
				mySeqNumber = myBTSConnection.createScenario();
				StartTestRequest startReq = new StartTestRequest(mySeqNumber, myTestType, myTestParameters);
			
				myBTSConnection.sendToBTS(startReq);

				// Test response.
				BTSMessage message = myBTSConnection.receiveFromBTS(mySeqNumber);
				
				if (message instanceof StartTestResponse )
				{
					StartTestResponse response = (StartTestResponse)message;
					// Only success code 34 continues; every other code goes through
					// sendTestStartFailed.
					if (response.getSuccessCode() == 34)
					{
						int cabinetTestEstimatedDuration = response.getCabinetTestEstimatedDuration();
						FTPTransferInfo ftpInfo = response.getCabinetTestFTPTransferInfo();

						List<CabinetTest> cabinetTestList;
						try {
							FileTransferClient ftpClient = myBTSConnection.getFileTransferFactory().getFileTransferClient();
							ftpClient.setFTPTransferInfo(ftpInfo);
							Element rootElement = Tools.parseElement(ftpClient.getFile().getAbsolutePath());
							cabinetTestList = parseXML(rootElement);
						} catch (FileTransferException fte)
						{
							myLogger.error("Cannot get file.");
							myCabinetTestListener.testStartFailed(81);
							return new Boolean(false);
						} catch (Exception e)
						{
							myLogger.error("Unexpected error. "+e.getMessage());
							myCabinetTestListener.testStartFailed(-1);
							return new Boolean(false);
						}
						
						// An abort that arrives during the download is reported as start failure
						// 62 before the listener hears that the test started.
						if (myAborted)
						{
							myCabinetTestListener.testStartFailed(62);
							return new Boolean(false);
						}
						BtsTest test = new BtsTest(myTestType,mySeqNumber,true);
						myActiveTest.addActiveTest(test);
						
						myCabinetTestListener.testStarted(cabinetTestEstimatedDuration,cabinetTestList);
						
						// ACK, report can now be read.
						FileLoadCompleted flcmsg = new FileLoadCompleted(mySeqNumber, new String[]{ftpInfo.getFileId()});
						// The file id is acknowledged only after the listener has been given the
						// parsed list.
						myBTSConnection.sendToBTS(flcmsg);

						// Set a single-shot timer which, in case of test timeout fail, set myAborted flag.
						if (myCabTestDuration > 0) 
						{
							// The timer compares this captured count with the live one, so a timer
							// set in run 3 that fires during run 4 sees 3 against 4 and does not
							// abort.
							final int runCount = myRunCount;
							TimerService.getInstance().startTimer(new ActionListener() {
								public void actionPerformed(ActionEvent e) 
								{
									if (runCount == myRunCount) {
										CabinetTestScenario.this.abort();
									}
								}
							}, myCabTestDuration*MILLISECOND_FACTOR, 1);
						}
						
						// A StopTestResponse is passed on but does not end the loop; only
						// completion or a null message does.
						while (true)
						{
							message = myBTSConnection.receiveFromBTS(mySeqNumber);
							if (message instanceof TestReportNotifCab)
							{
								sendTestReported((TestReportNotifCab)message);
							}
							else if (message instanceof TestCompletedNotif)
							{
								TestCompletedNotif notif = (TestCompletedNotif)message;
								myCabinetTestListener.testFinished(notif.getCabinetTestSuccess());
								myActiveTest.removeActiveTest(mySeqNumber);
								return new Boolean(true);
							}
							else if (message instanceof StopTestResponse)
							{
								StopTestResponse stopTestResponse = (StopTestResponse)message;
								myCabinetTestListener.testStopped(stopTestResponse.getSuccessCode());
							}
							else if (message == null)
							{
								// After a null message the test is removed from the active list
								// and reported finished with the fixed code 37.
								break;
							}

						}
						myActiveTest.removeActiveTest(mySeqNumber);
						myCabinetTestListener.testFinished(37);
						return new Boolean(true);
					}
					else
					{
						sendTestStartFailed(response.getSuccessCode());
						return new Boolean(false);
					}
				}	
				else
				{
					// Any reply that is not a StartTestResponse, null included, is reported as 62
					// if abort was called and as 28 otherwise.
					if (myAborted) 
					{
						myLogger.error("Aborted.");
						myCabinetTestListener.testStartFailed(62);
					}
					else 
					{
						myLogger.error("Wrong reply received from BTS. StartTestResponse expected.");
						myCabinetTestListener.testStartFailed(28);
					}
					return new Boolean(false);
				}
			}
			// Frees the sequence number, advances the run count so a pending timer from this run
			// does nothing, and clears both flags so execute can be called again.
			protected void finished() {
				myBTSConnection.deleteScenario(mySeqNumber);
				myRunCount++;
				myAborted = false;
				myRunning = false;
			}
		};

		thread.start();
	}

	/**
	 * Always returns true; when nothing is running it only logs.
	 */
	public boolean abort() 
	{
		if (myRunning)
		{
			myAborted = true;

			// The pending receive is interrupted only when this lookup returns null.
			if (myActiveTest.getActiveTest(0,myTestType) == null)
			{
				// Trigger interrupt in receiving phase
				myBTSConnection.interruptScenario(mySeqNumber);
			}

			// Sending stop request
			BTSMessage stopTestReq = new StopTestRequest(mySeqNumber,myTestType);
			// Sent with the run's sequence number, so the reply reaches the receive loop as a
			// StopTestResponse.
			myBTSConnection.sendToBTS(stopTestReq);
		} else myLogger.debug("Cannot abort, not running.");
		return true;
	}

	/**
	 * Codes 27, 42, 60 and 62 are passed on unchanged; any other code, such as 50, becomes -1.
	 */
	private void sendTestStartFailed(int code)
	{
		switch(code)
		{
			case 27:
			{
				myCabinetTestListener.testStartFailed(27);
				break;
			}
			case 42:
			{
				myCabinetTestListener.testStartFailed(42);
				break;
			}
			case 60:
			{
				myCabinetTestListener.testStartFailed(60);
				break;
			}
			case 62:
			{
				myCabinetTestListener.testStartFailed(62);
				break;
			}
			default:
			{
				myCabinetTestListener.testStartFailed(-1);
				break;
			}
		}
	}
	/**
	 * Sends each result to the listener one at a time; a null entry or a listener exception is
	 * only logged, and the rest of the results are still delivered.
	 */
	private void sendTestReported(TestReportNotifCab testReportNotifCab)
	{
		for(CabinetTest test: testReportNotifCab.getCabTestResults())
		{
			if(test!=null)
			{
				try {
					myCabinetTestListener.testReported(test);
				} catch(Exception e)
				{ 
					myLogger.error("GUI did not like our test report, type:"+test.getCabTestType()+" comp:"+test.getComponent()
							+" hwr:"+test.getHwResource()+" verd:"+test.getTestVerdict());
				}
			}
			else
			{
				myLogger.debug("Possible problem, test was null.");
			}
		}
	}
}
