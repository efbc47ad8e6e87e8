/*
 * Swing dialog that starts site tests, shows their progress and lists the results in a tree. The
 * controller's model pushes test data, per-test updates and numeric status commands to the view.
 * The view answers by switching the progress bar, input widgets and tree node states. User actions
 * such as start, save, print and close go back to the controller as named GUI events. Each start
 * request also starts a 30-second Swing timer that reports a timeout if no start response arrives,
 * and later status callbacks stop it. Hardware add and loss notifications enable or disable the
 * start button, and snapshot mode restores stored options and results but refuses a new run.
 */
package com.nokia.em.bts.common.test.cabinet;

import com.nokia.em.bts.common.action.ActionRegistryAccess;
import com.nokia.em.bts.common.action.impl.ActiveTestAction;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.OptionDialogHandler;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HWChangeListener;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.test.ActiveTestsController;
import com.nokia.em.bts.common.test.TestUtils;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.bts.common.util.validation.ValidationResults;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.adapters.ProgressBarEventAdapter;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.poseidon.gui.treeview.PTreeViewCommandHandler;
import com.nokia.em.poseidon.gui.treeview.PTreeViewController;
import com.nokia.em.poseidon.gui.treeview.PTreeViewFactory;
import com.nokia.em.poseidon.gui.treeview.PTreeViewFileWriter;
import com.nokia.em.poseidon.gui.treeview.PTreeViewPanelView;
import com.nokia.em.poseidon.gui.treeview.PTreeViewPrinter;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionSessionFactory;
import com.jalsalor.laf.NetLookAndFeel;
import com.nokia.widgets.ClientProperties;
import com.jalsalor.widgets.balloon.Balloon;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.progress.views.AbstractProgressUI;
import com.nokia.widgets.progress.views.ProgressBarUI;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.Timer;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * Tests view class
 * TODO: Should be refactored to separate CabinetTestsView and SiteTestsView
 */

public class CabinetTestsView extends ManagerDialogView implements CabinetTestsModelListener, CabinetTestsStatusListener, HWChangeListener {
    /**
     * Placeholder shown as the estimated duration when no run is pending and after a run
     * completes.
     */
    private static final String EMPTY_LABEL = "-";

    /****************************************************************************/
    /* Type definitions */
    /****************************************************************************/

    public enum TestsState {
        READY,      // Normal state
        STARTED,    // Tests running
        START_REQUESTED, // Waiting start response
        STOP_REQUESTED,  // Waiting stop response
        COMPLETED,       // Tests completed
        COMPLETED_WITH_ERROR, // Tests completed with an error
        TIMEOUT         // Timeout
    }

    /****************************************************************************/
    /* Member variables */
    /****************************************************************************/

    private CabinetTestsStatusEvent myStatusEvent;
    /**
     * Start-response timeout timer; it stays null until startTests creates a new one for each run.
     */
    protected Timer timer = null;
    protected JCheckBox myTiltExercBox; 

    protected boolean isHidden = false;
 
    protected CabinetTestResultsTreeModel myTestResultsTreeModel;

    /**
     * Created on first use by getOptionDialogHandler and reused after that.
     */
    private OptionDialogHandler myOptionDialogHandler;
    private String myDefaultOptionDialogResult; 

    // <--------------- Test tab component members -------------->
    //
    private boolean neededRebuild = false;

    // Start tests button
    protected JButton myStartTestsButton;
    
    // Test input component panel
    protected JPanel myInputComponentPanel; 
    // Container for input component panel and progress bar
    protected JPanel myInputComponentAndProgressPanel;
    
    // Labels for input components
    public static final String TEST_DURATION_LONG = "Long";
    /**
     * Duration option values kept in the model; startTests compares the stored option against the
     * literal "Normal".
     */
    public static final String TEST_DURATION_NORMAL = "Normal";  
    protected JRadioButton myTestDurationLongRadioButton;
    protected JRadioButton myTestDurationNormalRadioButton;
    protected PLabel myTestContentLabel;
    protected PLabel myEthernetTestLabel;
    protected PLabel myTestDurationLabel;


    // Progress bar
    protected ProgressController myTestsProgressController; 
    /**
     * Progress event shared by the status handlers and forwarded to the bar through eventAdapter.
     */
    protected PProgressEvent myProgressEvent = new PProgressEvent();
    protected ProgressBarEventAdapter eventAdapter; 
    protected AbstractProgressUI myTestsProgressView;
    protected ProgressBarModel progressBarModel;

    // Test results view
    protected PTreeViewController myTestResultsTreeViewController;    
    protected TestsResultsActionHandler myTestResultsActionHandler;
    
    // Ant line communication test
    protected PLabel myAntLineCommLabel;
    

    // Progress indicators
    protected boolean myProgressStarted;

    // Controller
    protected CabinetTestsController myController;

    // Logger
    protected Logger myLogger;
    
    /**
     * Error balloon created by showErrorMessage; handleTestStarted and clearView close it and set
     * it back to null.
     */
    protected Balloon myErrorBalloonMessageBox;

    // Balloon for a missing module
    protected Balloon moduleNotExistBalloon;
    
    /**
     * Snapshot results set by showSnapshotData and read back through getMapSnapshotData.
     */
    private Map  myMapSnapshotData;
    
    /**
     * Set when the completion message was shown while the view was hidden; the constructor reads
     * it to enable the result tools once.
     */
    private boolean myToolButtonsEnabled;
    
    private static final long serialVersionUID = 1L;    
    
    /**
     * Last formatted estimate from testDataChanged, a single space until the first test data
     * arrives.
     */
    private String estimatedTestDurationText = " ";   
    
    /** Progress value of a completed run, 100 means 100%. */
    private static final int  PROGRESS_COMPLETED = 100;
    /****************************************************************************/
    /* Constructor */
    /****************************************************************************/    
    
    /****************************************************************************/
    /**
     * Constructor
     * 
     */

