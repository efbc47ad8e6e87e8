package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BerTestScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.TestListener;
import com.nokia.em.bts.coreasset.scenario.btstests.TestReportListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A controller class for the BER tests.
 *
 */
public class BerTestController extends ControllerBase implements TestListener, TestReportListener {

    /**
     * The constant used for running infinitely, i.e.
     * if the user did not give end time for the test.
     */
    private static final int I_INFINITE = -1;

    /** the test scenario is not available */
    protected static final int I_NO_SCENARIO = -1;

    /** BER test scenario is sent, and the controller waits for a response from the BTS */
    protected static final int I_WAIT_START_ACK = 1;

    /** BER test scenario is started, and the controller waits for a response from the radio model */
    protected static final int I_WAIT_ATM_RESP = 2;

    /** BER test scenario is started and BTS has acknowledged the test */
    protected static final int I_RUNNING = 3;

    /** BER test scenario is stopped, and the controller waits for a response from the BTS */
    protected static final int I_WAIT_STOP_ACK = 4;

    /** Scenario completed, no scenario to proceed */
    protected static final int I_COMPLETED = 5;

    /** a map containing information about cellStartTest happening 
     * per each Cell id it is running */
    private Map<Integer,Boolean>  cellStartTestOngoingFlags = new HashMap<Integer,Boolean>();
    /** the view of this controller */
    private BerTestView myBerTestView;

    /** the scenario of the controller */
    private Map<Integer,MyScenario> testScenarios;
    /**
     * Set when all tests are stopped because the view closes. Abort failures are then not shown,
     * and the tested settings are saved.
     */
    private boolean blnForcedExit = false;
    private final ResourceBundle myRB;
    private List<BerTestSetting> listTestedSettings;
    private final TestSnapshotHandler mySnapshotHandler;
    
    private boolean isOngoing = false;
    private boolean testFinished = false;
    
    /**
    * TestController Constructor
    */
    public BerTestController() {
        super();

        myRB = I18n.getI18n().getBundle(this.getClass());
        mySnapshotHandler = new BerTestSnapshotHandler(this);

        // create a container for test scenarios
        testScenarios = new HashMap<Integer,MyScenario>();
    }

      
    /** Initializes the controller and its view. */
    public void init() 
    {
    	try 
        {
            // initialize the test view
            myBerTestView = new BerTestView(this);
            setView(myBerTestView);

            // clear the scenario map
            testScenarios.clear();
        }
    	catch (Exception e)
    	{
    		// Only this exact exception message gets an error dialog; any other initialization
    		// failure is ignored.
    		if(e.getMessage()!= null && e.getMessage().equals("No UARFCNs found in the commissioning document."))
    		{
    			showCarrierError();
    		}
    	}
    }

    /**
     * Dropping scenarios also changes getStatus, which reports UNAVAILABLE unless testFinished was
     * set earlier.
     */
    public void clearTestScenarios() {
    	testScenarios.clear();
    }
    
    /**
     * This needs to be executed when BER Test is chosen from the menu.
     * Takes care of the initialization and shows the BerTestView.
     */
    public final void showRequest() {
    	
        // initialize the test later than the controller was launched
        init();
        // Reset on every opening so that only a stop done while closing counts as forced.
        blnForcedExit = false;
        // if reading of the snapshot has been ongoing,
        // the snapshot is read in to the parameter view here
	if(ManagerBundle.getSnapshotManager().isSnapshotOpening()) {	
            mySnapshotHandler.readSnapshotFile();
        }
        // finally show the view
        super.setVisible(true);
    } 

    public void saveTestedSettings(List listSetting) {
        this.listTestedSettings = listSetting;
    }

    public List getTestedSettings() {
        return this.listTestedSettings;
    }

    public com.nokia.em.sitemgr.services.commission.Test.Status getStatus() {
        // RUNNING takes priority. SUCCESS needs no scenario left unfinished and the sticky
        // testFinished flag to be set.
        if (isScenarioRunning()) {
            return com.nokia.em.sitemgr.services.commission.Test.Status.RUNNING;
        } else if (areAllScenariosFinished()) {
            return com.nokia.em.sitemgr.services.commission.Test.Status.SUCCESS;
        } else {
            return com.nokia.em.sitemgr.services.commission.Test.Status.UNAVAILABLE;
        }
    }

    /**
     * This method is called by the view when one result shall be saved
     */
    public void saveReportFile(String strFileName, boolean bAppend) {
        myBerTestView.saveReportFile(strFileName, bAppend);
    } 

    /** @return the root node of the controller window */
    public PAbstractNode getRootNode() {
        return myBerTestView.getRootNode();
    }

