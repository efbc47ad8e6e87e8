package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.StopTestRequest;
import com.nokia.em.bts.coreasset.message.StopTestResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.connection.BTSScenario;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * Stops a BTS test, either through the active tests handler when it knows the sequence number, or
 * by sending its own StopTestRequest.
 */
public class TestAbortScenario
  implements Scenario,
             TestStopListener
{

  /**
   * Constructor.
   *
   * @param connection BTS connection
   * @param l test listener
   * @param test the test to be aborted
   */
  public TestAbortScenario(BTSConnection connection,
                           TestListener l,
                           BtsTest test
                           )
  {
    myLogger              = Logger.getLogger(this.getClass());
    myBTSConnection       = connection;
    // Replaced with a TestAdapter when null, so later callbacks never need a null check.
    TestListener testListener = l;
    myActiveTestsHandler  = ActiveTestsHandler.getInstance();
    if (testListener == null)
    {
      testListener = new TestAdapter();
      myLogger.debug("TestListener is NULL");
    }
    myTestListener = testListener;
    myActiveTest = ActiveTest.getInstance();
    myTest = test;
  }/*end of constructor*/


  /**
   * Constructor.
   *
   * @param connection BTS connection
   * @param l test listener
   * @param test the test to be aborted
   * @param type kind of unit to be tested
   */
  public TestAbortScenario(BTSConnection connection,
                           TestListener l,
                           BtsTest test,
                           BTSMessage.Type type
                           )
  {
    this(connection, l, test);
    myType = type;
  }/*end of constructor*/


  /**
   * execute
   */
  public void execute()
  {
    int intSeqNumber = myTest.getSequenceNumber();
    // A known running test is stopped through the handler, which reports back through
    // stopRequestFinished; the one-execution guard below is skipped on this path.
    if (myActiveTestsHandler.isTestExists(intSeqNumber)) {
      // Running test exist, should try to stop
      myActiveTestsHandler.addStopListener(this, intSeqNumber);
      myActiveTestsHandler.requestStop(intSeqNumber);
    } else {
      // No running test to stop, abort scenario
      if (myExecution)
      {
          throw new IllegalStateException("Cannot execute Scenario. "
                                          + "Scenario already in process.");
      }
      myExecution = true;
      if (myBTSConnection == null)
      {
          myLogger.debug("myBTSConnection is NULL");
          return;
      }
      CoreAssetThread worker = new CoreAssetThread() {
          int myIntSeqNumber;
          protected Object construct()
          {
            // While a snapshot is opening, no request is sent and the listener gets code 85.
            if (CoreAsset.isSnapshotOpening()) {
              myLogger.debug("Snapshot open not supported.");
              myTestListener.testAborted(85);
              return true;
            }
            myIntSeqNumber = myTest.getSequenceNumber();
            // Removes the test from the active set before the stop is confirmed, so it is gone
            // even if the BTS rejects the stop.
            myActiveTest.removeActiveTest(myIntSeqNumber);
            BTSScenario scenario = myBTSConnection
                                       .getScenario(myIntSeqNumber);
            // Recreates the scenario for this number when the connection no longer has one, so the
            // response can be routed back.
            if (scenario == null)
            {
              myBTSConnection.createScenario(myIntSeqNumber);
            }
            StopTestRequest stopTestRequest = new StopTestRequest(
                                                  myIntSeqNumber,
                                                  myTest.getTestType());
            myBTSConnection.sendToBTS(stopTestRequest);
            // Waits without an explicit timeout; anything other than a StopTestResponse is
            // reported as code 28.
            BTSMessage response = myBTSConnection.receiveFromBTS(
                                                      myIntSeqNumber);
            if (response instanceof StopTestResponse)
            {
              StopTestResponse stopTestResponse = (StopTestResponse)response;

              notifyTestListener( stopTestResponse.getSuccessCode());
            } else
            {
              myTestListener.testAborted(28);
            }
            return true;
          }

          protected void finished()
          {
            // Clears the guard after the worker ends, so the scenario can run again.
            myExecution = false;
          }
      	};
      	worker.start();
    	}
  }/*end of execute*/
      
      /**
       * notifyTestListener
       * @param successCode success code of the stop response
       */
      private void notifyTestListener(int successCode)
      {
		// Maps BTS stop success codes to listener abort codes; any unlisted code becomes -1.
		switch( successCode)
			{
		      case 34 : myTestListener.testAborted(1 ); break; //ABORTED SUCCESS
		      case 39 : myTestListener.testAborted(2 ); break; //INVALID REQUEST
		      
		      case 40 : myTestListener.testAborted(3 ); break; //NodeB timed out
		      
				//Basestation
				//------------------------------------------------------------------------------------

				//Board indicated an internal error
				case 58:
				  myTestListener.testAborted(10);
				  break;

				  //Command failed because the Baseband was busy.
				case 59:
					myTestListener.testAborted(11);
					break;

				//Corespider
				//------------------------------------------------------------------------------------

				//Invalid request specified
				case 105:
				  myTestListener.testAborted(15);
				  break;

				//Invalid parameter specified
				case 106:
				  myTestListener.testAborted(16);
				  break;

				//Board not available
				case 107:
				  myTestListener.testAborted(17);
				  break;

				//Board unit-id not available
				case 108:
				  myTestListener.testAborted(18);
				  break;

				//Unknown
				//------------------------------------------------------------------------------------
				default  :
				  myTestListener.testAborted(-1);
		      }/*end of switch*/
       
    	}/*end of method notifyTestListener*/
       
 
  /** @see Scenario#abort()*/
  public boolean abort()
  {
    // Nothing to cancel; always returns true.
    return true;
  }/*end of abort*/


  public BTSMessage.Type getType()
  {
    return myType;
  }/*end of getType*/


  public void setType(BTSMessage.Type type)
  {
    myType = type;
  }/*end of setType*/



  /**
   * Stop listener callback implementation
   */
  public void stopRequestFinished(int successCode) {
    // Callback from the active tests handler; uses the same code mapping as a direct stop.
    notifyTestListener(successCode);
  }
  
  
  // private attributes

  private Logger                    myLogger;

  /**
   * BTSConnection
   */
  private BTSConnection             myBTSConnection  = null;

  /**
   * TestListener
   */
  private TestListener              myTestListener   = null;

  /**
   * Executiion
   */
  private boolean                   myExecution      = false;

  /**
   * Active test
   */
  private ActiveTest                myActiveTest     = null;

  /**
   * Test specification
   */
  private BtsTest myTest   = null;

  /**
   * Type
   */
  private BTSMessage.Type myType = BTSMessage.Type.BTS;

  /**
   * Handler of active tests
   */
  private ActiveTestsHandler        myActiveTestsHandler;
  
}/*end of class TestAbortScenario*/
