/*
 * Starts a BTS test model for one lcrId, keeps it registered while it runs and reports the start
 * and stop outcomes to a TestListener. Each constructor hands the connection, listener, model
 * name, lcrId and optional duration to init, then builds myTestParameters as a string of tagged
 * fields for its technology. execute runs runScenario on a CoreAssetThread. runScenario gets a
 * sequence number, sends StartTestRequest, records the test in the shared ActiveTest registry,
 * optionally arms a duration timer, and then loops until a stop reply arrives or a receive returns
 * null. abort is called by a client or by that timer; it sends StopTestRequest for the registered
 * test, and the same loop consumes the reply.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.StartTestRequest;
import com.nokia.em.bts.coreasset.message.StartTestResponse;
import com.nokia.em.bts.coreasset.message.StopTestRequest;
import com.nokia.em.bts.coreasset.message.StopTestResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.log4j.Logger;

public class TestModelScenario implements Scenario  {
    
    /**
     * Model names a caller may pass in; this class only forwards the chosen string and never
     * checks it against these constants.
     */
    public final static String TESTMODEL_1 = "testModel1";
    public final static String TESTMODEL_2 = "testModel2";
    public final static String TESTMODEL_3 = "testModel3";
    public final static String TESTMODEL_4 = "testModel4";
    public final static String TESTMODEL_5 = "testModel5";
    public final static String TESTMODEL_6 = "testModel6";
    public final static String TESTMODELWIMAX = "testModelWimax";
    /**
     * Scales myDuration for TimerService: a duration of 30 gives 30 * 1000 = 30000.
     */
    private static final int MILLISECOND_FACTOR = 1000;

    private BTSConnection myBTSConnection;
    private TestListener myTestListener;
    /**
     * Tagged field string sent as the body of StartTestRequest; each constructor sets it once.
     */
    private String myTestParameters;
    private String myTestModel;
    private int myLcrId;

    /**
     * Shared registry from ActiveTest.getInstance(); runScenario adds this test to it, and abort
     * looks the test up by lcrId and model name to find the sequence number to stop.
     */
    private ActiveTest myActiveTest;
    
    /**
     * Passes -1 as the duration, so this form never arms the timer; the parameters hold the model
     * number, the lcrId and a fixed tx test type.
     */
    public TestModelScenario(BTSConnection connection, TestListener testListener, String strTestModel, int testModelNumber, int lcrId) {
    	
		init(connection, testListener, strTestModel, lcrId, -1);
		StringBuffer testParameters = new StringBuffer();
		
		testParameters.append("<_testModelNumber>" + testModelNumber + "</_testModelNumber>");
		testParameters.append("<_lcrId>" + lcrId + "</_lcrId>");
		testParameters.append("<_txrxTestType>tx</_txrxTestType>");
		myTestParameters = testParameters.toString();
		myActiveTest = ActiveTest.getInstance();
    }

    /**
     * uinteval is both sent as _duration and kept as myDuration, so a positive value also arms the
     * local stop timer. The VAM tag is added only when vam is non-null, so null leaves the tag out
     * while false sends it as false.
     */
    public TestModelScenario(BTSConnection connTemp, TestListener listenerTemp, String strTestModel, int istrlcrid, int uarfcn, int uinteval, long primarycode, long dpch, Boolean vam ){
        init(connTemp, listenerTemp, strTestModel, istrlcrid, uinteval);
        StringBuffer testpara = new StringBuffer();
        testpara.append("<_lcrId>"+istrlcrid+"</_lcrId>");
        testpara.append("<_uarfcn>"+uarfcn+"</_uarfcn>");
        testpara.append("<_duration>"+uinteval+"</_duration>");
        testpara.append("<_scramblingCode>"+primarycode+"</_scramblingCode>");
        testpara.append("<_numberOfDpch>"+dpch+"</_numberOfDpch>");
        if( vam != null )
            testpara.append( "<_vamDedicatedTestModel>" + vam + "</_vamDedicatedTestModel>" );
        myTestParameters = testpara.toString();
        myActiveTest = ActiveTest.getInstance();
    }

    /**
     * Sends the same fields as the previous form plus a TModel2PowerControl group wrapping the DL
     * step size and TX power; a float step of 1 is appended as 1.0.
     */
    public TestModelScenario(BTSConnection connTemp, TestListener listenerTemp, String strTestModel, int istrlcrid, int uarfcn, int uinteval, long primarycode, long dpch, float tpcDlStepSize, long dlTxPower, Boolean vam ){
        init(connTemp, listenerTemp, strTestModel, istrlcrid, uinteval);
        StringBuffer testpara = new StringBuffer();
        testpara.append("<_lcrId>"+istrlcrid+"</_lcrId>");
        testpara.append("<_uarfcn>"+uarfcn+"</_uarfcn>");
        testpara.append("<_duration>"+uinteval+"</_duration>");
        testpara.append("<_scramblingCode>"+primarycode+" </_scramblingCode>");
        testpara.append("<_numberOfDpch>"+dpch+"</_numberOfDpch>"); 
        testpara.append("<TModel2PowerControl>");
        testpara.append("<_tpcDlStepSize>"+tpcDlStepSize+"</_tpcDlStepSize>");
        testpara.append("<_dlTxPower>"+dlTxPower+"</_dlTxPower>");
        testpara.append("</TModel2PowerControl>"); 
        if( vam != null )
            testpara.append( "<_vamDedicatedTestModel>" + vam + "</_vamDedicatedTestModel>" );
        myTestParameters = testpara.toString();
        myActiveTest = ActiveTest.getInstance();
    }    

    /**
     * The model name comes last here, as tModle; instead of a DPCH count and VAM, this form sends
     * the primary CCPCH TX power.
     */
    public TestModelScenario(BTSConnection connTemp, TestListener listenerTemp, int istrlcrid, int uarfcn, int uinteval, long primarycode, long txpowerofprimaryccpch, String tModle){
        init(connTemp, listenerTemp, tModle, istrlcrid, uinteval);
        StringBuffer testpara = new StringBuffer();
        testpara.append("<_lcrId>"+istrlcrid+"</_lcrId>");
        testpara.append("<_uarfcn>"+uarfcn+"</_uarfcn>");
        testpara.append("<_duration>"+uinteval+"</_duration>");
        testpara.append("<_scramblingCode>"+primarycode+"</_scramblingCode>");
        testpara.append("<_txPowerOfPrimaryCcpch>"+txpowerofprimaryccpch+"</_txPowerOfPrimaryCcpch>");
        myTestParameters = testpara.toString();
        myActiveTest = ActiveTest.getInstance();
    }

    /**
     * Adds the HS-PDSCH count to the DPCH form; duration and the VAM tag behave as in the other
     * UARFCN forms.
     */
    public TestModelScenario(BTSConnection connTemp, TestListener listenerTemp, String strTestModel, int istrlcrid, int uarfcn, int uinteval, long primarycode, long dpch, long hspdsch, Boolean vam ){
        init(connTemp, listenerTemp, strTestModel, istrlcrid, uinteval);
        StringBuffer testpara = new StringBuffer();
        testpara.append("<_lcrId>"+istrlcrid+"</_lcrId>");
        testpara.append("<_uarfcn>"+uarfcn+"</_uarfcn>");
        testpara.append("<_duration>"+uinteval+"</_duration>");
        testpara.append("<_scramblingCode>"+primarycode+"</_scramblingCode>");
        testpara.append("<_numberOfDpch>"+dpch+"</_numberOfDpch>");
        testpara.append("<_numberOfHsPdsch>"+hspdsch+"</_numberOfHsPdsch>");        
        if( vam != null )
            testpara.append( "<_vamDedicatedTestModel>" + vam + "</_vamDedicatedTestModel>" );
        myTestParameters = testpara.toString();
        myActiveTest = ActiveTest.getInstance();        
    }

      /**
       * Delegates with earfcn -1, which the full constructor reads as "omit _earfcn". faultType is
       * the name stored and sent as the test model, while tModel goes into _tmId.
       */
      public TestModelScenario(BTSConnection connTemp, TestListener listenerTemp, String faultType, int istrlcrid, String tModel ){
        
        this( connTemp, listenerTemp, faultType, istrlcrid, tModel, -1 );
    }
    
    /**
     * Delegates with ncellid -1, so _phyCellId is omitted.
     */
    public TestModelScenario(BTSConnection connTemp, TestListener listenerTemp, String faultType, int istrlcrid, String tModel, int earfcn ){
        
        this( connTemp, listenerTemp, faultType, istrlcrid, tModel, earfcn, -1 );
    }
    
    /**
     * No duration is passed, so this form never arms the timer. Because -1 is the omit marker, an
     * earfcn or cell id of -1 can't be sent.
     */
    public TestModelScenario(BTSConnection connTemp, TestListener listenerTemp, String faultType, int istrlcrid, String tModel, int earfcn, int ncellid ){
        init(connTemp, listenerTemp, faultType, istrlcrid, -1);
        StringBuffer testpara = new StringBuffer();
        testpara.append("<_lcrId>"+istrlcrid+"</_lcrId>");
        testpara.append("<_tmId>"+tModel+"</_tmId>");
        if ( earfcn != -1 ) {
            testpara.append( "<_earfcn>" + earfcn + "</_earfcn>" );
        }
        if ( ncellid != -1 ) {
            testpara.append( "<_phyCellId>" + ncellid + "</_phyCellId>" );
        }        
        myTestParameters = testpara.toString();
        myActiveTest = ActiveTest.getInstance();        
    }
    
     /**
      * Adds the MIMO phase and stream; mimoStream is appended by concatenation, so a null stream
      * is sent as the text null.
      */
     public TestModelScenario(BTSConnection connTemp, TestListener listenerTemp, String strTestModel, int istrlcrid, int uarfcn, int uinteval, long primarycode, long dpch, int mimoPhase, String mimoStream, Boolean vam ){
        init(connTemp, listenerTemp, strTestModel, istrlcrid, uinteval);
        StringBuffer testpara = new StringBuffer();
        testpara.append("<_lcrId>"+istrlcrid+"</_lcrId>");
        testpara.append("<_uarfcn>"+uarfcn+"</_uarfcn>");
        testpara.append("<_duration>"+uinteval+"</_duration>");
        testpara.append("<_scramblingCode>"+primarycode+"</_scramblingCode>");
        testpara.append("<_numberOfDpch>"+dpch+"</_numberOfDpch>");
        testpara.append("<_mimoPhase>"+mimoPhase+"</_mimoPhase>");
        testpara.append("<_mimoStream>"+mimoStream+"</_mimoStream>");
        if( vam != null )
            testpara.append( "<_vamDedicatedTestModel>" + vam + "</_vamDedicatedTestModel>" );
        myTestParameters = testpara.toString();
        myActiveTest = ActiveTest.getInstance();
     }
     
    /**
     * Combines the HS-PDSCH count with the MIMO fields.
     */
    public TestModelScenario(BTSConnection connTemp, TestListener listenerTemp, String strTestModel, int istrlcrid, int uarfcn, int uinteval, long primarycode, long dpch, long hspdsch, int mimoPhase, String mimoStream, Boolean vam ){
        init(connTemp, listenerTemp, strTestModel, istrlcrid, uinteval);
        StringBuffer testpara = new StringBuffer();
        testpara.append("<_lcrId>"+istrlcrid+"</_lcrId>");
        testpara.append("<_uarfcn>"+uarfcn+"</_uarfcn>");
        testpara.append("<_duration>"+uinteval+"</_duration>");
        testpara.append("<_scramblingCode>"+primarycode+"</_scramblingCode>");
        testpara.append("<_numberOfDpch>"+dpch+"</_numberOfDpch>");
        testpara.append("<_numberOfHsPdsch>"+hspdsch+"</_numberOfHsPdsch>");        
        testpara.append("<_mimoPhase>"+mimoPhase+"</_mimoPhase>");
        testpara.append("<_mimoStream>"+mimoStream+"</_mimoStream>");        
        if( vam != null )
            testpara.append( "<_vamDedicatedTestModel>" + vam + "</_vamDedicatedTestModel>" );
        myTestParameters = testpara.toString();
        myActiveTest = ActiveTest.getInstance();        
    }
    
    /**
     * Run length passed to init; only a value above 0 arms the timer in runScenario and makes
     * finished stop it.
     */
    private int myDuration = -1;
 
    /**
     * Created in init; this same instance is the key passed to both startTimer and stopTimer.
     */
    private ActionListener testModelDurationActionListener=null;

    
    /** Common initialisation shared by all constructors. */
    private void init(BTSConnection connection, TestListener testListener, String testModel, int lcrId, int duration) {

    	// Field initializers such as myDuration = -1 run before any constructor body, so the
    	// values set here are not overwritten. init is the only place myLogger is assigned, and
    	// execute and runScenario log through it.
    	myLogger = Logger.getLogger(getClass());
        
    	myBTSConnection = connection;
        myTestListener = testListener;
        myTestModel = testModel;
        myLcrId = lcrId;
        myDuration = duration;
        // Stops the test when its duration has elapsed
        testModelDurationActionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ev) {
                // abort only sends the stop request; the StopTestResponse is then picked up by the
                // loop in runScenario, which informs the listener. Afterwards the listener removes
                // itself from TimerService.
                abort();
                TimerService.getInstance().stopTimer(testModelDurationActionListener);
            }        
        };
    }
    
    private boolean myRunning = false; 
    private Logger myLogger;
	/**
	 * Sequence number from createScenario; runScenario sets it on the worker, and finished reads
	 * it to delete the scenario.
	 */
	int intSeqNumber;
    
    @Override
    public void execute() {
    	
    	myLogger.debug("execute");
    	
        // A second execute while the worker is running throws. myRunning is cleared only in
        // finished, so the object can be executed again once the worker ends.
        if (myRunning)
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        myRunning = true;
        
        // construct runs runScenario and finished cleans up afterwards; execute itself returns
        // once the worker is started.
        CoreAssetThread worker = new CoreAssetThread() {
            protected Object construct() {
                return runScenario();
            }
            
            @Override
            protected void finished() {
				// Releases the sequence number on the connection after runScenario has returned,
				// whatever its outcome.
				myBTSConnection.deleteScenario(intSeqNumber);
				// Uses the same condition runScenario uses before arming the timer, so the timer
				// is stopped only when it may have been started.
				if (myDuration > 0) {
					TimerService.getInstance().stopTimer(testModelDurationActionListener);
				}
                myRunning = false;
            }    
        };
        worker.start();

    }
    
    // Sends a stop request for the active test, if there is one. Always returns true.
    @Override
    public boolean abort() {

        // The lookup uses lcrId and model name. Until runScenario has registered the test after a
        // start reply of 34, nothing is found and no request is sent.
        if (myActiveTest.getActiveTest(myLcrId, myTestModel) != null) {
        	// The stop request carries the start's sequence number, which is the number
        	// runScenario's loop receives on.
        	StopTestRequest stopTestRequest = new StopTestRequest(myActiveTest.getActiveTest(myLcrId, myTestModel).getSequenceNumber(),
				myTestModel);
        	myBTSConnection.sendToBTS(stopTestRequest);
        }		
        
        return true;
    }
            
    
    // Maps a failed start result code from the BTS to the status reported to the listener
    private void callListener( int rc )
    {	    	
        // For example, code 58 gives status 10 and code 105 gives 15; any code not listed maps to
        // -1.
        switch( rc )
        {
        case 42:
            myTestListener.testModelStarted(myTestModel, myLcrId, 6);
            break;
        case 58:
            myTestListener.testModelStarted(myTestModel, myLcrId, 10);
            break;
        case 59:
            myTestListener.testModelStarted(myTestModel, myLcrId, 11);
            break;      
        case 60:
            myTestListener.testModelStarted(myTestModel, myLcrId, 12);
            break;	    	
        case 61:
            myTestListener.testModelStarted(myTestModel, myLcrId, 13);
            break;
        case 62:
            myTestListener.testModelStarted(myTestModel, myLcrId, 14);
            break;
        case 105:
            myTestListener.testModelStarted(myTestModel, myLcrId, 15);
            break;      
        case 106:
            myTestListener.testModelStarted(myTestModel, myLcrId, 16);
            break;
        case 107:
            myTestListener.testModelStarted(myTestModel, myLcrId, 17);
            break;
        case 108:
            myTestListener.testModelStarted(myTestModel, myLcrId, 18);
            break;
        default:
            myTestListener.testModelStarted(myTestModel, myLcrId, -1);
            break;
        }    	
    }
    
    
    protected Object runScenario() {
    	
    	myLogger.debug("runScenario");

		// While a snapshot is opening, no request is sent: the listener gets status 85 and the
		// method returns true without creating a sequence number.
		if (CoreAsset.isSnapshotOpening()) {
			myLogger.debug("Snapshot open not supported.");
			myTestListener.testModelStarted(myTestModel, myLcrId, 85);
			return true;
		}
    	
        BTSMessage response;
		// Created before sending, so the request and every reply are tied to this one number.
		intSeqNumber = myBTSConnection.createScenario();

        String testModel = myTestModel;

        StartTestRequest startTestRequest = new StartTestRequest(intSeqNumber, testModel, myTestParameters);
	    myBTSConnection.sendToBTS(startTestRequest);

	    // StartTestResponse
	    response = myBTSConnection.receiveFromBTS(intSeqNumber, 150000L);
        // The unauthorized check runs first, so such a reply reports 117 whatever its message
        // type.
        if ((response != null) && response.isUnauthorized()) { // check Unauthorized
            myTestListener.testModelStarted(myTestModel, myLcrId, 117);
            myLogger.error("Test model start unauthorized.");
            return false;
        } else if (response instanceof StartTestResponse) {
        	StartTestResponse startResponse = (StartTestResponse) response;
            // 34 is the only code that goes on to register the test; any other code is passed to
            // callListener and ends the run.
            if (startResponse.getSuccessCode() != 34) {
            	
            	callListener( startResponse.getSuccessCode() );
            	
                return false;
            }
            else {
                myTestListener.testModelStarted(myTestModel, myLcrId, 1);
                // Registering the test is what later lets abort find its sequence number.
                BtsTest thisTest = new BtsTest(myTestModel, intSeqNumber, true, myLcrId);
                myActiveTest.addActiveTest(thisTest);
                
                // The timer is armed only after a successful start, so a failed start never
                // triggers abort.
                if (myDuration > 0) {
                    TimerService.getInstance().startTimer(testModelDurationActionListener,
                                                        myDuration * MILLISECOND_FACTOR);
                }
            }   
        } else if (response instanceof Timeout) {
            // A Timeout message yields status 68. A null response matches no instanceof check, so
            // it falls to the final branch and testFailed(28).
            myTestListener.testModelStarted(myTestModel, myLcrId, 68);
            return false;
        } else {
            myLogger.error("Wrong reply received from BTS. StartTestResponse expected.");
            
            myTestListener.testFailed(28);
            
            return false;
        }
        
	    // StopTestResponse
	    while (true) {
	        // Waits again on the same sequence number; a non-null reply that is not a
	        // StopTestResponse is ignored and the loop waits again.
	        response = myBTSConnection.receiveFromBTS(intSeqNumber, 150000L);
	        if (response instanceof StopTestResponse) {
	        	StopTestResponse stopTestResponse = (StopTestResponse) response;
	            // Only 34 and 39 end the run. Codes such as 58 or 105 just report a status (10 or
	            // 15) and keep waiting for a further reply.
	            switch (stopTestResponse.getSuccessCode()) {
	            	case 34: //ok
		                myActiveTest.removeActiveTest(intSeqNumber);
		                myBTSConnection.deleteScenario(intSeqNumber);            	            
		                // success
				        myTestListener.testAborted(myLcrId, 1);
				        return true;
				        
	            	case 39: 
	    		        myActiveTest.removeActiveTest(intSeqNumber);
	    		        myBTSConnection.deleteScenario(intSeqNumber);            	            
	    	            // failure
	    	            myTestListener.testAborted(myLcrId, 2);
	    	            return false;
	    	            	
	            	case 58:
		                myTestListener.testAborted(myLcrId, 10);	
	            		break;
	            	case 59:
		            	myTestListener.testAborted(myLcrId, 11);
		                break;	
	            	case 105:
		            	myTestListener.testAborted(myLcrId, 15);
		                break;
	            	case 106:
		            	myTestListener.testAborted(myLcrId, 16);
		                break;
	            	case 107:
		            	myTestListener.testAborted(myLcrId, 17);
		                break;
	            	case 108:
		            	myTestListener.testAborted(myLcrId, 18);
		                break;
		            default:
		            	myTestListener.testAborted(myLcrId, -1);
		            	break;
	            }
	        }   
	        else if (response == null) {
	            // timeout
	            myActiveTest.removeActiveTest(intSeqNumber);
	            // A null receive reports status 1 and returns true, as code 34 does, but leaves
	            // the scenario for finished to delete.
	            myTestListener.testAborted(myLcrId, 1);
	            return true;
	        }
	    }
	    
    }

}
