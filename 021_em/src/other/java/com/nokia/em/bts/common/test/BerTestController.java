package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.TestListener;
import com.nokia.em.bts.coreasset.scenario.btstests.TestReportListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.sitemgr.services.commission.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

// ********************************************************************************************************** *
// *                                           CLASS: BerTestController
// *------------------------------------------------------------------------------------------------------- *
// * BerTestController handles the user events from the BerTestView.
// * Test start and stop results are written to the Event Log.
// ********************************************************************************************************** *
public class BerTestController extends ControllerBase implements TestListener, TestReportListener
{
    /*****************************************************
     *
     *                 CONSTANTS
     *
     * **************************************************/

    /** Constant: testing scenario does not exist */
    protected static final int I_NO_SCENARIO     = -1;

    /** Constant: waiting for ATM LMT to respond to start ack */
    protected static final int I_WAIT_START_ACK  = 1;

    /** Constant: waiting for ATM to response */
    protected static final int I_WAIT_ATM_RESP   = 2;

    /** Constant: test running. Report can be requested. */
    protected static final int I_RUNNING         = 3;

    /** Constant: waiting for ATM LMT to respond to stop ack */
    protected static final int I_WAIT_STOP_ACK   = 4;

    /** Constant: scenario waiting to be removed from list */
    protected static final int I_COMPLETED       = 5;

    /** Constant to indicate infinite test */
    private static final int I_INFINITE = -1;

    // ******************************************************************************************** *
    //                                           ATTRIBUTES
    // ******************************************************************************************** *

    private BerTestView        myView;
    /**
     * Filled through saveTestedSettings and read when a snapshot is saved. Null means nothing was
     * tested, and the snapshot save then does nothing.
     */
    private ArrayList<BerTestSetting>  listTestedSettings;

    /** Map containing test ids as keys and test scenarios as values */
    private Map<Integer, MyScenario> testScenarios;
    /**
     * Set by stopRunningTests so that testAborted logs results without showing a popup for each
     * test. Cleared again in showRequest.
     */
    private boolean                  blnForcedExit = false;

    private final ResourceBundle myRB = I18n.getI18n().getBundle(this.getClass());
    private final TestSnapshotHandler mySnapshotHandler = new BerTestSnapshotHandler(this);

    // ******************************************************************************************** *
    //                                           PUBLIC METHODS
    // ******************************************************************************************** *

