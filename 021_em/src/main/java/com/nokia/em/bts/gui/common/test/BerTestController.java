package com.nokia.em.bts.gui.common.test;

import com.nokia.em.bts.coreasset.configuration.Cell;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.TestListener;
import com.nokia.em.bts.coreasset.scenario.btstests.TestReportListener;
import com.nokia.em.bts.gui.common.component.TextUtils;
import com.nokia.em.bts.gui.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Main control unit of the BER test. Contains methods for
 * starting and stopping the tests.
 * 
 * 
 */
public class BerTestController extends ControllerBase implements TestListener, TestReportListener
{

    /**
     * Passed to the scenario manager as the test duration, so a started BER test keeps running
     * until it is stopped explicitly.
     */
    final private static int I_INFINITE = -1;

    // Internal status ID's
    final protected static int I_NO_SCENARIO = -1;

    /**
     * State of a freshly created MyScenario, kept until testModelStarted reports the start result.
     */
    final protected static int I_WAIT_START_ACK = 1;

    /**
     * Set after a successful start acknowledgement; the first BER report then moves the scenario
     * to I_RUNNING.
     */
    final protected static int I_WAIT_ATM_RESP = 2;

    final protected static int I_RUNNING = 3;

    final protected static int I_WAIT_STOP_ACK = 4;

    /**
     * Set after a successful stop, or for entries restored from a snapshot; every other state
     * counts as running in isScenarioRunning.
     */
    final protected static int I_COMPLETED = 5;

    // The view of the class.
    private BerTestView myView;

    // Contains MyScenario objects for every BER testing cell.
    private Map<Integer, MyScenario> testScenarios;

    /**
     * Set only by stopRunningTests and cleared on every showRequest; while set, abort results are
     * logged as events but not shown in the view.
     */
    private boolean blnForcedExit = false;

    // Language file reader.
    private ResourceBundle myRB = I18n.getI18n().getBundle(this.getClass());

    /**
     * Kept raw so the snapshot handler can save exactly what the view handed over; null means
     * nothing is saved.
     */
    private ArrayList<BerTestSetting> listTestedSettings;

    private TestSnapshotHandler mySnapshotHandler;

    /**
     * CONSTRUCTOR Simple constructor
     * 
     */
    public BerTestController()
    {
        // The handler is created after fireControllerCreated and registers itself with the
        // snapshot saver, so each controller instance adds one more saver registration.
        super();
        fireControllerCreated();
        mySnapshotHandler = new BerTestSnapshotHandler( this );

    }

