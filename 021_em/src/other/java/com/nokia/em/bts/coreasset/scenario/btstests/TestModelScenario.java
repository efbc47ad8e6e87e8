/*
 * Runs one BTS test model as a scenario: each constructor builds the model's parameters as a
 * string of tag-wrapped values, and execute() runs runScenario() on a CoreAssetThread.
 * runScenario() gets a sequence number from the BTSConnection, sends a StartTestRequest and waits
 * for a StartTestResponse. On the accepted code it registers the test in the shared ActiveTest
 * registry, arms a duration timer when a duration was given, and loops on replies until a
 * StopTestResponse with a terminal code or no reply arrives. abort(), called directly or by the
 * timer, finds the registered test for this LCR id and model and sends a StopTestRequest whose
 * reply that loop consumes. Every outcome is reported to the TestListener, and myRunning keeps a
 * second execute() from starting while one is in progress.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.StartTestRequest;
import com.nokia.em.bts.coreasset.message.StartTestResponse;
import com.nokia.em.bts.coreasset.message.StopTestRequest;
import com.nokia.em.bts.coreasset.message.StopTestResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.log4j.Logger;

public class TestModelScenario implements Scenario
{
  public static final String TESTMODEL_1 = "testModel1";
  public static final String TESTMODEL_2 = "testModel2";
  public static final String TESTMODEL_3 = "testModel3";
  public static final String TESTMODEL_4 = "testModel4";
  public static final String TESTMODEL_5 = "testModel5";
  public static final String TESTMODEL_6 = "testModel6";
  public static final String TESTMODELWIMAX = "testModelWimax";

  private static final int MILLISECOND_FACTOR = 1000;

  private BTSConnection myBTSConnection;
  private TestListener myTestListener;
  private String myTestParameters;
  private String myTestModel;
  private int myLcrId;
  private ActiveTest myActiveTest;

  /**
   * Creates a test model scenario. A scenario can be executed on a BTS.
   *
   * @param theConnection The BTS connection to which this Test Scenario should be sent.
   * @param testListener The listener to be notified about events.
   * @param testModel One of TestModelScenario.TESTMODELx constants to specify the type of BTS Test.
   * @param testModelNumber The model number that is used in the requests for this test.
   * @param lcrId LCR id of an initialized device.
   */
  public TestModelScenario(BTSConnection theConnection,
                           TestListener testListener,
                           String testModel,
                           int testModelNumber,
                           int lcrId)
  {
    // A duration of -1 keeps runScenario from arming the timer, so this test runs until abort() is
    // called; it is the only form that sends _txrxTestType.
    init(theConnection, testListener, testModel, lcrId, -1);
    StringBuffer testParameters = new StringBuffer();
    testParameters.append("<_testModelNumber>" + testModelNumber + "</_testModelNumber>");
    testParameters.append("<_lcrId>" + lcrId + "</_lcrId>");
    testParameters.append("<_txrxTestType>tx</_txrxTestType>");
    myTestParameters = testParameters.toString();
    myActiveTest = ActiveTest.getInstance(); 
  }
  
  /**
   * Builds lcrId, uarfcn (taken from txrfcn), duration, scramblingCode and numberOfDpch tags; a
   * positive duration is in seconds and arms the abort timer when the test starts.
   */
  public TestModelScenario(BTSConnection theConnection,
                           TestListener testListener,
                           String testModel,
                           int lcrId,
                           int txrfcn,
                           int duration,
                           int primaryScrCode,
                           int numberOfDpch)
  {
    init(theConnection, testListener, testModel, lcrId, duration);
    StringBuffer testParameters = new StringBuffer();
    testParameters.append("<_lcrId>" + lcrId+"</_lcrId>");
    testParameters.append("<_uarfcn>" + txrfcn + "</_uarfcn>");
    testParameters.append("<_duration>" + duration + "</_duration>");
    testParameters.append("<_scramblingCode>" + primaryScrCode + "</_scramblingCode>");
    testParameters.append("<_numberOfDpch>" + numberOfDpch + "</_numberOfDpch>");
    myTestParameters = testParameters.toString();
    myActiveTest = ActiveTest.getInstance();
  }
  
  /**
   * Same tags as the five-channel form plus a nested TModel2PowerControl element; the float step
   * size is appended through string concatenation, so 0.5f becomes "0.5".
   */
  public TestModelScenario(BTSConnection theConnection,
                           TestListener testListener,
                           String testModel,
                           int lcrId,
                           int txrfcn,
                           int duration,
                           int primaryScrCode,
                           int numberOfDpch,
                           float tpcDlStepSize,
                           int dlTxPower)
  {
    init(theConnection, testListener, testModel, lcrId, duration);
    StringBuffer testParameters = new StringBuffer();
    testParameters.append("<_lcrId>" + lcrId+"</_lcrId>");
    testParameters.append("<_uarfcn>" + txrfcn + "</_uarfcn>");
    testParameters.append("<_duration>" + duration + "</_duration>");
    testParameters.append("<_scramblingCode>" + primaryScrCode + " </_scramblingCode>");
    testParameters.append("<_numberOfDpch>" + numberOfDpch + "</_numberOfDpch>");
    testParameters.append("<TModel2PowerControl>");
    testParameters.append("<_tpcDlStepSize>" + tpcDlStepSize + "</_tpcDlStepSize>");
    testParameters.append("<_dlTxPower>" + dlTxPower + "</_dlTxPower>");
    testParameters.append("</TModel2PowerControl>");
    myTestParameters = testParameters.toString();
    myActiveTest = ActiveTest.getInstance();
  }  
  
  /**
   * The String test model comes last here, which keeps this overload's parameter types distinct
   * from the forms that take the model third; the fifth tag carries the primary CCPCH power
   * instead of a DPCH count.
   */
  public TestModelScenario(BTSConnection theConnection,
                           TestListener testListener,
                           int lcrId,
                           int txrfcn,
                           int duration,
                           int primaryScrCode,
                           int txPowerOfPrimaryCcpch,
                           String testModel)
  {
    init(theConnection, testListener, testModel, lcrId, duration);
    StringBuffer testParameters = new StringBuffer();
    testParameters.append("<_lcrId>" + lcrId+"</_lcrId>");
    testParameters.append("<_uarfcn>" + txrfcn + "</_uarfcn>");
    testParameters.append("<_duration>" + duration + "</_duration>");
    testParameters.append("<_scramblingCode>" + primaryScrCode + "</_scramblingCode>");
    testParameters.append("<_txPowerOfPrimaryCcpch>" + txPowerOfPrimaryCcpch + "</_txPowerOfPrimaryCcpch>");
    myTestParameters = testParameters.toString();
    myActiveTest = ActiveTest.getInstance();
  }
  
  /**
   * Adds _numberOfHsPdsch after the DPCH count; the tag name differs from the parameter name, and
   * the tag is what the BTS receives.
   */
  public TestModelScenario(BTSConnection theConnection,
                           TestListener testListener,
                           String testModel,
                           int lcrId,
                           int txrfcn,
                           int duration,
                           int primaryScrCode,
                           int numberOfDpch,
                           int numberOfHsPdch)
  {
    init(theConnection, testListener, testModel, lcrId, duration);
    StringBuffer testParameters = new StringBuffer();
    testParameters.append("<_lcrId>" + lcrId+"</_lcrId>");
    testParameters.append("<_uarfcn>" + txrfcn + "</_uarfcn>");
    testParameters.append("<_duration>" + duration + "</_duration>");
    testParameters.append("<_scramblingCode>" + primaryScrCode + "</_scramblingCode>");
    testParameters.append("<_numberOfDpch>" + numberOfDpch + "</_numberOfDpch>");
    testParameters.append("<_numberOfHsPdsch>" + numberOfHsPdch + "</_numberOfHsPdsch>");
    myTestParameters = testParameters.toString();
    myActiveTest = ActiveTest.getInstance();
  }  
  
  public TestModelScenario(BTSConnection theConnection,
          TestListener testListener,
          String testModel,
          int lcrId,
          String tmId)
{
  // No duration is passed, so no timer is armed and the test ends only through abort() or a reply
  // from the BTS.
  init(theConnection, testListener, testModel, lcrId, -1);
  StringBuffer testParameters = new StringBuffer();
  testParameters.append("<_lcrId>" + lcrId+"</_lcrId>");
  testParameters.append("<_tmId>" + tmId + "</_tmId>");
  myTestParameters = testParameters.toString();
  myActiveTest = ActiveTest.getInstance();
}
  
  /**
   * Creates a TestModel2/3/4 Test scenario using MIMO. A scenario can be executed on a BTS.
   *
   * @param theConnection The BTS connection to which this Test Scenario should be sent.
   * @param testListener The listener to be notified about events.
   * @param strTestModel One of TestModelScenario.TESTMODEL_2 or TESTMODEL_3 or TESTMODEL_4 constants to specify the type of BTS Test.
   * @param lcrId LCR id to be tested
   * @param txrfcn The transmission frequency channel number.
   * @param duration Test scenario duration in seconds.
   * @param primaryScrCode Primary scrambling code.
   * @param numberOfDpch Number of dedicated physical channels.
   * @param mimoPhase Phase shift between ants 0 and 1
   * @param mimoStream Mimo mode to be used
   */
  public TestModelScenario(BTSConnection theConnection,
                           TestListener testListener,
                           String strTestModel,
                           int lcrId,
                           int txrfcn,
                           int duration,
                           int primaryScrCode,
                           int numberOfDpch,
                           int mimoPhase,
                           String mimoStream)
  {
	    init(theConnection, testListener, strTestModel, lcrId, duration);
	    StringBuffer testParameters = new StringBuffer();
	    testParameters.append("<_lcrId>" + lcrId+"</_lcrId>");
	    testParameters.append("<_uarfcn>" + txrfcn + "</_uarfcn>");
	    testParameters.append("<_duration>" + duration + "</_duration>");
	    testParameters.append("<_scramblingCode>" + primaryScrCode + "</_scramblingCode>");
	    testParameters.append("<_numberOfDpch>" + numberOfDpch + "</_numberOfDpch>");
	    // mimoPhase and mimoStream are placed between the tags exactly as given, with no checking
	    // of the string.
	    testParameters.append("<_mimoPhase>" + mimoPhase + "</_mimoPhase>");
	    testParameters.append("<_mimoStream>" + mimoStream + "</_mimoStream>");
	    myTestParameters = testParameters.toString();
	    myActiveTest = ActiveTest.getInstance();
  }
  
  /**
   * Creates a TestModel5/6 Test scenario using MIMO. A scenario can be executed on a BTS.
   *
   * @param theConnection The BTS connection to which this Test Scenario should be sent.
   * @param testListener The listener to be notified about events.
   * @param testModel One of TestModelScenario.TESTMODEL_5 or TESTMODEL_6 constants to specify the type of BTS Test.
   * @param lcrId LCR id to be tested
   * @param txrfcn The transmission frequency channel number.
   * @param duration Test scenario duration in seconds.
   * @param primaryScrCode Primary scrambling code.
   * @param numberOfDpch Number of dedicated physical channels.
   * @param numberOfHsPdch Number of high speed physical downlink shared channels
   * @param mimoPhase Phase shift between ants 0 and 1
   * @param mimoStream Mimo mode to be used 
   */
  public TestModelScenario(BTSConnection theConnection,
                           TestListener testListener,
                           String testModel,
                           int lcrId,
                           int txrfcn,
                           int duration,
                           int primaryScrCode,
                           int numberOfDpch,
                           int numberOfHsPdch,
                           int mimoPhase,
                           String mimoStream)
  {
	    init(theConnection, testListener, testModel, lcrId, duration);
	    StringBuffer testParameters = new StringBuffer();
	    testParameters.append("<_lcrId>" + lcrId+"</_lcrId>");
	    testParameters.append("<_uarfcn>" + txrfcn + "</_uarfcn>");
	    testParameters.append("<_duration>" + duration + "</_duration>");
	    testParameters.append("<_scramblingCode>" + primaryScrCode + "</_scramblingCode>");
	    testParameters.append("<_numberOfDpch>" + numberOfDpch + "</_numberOfDpch>");
	    testParameters.append("<_numberOfHsPdsch>" + numberOfHsPdch + "</_numberOfHsPdsch>");
	    // Same MIMO tags as the four-channel MIMO form, written after the HS-PDSCH count.
	    testParameters.append("<_mimoPhase>" + mimoPhase + "</_mimoPhase>");
	    testParameters.append("<_mimoStream>" + mimoStream + "</_mimoStream>");
	    myTestParameters = testParameters.toString();
	    myActiveTest = ActiveTest.getInstance(); 
  }  
  
  /**
   * Field initializers run before any constructor body, so the values init() stores here are not
   * overwritten even though these declarations appear below the constructors.
   */
  private int myDuration = -1;
  private ActionListener testModelDurationActionListener = null;
  private void init(BTSConnection theConnection,
                    TestListener testListener,
                    String testModel,
                    int lcrId, int duration)
  {
    myLogger = Logger.getLogger(getClass());
    myBTSConnection = theConnection;
    myTestListener = testListener;
    myTestModel = testModel; 
    myLcrId = lcrId;
    myDuration = duration;
    // Each scenario gets its own listener object so TimerService can stop exactly this timer; when
    // it fires it requests the stop and then cancels its own timer.
    testModelDurationActionListener = new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent ev)
      {
        abort();
        TimerService.getInstance().stopTimer(testModelDurationActionListener);
      }
    };
  }


  private boolean myRunning = false;
  private Logger myLogger;

  @Override
  public void execute()
  {
    // The flag is cleared only in the worker's finished() hook, so execute() can be called again
    // only after the previous run has returned.
    if (myRunning)
    {
      throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
    }
    myRunning = true;
    CoreAssetThread worker = new CoreAssetThread()
    {
      @Override
      protected Object construct()
      {
        return runScenario();
      }

      @Override
      protected void finished()
      {
        // The sequence number is the one runScenario() stored in intSeqNumber, so the scenario is
        // released on this path even when runScenario() returned early without deleting it.
        myBTSConnection.deleteScenario(intSeqNumber);
        // Mirrors the condition under which runScenario() arms the timer, so the timer is
        // cancelled if the test ended before its duration ran out.
        if (myDuration > 0)
        {
          TimerService.getInstance().stopTimer(testModelDurationActionListener);
        }
        myRunning = false;
      }
    };
    worker.start();
  }


  @Override
  public boolean abort()
  {
	// The lookup is by LCR id and model, not by this instance's own sequence number. If nothing is
	// registered, no request is sent, yet true is still returned; the StopTestResponse is read by
	// the runScenario() loop, not here.
	if(myActiveTest.getActiveTest(myLcrId, myTestModel) != null)
	{
		int intSeqNumber = myActiveTest.getActiveTest(myLcrId, myTestModel).getSequenceNumber();
	    StopTestRequest stopTestRequest = new StopTestRequest(intSeqNumber, myTestModel);
	    myBTSConnection.sendToBTS(stopTestRequest);
	}
    return true;
  }
  
  // Maps a non-successful start test code to the result code reported to the listener.
  private void callListener(int successCode)
  {
	  // Start codes 58 to 62 map one-to-one onto 10 to 14 (for example 60 gives 12), 42 gives 6,
	  // and any other code gives -1.
	  switch(successCode)
		{
			case 42 : 			
			{
				myTestListener.testModelStarted(myTestModel, myLcrId, 6);
				break;
			}
			case 58 : 			
			{
				myTestListener.testModelStarted(myTestModel, myLcrId, 10);
				break;
			}
			case 59 : 			
			{
				myTestListener.testModelStarted(myTestModel, myLcrId, 11);
				break;
			}
			case 60 : 			
			{
				myTestListener.testModelStarted(myTestModel, myLcrId, 12);
				break;
			}
			case 61 :				
			{
				myTestListener.testModelStarted(myTestModel, myLcrId, 13);
				break;
			}
			case 62 : 
			{
				myTestListener.testModelStarted(myTestModel, myLcrId, 14);
				break;
			}
			default:
			{
				myTestListener.testModelStarted(myTestModel, myLcrId, -1);				
				break;	
			}
	}	  
	  
  }
  /**
   * Package-visible field written by runScenario() on the worker and read by finished() and the
   * stop handling to identify this scenario's messages.
   */
  int intSeqNumber;
  
  protected Object runScenario()
  {
    
    // While a snapshot is being opened the BTS is never contacted: the listener gets result 85 and
    // true is returned.
    if (CoreAsset.isSnapshotOpening())
    {
      myLogger.debug("Snapshot open not supported.");
      myTestListener.testModelStarted(myTestModel, myLcrId, 85);
      return new Boolean(true);
    }	  
	  
	// Every request and receive below is keyed by this number, which lets the connection route
	// replies to this scenario.
	intSeqNumber = myBTSConnection.createScenario();
   
    StartTestRequest startTestRequest = new StartTestRequest(intSeqNumber, myTestModel, myTestParameters);
    
    myBTSConnection.sendToBTS(startTestRequest);
    BTSMessage response = myBTSConnection.receiveFromBTS(intSeqNumber);
    if (response instanceof StartTestResponse)
    {
      StartTestResponse startResponse = (StartTestResponse) response;
      // 34 is the only start code that lets the test proceed; any other code is translated by
      // callListener() and the run ends with false.
      if (startResponse.getSuccessCode() != 34)
      {
        callListener(startResponse.getSuccessCode());
        return new Boolean(false);
      }
      myTestListener.testModelStarted(myTestModel, myLcrId, 1);


      // Registering the test is what lets abort() find its sequence number later, from this
      // instance or the timer.
      BtsTest thisTest = new BtsTest(myTestModel, intSeqNumber, true, myLcrId);
      myActiveTest.addActiveTest(thisTest);
  
  	  if (myDuration > 0)
      {
        // The duration is in seconds, so a 30-second test arms a 30000 ms timer whose callback
        // calls abort().
        TimerService.getInstance().startTimer(testModelDurationActionListener, myDuration * MILLISECOND_FACTOR);
      }
      // The loop exits only on stop code 34 or 39 or a null reply; other stop codes are reported
      // and the loop keeps waiting, and any reply that is not a StopTestResponse is ignored.
      while (true)
      {
        response = myBTSConnection.receiveFromBTS(intSeqNumber);
        if (response instanceof StopTestResponse)
        {
          StopTestResponse stopTestResponse = (StopTestResponse) response;
          
          // Code 34 ends the test with listener reason 1 and returns true; code 39 gives reason 2
          // and returns false; both unregister the test and delete the scenario.
          switch (stopTestResponse.getSuccessCode())
          {
            case 34:
            {
              myActiveTest.removeActiveTest(intSeqNumber);
              myBTSConnection.deleteScenario(intSeqNumber);
              myTestListener.testAborted(myLcrId, 1);
              return new Boolean(true);
            }
            case 39:
            {
              myActiveTest.removeActiveTest(intSeqNumber);
              myBTSConnection.deleteScenario(intSeqNumber);
              myTestListener.testAborted(myLcrId, 2);
              return new Boolean(false);
            }
            case 58:
            {
              myTestListener.testAborted(myLcrId, 10);
              break;
            }
            case 59:
            {
              myTestListener.testAborted(myLcrId, 11);
              break;
            }
            default:
            {
              myTestListener.testAborted(myLcrId, -1);
              break;
            }
          }
        }
        else if (response == null)
        {
          // No reply from BTS.
          myActiveTest.removeActiveTest(intSeqNumber);
          // A missing reply is reported like a normal stop, with reason 1, and the scenario itself
          // is left for finished() to delete.
          myTestListener.testAborted(myLcrId, 1);
          return new Boolean(true);
        }
      }
    }
    else
    {
      // Reached when the first reply is not a StartTestResponse, including a null reply; the test
      // was never registered, so nothing needs unregistering.
      myLogger.error("Wrong reply received from BTS. StartTestResponse expected.");
      myTestListener.testFailed(28);
    }
    return new Boolean(false);
  }

}
