package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.dialog.DialogStateEvent;
import com.nokia.em.bts.common.dialog.IOptionDialogStateListener;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.util.Const;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.TestListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.util.helper.FileWriterHelper;
import com.nokia.em.poseidon.util.helper.WriterInterFace;
import com.nokia.em.poseidon.util.timer.TimerService;
import com.nokia.em.sitemgr.services.commission.Test;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;

import org.apache.log4j.Logger;

/**
 * The Test Model controller component.
 */
public class TestModelsController extends ControllerBase implements TestListener, ConnectionStatusListener,
                        IOptionDialogStateListener, PropertyChangeListener, WriterInterFace
{
    //-------------------------------------------------------------------------
    // Constants                                
    //-------------------------------------------------------------------------
    // Time definitions
    private static final int I_DEFAULT_TIME = -1; // default time passed to the test model scenarios
    /**
     * Milliseconds given to TimerService, 150000 being 150 s; if no abort response comes within
     * that time, StopTimeOutActionListener puts the scenario back to I_RUNNING and shows a
     * timeout.
     */
    private static final int I_STOPACTION_TIMEOUT = 150000; //time-out for stop action

    // Scenario states
    protected static final int I_NO_SCENARIO = -1; // No scenario in progress
    /**
     * A scenario in this state is not counted by isScenarioRunning, so a start still waiting for
     * its acknowledgement neither reports RUNNING nor blocks getStatus.
     */
    protected static final int I_WAIT_START_ACK = 1; // Scenario started, waiting for
                                                     // TEST_MODELS_START_ROSP
    protected static final int I_RUNNING = 2; // Scenario started and TEST_MODELS_START_ROSP received
    /**
     * I_WAIT_STOP_ACK still counts as running in isScenarioRunning, because the module may keep
     * transmitting until the abort response arrives.
     */
    protected static final int I_WAIT_STOP_ACK = 3; // Scenario aborted, waiting for TEST_ABORT_ROSP

    // Sub dialogs
    protected List<JDialog> mySubDialogs = new ArrayList<JDialog>();

    /**
     * Scenarios indexed by cell id.
     */
    private final Map<Integer, MyScenario> testModelScenarios;

    private final Logger myLogger;
    
    /**
     * A resource bundle.
     */
    private final ResourceBundle myRB;

    private final TestSnapshotHandler mySnapshotHandler;

    private FileWriterHelper myFileWriterHelper;
    
    private String myTitle;
    
    private PrintWriter myWriter;
    
    private boolean testStarted =  false;
    
    /**
     * 
     * A boolean to show commissioning is ongoing or not
     */
    private boolean isOngoing = false;

    /**
     * List of all cells for listening for any changes
     */
    private List<AbstractCellModel> myListenedCells = new ArrayList<AbstractCellModel>();

    /**
     * TestModelsView component
     */
    private TestModelsView myTestModelsView = null;
    
    /**
     * Store the action listener for stop time out 
     */
    private Map<Integer, StopTimeOutActionListener> stopTimeOutActionListener = new HashMap<Integer, StopTimeOutActionListener>();

    //-------------------------------------------------------------------------
    // Constructor methods
    //-------------------------------------------------------------------------

    /**
     * Constructor.
     */
    public TestModelsController(TestModelManager tmm) throws Exception
    {
        // The constructor registers a permanent connection listener; showRequest adds it again and
        // viewHiddenNotify removes it, so whether a repeated add gives a duplicate depends on
        // StatusListenerHandler.
        StatusListenerHandler.addPermanentConnectionStatusListener(this);
        myRB = I18n.getI18n().getBundle(getClass());
        myLogger = Logger.getLogger(getClass());
        testModelScenarios = new HashMap<Integer, MyScenario>();
        try
        {
            // The view is built before updateCellModelListener and the snapshot handler, because
            // both of them use myTestModelsView or getView().
            myTestModelsView = new TestModelsView(this,tmm);
            setView(myTestModelsView);
        }
        catch (Exception e1) // test models screen is set not visible when commissioning if there are not carriers in file to be commissioned
        {
            // Only the "no UARFCNs" failure shows the carrier dialog and is rethrown. Any other
            // exception is swallowed, which leaves myTestModelsView null and the view unset, so
            // later calls on the view will fail.
            if (e1.getMessage() != null && e1.getMessage().equals("No UARFCNs found in the commissioning document."))
            {
                // Show carrier error message, do not initialize the view since it will not be used
                StaticDialogs.getErrorDialog(myRB.getString("TestModels.Title_Text"), myRB.getString("TestModels.CarrierErrorHeader_Text"), myRB.getString("TestModels.CarrierErrorMessage_Text"), null, this);
                throw e1;
            }
        }
        // Must run after the view exists, since updateDefaultCarrierValues writes into
        // myTestModelsView.
        updateCellModelListener();
        // The handler reads controller.getView() in its own constructor, so it has to be created
        // after setView.
        mySnapshotHandler = new TestModelsSnapshotHandler(this);
    }
    
    /**
     * Initializing cell model listener for all cells to listen any changes in the hardware configuration
     */
    private void updateCellModelListener()
    {
        // removing current listeners
        for (AbstractCellModel listenedcell : myListenedCells)
        {
            // The old cells are detached first; otherwise every property change would leave this
            // controller registered twice on cells that are still present.
            listenedcell.removePropertyChangeListener(this);
        }
        myListenedCells.clear();
        
        BTSHwModelService hwModelService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);

        // Without a cabinet model no cells are listened to and the default carriers in the view
        // are left unchanged.
        if (hwModelService.getCabinetModel(AbstractCabinetModel.class) != null)
        {
            List<? extends AbstractCellModel> cells = hwModelService.getCabinetModel(AbstractCabinetModel.class).getCells();
            if (cells != null)
            {
                for (AbstractCellModel currentCell : cells)
                {
                    currentCell.addPropertyChangeListener(this);
                    myListenedCells.add(currentCell);
                }
            }
            // Runs even when getCells() returned null; the view then gets an empty array.
            updateDefaultCarrierValues();
        }
    }
    
    /**
     * Gathering the default carrier information from the cell models and updates those to test model view
     */
    private void updateDefaultCarrierValues()
    {
       int numCells = myListenedCells.size();
       // Index i of the array matches index i of myListenedCells, so the view receives one default
       // carrier per cell in cabinet order.
       String[] arrDefaultCarriers = new String[numCells];
       for (int i=0; i < numCells; i++)
       {
            arrDefaultCarriers[i] = myListenedCells.get(i).getDefaultCarrier();
       }
       myTestModelsView.setArrDefaultCarriers(arrDefaultCarriers);
    }

    //-------------------------------------------------------------------------
    // Methods                
    //-------------------------------------------------------------------------
    
    /**
     * Updates cells tabbed pane status.  In this component should be updated the carrier comboboxes status
     */
    public void updateViewCellStatus()
    {
        myTestModelsView.setCeLLTabStatus();
        
    }
    /**
     * Notifies view about icon show request.
     */
    public void showRequest()
    {
        StatusListenerHandler.addPermanentConnectionStatusListener(this);
        // The snapshot is read only while a snapshot is being opened, and before the view becomes
        // visible, so restored results show up on first display.
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening())
        {
            mySnapshotHandler.readSnapshotFile();
        }
        super.setVisible(true);
    }

    public void viewHiddenNotify()
    {
        // Connection events stop reaching this controller while the view is hidden; showRequest
        // registers it again.
        StatusListenerHandler.removePermanentConnectionStatusListener(this);
    }

    public String[] getResults()
    {
        return ((TestModelsView) getView()).getResults();
    }

    public int[] getIntCellIds()
    {
        return ((TestModelsView) getView()).getIntCellIds();
    }

    public Test.Status getStatus()
    {
        // RUNNING wins over testStarted. After any start, with nothing running, the status is
        // SUCCESS even if starts were rejected, because testStarted stays set until setTestStarted
        // clears it.
        if (isScenarioRunning())
        {
            return Test.Status.RUNNING;
        }
        if (testStarted)
        {
            return Test.Status.SUCCESS;
        }
        return Test.Status.UNAVAILABLE;
    }

    /**
     * Returns allowed carriers associated with given cell models.
     *
     * @param cells the cell models in question
     * @return the allowed carriers, i.e. each array contains the carriers associated with a cell
     */
    protected final String[][] getAllowedCarriers(List<AbstractCellModel> cells)
    {
        return TestUtils.getAllowedCarriers(cells);
    }

    /**
     * Returns default carriers associated with given cell models.
     *
     * @param cells the cell models in question
     * @return the default carriers
     */
    protected final String[] getDefaultCarriers(List<AbstractCellModel> cells)
    {
        return TestUtils.getDefaultCarriers(cells);
    }

    /**
     * Creates and executes the test model scenario for the given cell.
     *
     * @param modelNumber Model index 0 - 5
     * @param cellId Cell id to test
     * @param uarfcn Carrier to test
     * @param priScraCode Primary scrambling code
     * @param numDpch Number of dedicated channels
     * @param dpchStepValue Dedicated channel step
     * @param dpchPower Dedicated channel power
     * @param pccpchSchPower P-CCPCH/SCH power
     * @param numHsPdsch Number of HS-PDSCH channels
     * @param numHsDpch Number of HS-DPCH channels
     * @param mimoPhase MIMO phase
     * @param mimoStream MIMO stream, <code>null</code> if MIMO is not used
     */
    protected final void testStarting(final int modelNumber, final int cellId, final int uarfcn, long priScraCode,
                                long numDpch, float dpchStepValue, long dpchPower, long pccpchSchPower, 
                                long numHsPdsch, int numHsDpch, int mimoPhase, String mimoStream)
    {
        Scenario scenario = null;
        // modelNumber is the 0-based index, so 0 gives test model 1 and 5 gives test model 6. Any
        // other value creates no scenario and the call does nothing.
        if (modelNumber == 0) {
            scenario =
                ManagerBundle.getScenarioManager().getTestModel1Scenario(CoreUtils.spinOver(this),
                        cellId, uarfcn, I_DEFAULT_TIME, priScraCode, numDpch);
        } else if (modelNumber == 1) {
            scenario =
                ManagerBundle.getScenarioManager().getTestModel2Scenario(CoreUtils.spinOver(this),
                    cellId, uarfcn, I_DEFAULT_TIME, priScraCode, dpchStepValue, dpchPower);
        } else if (modelNumber == 2) {
            scenario =
                ManagerBundle.getScenarioManager().getTestModel3Scenario(CoreUtils.spinOver(this),
                    cellId, uarfcn, I_DEFAULT_TIME, priScraCode, numDpch);
        } else if (modelNumber == 3) {
            scenario =
                ManagerBundle.getScenarioManager().getTestModel4Scenario(CoreUtils.spinOver(this),
                    cellId, uarfcn, I_DEFAULT_TIME, priScraCode, pccpchSchPower);
        } else if (modelNumber == 4) {
            // For models 5 and 6 a null mimoStream selects the non-MIMO scenario, and mimoPhase is
            // then ignored.
            if (mimoStream == null) {
                scenario =
                    ManagerBundle.getScenarioManager().getTestModel5Scenario(
                        CoreUtils.spinOver(this), cellId, uarfcn, I_DEFAULT_TIME, priScraCode,
                        numHsDpch, numHsPdsch);
            } else {
                scenario =
                    ManagerBundle.getScenarioManager().getTestModel5MIMOScenario(
                        CoreUtils.spinOver(this), cellId, uarfcn, I_DEFAULT_TIME, priScraCode,
                        numHsDpch, numHsPdsch, mimoPhase, mimoStream);
            }
        } else if (modelNumber == 5) {
            if (mimoStream == null) {
                scenario =
                    ManagerBundle.getScenarioManager().getTestModel6Scenario(CoreUtils.spinOver(this),
                        cellId, uarfcn, I_DEFAULT_TIME, priScraCode, numHsDpch, numHsPdsch);
            } else {
                scenario =
                    ManagerBundle.getScenarioManager().getTestModel6MIMOScenario(
                        CoreUtils.spinOver(this), cellId, uarfcn, I_DEFAULT_TIME, priScraCode,
                        numHsDpch, numHsPdsch, mimoPhase, mimoStream);
            }
        }
        if (scenario != null)
        {
            MyScenario myScenario = new MyScenario(scenario);
            // Any earlier scenario for the same cell is replaced, and only the newest one is
            // tracked for responses and aborts.
            testModelScenarios.put(cellId, myScenario);
            testStarted = true;
            // The entry is put in the map before execute, so a start response for this cell finds
            // it in testModelStarted.
            scenario.execute();
        }
    }

    /**
     * This method is called, when scenario should be stopped. Scenario is cleared when module has
     * sent TEST_MODEL_STOP_ROSP.
     */
    protected final void testStopping(final int cellId)
    {
        MyScenario scenario = testModelScenarios.get(cellId);
        if (scenario != null)
        {
            // The state is set before abort so that isScenarioRunning still reports true while the
            // abort response is pending.
            scenario.setState(I_WAIT_STOP_ACK);
            scenario.getScenario().abort();
            StopTimeOutActionListener stopActionListener = new StopTimeOutActionListener(cellId,scenario);
            // One timeout listener is kept per cell, and a second stop on the same cell replaces
            // the stored one. The earlier timer can then no longer be stopped from testAborted.
            stopTimeOutActionListener.put(cellId,stopActionListener);
            TimerService.getInstance().startTimer(stopActionListener, I_STOPACTION_TIMEOUT);
        }
    }

    /**
     * This method is called, update scenario state when get time out even
     */
    private void updateStateWhenTimeOut(MyScenario scenario)
    {
        // After a timeout the scenario is treated as still running, and the map entry is kept so
        // that the cell can be stopped again.
        scenario.setState(I_RUNNING);
    }
    
    /**
     * This method is called, when save selected button is pressed.
     *
     * @param strResults results to be saved
     * @param intCellIds The cell ids
     */
    protected final void saveReports(String strResults[], int intCellIds[])
    {
        // Output parameter of getSaveFileName: whether to append to the file.
        boolean arrAppend[] = new boolean[1];
        final String title = myRB.getString("TestModels.Results_Text");
        final String strFileName;
        // During commissioning the overload without arrAppend is used, so arrAppend[0] stays false
        // and the file is always overwritten.
        if (isCommissioningOnGoing()) {
            strFileName = TestUtils.getSaveFileName(
                    myRB.getString("TestModels.DefaultSaveFileName_Text"), title, "btsgui.TestModelsSaveKey");
        } else {
            strFileName = TestUtils.getSaveFileName(
                    myRB.getString("TestModels.DefaultSaveFileName_Text"), title, "btsgui.TestModelsSaveKey", arrAppend);
        }

        if (strFileName != null)
        {
            // Ie. if append to file is chosen.
            if (arrAppend[0])
            {
                File file = new File(strFileName);
                // Appending needs an existing file; if it is missing, a message is shown and
                // nothing is written.
                if (!file.exists())
                {
                    ((TestModelsView) getView()).showCannotSaveFileMessage(title);
                    return;
                }
            }

            saveResults(strFileName, strResults, intCellIds, arrAppend[0]);
        }
    }

    /**
     * Returns a state of a scenario
     * @param cellId The cell id of which the state is requested
     * @return Returns a state of a scenario
     */
    protected final int getScenarioState(int cellId)
    {
        MyScenario scenario = testModelScenarios.get(cellId);

        if (scenario != null)
        {
            return scenario.getState();
        }
        else
        {
            return I_NO_SCENARIO;
        }
    }

    /**
     * Returns whether scenario is already running or not.
     *
     * @return <code>true</code> if the current scenario is running.
     */
    protected final boolean isScenarioRunning()
    {
        Iterator<MyScenario> tmp = testModelScenarios.values().iterator();

        while (tmp.hasNext())
        {
            int state = tmp.next().getState();

            // I_WAIT_START_ACK is not counted here, so a cell whose start is still unanswered does
            // not make the test count as running.
            if (state == I_RUNNING || state == I_WAIT_STOP_ACK)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * The stopAllTests gets the list of scenarios from the testModelScenarios
     * and aborts them.
     */
    protected final void stopAllTests()
    {
        // The values are copied first because abort responses may remove map entries during the
        // loop.
        List<MyScenario> tmp = new ArrayList<MyScenario>(testModelScenarios.values());
        Iterator<MyScenario> i = tmp.iterator();

        while (i.hasNext())
        {
            MyScenario scenario = i.next();
            scenario.getScenario().abort();
        }
    }

    /**
     * Save the test results into file. Cells without results are left out of the report.
     *
     * @param fileName the file to write to
     * @param strResults results to be saved
     * @param intCellIds The cell ids
     * @param blnAppend whether to append to the file
     */
    protected final void saveResults(String fileName, String[] strResults, int[] intCellIds, boolean blnAppend)
    {
        OutputStream outputStream = null;
        try
        {
            // If opening fails, the error is logged and shown to the user, and nothing is written.
            outputStream = new FileOutputStream(fileName, blnAppend);
        }
        catch (FileNotFoundException e)
        {
            myLogger.error("Error in saving test model");
            StaticDialogs.getErrorDialog(myRB.getString("TestModels.Title_Text"),
                    myRB.getString("TestModels.Results_Text"),
                    e.getMessage() != null ? e.getMessage() : fileName, null, this);
            return;
        }
        initializeFields(outputStream, myRB.getString("TestModels.ReportTitle_Text"));
        myFileWriterHelper = new FileWriterHelper(this);
        // Loop through all results. Create a title line to
        // show what cell the results belong to
        StringBuffer sbResult = new StringBuffer();
        myFileWriterHelper.writeHeader();
        // Line breaks in the results are converted to Const.LF
        for (int i = 0; i < strResults.length; i++)
        {
            // Empty results are skipped, so strResults and intCellIds must be the same length and
            // in the same order.
            if (strResults[i].length() > 0)
            {
                // The results use "\n" internally; the file gets Const.LF. For example, "a\nb"
                // becomes "a" + Const.LF + "b".
                String tmp = strResults[i].replace("\n", Const.LF);
                sbResult.append(myRB.getString("TestModels.ResultsCell_Text")).append(" ");
                sbResult.append(intCellIds[i]).append(Const.LF).append(Const.LF);
                sbResult.append(tmp).append(Const.LF).append(Const.LF);
            }
        }

        // The header and footer come from FileWriterHelper through getWriter and getTitle, so
        // initializeFields has to run before the helper is used.
        myWriter.print(sbResult.toString());
        myFileWriterHelper.writeFooter();
        myWriter.flush();
        // Closing the writer also closes the FileOutputStream opened above, so each save opens a
        // new stream.
        myWriter.close();
    }
    
    /**
     * Notifies on test progress in percents.
     *
     * @param progress the progress
     */
    public final void reportProgress(int progress)
    {
        // Do nothing
    }
    
    /**
     * Notifies when test starts/stops executing.
     *
     * @param isExecuting <code>true</code>, if test starts execution; <code>false</code>, if test
     *            stops execution
     */
    public final void testExecuting(boolean isExecuting)
    {
        // Do nothing
    }
    
    /**
     * Shows the completed test results.
     *
     * @param strTestResults Test results in the string object.
     */
    public final void testCompleted(String strTestResults)
    {
        // No implementation. We have scenario results implementation.
    }
    
    /**
     * Show the test completed information in the view.
     *
     * @param imageFile the image file
     */
    public final void testCompleted(File imageFile)
    {
        // Do nothing
    }
    
    /**
     * Notifies that test has failed.
     *
     * @param failReason Rejected reason id
     */
    public final void testFailed(int failReason)
    {
        // No implementation
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void testAborted(int i)
    {
        // No implementation
    }
    
    /**
     * Called when test starts.
     */
    public final void testStarted()
    {
        // No implementation
    }
    
    /**
     * Flag to showing that view af this controller is initialized
     */
    private boolean isViewAlreadyInitialized()
    {
        // The view can be null when the constructor swallowed a view creation failure.
        return (getView() != null);
    }
    
    /**
     * This method is called every time when TEST ABORT RSP is got.
     * @param intCellId Cell id the test model was aborted for
     * @param abortSuccess Defines is the test aborted or not, values: 1 = aborted, 2 = nothing to
     *            stop, other values = abort failed
     */
    public final void testAborted(int intCellId, int abortSuccess)
    {
        // Codes: 1 means aborted and the entry is removed, 2 means nothing to stop and it is also
        // removed; any other code keeps the entry and sets it back to I_RUNNING.
        if (abortSuccess == 1)
        {
            //ok
            StaticInfo.addEvent(TextUtils.format("TestModels.StopOk_Event",Integer.toString(intCellId)) , null, true);
            testModelScenarios.remove(intCellId);
            if (isViewAlreadyInitialized())
            {
                ((TestModelsView) getView()).showAbortSuccess(intCellId);
            }
        }
        else if (abortSuccess == 2)
        {
            //cannot stop
            StaticInfo.addEvent(TextUtils.format("TestModels.StopFailed_Event",Integer.toString(intCellId)) , null, true);
            // Unlike code 1, this branch calls getView() without checking it for null.
            testModelScenarios.remove(intCellId);
            ((TestModelsView) getView()).showNoTestFailure(intCellId);
        }
        else
        {
            //Failed
            StaticInfo.addEvent(TextUtils.format("TestModels.StopFailed_Event",Integer.toString(intCellId)) , null, true);
            // This expects an entry for the cell; an abort response for an unknown cell throws a
            // NullPointerException here.
            testModelScenarios.get(intCellId).setState(I_RUNNING);
            ((TestModelsView) getView()).showAbortFailure(intCellId);
        }
        // The timer is stopped for every outcome. The listener stays in the map, so a later
        // response for the same cell stops an already finished timer.
        StopTimeOutActionListener stopActionListener = stopTimeOutActionListener.get(intCellId);
        if (null != stopActionListener)
        {
            TimerService.getInstance().stopTimer(stopActionListener);
        }
    }
    
    /**
     * {@inheritDoc}
     */
    public final void testModelStarted(String strModel, int intCellId, int intSuccess)
    {
        // Handle also RP rejection.
        if (intSuccess == 1)
        {
            //ok
            StaticInfo.addEvent(TextUtils.format("TestModels.StartOk_Event",Integer.toString(intCellId)) , null, true);
            // Requires the entry that testStarting put in the map; a start response for an unknown
            // cell throws here.
            testModelScenarios.get(intCellId).setState(I_RUNNING);
            ((TestModelsView) getView()).showStartSuccess(intCellId);
        }
        else if (intSuccess == 85) // esnapshot active
        {
            testModelScenarios.remove(intCellId);
            ((TestModelsView) getView()).showSnapshotError(intCellId);
        }
        else if(intSuccess == 68) // timeout
        {
            testModelScenarios.remove(intCellId);
            ((TestModelsView) getView()).showTimeOut(intCellId);
        }
        else
        {
            StaticInfo.addEvent(TextUtils.format("TestModels.StartFailed_Event",Integer.toString(intCellId)) , null, true);
            testModelScenarios.remove(intCellId);
            ((TestModelsView) getView()).showStartFailure(intCellId);
        }
    }

    //-------------------------------------------------------------------------
    // Interface methods
    //-------------------------------------------------------------------------

    /**
     * If connection is lost then start button components in the diffeerent tabs are disabled
     */
    @Override
    public boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier)
    {
        // Disposing all dialogs started from the test models component
        for (JDialog dialog : mySubDialogs)
        {
            // Hiding and disposing the dialogs does not remove them from mySubDialogs; they are
            // removed only through dialogClosed.
            dialog.setVisible(false);
            dialog.dispose();
        }
        if (getView() != null)
        {
            ((TestModelsView) getView()).connectionLost();
        }
        // This always returns true; nothing in this class depends on the return value.
        return true;
    }

    @Override
    public void connectionResumed()
    {
    }

    @Override
    public void connectionAborted()
    {
    }
    
    /**
     * @param onGoing
     *          true or false based on the Commissioning On Going process.
     */
    public void setIsCommissioningOnGoing(boolean onGoing) {
        isOngoing = onGoing;
    }
    
    /**
     * @return True or false.
     */
    protected boolean isCommissioningOnGoing() {
      return isOngoing;
    }
    
    /**
     * This method provides test models started status.
     */
    public void setTestStarted(boolean isTestStarted)
    {
        testStarted = isTestStarted;
    }
    
    /**
     * Store the opened dialogs.
     */
    @Override
    public void dialogOpened(Object sender, DialogStateEvent evtArgs)
    {
        mySubDialogs.add(evtArgs.getDialog());
    }

    /**
     * Remove the closed dialogs form the contoller
     */
    @Override
    public void dialogClosed(Object sender, DialogStateEvent evtArgs)
    {
        JDialog evtDialog = evtArgs.getDialog();
        Iterator<JDialog> iter = mySubDialogs.iterator();
        while (iter.hasNext())
        {
            JDialog d = iter.next();
            // Every matching entry is removed through the iterator, so a dialog reported open more
            // than once is cleared in full.
            if (d.equals(evtDialog))
            {
                iter.remove();
            }
        }
    }

    // setup the writer and report title from the beginning
    public void initializeFields(OutputStream outputStream, String title)
    {
        // Replaces the previous writer without closing it; saveResults closes each writer after it
        // has used it.
        myWriter = new PrintWriter(outputStream);
        myTitle = title;
    }

    public PrintWriter getWriter()
    {
        return myWriter;
    }
    public String getTitle()
    {
        return myTitle;
    }
    
    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        // Adding listeners for cells
        updateCellModelListener();
        // Updating the component to show correct carrier info
        myTestModelsView.updateCellInfo(myListenedCells);
    }
    
    //-------------------------------------------------------------------------
    // Private inner classes                
    //-------------------------------------------------------------------------
    
    /**
     * This class contains the test scenario and state. It is stored in Map with cell id as a key.
     */
    private static final class MyScenario
    {
        /** The scenario in question. */
        private final Scenario myScenario;

        /** The scenario state. */
        private int myState;

        /**
         * Constructor.
         *
         * @param scenario The scenario
         */
        MyScenario(Scenario scenario)
        {
            myScenario = scenario;
            // A new scenario always starts out waiting for its start acknowledgement.
            myState = I_WAIT_START_ACK;
        }

        /**
         * Returns the scenario.
         *
         * @return The scenario
         */
        Scenario getScenario()
        {
            return myScenario;
        }

        /**
         * Returns the scenario state.
         *
         * @return The scenario state
         */
        int getState()
        {
            return myState;
        }

        /**
         * Sets the scenario state.
         *
         * @param newState The new scenario state
         */
        void setState(int newState)
        {
            myState = newState;
        }
    }

    /**
     * This is action listener for the stop time out event and will store the cell id
     * and the scenario that was being stopped.
     */
    private class StopTimeOutActionListener implements ActionListener
    {
        private int myCellId;
        private MyScenario myScenario;
        public StopTimeOutActionListener(int cellId, MyScenario scenario)
        {
            myCellId = cellId;
            myScenario = scenario;
        }
        @Override
        public void actionPerformed(ActionEvent ev)
        {
            // This runs only if testAborted did not stop the timer first, meaning no abort
            // response came within I_STOPACTION_TIMEOUT.
            updateStateWhenTimeOut(myScenario);
            ((TestModelsView) getView()).showTimeOut(myCellId);
            // The listener stops its own timer, so the timeout fires once. Its map entry is left
            // in place.
            TimerService.getInstance().stopTimer(this);
        }
    }
}