    /**
     * Starts a test and records its status:
     * <p>
     * <ol>
     * <li>an instance of MyScenario is created using the given values
     * <li>the scenario is put in the map of scenarios
     * <li>the scenario is executed
     * </ol>
     */
    protected final void testStarting(int cellId, int carr, int ival, long scraCode) {
    	// Marks the cell busy until testModelStarted reports the start result for that cell id.
    	cellStartTestOngoingFlags.put(cellId, true);
        	
        // Any earlier scenario for the cell is dropped without being aborted.
        testScenarios.remove(Integer.valueOf(cellId));

        // The controller is passed as both listeners, wrapped by CoreUtils.spinOver.
        BerTestScenario scenario = (BerTestScenario) ManagerBundle.getScenarioManager()
                .getBerTestScenario(CoreUtils.spinOver(this), CoreUtils.spinOver(this), cellId,
                carr, -1,scraCode, ival);

        scenario.setSendReportRequest(false);
        MyScenario myScenario = new MyScenario(scenario);

        testScenarios.put(Integer.valueOf(cellId),myScenario);
        myScenario.execute();
    } 

    /**
     * Stops a running test:
     * <p>
     * <ol>
     * <li>fetches a MyScenario instance using the given cellId from the map
     * <li>sets the state of the scenario as I_WAIT_STOP_ACK
     * <li>marks the scenario as aborted
     * </ol>
     */
    protected final void testStopping(int cellId) {
    
        MyScenario scenario = testScenarios.get(Integer.valueOf(cellId));

        if (scenario != null) {
            // The state is set before abort(), so a BER report that arrives in between cannot
            // change it back to running.
            scenario.setState(I_WAIT_STOP_ACK);
            scenario.abort();
        }
    } 
    
    /**
     * Gets all allowed carriers
     */
    protected final String[][] getAllowedCarriers(List<AbstractCellModel> cells) {
       return TestUtils.getAllowedCarriers(cells);
    } 

    /**
     * Gets all default carriers
     */
    protected final String[] getDefaultCarriers(List<AbstractCellModel> cells) {
       return TestUtils.getDefaultCarriers(cells);
    } 

    
    /**
     * Returns the state of the test.
     */
    protected final int getScenarioState(int cellId) {
    	
        MyScenario scenario = testScenarios.get(Integer.valueOf(cellId));

        // A cell with no scenario gives I_NO_SCENARIO (-1).
        return (scenario != null) ? scenario.getState() : I_NO_SCENARIO;
    } 

    /**
     * Sets dummy state of the test.
     * DUMMY: should be needed only for the skeleton.
     * Takes the necessary steps to check the state flow.
     * 
     */
    protected final void setDummyScenarioState(int nCellId, int nState) {
        // This scenario has no underlying Scenario, so calling execute or abort on it would throw
        // NullPointerException.
        MyScenario scenario = new MyScenario();
        scenario.setState(nState);
        testScenarios.put(Integer.valueOf(nCellId), scenario);
    } 

    /**
     * Checks if any scenario is currently running.
     */
    protected final boolean isScenarioRunning() {
    	
        Iterator<MyScenario> iter = testScenarios.values().iterator();

        while (iter.hasNext()) {
            MyScenario scenario = iter.next();
    	
            int state = scenario.getState();

            // Every state other than I_COMPLETED counts as running, including waiting for a start
            // or stop acknowledgement. With no scenarios the method returns false.
            if ((state != I_COMPLETED)) {
                return true;
            } // if
        } // while

        return false;
    } // protected final boolean isScenarioRunning()

    /**
     * Checks if all scenarios are finished
     */
    protected final boolean areAllScenariosFinished() {
        return !isScenarioRunning() && isTestFinished();
    } 
    
    public boolean isTestFinished() {
		// Once any scenario exists, the flag becomes true and stays true until
		// setTestFinished(false).
		if((testScenarios.values().size() > 0)) testFinished = true;
		return testFinished;
	}
    
    public void setTestFinished(boolean testFinished) {
		this.testFinished = testFinished;
	}
    /**
     * Stops all tests.
     */
    protected final void stopRunningTests() {
        blnForcedExit = true;
        // The synchronized wrapper only locks against code that uses this same wrapper, which no
        // other method here does.
        Collection<MyScenario> safeScenarios = Collections.synchronizedCollection(testScenarios.values());
        // iterate through all existing scenarios
        synchronized (safeScenarios) {
            for (MyScenario scenario : safeScenarios) {
                // if the test has not been (either successfully or unsuccesfully) completed
                // mark the test aborting and drop the test
                if (scenario.getState() != I_COMPLETED) {
                    // a running test needs to be aborted and dropped
                    scenario.abort();
                }
            }
        } 

    } // protected final void stopRunningTests()
    