    // * * * * * * * * * * * * CONTROLLER BASE METHODS * * * * * * * * * * * *
    /**
     * This method defines what action is taken when this view is shown.
     * 
     */
    public final void showRequest()
    {
        // Every showRequest discards all previous scenario entries, so states from an earlier
        // showing are forgotten.
        try
        {
            testScenarios = new HashMap<Integer, MyScenario>();
            myView = new BerTestView( this );
            setView( myView );
        }
        catch ( Exception e )
        {
            // Only the missing-UARFCN message is reported to the user; any other exception from
            // building the view is swallowed and myView may stay unset.
            if ( e.getMessage() != null && e.getMessage().equals( "No UARFCNs found in the commissioning document." ) )
            {
                // This is scheme where we notify user if no carriers
                // exist.
                showCarrierError();
            }
        }

        // The snapshot is read after the view exists, because parsing pushes the restored data
        // into the view and marks the cells completed.
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening())
            mySnapshotHandler.readSnapshotFile();
        blnForcedExit = false;
        super.showRequest();
    }

    /**
     * Save test settings
     * 
     * @params listTestedSettings List of tested test settings
     */
    public void saveTestedSettings(ArrayList listTestedSettings)
    {
        this.listTestedSettings = listTestedSettings;
    }

    /**
     * get tested settings
     */
    public List getTestedSettings()
    {
        return listTestedSettings;
    }
    // * * * * * * * * * * * INTERNAL METHODS * * * * * * * * * * * * * *

    /**
     * This method is used by the view to start test.
     * 
     * @param nTestId
     *            ID of Test.
     * @param nCellId
     *            Id of cell under test
     * @param nInterval
     *            Interval of BER test report
     * @param nParam
     *            additional test parameter passed to the scenario
     */
    protected final void testStarting( int nTestId, int nCellId, int nInterval, int nParam )
    {
        // Replaces any earlier entry for the same test id so state callbacks always refer to the
        // newest scenario.
        testScenarios.remove( nTestId ); // delete if found
        Scenario scenario;
        scenario = ManagerBundle.getScenarioManager().getBerTestScenario( CoreUtils.spinOver( this ), CoreUtils.spinOver( this ),
                nTestId, nCellId, I_INFINITE, nParam, nInterval );
        // The entry is stored before execute so callbacks arriving during execute can already find
        // it.
        MyScenario myscenario = new MyScenario( scenario );
        testScenarios.put( nTestId, myscenario );
        myscenario.execute();
    }

    /**
     * This method is used by the view to stop runnint test.
     * 
     * @param nTestId
     *            ID of Test.
     * 
     */
    protected final void testStopping( int nTestId )
    {
        MyScenario scrSc;
        scrSc = testScenarios.get( nTestId );
        if ( scrSc != null )
        {
            // The state is set before abort because testAborted may run from within abort and then
            // overwrites it with I_COMPLETED or I_RUNNING.
            scrSc.setState( I_WAIT_STOP_ACK );
            scrSc.abort();
        }
    }

    /**
     * Return common available carriers values.
     * 
     * @return String array containing common values.
     */
    protected final String[][] getAllowedCarriers( List<Cell> listCells )
    {
        return TestUtils.getAllowedCarriers( listCells );
    }

    /**
     * Return common available DL Carrier values. that can be used
     * 
     * @param listCells
     * @return String array containing common values.
     */
    protected final String[] getDefaultCarriers( List listCells )
    {
        return TestUtils.getDefaultCarriers( listCells );
    }

    /**
     * Return status of callID.
     * 
     * @param nCallID
     *            ID of Call.
     * @return STate of ss scenario. This can be one of the following:
     *         <code>NO_SCENARIO</code> - no scenario found from Hash map
     *         <code>WAIT_START_ACK</code> - no ack received for start command
     *         <code>WAIT_ATM_RESP</code> - no response received between ATM/OMU
     *         communication <code>RUNNING</code> - scenario execution started
     *         <code>WAIT_STOP_ACK</code> - no ack received for stop command
     *         <code>COMPLETED</code> - scenario execution completed partially
     */
    protected final int getScenarioState( int nCallID )
    {
        int nState = I_NO_SCENARIO;
        MyScenario myScenario = null;

        myScenario = testScenarios.get( nCallID );
        if ( myScenario != null )
        {
            nState = myScenario.getState();
        }
        return nState;
    }

    /**
     * Set state of a scenario to parameter given
     * 
     * @param nCallID
     *            Id of scenario
     * @param nState
     *            State to set for scenario
     */
    protected final void setDummyScenarioState( int nCallID, int nState )
    {
        // The entry has no Scenario behind it, so calling execute or abort on it would throw a
        // NullPointerException; only snapshot-restored cells use it.
        MyScenario myScenario = new MyScenario();
        myScenario.setState( nState );
        testScenarios.put( nCallID, myScenario );
    }

    /**
     * This method checks scenario status.
     * 
     * @return truen if some scenario is running.
     */
    protected final boolean isScenarioRunning()
    {
        // True as soon as one entry is in any state other than I_COMPLETED, including waiting for
        // start or stop acknowledgements.
        MyScenario myScr;
        Iterator<MyScenario> it = testScenarios.values().iterator();
        boolean blnRunning = false;
        while ( it.hasNext() )
        {
            myScr = it.next();
            if ( myScr.getState() != I_COMPLETED )
            {
                blnRunning = true;
                break;
            }
        }

        return blnRunning;
    }

    /**
     * This method checks if none of the scenarios are running.
     * 
     * @return true if none of the scenarios are running.
     */
    protected final boolean areAllScenariosFinished()
    {
        // An empty map counts as not finished, so this returns true only if at least one test
        // exists and all of them are completed.
        boolean result = true;
        if ( isScenarioRunning() )
        {
            result = false;
        }

        if ( ( testScenarios.values().size() ) <= 0 )
        {
            result = false;
        }
        return result;
    }

    /**
     * This method stops all running tests.
     * 
     */
    protected final void stopRunningTests()
    {
        // The flag is set before aborting so the abort callbacks skip the per-test dialogs.
        blnForcedExit = true;
        MyScenario myScr;
        Collection<MyScenario> c = testScenarios.values();
        c = Collections.synchronizedCollection( c );
        synchronized ( c )
        {
            for ( Iterator<MyScenario> i = c.iterator(); i.hasNext(); )
            {
                myScr = i.next();
                if ( myScr.getState() != I_COMPLETED )
                {
                    myScr.abort();
                }
            }
        }
    }

    /**
     * This method shows dialog error.
     * 
     */
    private final void showCarrierError()
    {
        StaticDialogs.getErrorDialog( myRB.getString( "BerTest.Title_Text" ), myRB
                .getString( "BerTest.CarrierErrorHeader_Text" ), myRB.getString( "BerTest.CarrierErrorMessage_Text" ),
                null );
    }

    // * * * * * * * * * * SCENARIO CALLBACK METHODS * * * * * * * * *
    // * * * * * * * * * * * * * * *

    /**
     * Test reports received.
     * 
     * @param nTestId
     *            ID of test
     * @param nTestTime
     *            testing time
     * @param fBer
     *            BER test value
     * @param fBler
     *            BLER test value
     * @param bAtmResponding
     *            ATM response status
     * @param nCountedBits
     *            tested Bits
     * @param nDefectedBits
     *            defected bits
     * @param nCrcErrors
     *            CRC errors
     * @param nCountedFrames
     * @param nUnsynCount
     *            not synced frames
     * @see BerTestView
     */
    public void testReportBERReceived( int nTestId, int nTestTime, float fBer, float fBler, boolean bAtmResponding,
            long nCountedBits, long nDefectedBits, long nCrcErrors, long nCountedFrames, long nUnsynCount )

    {
        // Assumes an entry exists for nTestId; a report for an unknown id throws a
        // NullPointerException.
        MyScenario scenario = testScenarios.get( nTestId );

        scenario.setState( I_RUNNING );

        myView.showReportValues( nTestId, fBer, fBler, bAtmResponding, nCountedBits, nDefectedBits, nCrcErrors,
                nCountedFrames, nUnsynCount );
    }

    /**
     * This method is called if there are problems with ATM communication.
     * The user is notified through the view.
     * 
     * @see BerTestView
     */
    public void testReportBERReceivedATMNotResponding( int testid )
    {
        myView.showAtmNotResponding( testid );
    }

    /**
     * This method is called if there are problems with communication to BB
     * board. Not handled here.
     * 
     * @see BerTestView
     */
    public void testReportBERReceivedBBNotResponding( int testid )
    {

    }

    public void testReportBERBLERReceived( int nCellID, boolean blnBler,
            float fBerThresholdExceedingPercentageDuringTest, float fBlerThresholdExceedingPercentageDuringTest,
            boolean bDl, int nUlBlerResult )
    {
    }

    public void testReportBERWimaxReceived( int nCellID, float fBer, float fBler, boolean blnBlerCRC,
            long nDLBytes, long nTotalErrorBytes, int nError, int nTimeMs )
    {
    }

    public void testReportBERLTECCMReceived( String strAntennaName, int nAntennaIndex, float nBerResult,
            float nBlerResult, long nDlBitsReceived, long nDlBitsErrored, long nDlTbsErrored, long nIterations )
    {
    }

    public void testReportBERLTETPReceived( String strAntennaName, int nAntennaIndex, float nBLERResult,
            long nDLBytes, long nErroredBytes, long nTbError, long nRunTime )
    {
    }

    public void cdmaTestFailed( int nError )
    {
    }

    public void cdmaTestReportReceived( File file )
    {
    }

    public void cdmaTestReportRequested()
    {
    }

    /**
     * This method is called if test is stopped.
     * 
     */
    public final void testAborted( int nCallID, int nResult )
    {
        // Result 1 or 2 is treated as a successful stop; any other value puts the test back to
        // I_RUNNING.
        if ( nResult == 1 || nResult == 2 )
        {
            StaticInfo.addEvent(
                    TextUtils.format( "BerTest.StopOk_Event", Integer.toString( nCallID ) ), null, true );
            MyScenario scenario = testScenarios.get( nCallID );
            scenario.setState( I_COMPLETED );
            if ( !blnForcedExit )
            {
                myView.showAbortSuccess( nCallID );
            }

        }
        else
        {
            StaticInfo.addEvent( TextUtils.format( "BerTest.StopFailed_Event", Integer.toString( nCallID ) ),
                    null, true );
            MyScenario scenario = testScenarios.get( nCallID );
            scenario.setState( I_RUNNING );
            if ( !blnForcedExit )
            {
                myView.showAbortFailure( nCallID );
            }
        }
    }

    /**
     * Test started.
     * 
     */
    public final void testStarted()
    {
    }

    /**
     * This method is called if test is aborted.
     * 
     */
    public final void testAborted( int nCallID )
    {
    }

    /**
     * This method is called if test failed.
     * 
     */
    public final void testFailed( int nCallID )
    {
    }

    /**
     * This method is called if test is started.
     * 
     */
    public final void testModelStarted( String strAntennaName, int nCallID, int nResult )
    {
        // Result 1 means started, 0x55 reports a snapshot error and anything else a start failure;
        // both failures drop the entry so the test no longer counts as running.
        if ( nResult == 1 )
        {
            StaticInfo.addEvent( TextUtils
                    .format( "BerTest.StartOk_Event", Integer.toString( nCallID ) ), null, true );

            MyScenario scenario = testScenarios.get( nCallID );
            scenario.setState( I_WAIT_ATM_RESP );
            myView.showStartSuccess( nCallID );
        } else if ( nResult == 0x55 )
        {
            testScenarios.remove( nCallID );
            myView.showSnapshotError( nCallID );
        }

        else
        {
            StaticInfo.addEvent( TextUtils.format( "BerTest.StartFailed_Event", Integer.toString( nCallID ) ),
                    null, true );

            testScenarios.remove( nCallID );
            myView.showStartFailure( nCallID );
        }
    }

    /**
     * This method is called if task is completed in scenario.
     * 
     */
    public final void testCompleted( String strAntennaName )
    {
    }

    /**
     * This method is called if task is completed in scenario.
     * 
     */
    public final void testCompleted( File file )
    {
    }

    /**
     * This method is called if scenario gives progress notifications.
     * 
     */
    public final void reportProgress( int nCallID )
    {
    }

    /**
     * This method is called if scenario is being execute.
     * 
     */
    public final void testExecuting( boolean blnDL )
    {
    }

    // * * * * * * * * * * * * * * INNER CLASS * * * * * * * * * * * * * *
    // * * * * * *
    // This class is used to store BER Test scenarios.
    private final class MyScenario
    {
        /**
         * Null for entries created by setDummyScenarioState.
         */
        private Scenario myScenario; // Scenario object

        private int myState; // Scenario state

        MyScenario( Scenario scenario )
        {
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

        final void setState( int aState )
        {
            myState = aState;
        }
    }

}