    public CabinetTestsView(Controller controller) {
        // The help text passed to the base dialog comes from this class's resource bundle, before
        // any field of this class is assigned.
        super(controller, I18n.getI18n().getBundle(CabinetTestsView.class).getString("CabinetTests_Help"));
        myController = (CabinetTestsController)controller;
        myLogger = Logger.getLogger(this.getClass());  
        neededRebuild = false;
        // Register as model listener
        myController.getModel().addModelListener(this);
        myController.getModel().addTestsStatusListener(this);
        // Components are built only while the input panel is still null, so this path runs buildUI
        // at most once per instance.
        if (null == myInputComponentPanel) {
            buildUI();               
        }
        // 1 = results started, 0 = tests started
        if ((getController().getModel().getSiteTestStatus() != 1) &&
            (getController().getModel().getSiteTestStatus() != 0)) {
            // site test opened while tests are not started
            clearProgressBar();
            // When the flag is set, the result tools are enabled and the flag is cleared;
            // otherwise the tools start disabled.
            if(myToolButtonsEnabled){
                setToolButtonsEnabled(true);
                myToolButtonsEnabled = false;
            }
            else{
                setToolButtonsEnabled(false);
            }
            // Outside snapshot mode the duration resets to Normal and tilt exercise is preselected
            // when the cabinet has tilt units; with none, the controller's selection is left as it
            // is.
            if (!ManagerBundle.getSnapshotManager().isSnapshotOpening()) {   
                myController.getModel().setTestDurationOption(TEST_DURATION_NORMAL);
                //we open site test not in snapshot mode
                if(hasTiltUnits()){
                    myController.setTiltExerciseSelected(true);
                }
            }else{
                // In snapshot mode with no stored snapshot results, the tilt selection simply
                // follows whether tilt units exist.
                if (myMapSnapshotData == null) {
                    //we open site test in snapshot mode
                    myController.setTiltExerciseSelected(hasTiltUnits());
                }
            }
        }
       
        // Stored snapshot results are rebuilt into the tree before the widgets are synced below.
        if (myMapSnapshotData != null) {
            showSnapshotData();            
        }        
        // The widgets mirror the controller and model, and any duration option other than Long
        // selects the Normal radio button.
        myTiltExercBox.setSelected(myController.isTiltExerciseSelected());
        boolean isTestDurationLong = TEST_DURATION_LONG.equals(myController.getModel().getTestDurationOption());
        myTestDurationLongRadioButton.setSelected(isTestDurationLong);
        myTestDurationNormalRadioButton.setSelected(!isTestDurationLong);
        
        // The hardware listener is registered only after the UI is built, so unitAdded and
        // unitLost always find the start button; dispose removes this registration.
        BTSHwModelService hwService = PoseidonRuntime.getRuntime().
                getService(BTSHwModelService.class);   
        hwService.addHWChangeListener(this);
    }

    /****************************************************************************/
    /**
     * Get controller
     * 
     * @return     controller   Controller.
     * 
     */

    @Override
    public CabinetTestsController getController() {
        return (CabinetTestsController)super.getController();
    }

    /****************************************************************************/
    /**
     * Dispose resources
     */
    @Override
    public void dispose() {
        // Unregisters from the hardware service, then destroys the current tree controller (which
        // replaceTreeViewComponent may have swapped since construction), and only then lets the
        // base dialog dispose.
        PoseidonRuntime.getRuntime().
                getService(BTSHwModelService.class).removeHWChangeListener(this);
        myTestResultsTreeViewController.destroy();
        super.dispose();
    }
    
    /**
     * Sets progress state 2, zero elapsed time and blank text; the state goes through the
     * controller's model, and the other values go through progressBarModel, which createComponents
     * set on that controller.
     */
    public void clearProgressBar() {
        ((ProgressBarModel)myTestsProgressController.getModel()).setProgressState(2);
        progressBarModel.setElapsedTime(0);
        progressBarModel.setProgressText(" ");
    }

    /****************************************************************************/
    /**
     * Cabinet Tests status changed
     * 
     */    
    
    public void statusChanged(CabinetTestsStatusEvent statusEvent) {
        // Command codes handled: 0 tests started, 1 results started, 2 tests stopped, 3 tests
        // completed, 4 start error, 5 stop error; any other value only refreshes the tree node
        // states and the model copies below.
        int statEvent = statusEvent.getCommand();        
        myStatusEvent = statusEvent;
        getController().getModel().setSiteTestStatus(statEvent);
        ActiveTestsController activeTestsController =
                ActionRegistryAccess.getBTSExecutable(ActiveTestAction.class);
        
        // The tree node data state defaults to 3, and only cases 0, 1 and 3 change it; the text
        // and icon are set only by cases 0 and 1.
        int dataState = 3;
        String dataStateText = null;
        ImageIcon dataProgressIcon = null;
        
        switch (statEvent) {
        case 0: // tests started
            // On start the elapsed timer runs, any error balloon is closed, and the testing text
            // goes both into the progress event, forwarded by the adapter, and straight into the
            // bar model; the bar then shows the estimate computed in testDataChanged.
            progressBarModel.startElapsedTimeTimer();
            handleTestStarted();
            myProgressEvent.setOperation(this.getString("CabinetTestsView.Testing_Text"));
            ((ProgressBarModel)myTestsProgressController.getModel()).setProgressText(this.getString("CabinetTestsView.Testing_Text"));
            eventAdapter.operationUpdated(myProgressEvent);
            progressBarModel.setEstimatedDuration(this.estimatedTestDurationText);
            myTestsProgressController.start();
            myProgressStarted = true;
            enableButtonsForState(TestsState.STARTED);
            myLogger.debug("statusChanged: tests started");
            activeTestsController.setSiteTestRunning(true);
            dataState = 1;
            dataStateText = getString("CabinetTestsView.ResultsStarted_Text");
            dataProgressIcon = CommonIcons.getProgressOngoingIcon();
            break;
        case 1: // results started
            dataState = 1;
            dataStateText = getString("CabinetTestsView.ResultsStarted_Text");
            dataProgressIcon = CommonIcons.getProgressOngoingIcon();
            break;
        case 2: // tests stopped
            // A stop counts as finished only once all results are reported; until then the inputs
            // stay locked in STOP_REQUESTED and the timeout timer is left alone.
            if (myController.getModel().isAllTestResultsReported()){
                enableButtonsForState(TestsState.COMPLETED);
                timer.stop();
                myLogger.debug("statusChanged: tests stopped");
                activeTestsController.setSiteTestRunning(false);
            }
            else{
                enableButtonsForState(TestsState.STOP_REQUESTED);
            }
            // In both branches any open option dialog is closed with the default result, and the
            // close-message helper is told the operation finished.
            getOptionDialogHandler().closeDialog(myDefaultOptionDialogResult);
            myCloseMessage.operationFinished(this);
            break;
        case 3: // tests completed
            // Completion stops both the elapsed timer and the start-response timer and clears the
            // start-response flag, so the next run's timeout check starts from false.
            progressBarModel.stopElapsedTimeTimer();     
            timer.stop();
            myController.getModel().setStartResponse(false);
            myProgressEvent.setOperation(this.getString("CabinetTestsView.Completed_Text"));
            ((ProgressBarModel)myTestsProgressController.getModel()).setProgressText(this.getString("CabinetTestsView.Completed_Text"));
            progressBarModel.setEstimatedDuration(EMPTY_LABEL);
            myTestsProgressController.stop();
            if(!isVisible() && statusEvent.getFailed() != 37){
                // Completion message is shown only when the view is hidden
                showTestsCompletedMessage();
                myToolButtonsEnabled = true;
            }
            enableButtonsForState(TestsState.COMPLETED);
            setToolButtonsEnabled(true);
            myLogger.debug("statusChanged: tests completed");
            handleTestCompleted();
            myProgressEvent.setEstimatedTotalTime(EMPTY_LABEL);
            eventAdapter.operationUpdated(myProgressEvent);
            activeTestsController.setSiteTestRunning(false);
            getOptionDialogHandler().closeDialog(myDefaultOptionDialogResult);
            // A completed run sets every main node's data state to 0, with no text or icon.
            dataState = 0;
            myCloseMessage.operationFinished(this);
            break;
        case 4: // tests start error
            // The start error kind is read from the event parameter "TestsStartError"; after the
            // view handles it, the timer is stopped and the site-test running flag is cleared.
            CabinetTestsModel.TestsStartError startError = (CabinetTestsModel.TestsStartError)statusEvent.getParameter("TestsStartError");
            handleTestsStartError(startError);                                               
            timer.stop();
            activeTestsController.setSiteTestRunning(false);
            break;
        case 5: // tests stop error
            handleTestsStopError();
            myLogger.error("statusChanged: tests stop error");
            activeTestsController.setSiteTestRunning(false);
            break;
        default:
            break;
        }

        // Update tree control state
        PAbstractNode[] mainNodes = myTestResultsTreeModel.getMainLevelNodes();
        // Every main-level result node gets the same state, text and icon chosen above.
        for (int i=0; i < mainNodes.length; i++) {
            ((PTitleNode)mainNodes[i]).setDataState(dataState, dataStateText, 
                    dataProgressIcon);
        }
        // Elapsed time and progress text are copied into the model after every status change, and
        // updateProgressBar reads them back when snapshot data is shown.
        myController.getModel().setElapsedTime(progressBarModel.getElapsedTime());
        myController.getModel().setRunningState(progressBarModel.getProgressText());
    }
    

    
    /**
     * Override this method for sub classes when it needs to handle tests started
     */
    protected void handleTestStarted() {
         // The balloon is nulled after closing, so the null checks here and in clearView skip it
         // afterwards.
         if (null != myErrorBalloonMessageBox) {
             myErrorBalloonMessageBox.close();
             myErrorBalloonMessageBox = null;
             }        
    }
    