    private void showCarrierError()
    {
		 String strTitle = myRB.getString("BerTest.Title_Text");
		 String strHeader = myRB.getString("BerTest.CarrierErrorHeader_Text");
		 String strMessage = myRB.getString("BerTest.CarrierErrorMessage_Text");

		 StaticDialogs.getErrorDialog(strTitle, strHeader, strMessage, null);
    }

// ****************************************
// TestListener
// ****************************************

    /**
     * Called by a test reporter upon a result from test.
     */
    public void testReportBERReceivedATMNotResponding(int cellId) {
        myBerTestView.showAtmNotResponding(cellId);
    } 

    /**
     * Called by a test reporter upon a result from test
     */
    public void testReportBERReceived(int intCellId,
                                      int testState, 
                                      float fltBerPerc, 
                                      float
                                      fltBlerPerc, 
                                      boolean blnAtmSync, 
                                      long longRcvBits, 
                                      long longDefBits, 
                                      long longCrcErrs, 
                                      long longCntFrms, 
                                      long longUnsyncFrms) {

    	// Reports for a cell being stopped leave the state as it is, so it is not set back to
    	// running.
    	MyScenario scenario = testScenarios.get(Integer.valueOf(intCellId));
        // if the scenario is found and it has not been stopped:
        // update the state of the test to be running; this shall be used so that
        // the stop button would be shown and other activities also would be prevented
        if (scenario != null && scenario.getState() != I_WAIT_STOP_ACK) {
            scenario.setState(I_RUNNING);
        } // if

        // pass the parameters to the view
        myBerTestView.showReportValues(intCellId, fltBerPerc, fltBlerPerc, true, blnAtmSync, 
                longRcvBits, longDefBits, longCrcErrs, longCntFrms, longUnsyncFrms);
    } // public void testReportBERReceived(...)

    

    public void testReportBERLTECCMReceived(String protocol, int cellId, float ackPer,
    		float ackerrPer, long totalOccas, long receivedOccas, long detectedOccas, long valDelay) {

    }


    public void testReportBERLTETPReceived(String protocol, int cellId, float successPer,
    		long totalRcvBits, long totalErrBits, long numOfACKs, long numOfNACKs) {

    }
    
    public void testReportBERReceivedBBNotResponding(int lcrId) {
    	
    }

    
    public void testReportBERWimaxReceived(int intCellId,
            float fltBerPerc,
            float fltPerPerc,
            boolean blnSync,
            long longCntFrms,
            long longUnsyncFrms,
            int nPacketsReceived,
            int nPacketsLost) {
    	
    }

    /**
     * Called by a test reporter when a test failure occurs.
     */
    public void cdmaTestFailed(int errorCode){
    }

    /**
     * Called by a test reporter upon a result from
     * a C BER test.
     */
    public void cdmaTestReportReceived(File reportFile) {

    }

    /**
     * Called by a test reporter when a test report is requested.
     */
    public void cdmaTestReportRequested() {

    }

    /**
     * Called by a test reporter upon a result from
     * the test.
     */
    public final void testAborted(int intCellId, int abortSuccess) {
        // check if aborting succeeded
        if (abortSuccess == 1 || abortSuccess == 2) {
            // write a message to the field event log
            StaticInfo.addEvent(TextUtils.format("BerTest.StopOk_Event", Integer
                    .toString(intCellId)), null, true);

            // get the test scenario that was aborted
            if (testScenarios.get(Integer.valueOf(intCellId)) != null)  {
            	// Abort codes 1 and 2 both count as success and complete the scenario.
            	testScenarios.get(Integer.valueOf(intCellId)).setState(I_COMPLETED);
            }
            
            // show the test result to the user
            myBerTestView.showAbortSuccess(intCellId);
        } else {
            // in case that abort failed, proceed accordingly
            // write a message to the field event log
            StaticInfo.addEvent(TextUtils.format("BerTest.StopFailed_Event", Integer
                    .toString(intCellId)), null, true);

            if (testScenarios.get(Integer.valueOf(intCellId)) != null)  {
                // After a failed abort the test is treated as still running, so it can be stopped
                // again.
                testScenarios.get(Integer.valueOf(intCellId)).setState(I_RUNNING);
            }
            
            // the failure is shown to the user only when the exit was not forced
            if (!blnForcedExit) {
                myBerTestView.showAbortFailure(intCellId);
            } // if
        } // else

        // On a forced exit the settings are saved after every abort answer, successful or not.
        if (blnForcedExit) {
            // when closing down the view, return the results to the parameters
            myBerTestView.saveTestedSettings();
        } // if
    } // public final void testAborted(int intCellId, int abortSuccess)