    // ---------------------------------------------------------------------------------------------------------
    /** {@inheritDoc} */
    public final void showRequest()
    {
        try
        {
            // Every showRequest starts with a new, empty map, so the states of any earlier tests
            // are dropped.
            testScenarios = new HashMap<Integer, MyScenario>();
            myView = new BerTestView(this);
            setView(myView);
        }
        catch (final Exception e)
        {
            // Only the missing-UARFCN message from the view constructor leads to a dialog. Any
            // other exception is swallowed, and myView may then stay null or keep the old view.
            if (e.getMessage() != null && e.getMessage().equals("No UARFCNs found in the commissioning document."))
            {
                showCarrierError();
            }
        }
        // Read the information from snapshot
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening())
        {
        	// The snapshot is read after the map and view exist, because parsing adds placeholder
        	// scenarios and pushes data into the view.
        	mySnapshotHandler.readSnapshotFile();
        }
        blnForcedExit = false;
        super.showRequest();
    }

    // ---------------------------------------------------------------------------------------------------------
    //For snapshot save
    public void saveTestedSettings(final ArrayList testedSettings)
    {
        this.listTestedSettings = testedSettings;
    }

    // ---------------------------------------------------------------------------------------------------------
    public List getTestedSettings()
    {
        return this.listTestedSettings;
    }

    /**
     * Returns the status of the BER test
     * @return RUNNING if ber test is running, SUCCESS if test has run and UNAVAILABLE if test was not run
     */
    public Test.Status getStatus()
    {
        // RUNNING wins over SUCCESS. SUCCESS needs at least one scenario with every scenario
        // COMPLETED. An empty map gives UNAVAILABLE.
        if (isScenarioRunning())
        {
            return Test.Status.RUNNING;
        }
        else if (areAllScenariosFinished())
        {
            return Test.Status.SUCCESS;
        }
        else
        {
            return Test.Status.UNAVAILABLE;
        }
    }

    public void saveReportFile(final String filename, final boolean isSnapshotSave)
    {
        myView.saveReportFile(filename, isSnapshotSave);
    }

    /**
     *
     * @return root node of the test report tree of the view
     */
    public PAbstractNode getRootNode()
    {
        return myView.getRootNode();
    }


    /**
     *
     * @return line telling whether BER test has been tested
     */
    public String[] getResultLines()
    {
    	String[] obj = null;

        // An empty list and a null list both count as not tested.
        if ( (getTestedSettings() != null) && ( getTestedSettings().size() != 0) )
        {
            obj = new String[] {myRB.getString("BerTest.Tested_Text")};
        }
        else
        {
            obj = new String[] {myRB.getString("BerTest.NotTested_Text")};
        }
        return obj;
    }


   // *****************************************************************************************************
   // From here on the methods representing user actions from View
   // *****************************************************************************************************

    /**
     * User has ordered to start a ber test pair.
     *
     *
     * @param testId id of the test
     * @param cellId valid cell id for BER test for specified cell
     * @param duration of BER test
     * @param carrier carrier for BER test
     */
    protected final void testStarting(final int testId, final int cellId, final int duration, final int carrier)
    {
        Scenario scenario;

        // Any old scenario for the same test id is dropped first, so it cannot be acted on after
        // the new one replaces it.
        testScenarios.remove(Integer.valueOf(testId));

        scenario = ManagerBundle.getScenarioManager().getBerTestScenario(
        		CoreUtils.spinOver(this), CoreUtils.spinOver(this), testId,
        		cellId, I_INFINITE, carrier, duration);

        MyScenario ms = new MyScenario(scenario);
        // The scenario is registered before execute(), so start callbacks that arrive at once can
        // find it by test id.
        testScenarios.put(testId, ms);

        ms.execute();
    }

    // ---------------------------------------------------------------------------------------------------------
    /** User has ordered to stop test. */
    protected final void testStopping(final int testId)
    {
        MyScenario ts = testScenarios.get(testId);

        if (ts != null)
        {
            // The state is set before abort() for the same reason: testAborted then sees
            // WAIT_STOP_ACK and not an older state.
            ts.setState(I_WAIT_STOP_ACK);
            ts.abort();
        }
    }

    // ---------------------------------------------------------------------------------------------------------
    protected final String[][] getAllowedCarriers(final List<CellModel> cells)
    {
    	return TestUtils.getAllowedCarriers(cells);
    }

    // ---------------------------------------------------------------------------------------------------------
    protected final String[] getDefaultCarriers(final List<CellModel> cells)
    {
        return TestUtils.getDefaultCarriers(cells);
    }

    // ---------------------------------------------------------------------------------------------------------
    protected final int getScenarioState(final int itemIndex)
    {
        MyScenario ms = testScenarios.get(Integer.valueOf(itemIndex));

        // An unknown test id gives I_NO_SCENARIO (-1).
        return (ms != null) ? ms.getState() : I_NO_SCENARIO;
    }

    // ---------------------------------------------------------------------------------------------------------
    /** To maintain the status of BER test for creating the test report tree in snapshot */
    protected final void setDummyScenarioState(final int itemIndex, final int dummyMyState)
    {
        // This placeholder holds no Scenario. Calling execute() or abort() on it would fail on the
        // null scenario.
        final MyScenario ms = new MyScenario();
        ms.setState(dummyMyState);
        testScenarios.put(itemIndex, ms);
    }

    // ---------------------------------------------------------------------------------------------------------
    /** Checks whether some BER test is running. */
    protected final boolean isScenarioRunning()
    {
        Collection<MyScenario> collection = testScenarios.values();

        for (MyScenario ms : collection)
        {
            // Any state other than COMPLETED counts as running, including WAIT_START_ACK and
            // WAIT_STOP_ACK.
            if (ms.getState() != I_COMPLETED)
            {
                return true;
            }
        }

        return false;
    }

    // ---------------------------------------------------------------------------------------------------------
    /** Checks whether all BER tests are finished */
    protected final boolean areAllScenariosFinished()
    {
        // An empty map counts as not finished, so a dialog where nothing was started does not
        // report success.
        return !isScenarioRunning() && testScenarios.values().size() > 0;
    }

    // ---------------------------------------------------------------------------------------------------------
    /** Stops all currently running test scenarios. */
    protected final void stopRunningTests()
    {
        MyScenario ms;

        blnForcedExit = true;

        // The synchronized wrapper only locks itself, not the map. Callbacks that change the
        // HashMap directly are not held off by it.
        Collection collection = Collections.synchronizedCollection(testScenarios.values());
        synchronized (collection)
        {
            for (Iterator it = collection.iterator(); it.hasNext();)
            {
                ms = (MyScenario) it.next();

                if (ms.getState() != I_COMPLETED)
                {
                    // abort() is asked for each scenario, but states are left unchanged here. They
                    // move to COMPLETED only when testAborted reports success.
                    ms.abort();
                }
            }
        }
    }

    // ********************************************************************************************
    //                                          PRIVATE METHODS
    // ********************************************************************************************

    // ---------------------------------------------------------------------------------------------------------
    /** Shown when no carrier information was found in the commissioning document */
    private final void showCarrierError()
    {
        StaticDialogs.getErrorDialog(
                myRB.getString("BerTest.Title_Text"),
                myRB.getString("BerTest.CarrierErrorHeader_Text"),
                myRB.getString("BerTest.CarrierErrorMessage_Text"),
                null);
    }

    // ---------------------------------------------------------------------------------------------------------
    /** Method to implement TestReportListener */
    public void testReportBERReceived(int testId, int allowedTolerance, // not used here
            float btsBer,
            float btsBler, boolean atmStatus, int receivedBits, int defectedBits, int crcErrors, int countedFrames,
            int unsynFrames)
    {
        // This fails with a null pointer if the id has no scenario, for example one removed after
        // a failed start.
        testScenarios.get(testId).setState(I_RUNNING);
        myView.showReportValues(testId, btsBer, btsBler, true, atmStatus, receivedBits, defectedBits, crcErrors,
                                countedFrames, unsynFrames);
    }

    public void testReportBERReceivedATMNotResponding(int testId)
    {
        myView.showAtmNotResponding(testId);
    }

    public void testReportBERReceivedBBNotResponding(int i)
    {
    }

    public void testReportBERBLERReceived(int i, boolean flag, float f, float f1, boolean flag1, int j)
    {
    }

    public void testReportBERWimaxReceived(int i, float f, float f1, boolean flag, int j, int k, int l, int i1)
    {
    }

    public void testReportBERLTETPReceived(String s, int i, float f, int j, int k, int l, int i1)
    {
    }
    
    public void testReportBERLTECCMReceived(String s, int i, float f, float f1, int j, int k, int l, int i1)
    {
    }

    public void cdmaTestReportReceived(File file)
    {
    }

    public void cdmaTestFailed(int i)
    {
    }

    public void cdmaTestReportRequested()
    {
    }

    // ---------------------------------------------------------------------------------------------------------
    /** Method to implement TestListener */
    public final void testAborted(int testId, int result)
    {
        // Results 1 and 2 count as a successful stop. Any other result logs a failure and puts the
        // test back to RUNNING.
        if (result != 1 && result != 2)
        {
            StaticInfo.addEvent(TextUtils.format("BerTest.StopFailed_Event",
                    Integer.toString(testId)), null, true); // Make entry to LOG
            testScenarios.get(testId).setState(I_RUNNING);

            if (!blnForcedExit)
            {
                myView.showAbortFailure(testId);
            }
        }
        else
        {
            StaticInfo.addEvent(TextUtils.format("BerTest.StopOk_Event",
                    Integer.toString(testId)), null, true); // Make entry to LOG
            testScenarios.get(testId).setState(I_COMPLETED);

            if (!blnForcedExit)
            {
                myView.showAbortSuccess(testId);
            }
        }
    }

    /** Method to implement TestListener */
    public final void testModelStarted(String title, int testId, int result)
    {
        // Result 1 is a successful start. Result 85 drops the scenario without a log entry and
        // shows the snapshot error. Any other result logs a start failure and drops the scenario.
        if (result == 1)
        {
            StaticInfo.addEvent(TextUtils.format("BerTest.StartOk_Event",
                    Integer.toString(testId)), null, true); // Make entry to LOG
            testScenarios.get(testId).setState(I_WAIT_ATM_RESP);
            myView.showStartSuccess(testId);
        }
        else if (result == 85)
        {
            testScenarios.remove(Integer.valueOf(testId));
        	myView.showSnapshotError(testId);
        }
        else
        {
            StaticInfo.addEvent(TextUtils.format("BerTest.StartFailed_Event",
                    Integer.toString(testId)), null, true); // Make entry to LOG
            testScenarios.remove(Integer.valueOf(testId));
            myView.showStartFailure(testId);
        }
    }

    /** Method to implement TestListener */
    public final void testStarted()
    {
    }

    /** Method to implement TestListener */
    public final void testFailed(int i)
    {
    }

    /** Method to implement TestListener */
    public final void testAborted(int i)
    {
    }

    /** Method to implement TestListener */
    public final void testCompleted(File file)
    {
    }

    /** Method to implement TestListener */
    public final void testCompleted(String str)
    {
    }

    /** Method to implement TestListener */
    public final void testExecuting(boolean flag)
    {
    }

    /** Method to implement TestListener */
    public final void reportProgress(int i)
    {
    }

    /**
     * Inner class for test scenarion and its status. Notice that myScenario
     * is null if object is used only to store the state.
     */
    private final class MyScenario
    {
        /** test scenario. null if used only for storing state */
        private Scenario   myScenario;

        /** test internal state represented by one of constants */
        private int        myState;

        /** Constructor */
        MyScenario(final Scenario scenario)
        {
            // New scenarios start in WAIT_START_ACK until testModelStarted confirms them.
            myScenario = scenario;
            myState = I_WAIT_START_ACK;
        }

        MyScenario()
        {
            myState = I_WAIT_START_ACK;
        }

        final void execute()
        {
            myScenario.execute();
        }

        final void abort()
        {
            myScenario.abort();
        }

        final Scenario getScenario()
        {
            return myScenario;
        }

        final int getState()
        {
            return myState;
        }

        final void setState(int state)
        {
            myState = state;
        }
    } // end of class MyScenario
} // End of file BerTestController.java