    /**
     * Override this method for sub classes when it needs to handle tests completed
     */
    protected void handleTestCompleted() {
        // Marks the progress event as fully done by setting current to its maximum; subclasses may
        // override this step.
        myProgressEvent.setCurrent(myProgressEvent.getMax());
    }
    
    /**
     * Override this method for sub classes when it needs to fix its own on test data changes
     */
    protected void handleTestDataChanged(int testCount)  {
        // By default progress is indeterminate with blank operation text, so testCount is not used
        // here; an override receives the count.
        myProgressEvent.setPredictable(false);
        myProgressEvent.setOperation(" ");
    }
    
    /****************************************************************************/
    /**
     * Tests data changed
     * 
     * @param     testData  Test data.
     * @param     duration  Estimated test duration in seconds.
     * 
     */    

    public void testDataChanged(Map<String, CabinetTestGroup> testData, long duration) {   
        // Create tree model for results
        long estimatedTestDuration = duration;
        // The nodes are rebuilt from testData and the tree view is recreated around the model; on
        // the new view save and print are turned off, while expand, collapse, search and the tree
        // itself are turned on.
        myTestResultsTreeModel.createNodes(testData);
        replaceTreeViewComponent();
        
        // Disable save button             
        myTestResultsTreeViewController.setSaveEnable(false);

        // Disable print button             
        myTestResultsTreeViewController.setPrintEnable(false);
        
        // Enable other tool menu items
        myTestResultsTreeViewController.setExpandAllEnabled(true);
        myTestResultsTreeViewController.setCollapseAllEnabled(true);
        myTestResultsTreeViewController.setSearchFieldEnable(true);
        myTestResultsTreeViewController.setTreeViewTreeEnabled(true);
        
        // Initialize progress bar and progress event for receiving events from test module
        int testCount = 0;
        
        // testCount is the sum of each group's total; for example, groups with totals 3 and 5 pass
        // 8 to the hook.
        for (CabinetTestGroup testGroup: testData.values()) {
            testCount += testGroup.getTotal();
        }  
        handleTestDataChanged(testCount);
        
        // Update estimated test duration
        String estimatedTestDurationFormatString;
        // Durations under 60 seconds use the seconds text, and longer ones are rounded up to whole
        // minutes: 45 gives 45 seconds, 60 gives 1 minute, and 125 gives 125/60.0 ≈ 2.08, which
        // rounds up to 3 minutes.
        if (estimatedTestDuration < 60) {
            estimatedTestDurationFormatString = getString("CabinetTestsView.EstimatedTestDurationSeconds_Text");
            estimatedTestDurationText = MessageFormat.format(estimatedTestDurationFormatString, estimatedTestDuration);
        } else {
            double estDuration = (estimatedTestDuration/60.0);
            estimatedTestDurationFormatString = getString("CabinetTestsView.EstimatedTestDurationMinutes_Text");        
            estimatedTestDurationText = MessageFormat.format(estimatedTestDurationFormatString, (int)Math.ceil(estDuration));
        }

        eventAdapter.operationUpdated(myProgressEvent);
        // The text is kept in estimatedTestDurationText so that statusChanged and clearView can
        // show it again later.
        progressBarModel.setEstimatedDuration(estimatedTestDurationText);
    }
    
    /****************************************************************************/
    /**
     * Test updated
     * 
     * @param     test  Updated test.
     * @param     testTypeGroup  Group of the test.
     * 
     */    

    public void testUpdated(CabinetTestDescription test, CabinetTestGroup testTypeGroup) {
        // Update test result tree
        myTestResultsTreeModel.updateNode(test, testTypeGroup);
        
        ((JComponent)myTestResultsTreeViewController.getView()).repaint();
    }    

    /****************************************************************************/
    /**
     * Add listeners for components
     * 
     */