    /** 
     * Returns if Commissioning is on going or not 
     * @return isOngoing
     */
    protected boolean isCommissioningOnGoing() {
    	return isOngoing;
    }
    
    /** 
     * Sets if Commissioning is on going or not 
     * @param onGoing 
     */
    public void setIsCommissioningOnGoing(boolean onGoing) {
    	this.isOngoing = onGoing;
    }
    
    /**
     * Called by a test reporter upon a result from the test scenario when a test started.
     */
    public final void testModelStarted(String strModel, int intCellId, int intSuccess) {
    	// The ongoing flag for the cell is cleared whatever the result is.
    	cellStartTestOngoingFlags.put(intCellId, false);
 
    	// Code 1 means started and 85 means a snapshot is being opened; anything else is a
    	// failure. On success the cell is assumed to have a scenario, or get() gives null and
    	// throws.
    	if (intSuccess == 1) {
            // The test start was successful
            // write a message to the field event log
	    StaticInfo.addEvent(TextUtils.format("BerTest.StartOk_Event", Integer
	            .toString(intCellId)), null, true);
            // change the state of the test scenario; handling of abort differs
            testScenarios.get(Integer.valueOf(intCellId)).setState(I_WAIT_ATM_RESP);
            // and the view is to be informed about this
            myBerTestView.showStartSuccess(intCellId);
	    
        } else if(intSuccess == 85) {

            testScenarios.remove(Integer.valueOf(intCellId));
            // a snapshot is being opened
            myBerTestView.showSnapshotError(intCellId);
	    
        } else {
            // the test start failed
            // write the message to the field event list
	    StaticInfo.addEvent(TextUtils.format("BerTest.StartFailed_Event", Integer
	            .toString(intCellId)), null, true);
	    
            // the failure causes removing the test case from the container
	    testScenarios.remove(Integer.valueOf(intCellId));
	    myBerTestView.showStartFailure(intCellId);
	} // else
    } 

    
    /**
     * Not handled by this controller.
     */
    public final void reportProgress(int percent) {

    } // public final void reportProgress(int percent)

   
    /**
     * Not handled by this controller.
     */
    public final void testExecuting(boolean executing) {

    } // public final void testExecuting(boolean executing)

    /**
     * Not handled by this controller.
     */
    public final void testCompleted(String strTest) {

    } // public final void testCompleted(String strTest)

    /**
     * Not handled by this controller.
     */
    public final void testCompleted(File file) {

    } // public final void testCompleted(File file)

    /**
     * Not handled by this controller.
     */
    public final void testFailed(int errorCode) {

    } // public final void testFailed(int errorCode)

    /**
     * Not handled by this controller.
     */
    public final void testAborted(int abortCode) {

    } // public final void testAborted(int abortCode)

    /**
     * Not handled by this controller.
     */
    public final void testStarted() {
    } // public void testStarted()

   /**
    * Internal class to store the compulsory information when the test is running
    * need to know that this should be removed and this information should be fetched from the scenario
    * itself.
    * @exclude
    */
   private static final class MyScenario {
      
      /** the scenario to test a BER value */
      private Scenario myScenario;

      /** the state of the scenario: abort needs to be handled carefully */
      private int myState;

      // constructor, could be used in the application but not in the skeleton
      MyScenario (Scenario scenario) {
         // This constructor and the one below both start in I_WAIT_START_ACK.
         myScenario = scenario;
         myState = I_WAIT_START_ACK;
      } // MyScenario(Scenario scenario)

      // constructor used only by the skeleton; the constructor above cannot
      // be used there
      MyScenario () {
         myState = I_WAIT_START_ACK;
      } // MyScenario()

      // called when the scenario needs to be started
      void execute() {
         myScenario.execute();
      } // public void execute()

      // called when aborting the test is wanted
      void abort() {
         myScenario.abort();
      } // public void abort()

      // returns the current state of the scenario
      int getState () {
         return myState;
      } // int getState ()

      // sets the state of the scenario
      void setState (int newState) {
         myState = newState;
      } // void setState (int newState)

   } // private final static class MyScenario

    /**
     * Called to check if CellStartTest is on going.
     * When it's true, a new cellStartTest won't be started.
     * @return wether a cellStartTest is on going.
     *
     */
	public boolean isCellStartTestOngoing() {
		boolean isCellStartTestOngoing = false;
		// True when any cell is still waiting for its start result. Cells keep their false
		// entries, so the map only grows.
		for (Boolean ongoing : cellStartTestOngoingFlags.values()) {
			if (ongoing) {
				isCellStartTestOngoing = true;
				break;
			}
		}
		return isCellStartTestOngoing;
	}
    
}