    protected void addListeners() {

        // In snapshot mode, start is refused with an error dialog; otherwise startTests issues the
        // request.
        myStartTestsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if( ManagerBundle.getSnapshotManager().isSnapshotOpening() ){
                    StaticDialogs.showSnapshotModeError(myController.getView(),
                            getTitle());
                    return;
                }
                startTests();
            }
        });

        // Tilt exercise test button
        myTiltExercBox.addActionListener(new ActionListener() {
            // Toggling tilt exercise stores the choice in the controller and clears the previous
            // progress text, progress state and elapsed time.
            public void actionPerformed(ActionEvent e) {
                myController.setTiltExerciseSelected(myTiltExercBox.isSelected());
                progressBarModel.setProgressText(" ");
                progressBarModel.setProgressState(2);
                progressBarModel.setElapsedTime(0);
            }
        });
    }
    private OptionDialogHandler getOptionDialogHandler(){
        if (null == myOptionDialogHandler){
             myOptionDialogHandler = new OptionDialogHandler();
             return myOptionDialogHandler;
        }
        else
            return myOptionDialogHandler;
    }   
    // If tests are ongoing ask for confirmation before hiding the view
    @Override
    protected void closeButton_actionPerformed() {
        // Status 1 means results are being reported; together with the model's running flag, it
        // decides whether closing needs confirmation.
        int siteTestStatus = getController().getModel().getSiteTestStatus();
        myLogger.debug("Current site test status : " + siteTestStatus);
        
        // Tests running or are being started?
        if((siteTestStatus != 1) && !myController.getModel().isTestRunning()){
            // Closing while idle sets the rebuild flag read through isNeededRebuild, hides the
            // view, and clears the running flag after handleClose.
            myLogger.debug("Set site test view rebuild flag true.");
            neededRebuild = true;
            handleClose();
            myController.getModel().setTestRunningState(false);  
        }
        else{
            // While tests run or results arrive, the view hides only if the close-message helper
            // returns true from the user's confirmation; the rebuild flag is left unchanged.
            if(getUserConfirmationAndHide()){
                handleClose();
            }
        }
    }
    
    /**
     * Detaches the model's object change listeners, saves the last status event's result
     * parameters when one was received, clears the progress fields and hides the view.
     */
    private void handleClose(){
        myController.getModel().removeObjChangeListeners();

        // Store possible tests' results data to model
        if (myStatusEvent != null) {
            myController.getModel().setResultParameters(myStatusEvent);
        }
        clearView();
        setVisible(false);
    }

    /****************************************************************************/
    /**
     * Get test results tree model
     * 
     * @return     treeModel   Test results tree model.
     * 
     */
    
    CabinetTestResultsTreeModel getTestResultsTreeModel() {
        return myTestResultsTreeModel;
    }

    /****************************************************************************/
    /**
     * Create components
     * 
     */

    protected void createComponents() {
        // Checkbox for selecting tilt exercise test
        myTiltExercBox = new JCheckBox(getString("CabinetTestsView.AntTiltExercTest_Text"));
        myTiltExercBox.setName("TiltExercBox");
        myTiltExercBox.setMnemonic(getMnemonic("CabinetTestsView.AntTiltExercTest_Mnemonic"));
        // A font size increment of exactly 4 also gets the label text as a tooltip, as the comment
        // below notes for large fonts.
        if (NetLookAndFeel.getFontSizeIncrement() == 4){
        	//add tooltip for large font size
        	myTiltExercBox.setToolTipText(getString("CabinetTestsView.AntTiltExercTest_Text"));
        }
        
        // Test input components panel
        myInputComponentPanel = new JPanel();
        myTestContentLabel = new PLabel(getString("CabinetTestsView.TestContent_Text"));
        myEthernetTestLabel = new PLabel(getString("CabinetTestsView.EthernetTest_Text"));
        myEthernetTestLabel.setName("EthernetTestLabel");
        // Create Antenna line communication label
        createAntLineCommLabel();
        myTestDurationLabel = new PLabel(getString("CabinetTestsView.TestDuration_Text"));
        myTestDurationNormalRadioButton = new JRadioButton();
        myTestDurationNormalRadioButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                handleDurationRadioButton(TEST_DURATION_NORMAL);
            }
        });
        myTestDurationNormalRadioButton.setName("CabinetTestsView.Normal");
        myTestDurationLongRadioButton = new JRadioButton();       
        myTestDurationLongRadioButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                handleDurationRadioButton(TEST_DURATION_LONG);
            }
        });
        myTestDurationLongRadioButton.setName("CabinetTestsView.Long");
        
        // The button group makes the two duration buttons mutually exclusive; Normal is the
        // initial choice until the constructor syncs them with the model.
        ButtonGroup testDurationButtonGroup = new ButtonGroup(); 
        testDurationButtonGroup.add(myTestDurationNormalRadioButton);
        testDurationButtonGroup.add(myTestDurationLongRadioButton); 
        
        // Set default selection for test duration
        myTestDurationNormalRadioButton.setSelected(true);

        // Create progress bar model and view
        myTestsProgressController = new ProgressController(); 
        // The progress view and model are wired through one controller; createProgressBarModel is
        // overridable, so a subclass supplies its own model before it is set here.
        myTestsProgressView = new ProgressBarUI(myTestsProgressController);
        myTestsProgressController.setView(myTestsProgressView);
        createProgressBarModel();
        myTestsProgressController.setModel(progressBarModel);
        // The estimate shows "-" and the elapsed timer stays stopped until a run begins; the event
        // adapter forwards progress events to the progress controller.
        progressBarModel.setEstimatedDuration(EMPTY_LABEL);
        eventAdapter = new ProgressBarEventAdapter(myTestsProgressController);
        progressBarModel.stopElapsedTimeTimer();
        
        // Test runner panel
        myStartTestsButton = new JButton();
        myStartTestsButton.setName("CabinetTestsView.Start");
        // The start button is the dialog's default button, so Enter triggers it.
        getRootPane().setDefaultButton(myStartTestsButton);
        closeButton.setName("CabinetTestsView.Close");
        closeButton.setEnabled(true);
        
        // Test results view and model
        String testResultsTitle = getString("CabinetTestsView.TestResults_Text");
        // One action handler serves both the results model and the tree controller; the tree view
        // created here is later recreated by replaceTreeViewComponent.
        myTestResultsActionHandler = new TestsResultsActionHandler();
        myTestResultsTreeModel = new CabinetTestResultsTreeModel(myTestResultsActionHandler);
        myTestResultsTreeViewController = PTreeViewFactory.createTreeView(
                PTreeViewFactory.ViewType.PANEL, (Frame)this.getOwner(), 
                myTestResultsTreeModel, "SiteTests"); 
        myTestResultsTreeModel.setResultsTreeViewController(myTestResultsTreeViewController);
        myTestResultsTreeViewController.setTreeViewHandler(myTestResultsActionHandler);
        myTestResultsTreeViewController.setContextSpecificTooltipData(getString("Common.Tests.Results_Text"));
        
        // Set title and disable tools (no results avail.) initially
        ((PTreeViewPanelView)myTestResultsTreeViewController.getView()).setTitle(testResultsTitle);   
        setToolButtonsEnabled(false);
    }

    /**
     * Create Antenna line communication label
     */
    protected void createAntLineCommLabel() {
        myAntLineCommLabel = new  PLabel(getString("CabinetTestsView.AntCommTest_Text"));
    }
    
    /**
     * need to override this method, if the sub-windows have to use more than indeterminate
     */
    protected void createProgressBarModel() {
        // The default model is indeterminate and animated, hides the action button, and shows both
        // the estimated duration and the time field.
        progressBarModel = new ProgressBarModel();
        progressBarModel.setIndeterminated(true);
        progressBarModel.setProperty("animation", true);
        progressBarModel.setActionButtonVisible(false);
        progressBarModel.setEstimatedDurationVisible(true);
        progressBarModel.setTimeFieldVisible(true);
    }

    /**
     * handle test duration radio button selection.
     * @param testDuration selected test duration option
     */
    private void handleDurationRadioButton(String testDuration) {
        ((ProgressBarModel)myTestsProgressController.getModel()).setProgressState(2);
        ((ProgressBarModel)myTestsProgressController.getModel()).setElapsedTime(0);
        // Outside snapshot mode the choice is stored in the model with blank progress text; in
        // snapshot mode the model keeps the loaded option and the bar shows the zero-percent text
        // in indeterminate mode.
        if (!ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            progressBarModel.setProgressText(" ");
            myController.getModel().setTestDurationOption(testDuration);
        } else {
            progressBarModel.setProgressText(getString("CabinetTestsView.ZeroPercent_Text"));
            progressBarModel.setIndeterminated(true);
        }
    }
    
    /**
     * is there one or more tilt model in the cabinet
     * @return return true if there is one or more tilt model in the cabinet
     */
    private boolean hasTiltUnits() {
        BTSHwModelService hwService = PoseidonRuntime.getRuntime().
                getService(BTSHwModelService.class);
        
        // Returns true when the cabinet model lists at least one tilt unit; the hardware service
        // is queried afresh on each call.
        List<TiltModel> tiltUnits = hwService.getCabinetModel(CabinetModel.class).getTiltModels();
        return !tiltUnits.isEmpty();
    }

    /****************************************************************************/
    /**
     * Set component states for state
     * 
     * @param     testsState  State
     * 
     */

    protected void enableButtonsForState(TestsState testsState) {
        // Tilt presence is read once per call and used by READY, TIMEOUT and both completed
        // states.
        boolean hasTitl = hasTiltUnits();
        switch (testsState) {
        // READY enables the inputs and deselects tilt exercise when no tilt units exist; unlike
        // the other enabling states, it leaves the duration label untouched.
        case READY:
            myTestDurationNormalRadioButton.setEnabled(true);
            myTestDurationLongRadioButton.setEnabled(true);
            myStartTestsButton.setEnabled(true);
            if (hasTitl) {
                myTiltExercBox.setEnabled(true);
            } else {
                myTiltExercBox.setEnabled(false);
                myController.setTiltExerciseSelected(false);
            }          
            break;
        // Both waiting states and a running test lock every input, including the duration label.
        case START_REQUESTED:
        case STOP_REQUESTED:
            myTestDurationLabel.setEnabled(false);
            myTestDurationNormalRadioButton.setEnabled(false);
            myTestDurationLongRadioButton.setEnabled(false);
            myStartTestsButton.setEnabled(false);
            myTiltExercBox.setEnabled(false);
            break;
        case STARTED:
            myTestDurationLabel.setEnabled(false);
            myTestDurationNormalRadioButton.setEnabled(false);
            myTestDurationLongRadioButton.setEnabled(false);
            myStartTestsButton.setEnabled(false);
            myTiltExercBox.setEnabled(false);
            break;
        // TIMEOUT and the completed states re-enable the inputs; the tilt box is enabled only when
        // tilt units exist and otherwise keeps its current enabled state.
        case TIMEOUT:
            myTestDurationLabel.setEnabled(true);
            myTestDurationNormalRadioButton.setEnabled(true);
            myTestDurationLongRadioButton.setEnabled(true);
            myStartTestsButton.setEnabled(true);
            if (hasTitl) {
                myTiltExercBox.setEnabled(true);
            }
            break;
        case COMPLETED:
        case COMPLETED_WITH_ERROR:
            myTestDurationLabel.setEnabled(true);
            myTestDurationNormalRadioButton.setEnabled(true);
            myTestDurationLongRadioButton.setEnabled(true);
            myStartTestsButton.setEnabled(true);
            if (hasTitl) {
                myTiltExercBox.setEnabled(true);
            }
            break;
        }
    }

    protected boolean getUserConfirmationAndHide(){
        // Delegates to the shared close-message helper with a hiding confirmation header; true
        // lets the caller hide the view.
        return myCloseMessage.closeAndContinueRequested(this, getTitle(), getString("CabinetTestsView.ConfirmHidingHeader_Text"));
    }

    /****************************************************************************/
    /**
     * Handle test start error
     * 
     * @param     startError  Start error type
     * 
     */

    protected void handleTestsStartError(CabinetTestsModel.TestsStartError startError) {
        boolean balloon;
        String errorHeader = null;
        String errorText = null;      
        // Only ALREADY_RUNNING uses a balloon and leaves the start-response timer running;
        // parameter mismatch and every other error show a dialog and stop the timer.
        switch (startError) {
        case PARAMETER_MISMATCH:
            errorHeader = getString("CabinetTests_StartError_ParameterMismatch_Header");
            errorText = getString("CabinetTests_StartError_ParameterMismatch_Text");
            myLogger.error("handleTestsStartError: parameter mismatch");
            balloon = false;
            timer.stop();
            break;
        case ALREADY_RUNNING:
            errorHeader = getString("CabinetTests_StartError_AlreadyRunning_Header");
            errorText = getString("CabinetTests_StartError_AlreadyRunning_Text");
            myLogger.error("handleTestsStartError: already running");
            balloon = true;
            break;
        default:
            errorHeader = getString("CabinetTests_StartError_Unexpected_Header");
            errorText = getString("CabinetTests_StartError_Unexpected_Text");                
            myLogger.error("handleTestsStartError: unexpected problem");
            balloon = false;
            timer.stop();
        }

        
        // Hide timer controls and enable input components          
        resetView(false);
        // After the view is reset, any option dialog is closed, and then the error is shown next
        // to the start button with message type 0.
        getOptionDialogHandler().closeDialog(myDefaultOptionDialogResult);
        // Show error message
        showErrorMessage(errorHeader, errorText, myStartTestsButton, 0, balloon);
        // Ends in COMPLETED_WITH_ERROR, so the inputs are usable again for another attempt.
        enableButtonsForState(TestsState.COMPLETED_WITH_ERROR);
    }
    
    /**
     * Handle test stop error
     */

    protected void handleTestsStopError() {
        // A stop error re-enables only the start button and the tilt box, whether or not tilt
        // units exist.
        myStartTestsButton.setEnabled(true);
        myTiltExercBox.setEnabled(true);
    }

    /****************************************************************************/
    /**
     * Layout test input components panel
     * 
     */

    protected void layoutInputComponentPanel() {
        // Layout input components
        myInputComponentPanel.setLayout(new MigLayout("insets 0 0 0 0", 
            "[][]", "[][][][]0[][]"));         
        // The row constraints give six rows with no gap before the fifth, so the Normal and Long
        // buttons in rows 3 and 4 sit together; cell values are given as column then row.
        myTestContentLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myTestDurationLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myEthernetTestLabel.setLabelType(ClientProperties.LABEL_VALUE_TEXT);
        myAntLineCommLabel.setLabelType(ClientProperties.LABEL_VALUE_TEXT);

        // Test content label and test checkboxes
        myInputComponentPanel.add(myTestContentLabel, "cell 0 0, gapTop 5");        
        // Antenna line communication
        myInputComponentPanel.add(myAntLineCommLabel, "cell 1 1, gapTop 5");
        // Ethernet test label
        myInputComponentPanel.add(myEthernetTestLabel, "cell 1 0");        
        myInputComponentPanel.add(myTiltExercBox, "cell 1 2");
        // Test duration
        myInputComponentPanel.add(myTestDurationLabel, "cell 0 3");     
        myInputComponentPanel.add(myTestDurationNormalRadioButton, "cell 1 3");
        myInputComponentPanel.add(myTestDurationLongRadioButton, "cell 1 4");
        // Start tests button
        myInputComponentPanel.add(myStartTestsButton, "cell 0 5");
        
    }

    protected void replaceTreeViewComponent() {
        // The old tree view is removed and its controller destroyed before a new one is created
        // for the same model, which callers rebuild or clear just before.
        JPanel upperPanel = getUpperPanel();
        if (myTestResultsTreeViewController != null) {
            upperPanel.remove((Component)myTestResultsTreeViewController.getView());
            myTestResultsTreeViewController.destroy();
        }
        
        myTestResultsTreeViewController = PTreeViewFactory.createTreeView(
                PTreeViewFactory.ViewType.PANEL, (Frame)this.getOwner(), 
                myTestResultsTreeModel, "SiteTests"); 
        myTestResultsTreeModel.setResultsTreeViewController(myTestResultsTreeViewController);
        // The new view goes into cell 0 1 of the upper panel, the row below the input and progress
        // panel; the handler, tooltip and title are set again because they belong to the new
        // controller.
        upperPanel.add((Component)myTestResultsTreeViewController.getView(), "cell 0 1, spanx, grow");
        myTestResultsTreeViewController.setTreeViewHandler(myTestResultsActionHandler);
        myTestResultsTreeViewController.setContextSpecificTooltipData(getString("Common.Tests.Results_Text"));
        // Need to reset title after replacing tree
        String testResultsTitle = getString("CabinetTestsView.TestResults_Text");
        ((PTreeViewPanelView)myTestResultsTreeViewController.getView()).setTitle(testResultsTitle);
    }

    /**
     * Clear progress indicator fields
     */

    protected void clearView() {
        // Closes any error balloon and resets the progress event while keeping the last estimate;
        // it then fires a ClearTestData event so the controller clears its test data.
        if (null != myErrorBalloonMessageBox ) {
            myErrorBalloonMessageBox.close();
            myErrorBalloonMessageBox = null;
            }
        myProgressEvent.reset();
        myProgressEvent.setEstimatedTotalTime(estimatedTestDurationText);
        myProgressEvent.setOperation(null);
        progressBarModel.setEstimatedDuration(estimatedTestDurationText);
        // Clear test data model
        fireGuiEvent(new CabinetTestsGuiEvent(this, 
            "ClearTestData"));     
    }

    /**
     * Clear result branches, progress bar, and fields
     * @param toolButtonsEnabled indicates if tree's toole buttons are enabled
     */
    
    protected void resetView(boolean toolButtonsEnabled) {
        // Disable PTreeView tool buttons
        setToolButtonsEnabled(toolButtonsEnabled);

        clearView();        
    }
    
    /**
     * Enable/disable PTreeView tool buttons
     * @param enabled indicates if buttons are enabled or disabled
     */
    
    protected void setToolButtonsEnabled(boolean enabled) {
        // Applies one flag to save, print, expand, collapse, search and the tree itself.
        myTestResultsTreeViewController.setSaveEnable(enabled);
        myTestResultsTreeViewController.setPrintEnable(enabled);
        myTestResultsTreeViewController.setExpandAllEnabled(enabled);
        myTestResultsTreeViewController.setCollapseAllEnabled(enabled);
        myTestResultsTreeViewController.setSearchFieldEnable(enabled);
        myTestResultsTreeViewController.setTreeViewTreeEnabled(enabled);
    }

    /**
     * Show error message
     * 
     * @param     errorHeader  Error message header
     * @param     errorText  Error message text
     * @param     component   Component to be used as parent for dialog or balloon  
     * @param     type Message type
     * @param     balloon true to show a balloon, false to show an error dialog
     * 
     */

    protected void showErrorMessage(String errorHeader, String errorText, JComponent component, int type, boolean balloon) { 
        // A balloon is anchored on the given component and kept in myErrorBalloonMessageBox so the
        // start and clear paths can close it; otherwise an error dialog with the view title is
        // used.
        if (balloon) {
            myErrorBalloonMessageBox = new Balloon(component, this, errorText, errorHeader, type);
            myErrorBalloonMessageBox.showBalloon();
        }
        else {
                StaticDialogs.getErrorDialog(this, getString("CabinetTestsView.Title_Text"), 
                        errorHeader, errorText, null);              
        }
    }
    
    /**
     * Restores a snapshot: the options go into the controller and model, the bar is refilled from
     * the model's saved time and text, and the map is stored; then the widgets are synced and the
     * tree is built from the map.
     */
    protected void showSnapshotData(boolean isTiltSelected, String strDurationOption, Map maTestData) {
        myController.setTiltExerciseSelected(isTiltSelected);
        myController.getModel().setTestDurationOption(strDurationOption);
        updateProgressBar();        
        myMapSnapshotData = maTestData;
  
        myTiltExercBox.setSelected(myController.isTiltExerciseSelected());
        boolean isTestDurationLong = TEST_DURATION_LONG.equals(myController.getModel().getTestDurationOption());
        myTestDurationLongRadioButton.setSelected(isTestDurationLong);
        myTestDurationNormalRadioButton.setSelected(!isTestDurationLong);
        showSnapshotData();
    }
    
    private void updateProgressBar(){
        progressBarModel.setElapsedTime(myController.getModel().getElapsedTime());
        progressBarModel.setProgressText(myController.getModel().getRunningState());
        // When the saved running text equals the completed text, the bar value is set to
        // PROGRESS_COMPLETED.
        if (myController.getModel().getRunningState().equals(getString("CabinetTestsView.Completed_Text"))) {
            progressBarModel.setCurrentValue(PROGRESS_COMPLETED);
        }
    }

    /****************************************************************************/
    /**
     * Show tests completed message
     * 
     */

    protected void showTestsCompletedMessage() { 
        String titleText = getString("CabinetTestsView.Title_Text");
        String completedHeadlineText = getString("CabinetTestsView.CompletedMessageHeader_Text");
        String completedMessageText = null;
        // During commissioning, the results of the current status event are saved to the model and
        // the current session is told of a status change; then the commissioning title and text
        // are used.
        if(!isCommissioningOnGoing()){
            completedMessageText = getString("CabinetTestsView.CompletedMessageDetails_Text");  
        }
        else{
            myController.getModel().setResultParameters(myStatusEvent);
            CommissionSessionFactory commHome = PoseidonRuntime.getRuntime()
            .getService(CommissionSessionFactory.class);
            CommissionSession session = commHome.getCurrentSession();
            session.fireStatusChange();
            titleText = getString("CabinetTestsView.TitleCommossioning_Text");
            completedMessageText = getString("CabinetTestsView.CompletedMessageDetailsCommissioning_Text");  
        }
        
        // The information dialog is shown with setVisible(true) once the texts are chosen.
        JDialog  dialog = StaticDialogs.getInformationDialog(this, 
                        titleText, completedHeadlineText, 
                        completedMessageText, null);
        dialog.setVisible(true);        
    }
    
    private boolean isCommissioningOnGoing(){
        CommissionSession commissionSession = PoseidonRuntime.getRuntime().getService(
                CommissionSessionFactory.class).getCurrentSession();
        // When there is no current session, commissioning counts as not running.
        return (commissionSession == null) ? false : commissionSession.isRunning();
    }
    
    /**
     * Start tests
     */
    
    protected void startTests() {
        // The order is: mark the run as running, empty and recreate the tree, lock the inputs, and
        // clear the tools and progress; the StartTests event is built after that.
        myController.getModel().setTestRunningState(true);
        
        myTestResultsTreeModel.clear();
        replaceTreeViewComponent();
        enableButtonsForState(TestsState.START_REQUESTED);
        resetView(false);
        clearProgressBar();

        // Start tests
        CabinetTestsGuiEvent startTestEvent = new CabinetTestsGuiEvent(this, "StartTests");
        // Only the exact option "Normal" maps to NORMAL; "Long" or any other value, null included,
        // maps to LONG.
        CabinetTestsModel.TestLength testLength = "Normal".equals(myController.getModel().getTestDurationOption()) ? 
                CabinetTestsModel.TestLength.NORMAL : CabinetTestsModel.TestLength.LONG;
        startTestEvent.addParameter("TestLength", testLength);

        // Report an error if no start response arrives within 30 seconds
        timer = new javax.swing.Timer(30000, new ActionListener() {
            // The timer stops itself on its first firing, so the check runs once; it acts only if
            // no start response has been recorded by then.
            public void actionPerformed(ActionEvent e) {
                ((Timer)e.getSource()).stop();
                String infoHeader;
                String infoText;
                if (!myController.getModel().getStartResponse()) {
                    myController.getModel().setTestRunningState(false);
                    infoHeader = getString("CabinetTests_TestsNotStarted");
                    infoText = getString("CabinetTests_TestsNotStartedErrorText");
                    showErrorMessage(infoHeader,infoText,myStartTestsButton,
                            0, true);
                    enableButtonsForState(TestsState.TIMEOUT);

                }
            }
        });
        // The timer is assigned and started before the event fires, so statusChanged and
        // handleTestsStartError, which call timer.stop(), find this run's timer.
        timer.start();
        fireGuiEvent(startTestEvent);
    }
    
    /**
     * Build User interface
     */
    
    private void buildUI() {
        // Create child components
        createComponents();

        // Layout components
        layoutComponents();

        // Add listeners
        addListeners();

        // Set title
        setTitle(getString("CabinetTestsView.Title_Text"));

        // Localise label texts
        localise(this);

        // The initial state is READY once all components exist and listeners are attached; the
        // size is set after layout because setDialogSize reads the panel that layout builds.
        enableButtonsForState(TestsState.READY);

        setDialogSize();
        setResizable(true);
        setModal(true);

        // Restore position and size
        restoreSettings();
    }
    
    private void setDialogSize() {
        // The minimum width follows the preferred width of the input and progress panel, and the
        // minimum height is fixed at 600 pixels.
        setMinimumSize(new Dimension((int)(myInputComponentAndProgressPanel.getPreferredSize()).getWidth(), 600));
    }
    
    /****************************************************************************/
    /**
     * Layout child components
     * 
     */

    private void layoutComponents() {
        // The input panel is laid out first so it can be placed into the combined panel; the upper
        // panel is a single filled, centred column.
        layoutInputComponentPanel();
        JPanel upperPanel = getUpperPanel();
        upperPanel.setLayout(new MigLayout("fill", "[center]", ""));
                
        myInputComponentAndProgressPanel = new JPanel();
        // In two columns, the inputs take the growing left column and the progress view sits
        // right-aligned in the 350-wide right column, fixed at 250 wide.
        myInputComponentAndProgressPanel.setLayout(
                new MigLayout("insets 0 6 0 0, fill", "[grow][350]", "[top][top]"));
        // Input components and progress bar
        myInputComponentAndProgressPanel.add(myInputComponentPanel, "align left");
        myInputComponentAndProgressPanel.add(myTestsProgressView, "w 250!, right");
        
        upperPanel.add(myInputComponentAndProgressPanel, "align left, spanx, wrap");
        
        // The results tree takes the next row, spanning and growing; replaceTreeViewComponent
        // later puts its new views into cell 0 1, the same row.
        upperPanel.add((Component)myTestResultsTreeViewController.getView(), "spanx, grow");
    }
    
    /**
     * Builds the tree from the stored snapshot map and shows the progress as completed, with
     * current at its maximum and "-" as the estimate.
     */
    private void showSnapshotData() {
        // Create tree model for results    
        myTestResultsTreeModel.createNodes(myMapSnapshotData);
        
        replaceTreeViewComponent();        
        myProgressEvent.setOperation(this.getString("CabinetTestsView.Completed_Text"));
        myProgressEvent.setCurrent(myProgressEvent.getMax());
        eventAdapter.operationCompleted(myProgressEvent);
        progressBarModel.setEstimatedDuration(EMPTY_LABEL);
    }

    /**
     * 
     * @return indicate whether need to rebuild site test view
     */
    public boolean isNeededRebuild() {
        return neededRebuild;
    }

    public void setTiltExercBoxSelected() {
        myTiltExercBox.setSelected(myController.isTiltExerciseSelected());
    }

    public Map getMapSnapshotData() {
        return myMapSnapshotData;
    }
    
    /****************************************************************************/
    /* Private/protected inner classes */
    /****************************************************************************/

    /**
     * Handler for widget events from user
     */

    public class TestsResultsActionHandler implements PTreeViewCommandHandler {
        
        /**
         * Picks the file name prefix by tab title, compared case-insensitively; a null or unknown
         * title falls back to the main cabinet prefix.
         */
        public void handleSaveAction(PTreeViewFileWriter fileWriter, Component parent, 
                PAbstractNode node, String title, String siteName) {

            String defaultFileNamePrefix = "";
            String testResultsFileName = "";
            // Default file name based on tab visible
            if (title == null) {
                defaultFileNamePrefix = getString("MainCabinetTestFilePrefix");
            }   
            else if ("Test Summary".equalsIgnoreCase(title)) {
                defaultFileNamePrefix = getString("TestSummaryFilePrefix");
            }
            else if ("Ethernet Test".equalsIgnoreCase(title)) {
                defaultFileNamePrefix = getString("EthernetTestFilePrefix");
            }
            else if ("Antenna Line Communication Test".equalsIgnoreCase(title)) {
                defaultFileNamePrefix = getString("AntennaLineCommunicationTestFilePrefix");
            }
            else if ("Antenna Tilt Exercise Test".equalsIgnoreCase(title)) {
                defaultFileNamePrefix = getString("AntennaTiltExerciseTestFilePrefix");
            }
            else {
                defaultFileNamePrefix = getString("MainCabinetTestFilePrefix");
            }         
            
            // A one-element array serves as an out parameter for the append choice; it stays false
            // when the commissioning overload, which does not take it, is used.
            boolean[] shouldAppend = new boolean[1];

            String testResultsTitle = getString("CabinetTestsView.SiteTestResults_Text");
            String testResultsFileKey = "btsgui.cabinetTestsSaveKey";
            
            if (myController.isCommissioningOnGoing()) {
                testResultsFileName = TestUtils.getSaveFileName(
                        CabinetTestsView.this, defaultFileNamePrefix, testResultsTitle, testResultsFileKey);
            } else {
                testResultsFileName = TestUtils.getSaveFileName(
                        CabinetTestsView.this, defaultFileNamePrefix, testResultsTitle, testResultsFileKey, shouldAppend);
            }
            // When no file name comes back, nothing is fired; otherwise the name, the append flag
            // and the group selection go out in a SaveTestResults event.
            if (testResultsFileName != null) {
                CabinetTestsGuiEvent saveTestResultsEvent = new CabinetTestsGuiEvent(this, "SaveTestResults");
                saveTestResultsEvent.addParameter("FileName", testResultsFileName);
                saveTestResultsEvent.addParameter("AppendFile", shouldAppend[0]);
                
                addTestGroupParameters(saveTestResultsEvent, node);
                // Fire generated event
                fireGuiEvent(saveTestResultsEvent);
            }
            
        }

        /**
         * The node titled DUMMY_ROOT adds no parameter; a summary node adds OnlySummary, and any
         * other node adds its test group.
         */
        private void addTestGroupParameters(CabinetTestsGuiEvent testResultsEvent, PAbstractNode node) {
            if (!node.getTitle().equals("DUMMY_ROOT")) {
                if (myTestResultsTreeModel.isSummaryNode(node)) {
                    testResultsEvent.addParameter("OnlySummary", true);
                }
                else {
                    testResultsEvent.addParameter("TestGroup", myTestResultsTreeModel.getTestGroup(node));
                }
            }
        }

        /**
         * Printing sends the same group selection as saving, in a PrintTestResults event.
         */
        public void handlePrintAction(PTreeViewPrinter printer, PAbstractNode node, String title){
            // Create event for printing test results
            CabinetTestsGuiEvent printTestResultsEvent = new CabinetTestsGuiEvent(this, "PrintTestResults");
            addTestGroupParameters(printTestResultsEvent, node);
            // Fire generated event
            fireGuiEvent(printTestResultsEvent);
        }
        

    }

    /**
     * Only baseband, RF and tilt units matter here; the start button is re-enabled only when it is
     * disabled, no test is running, and all radio and baseband modules exist, and then the
     * missing-module balloon is disposed.
     */
    @Override
    public void unitAdded(ObjectModel unit) {
        if (isRelevantModule(unit)) {
            CabinetModel cabinetModel = PoseidonRuntime.getRuntime().
                    getService(BTSHwModelService.class).getCabinetModel(CabinetModel.class);
            if (!myStartTestsButton.isEnabled() && !myController.getModel().isTestRunning()) {
                if (cabinetModel.isRadioAllExist() && cabinetModel.isBBModuleAllExist()) {
                    myStartTestsButton.setEnabled(true);
                    if (null != moduleNotExistBalloon) {
                        moduleNotExistBalloon.dispose();
                    }
                }
            }
        }
    }

    /**
     * The balloon is shown before the button is disabled because showUnitLostErrorBalloon returns
     * early when the button is already off; for example, losing two units in a row shows a balloon
     * only for the first.
     */
    @Override
    public void unitLost(ObjectModel unit) {
        if (isRelevantModule(unit)) {
            showUnitLostErrorBalloon((UnitModel) unit);
            myStartTestsButton.setEnabled(false);
        }
    }

    /**
     * Validation result changes and unit removals cause no reaction in this view.
     */
    @Override
    public void hwStateChanged(ValidationResults result) {
    }

    @Override
    public void unitRemoved(ObjectModel unit) {
    }

    /**
     * Baseband, RF and tilt models are the only kinds that unitAdded and unitLost react to.
     */
    protected boolean isRelevantModule(ObjectModel unit) {
        return (unit instanceof BBModel) || 
        (unit instanceof RFModel) ||
        (unit instanceof TiltModel);
    }

    /**
     * Replaces any earlier missing-module balloon with one that names the lost unit, anchored on
     * the start button.
     */
    private void showUnitLostErrorBalloon(UnitModel unit) {
        if(!myStartTestsButton.isEnabled()){
            return;
        }
        if (null != moduleNotExistBalloon) {
            moduleNotExistBalloon.dispose();
        }
        String headerText = MessageFormat.format(getString("CabinetTestsView_NotAllModuleDetected_Header"), unit.getInstanceName());
        String content = getString("CabinetTestsView_NotAllModuleDetected_Content");
        moduleNotExistBalloon = new Balloon(myStartTestsButton, this, 
                content, headerText, 0);
        moduleNotExistBalloon.showBalloon();
    }


}
