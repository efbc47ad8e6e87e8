package com.nokia.em.bts.common.test.cabinet;

import com.nokia.em.bts.common.action.ActionRegistryAccess;
import com.nokia.em.bts.common.action.impl.ActiveTestAction;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.test.ActiveTestsController;
import com.nokia.em.bts.common.test.TestUtils;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.adapters.ProgressBarEventAdapter;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTreeViewCommandHandler;
import com.nokia.em.poseidon.gui.treeview.PTreeViewController;
import com.nokia.em.poseidon.gui.treeview.PTreeViewFactory;
import com.nokia.em.poseidon.gui.treeview.PTreeViewFileWriter;
import com.nokia.em.poseidon.gui.treeview.PTreeViewPanelView;
import com.nokia.em.poseidon.gui.treeview.PTreeViewPrinter;
import com.nokia.em.sitemgr.services.commission.CommissionSessionFactory;
import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.balloon.Balloon;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.progress.ProgressController;
import com.jalsalor.widgets.progress.models.ProgressBarModel;
import com.jalsalor.widgets.progress.views.AbstractProgressUI;
import com.jalsalor.widgets.progress.views.ProgressBarUI;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * This class implements the Swing based user interface for Cabinet Tests
 * function.
 */
public class CabinetTestsView extends ManagerDialogView implements CabinetTestsModelListener,
        CabinetTestsStatusListener {

    /**
	 * Main test view duration option to be set if Long test is requested. The option
     * is compared by value.
     */
    public static final String TEST_DURATION_LONG = "Long";

    /**
	 * Main test view duration option to be set if Normal test is requested. The option
     * is compared by value.
     */
    public static final String TEST_DURATION_NORMAL = "Normal";

    private static final long serialVersionUID = 1L;

    private static final int PROGRESS_COMPONENT_WIDTH = 220;
    private static final int PROGRESS_COMPONENT_HEIGHT = 25;

    protected Timer timer= null;
    /**
	 * Flag for tracking the visibility of the view to the user.
     */
    protected boolean isHidden = false;

    /**
	 * Tree View model for handling the results tree for Cabinet Tests test results in TreeView.
     */
    protected CabinetTestResultsTreeModel myTestResultsTreeModel;

    /**
	 * Reference to the forms associated data model.
     */
    protected CabinetTestsModel myModel;
    
    /**
     * Variable used as a buffer for GridBagConstraints when adding components
     * to the JPanels within the frame.
     */
    protected GridBagConstraints myGridBagConstraintsBuffer;
    
    protected JButton myHideButton = new JButton(); 
    
    protected JButton myStartTestsButton;

    protected JPanel myInputComponentPanel;
    
    protected JPanel myProgressComponentPanel;
    
    protected JRadioButton myTestDurationLongRadioButton;
    
    protected JRadioButton myTestDurationNormalRadioButton;

    protected PLabel myEstimatedTestDurationLabel;
    
    protected PLabel myEstimatedTestDurationValueLabel;    
    
    protected PLabel myTestContentLabel;

    protected PLabel myTestContentValueLabel;

    protected PLabel myTestDurationLabel;

    /*
     * Progress bar components.
     */
    protected ProgressController myTestsProgressController;
    protected PProgressEvent myProgressEvent = new PProgressEvent();
    protected ProgressBarEventAdapter eventAdapter;
    protected AbstractProgressUI myTestsProgressView;
    protected ProgressBarModel progressBarModel;
    
    protected PTreeViewController myTestResultsTreeViewController;
    protected TestsResultsActionHandler myTestResultsActionHandler;
    private PLabel myAntLineCommLabel;
    private JCheckBox myTiltExercBox;
    
    protected boolean myProgressStarted;
    /**
	 * Reference to the controller associated with this view.
     */
    protected CabinetTestsController ctrl;
    /**
	 * Logging mechanism
     */
    protected Logger myLogger;
    
    JFrame frame;

    /**
     * Class describing the possible states of cabinet tests execution in UI.
     */
    public enum TestsState {
        /**
         * Initial state.
         */
        READY,
        /**
         * Tests have been started and they are running.
         */
        STARTED,
        /**
         * Waiting tests to be started (from the point UI requests the tests
         * to be started) to the point tests change state from not running to
         * running (as indicated by model).
         */
        START_REQUESTED,
        /**
         * Waiting tests to be stopped (from the point UI requests the tests
         * to be stopped) to the point UI gets test status update from model.
         */
        STOP_REQUESTED,
        /**
         * Tests have been completed.
         */
        COMPLETED,
        /**
         * Error state.
         */
        ERROR
    }

    /**
     * Holds the last status code passed to setSiteTestStatus; it starts at 3, the same code
     * statusChanged handles as tests completed, so a fresh view is treated as not running.
     */
    private int testStatus = 3;
	
	/**
     * Reference to the balloon containing error messages.
     */
    protected Balloon myErrorBalloonMessageBox;
    
    /*
     * While in snapshot mode there will be a map for storing some data
     * related to snapshot. Used when refreshing the view if for example
     * snapshot is opened from another snapshot.
     */
    private Map myMapSnapshotData;
    
    private boolean myToolButtonsEnabled;
    
    private ActionListener ActionListener;
    
    public CabinetTestsView(Controller controller, JFrame frame) {
        super(
              controller,                                               // Controller of the view
              frame,                                                    // Parent frame to keep manager view on top
              I18n.getI18n().getBundle(CabinetTestsView.class).         // Context sensitive help topic associated with the view
              getString("CabinetTests_Help"));       // help topic
        ctrl = (CabinetTestsController) controller;
        this.frame = frame;
        myLogger = Logger.getLogger(this.getClass());
    }

    /**
     * Does nothing; components are not added directly to this view.
     * 
     * @param component       View component
     * @param constraints     Constraints parameters
     */
    public void add(View  component,
                    Object constraints) {
    }
    
    /*=================================================================
    | Method: setModel
     *==================================================================*/
    /**
     * This method is used to bind a model to a view.
     *
     * @param model The model related to the view instance.
     */
    public void setModel(
            CabinetTestsModel model) {

        if (myModel!=model) {

            if (myModel!=null) {
                myModel.removeModelListener(this);
                myModel.removeTestsStatusListener(this);
            }

            myModel = model;

            myModel.addModelListener(this);
            myModel.addTestsStatusListener(this);
        }
    }

    /**
     * Handles the "show" request from other views. Shows this view,
     * building up the GUI if necessary.
     */
    @Override
    public void showRequest() {

        if (myInputComponentPanel==null) {
            // The form is built only when it is "shown" for the first time.
            buildUI();
        }
        
        // Update the selection states according to the data in the
        // controller
        if (getSiteTestStatus() != 1 && getSiteTestStatus() != 0) {
        
            // The progress bar needs to be cleared.
            clearProgressBar();            
            
            // myToolButtonsEnabled is set only when a run completed while the view was hidden. In
            // that case the save and print buttons stay enabled once for those results, and the
            // flag is cleared so the next show disables them again.
            if (myToolButtonsEnabled) {
                setToolButtonsEnabled(true);
                myToolButtonsEnabled=false;
            } else {
                setToolButtonsEnabled(false);
            }
            
            // The stored options are kept while a snapshot is opening, because showSnapshotData
            // has already written the snapshot's duration and tilt choices into the controller.
            if (!ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
               // Always default Normal Test
               ctrl.setTestDurationOption(TEST_DURATION_NORMAL);
               
               // Tilt exercise is turned on by default only when the cabinet model reports tilt
               // units; otherwise the controller's earlier value is left unchanged.
               if (hasTiltUnits()) {
                    ctrl.setTiltExerciseSelected(true);
               }
            }
        }
              
        // This will handle situation when a snapshot dialog is opened on top of another
        // snapshot dialog.
        if (myMapSnapshotData != null) {
            // Snapshot data is loaded before the checkbox and radio buttons are synced below, so
            // they show the snapshot's options rather than the defaults.
            showSnapshotData();
        }
        
        myTiltExercBox.setSelected(ctrl.isTiltExerciseSelected());
        
        // Any option other than "Long", including null, selects Normal. The comparison is by
        // value, which is why the constant is on the left.
        if (TEST_DURATION_LONG.equals(ctrl.getTestDurationOption())) {
            myTestDurationLongRadioButton.setSelected(true);
            myTestDurationNormalRadioButton.setSelected(false);
        } else {
            // Defaulting to normal
            myTestDurationLongRadioButton.setSelected(false);
            myTestDurationNormalRadioButton.setSelected(true);
        }
        
        // Shown last, after every component reflects the controller, because the dialog is modal
        // (see buildUI) and this call may not return until it is hidden.
        super.showRequest();
    }

    /**
     * Clears the cabinet tests progressbar.
     */
    private void clearProgressBar() {
        ((ProgressBarModel) myTestsProgressController.getModel()).setProgressState(2);        
        progressBarModel.setElapsedTime(0);
        progressBarModel.setProgressText("");
    }
    
    /*=================================================================
     | Method: statusChanged
     *==================================================================*/
    /**
     * Notification of a change in the tests status.
     *
     * This gets called after the model notifies of a change via
     * it's contract interface. It is the responsibility of this
     * method to update the presentation state of the form.
     * 
     * @param   eventObj    The status event.
     */
    public void statusChanged(CabinetTestsStatusEvent eventObj) {
        int testNumber = eventObj.getCommand();
        ActiveTestsController contr;
        
        // The event is kept so it can be handed to the model as result parameters on close, or on
        // completion while commissioning is going on.
        myStatusEvent = eventObj;

        // The code is stored before the switch so getSiteTestStatus reflects it even for codes the
        // switch ignores.
        setSiteTestStatus(testNumber);
                    
        // Every branch that touches contr assumes the registry returns a non-null
        // ActiveTestsController; a null here would fail only when a started, stopped, stop-error,
        // completed or start-error code arrives.
        contr = (ActiveTestsController) ActionRegistryAccess.getBTSExecutable(ActiveTestAction.class);
        
        switch (testNumber) {
            // Code 0 means the tests started. The operation text is set before the adapter is
            // updated so the bar shows a blank operation instead of stale text.
            case 0:
                progressBarModel.startElapsedTimeTimer();
                handleTestStarted();
                eventAdapter.operationUpdated(myProgressEvent);
                myTestsProgressController.start();
                myProgressStarted = true;
                enableButtonsForState(TestsState.STARTED);
                myLogger.debug("statusChanged: tests started");
                contr.setSiteTestRunning(true);
                break;

            // Code 2 means stopping. The run is treated as finished only once the model has every
            // result; until then the buttons stay locked in STOP_REQUESTED so a new run cannot
            // begin.
            case 2:
                if (myModel.isAllTestResultsReported()) {
                    enableButtonsForState(TestsState.COMPLETED);
                    // Do not leave this running to show the wrong test_start_time_out
                    timer.stop();
                    myLogger.debug("statusChanged: tests stopped");
                    contr.setSiteTestRunning(false);
                } else {
                    // The tests stopping has been succesfully initiated,
                    // but actual stopping is not yet complete. The user is
                    // not allowed to initiate testing while waiting for
                    // completion of this process.
                    enableButtonsForState(TestsState.STOP_REQUESTED);
                }
                break;

            /*
             * Unable to stop the tests.
             */
            case 5:
                handleTestsStopError();
                myLogger.error("statusChanged: tests stop error");
                contr.setSiteTestRunning(false);
                break;

            // Code 3 means completed. The elapsed-time timer and the start timeout are both
            // stopped before the completion text is set, so the 30 second start error cannot fire
            // after results exist.
            case 3:
                progressBarModel.setProgressTextVisibile(true);                
                progressBarModel.stopElapsedTimeTimer();                
                timer.stop();
                // The start response is cleared so the timeout of the next run starts from false.
                myModel.setStartResponse(false);
                myProgressEvent.setOperation(getString("CabinetTestsView.Completed_Text"));
                ((ProgressBarModel) myTestsProgressController.getModel()).setProgressText(getString("CabinetTestsView.Completed_Text"));
                myEstimatedTestDurationValueLabel.setText("");
                myTestsProgressController.stop();
                
                // The completion dialog is shown only when the view is hidden, and the flag lets
                // the next showRequest keep the save and print buttons enabled.
                if (!isVisible()) {
                    // Notify the user only when the view is hidden.
                    showTestsCompletedMessage();
                    myToolButtonsEnabled = true;
                }

                enableButtonsForState(TestsState.COMPLETED);
                setToolButtonsEnabled(true);
                myLogger.debug("statusChanged: tests completed");

                // handleTestCompleted sets the event to its maximum before the adapter is updated,
                // so the bar ends full.
                handleTestCompleted();
                eventAdapter.operationUpdated(myProgressEvent);
                contr.setSiteTestRunning(false);
                break;

            // Code 4 means the tests failed to start. The error parameter comes from the event
            // under the key "TestsStartError", and a missing key would reach the switch in
            // handleTestsStartError as null.
            case 4:
                CabinetTestsModel.TestsStartError startError =
                        (CabinetTestsModel.TestsStartError) eventObj.getParameter(
                                "TestsStartError");
                handleTestsStartError(startError);
                timer.stop();
                contr.setSiteTestRunning(false);
                break;

            default:
                break;
        }
    }

    protected void handleTestStarted() {
        myProgressEvent.setOperation(" ");
    }

    protected void handleTestCompleted() {
        myProgressEvent.setCurrent(myProgressEvent.getMax());
    }

    /**
     * The progress is made unpredictable because no per-test progress is tracked here; the count
     * is ignored in this class and left for subclasses that override this method.
     */
    protected void handleTestDataChanged(int totalSelectedTirmsCount) {
        myProgressEvent.setPredictable(false);
        myProgressEvent.setOperation(" ");        
    }
    
    /**
     * Handles changes in test data from model.
     * 
     * @see CabinetTestsModelListener#testDataChanged(Collection, int)
     */
    public void testDataChanged(Collection<CabinetTestGroup> testGroups, int estimatedSeconds) {

        /*
         * Update the set of tests in the tree view.
         */
        myTestResultsTreeModel.createNodes(testGroups);

        // The tree view component is rebuilt after the nodes change instead of only being
        // repainted.
        replaceTreeViewComponent();
        // Save and print stay disabled while new test data has no results yet.
        setToolButtonsEnabled(false);

        // Count the tests in all groups
        int totalSelectedTirmsCount = 0;
        for (CabinetTestGroup group: testGroups) {
            totalSelectedTirmsCount = totalSelectedTirmsCount + group.getTotal();
        }
        
        handleTestDataChanged(totalSelectedTirmsCount);
        
        /*
         * Show the estimated test duration.
         */
        
        String estimatedTimeHeader = null;

        // Below one minute the value is shown in seconds; from 60 up it is rounded up to whole
        // minutes. For example, 59 gives "59" seconds, 60 gives 1 minute and 61 gives 2 minutes.
        if (estimatedSeconds < 60)  {
            estimatedTimeHeader =
                    MessageFormat.format(
                            getString("CabinetTestsView.EstimatedTestDurationSeconds_Text"),
                            estimatedSeconds);
        } else {
            int estimatedMinutes = (int) Math.ceil((double)estimatedSeconds / 60);
            estimatedTimeHeader =
                    MessageFormat.format(
                            getString("CabinetTestsView.EstimatedTestDurationMinutes_Text"),
                            estimatedMinutes);
        }

        myEstimatedTestDurationValueLabel.setText(estimatedTimeHeader);
        eventAdapter.operationUpdated(myProgressEvent);
    }    
    
    public void testUpdated(CabinetTestDescription test) {
        
        /*
         * Set the test result status to the tree view.
         */
        myTestResultsTreeModel.updateNode(test);
        ((JComponent)myTestResultsTreeViewController.getView()).repaint();

    }
    
    /*=================================================================
    | Method: addComponent
    *==================================================================*/
    
    /**
    * Put a given component to a grid bag laid out container 
    * using specified constraint parameters. Make use of a reused 
    * GridBagConstraints instance to avoid instancing an object for each call.
    *
    * @param parentContainer the container where the component is to be added
    * @param componentToAdd the component to add
    * @param x column in grid
    * @param y row in grid
    * @param width width of the component
    * @param height height of the component
    * @param weightX weight of the component on horizontal direction
    * @param weightY weight of the component on vertical direction
    * @param anchor anchor of the component
    * @param fill how to fill the component
    * @param insets insets of the component
    */
    protected void addComponent(Container parentContainer,
                                Component  componentToAdd,
                                int        x,
                                int        y,
                                int        width,
                                int        height,
                                int        weightX,
                                int        weightY,
                                int        anchor,
                                int        fill,
                                Insets     insets) {

        // One constraints object is shared by every call. This works only because GridBagLayout
        // copies the constraints when the component is added, so changing the fields afterwards
        // does not move components already placed.
        myGridBagConstraintsBuffer.gridx   = x;
        myGridBagConstraintsBuffer.gridy   = y;
        myGridBagConstraintsBuffer.gridwidth  = width;
        myGridBagConstraintsBuffer.gridheight = height;
        myGridBagConstraintsBuffer.weightx = weightX;
        myGridBagConstraintsBuffer.weighty = weightY;
        myGridBagConstraintsBuffer.anchor = anchor;
        myGridBagConstraintsBuffer.fill    = fill;
        myGridBagConstraintsBuffer.insets  = insets;

        parentContainer.add(componentToAdd,myGridBagConstraintsBuffer);
    }
    
    /* -------------------------------------------------------- *
     *                            GUI Handling
     * -------------------------------------------------------- */
    
    /**
     * Adds listeners to GUI components.
     */
    protected void addListeners() {

        myStartTestsButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // Tests cannot be started while a snapshot is opening; the user gets the
                        // snapshot mode error instead.
                        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
                            StaticDialogs.showSnapshotModeError(getTitle());
                        } else {
                            startTests();
                        }
                    }
                }
        );

        myHideButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        //Hide this frame
                        setVisible(false);
                    }
                }
        );

        myTiltExercBox.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        ctrl.setTiltExerciseSelected(myTiltExercBox.isSelected());
                    }
                }
        );
    }

    /*=================================================================
    | Method: closeButton_actionPerformed
     *==================================================================*/
    /** 
     * User pressed the Close button. Closes the view, asking the user for
     * a confirmation if the tests are still running.
     */
    protected void closeButton_actionPerformed() {
        // The view closes without asking only when the stored status is not 1 and the model
        // reports no run. Otherwise the user must confirm, and cancelling leaves the view and its
        // results untouched.
        if (getSiteTestStatus() != 1 &&
            !myModel.isTestRunning()) {
            myModel.removeObjChangeListeners();
            if (myStatusEvent != null) { 
            	myModel.setResultParameters(myStatusEvent);
            }
            resetView(true);
            // The results tree is cleared only on a close without a run. A confirmed close during
            // a run keeps the tree for when the view is shown again.
            getTestResultsTreeModel().clear();
            setVisible(false);
            myModel.setTestRunningState(false);
        } else {
            // Need to keep the dialog open if the tests are still running
            if (!getUserConfirmationAndHide()) {
                myModel.removeObjChangeListeners();
                if (myStatusEvent != null) {
                	myModel.setResultParameters(myStatusEvent);
                }
                resetView(true);
                setVisible(false);
                // The model's running flag is cleared only when the view is actually closed, not
                // when the user cancels the confirmation.
                myModel.setTestRunningState(false);
            }
        }
    }
    
    /**
     * Returns the Tree model containing test group information.
     * 
     * @return model
     */
    CabinetTestResultsTreeModel getTestResultsTreeModel() {
        return myTestResultsTreeModel;
    }
    
    /**
     * Creates components required for GUI.
     *
     */
    protected void createComponents() {

        // Test Item check boxes 
        myTiltExercBox =
            new JCheckBox(getString("CabinetTestsView.AntTiltExercTest_Text"));
        myTiltExercBox.setMnemonic(getMnemonic("CabinetTestsView.AntTiltExercTest_Mnemonic"));
        // Tooltip with the full text for the largest font size increment
        if (NetLookAndFeel.getFontSizeIncrement() == 4) {
            myTiltExercBox.setToolTipText(getString("CabinetTestsView.AntTiltExercTest_Text"));
        }
        myGridBagConstraintsBuffer = new GridBagConstraints();
        myInputComponentPanel = new JPanel();
        myProgressComponentPanel = new JPanel();
       
        myTestContentLabel      = new PLabel(getString("CabinetTestsView.TestContent_Text"));
        myTestContentValueLabel = new PLabel(getString("CabinetTestsView.EthernetTest_Text"));
  
        myAntLineCommLabel = new PLabel(getString("CabinetTestsView.AntCommTest_Text"));
        
        myTestDurationLabel = new PLabel(getString("CabinetTestsView.TestDuration_Text"));

        myTestDurationNormalRadioButton = new JRadioButton();
        // Choosing a duration resets the bar to state 2 with zero elapsed time and no text,
        // matching clearProgressBar, so results from an earlier run are not shown next to a new
        // option.
        myTestDurationNormalRadioButton .addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        ((ProgressBarModel) myTestsProgressController.getModel()).setProgressState(2);
                        progressBarModel.setElapsedTime(0);
                        progressBarModel.setProgressText("");
                        ctrl.setTestDurationOption(TEST_DURATION_NORMAL);
                    }
                }
        ); 
        myTestDurationNormalRadioButton.setName("CabinetTestsView."+TEST_DURATION_NORMAL);
        
        myTestDurationLongRadioButton = new JRadioButton();
        myTestDurationLongRadioButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        ((ProgressBarModel) myTestsProgressController.getModel()).setProgressState(2);
                        progressBarModel.setElapsedTime(0);
                        progressBarModel.setProgressText("");
                        ctrl.setTestDurationOption(TEST_DURATION_LONG);
                    }
                }
        );        
        myTestDurationLongRadioButton .setName("CabinetTestsView."+TEST_DURATION_LONG);
        
        ButtonGroup radioButtonGroup = new ButtonGroup();
        radioButtonGroup.add(myTestDurationNormalRadioButton);
        radioButtonGroup.add(myTestDurationLongRadioButton);
        myTestDurationNormalRadioButton.setSelected(true);
        
        myEstimatedTestDurationLabel = new PLabel(getString("CabinetTestsView.EstimatedTestDuration_Text"));
        myEstimatedTestDurationValueLabel = new PLabel();
        
        /*=================================
         * Create the progress panel
         *=================================*/

        myTestsProgressController = new ProgressController();
        myTestsProgressView = new ProgressBarUI(myTestsProgressController);
        myTestsProgressController.setView(myTestsProgressView);
        progressBarModel = new ProgressBarModel();
        progressBarModel.setActionButtonVisible(false);
        progressBarModel.setEstimatedDurationVisible(false);
        progressBarModel.setIndeterminated(false);
        progressBarModel.setProgressTextVisibile(false);
        myTestsProgressController.setModel(progressBarModel);

        eventAdapter = new ProgressBarEventAdapter(myTestsProgressController);
        
        // The elapsed-time timer is stopped right after the model is created, so the clock runs
        // only between the start and completed status codes.
        progressBarModel.stopElapsedTimeTimer();
        
        myStartTestsButton = new JButton();
        myStartTestsButton.setName("CabinetTestsView.Start");
        // Enter in the dialog presses Start.
        getRootPane().setDefaultButton(myStartTestsButton);
        
        // This replaces the button made in the field initializer. addListeners runs after this, so
        // the listener goes on this instance, which is also the one added to the button panel.
        myHideButton = new JButton();
        myHideButton.setName("CabinetTestsView.Hide");
        
        closeButton.setName("CabinetTestsView.Close");        
        
        String treeViewTitle = getString("CabinetTestsView.TestResults_Text");
        myTestResultsActionHandler = new TestsResultsActionHandler();
                
        myTestResultsTreeModel = new CabinetTestResultsTreeModel(myTestResultsActionHandler);
        
        myTestResultsTreeViewController = PTreeViewFactory.createTreeView(
            PTreeViewFactory.ViewType.PANEL,
            (Frame) getOwner(),
            myTestResultsTreeModel,
            "SiteTests");
        myTestResultsTreeModel.setResultsTreeViewController(myTestResultsTreeViewController);
        myTestResultsTreeViewController.setTreeViewHandler(myTestResultsActionHandler);
        myTestResultsTreeViewController.setContextSpecificTooltipData(getString("Common.Tests.Results_Text"));
        ((PTreeViewPanelView) myTestResultsTreeViewController.getView()).setTitle(treeViewTitle);
        // The tree view controller must exist before this call, because setToolButtonsEnabled
        // calls it directly.
        setToolButtonsEnabled(false);
    }
    
    private boolean hasTiltUnits() {
        BTSHwModelService hwModelService =
                (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);

        // Throws if the hardware model service or the cabinet model is missing. An empty tilt
        // model list means there are no tilt units.
        return !hwModelService.getCabinetModel(CabinetModel.class).getTiltModels().isEmpty();
    }

    /**
     * Adjusts button enabling according to the tests state.
     * 
     * @param testsState
     *            state of the tests
     */
    protected void enableButtonsForState(TestsState testsState) {         

        // The hardware model is queried on every state change, so tilt availability is checked
        // again each time.
        boolean isTiltUnits = hasTiltUnits();
        
        switch (testsState) {
            case READY:
                myTestDurationNormalRadioButton.setEnabled(true);
                myTestDurationLongRadioButton.setEnabled(true);
                closeButton.setEnabled(true);
                myHideButton.setEnabled(false);
                myStartTestsButton.setEnabled(true);
                if (isTiltUnits) {
                    myTiltExercBox.setEnabled(true);
                } else {
                    myTiltExercBox.setEnabled(false);
                    // With no tilt units the controller option is also cleared in READY, so a run
                    // cannot ask for a tilt exercise the checkbox no longer shows.
                    ctrl.setTiltExerciseSelected(false);
                }
                break;

            case START_REQUESTED:
            case STOP_REQUESTED:
                myTestDurationNormalRadioButton.setEnabled(false);
                myTestDurationLongRadioButton.setEnabled(false);
                closeButton.setEnabled(false);
                myHideButton.setEnabled(true);
                myStartTestsButton.setEnabled(false);
                myTiltExercBox.setEnabled(false);
                break;

            case STARTED:
                myTestDurationNormalRadioButton.setEnabled(false);
                myTestDurationLongRadioButton.setEnabled(false);
                closeButton.setEnabled(false);
                myHideButton.setEnabled(true);
                myStartTestsButton.setEnabled(false);
                // Please leave the tilt exercice checkbox as it was set at the beginning of test run
                myTiltExercBox.setEnabled(false);
                break;

            // Unlike READY, COMPLETED and ERROR never disable the tilt checkbox or clear the
            // option when there are no tilt units; they only enable it when units exist.
            case COMPLETED:
            case ERROR:
                myTestDurationNormalRadioButton.setEnabled(true);
                myTestDurationLongRadioButton.setEnabled(true);
                closeButton.setEnabled(true);
                myHideButton.setEnabled(false);
                myStartTestsButton.setEnabled(true);
                if (isTiltUnits) {
                    myTiltExercBox.setEnabled(true);
                }                
                break;
            default:
                break;
        }                
    }
    
  

    /**
     * Returns the test execution status
     * @return the test status
     */
    public int getSiteTestStatus() {
        return testStatus;
    }


    /**
     * Shows a modal message box asking user for a confirmation
     * whether this view can be closed or not.
     * @return false if the user confirmed closing, true otherwise */
    protected boolean getUserConfirmationAndHide() {
        
        boolean aHidePending = true;    // User has not cancelled                                      

        String aTitle = getString("CabinetTestsView.Title_Text");
        String aText = getString("CabinetTestsView.ConfirmHidingHeader_Text");
        String aDetailedText = getString("CabinetTestsView.ConfirmHidingDetails_Text");

        String[] aOptions =
            new String[] {
                "closeButton",
                "cancelButton"};

        // The string returned by the dialog is compared with the option identifiers. Only
        // "closeButton" confirms closing, and index 0 makes it the default choice.
        if (StaticDialogs.getConfirmationDialog(
                aTitle,
                aText,
                aDetailedText,
                aOptions,
                0,
                null).equals(aOptions[0])) {
            
            // false tells the caller the user confirmed closing; the view is already hidden here.
            aHidePending = false;

            setVisible(false);
        }
    
        return aHidePending;
    }

    /**
     * Empties the progress event and requests the test data to be cleared. 
     * 
     * @param clearData flag indicating whether the tool buttons are enabled
     */
    protected void resetView(boolean clearData) {

        if (myErrorBalloonMessageBox != null) {
            myErrorBalloonMessageBox.close();
            myErrorBalloonMessageBox = null;
        }

        myProgressEvent.reset();
        // The operation is nulled after reset so no old progress text survives into the next run.
        myProgressEvent.setOperation(null);
        myEstimatedTestDurationValueLabel.setText("");
        
        // The flag passed in is the enabled state of the save and print buttons: false on start,
        // and true on close.
        setToolButtonsEnabled(clearData);

        // The data clear is requested through a GUI event, so the tree contents change only when
        // whoever handles "ClearTestData" acts on it.
        fireGuiEvent(new CabinetTestsGuiEvent(this,"ClearTestData"));
    }

    /**
     * Sets the state of execution
     * @param aTestNumber The test number
     */
    protected void setSiteTestStatus(int aTestNumber) {
        testStatus = aTestNumber;
    }

    
    /**
     * Sets the tool buttons state.
     * @param state tool buttons enabled state
     */
    protected void setToolButtonsEnabled(boolean state) {
        myTestResultsTreeViewController.setSaveEnable(state);
        myTestResultsTreeViewController.setPrintEnable(state);
        myTestResultsTreeViewController.setExpandAllEnabled(state);
        myTestResultsTreeViewController.setCollapseAllEnabled(state);
    }

    /**
     * Shows an error after tests have been started
     * @param header message box header
     * @param detailedText message box text
     * @param refComponent the component the error relates to
     * @param position how to show the message
     * @param useBalloon flag indicating whether balloon is to be used
     */
    protected void showErrorMessage(String header,
                                    String detailedText,
                                    JComponent refComponent,
                                    int position,
                                    boolean useBalloon) {
        if (useBalloon) {
            // The balloon is kept so resetView can close it; a second error replaces the reference
            // without closing the earlier balloon.
            myErrorBalloonMessageBox = new Balloon(refComponent, CabinetTestsView.this, detailedText, header, position);
            myErrorBalloonMessageBox.showBalloon();
        } else {
            String title = getString("CabinetTestsView.Title_Text");
            StaticDialogs.getErrorDialog(title, header, detailedText, null);
        }
    }
    
    protected void showSnapshotData(boolean tiltExerciseSelected,
            String testDurationOption, Map snapshotTestData) {
        ctrl.setTiltExerciseSelected(tiltExerciseSelected);
        ctrl.setTestDurationOption(testDurationOption);
        
        // The map is only stored here and is loaded into the tree on the next showRequest.
        myMapSnapshotData = snapshotTestData;
    }
    
    protected void showTestsCompletedMessage() {
        String title = getString("CabinetTestsView.Title_Text");
        String text = getString("CabinetTestsView.CompletedMessageHeader_Text");
        String detailText = "";
        // During commissioning the last status event goes to the model and the commission report
        // is rebuilt before the dialog, so the report includes this run.
        if (! ctrl.isCommissioningOnGoing()) {
           detailText = getString("CabinetTestsView.CompletedMessageDetails_Text");
        } else {
           myModel.setResultParameters(myStatusEvent);
           CommissionSessionFactory factory = (CommissionSessionFactory) 
           PoseidonRuntime.getRuntime().getService(
                   CommissionSessionFactory.class);
           factory.getCurrentSession().rebuildCommissionReport();
           detailText = getString("CabinetTestsView.CompletedMessageDetailsCommissioning_Text");
           }
        StaticDialogs.getInformationDialog(title, text, detailText, null).setVisible(true);
    }
    
    /**
     * Prepares the GUI for a new tests session.
     */
    protected void startTests() {

        // The running flag is set before anything else, so a close during the start phase goes
        // down the confirmation path.
        myModel.setTestRunningState(true);
        
        // Clear the test results tree view if one is available from an earlier run            
        myTestResultsTreeModel.clear();
        replaceTreeViewComponent();
        
        enableButtonsForState(TestsState.START_REQUESTED);

        //Clear the progress bar
        resetView(false);
        
        CabinetTestsGuiEvent guiEvent = new CabinetTestsGuiEvent(this,"StartTests");
        
        // Any option other than Normal starts a LONG run.
        if (TEST_DURATION_NORMAL.equals(ctrl.getTestDurationOption())) {                    
            guiEvent.addParameter("TestLength",
                    CabinetTestsModel.TestLength.NORMAL);
        } else {
            guiEvent.addParameter("TestLength",
                    CabinetTestsModel.TestLength.LONG);            
        }


        // Shows an error if no start response has been received within 30 seconds
        timer = new Timer(30000, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                  timer.stop();
                  if (!myModel.getStartResponse()) {
                      String aErrorFromArgs = getString("CabinetTests_TestsNotStarted");
                      String aErrorWithTimeStamp = getString("CabinetTests_TestsNotStartedErrorText");
                      showErrorMessage(aErrorFromArgs, aErrorWithTimeStamp, myStartTestsButton, 0, true);
                   }
               }
        });

        // The timer is started before the event is fired, so a start response that arrives while
        // the event is handled is still caught by getStartResponse.
        timer.start();
        fireGuiEvent(guiEvent);
    }

    /**
     * Stops the tests and updates the GUI.
     */
    protected void stopTests() {

        enableButtonsForState(TestsState.STOP_REQUESTED);

        CabinetTestsGuiEvent guiEvent = new CabinetTestsGuiEvent(this,"StoTests");
        fireGuiEvent(guiEvent);
    }
   
    /**
     * Displays an error in case execution of the tests could not be started. In some cases
     * a balloon error message is displayed, otherwise an error dialog.
     */
    protected void handleTestsStartError(CabinetTestsModel.TestsStartError startError) {

        String aHeader = null;
        String aText = null;
        boolean showDataWithError = false;
        boolean useBalloonForError = false;
        
        switch (startError) {
           
            case PARAMETER_MISMATCH:
                aHeader = getString("CabinetTests_StartError_ParameterMismatch_Header");
                aText = getString("CabinetTests_StartError_ParameterMismatch_Text");
                showDataWithError = false;
                useBalloonForError = false;
                myLogger.error("handleTestsStartError: parameter mismatch");
                // Only the parameter mismatch case stops the timer here; the other cases rely on
                // the timer.stop() that follows this call in statusChanged.
                timer.stop();
                break;
                
            case ALREADY_RUNNING:
                aHeader = getString("CabinetTests_StartError_AlreadyRunning_Header");
                aText = getString("CabinetTests_StartError_AlreadyRunning_Text");
                showDataWithError = false;
                useBalloonForError = true;
                myLogger.error("handleTestsStartError: already running");
                break;

            default:
                aHeader = getString("CabinetTests_StartError_Unexpected_Header");
                aText = getString("CabinetTests_StartError_Unexpected_Text");
                showDataWithError = false;
                useBalloonForError = false;
                myLogger.error("handleTestsStartError: unexpected problem");
        }
        
        // Start errors always pass false, so save and print stay disabled after a failed start.
        resetView(showDataWithError);
        
        showErrorMessage(aHeader, aText, myStartTestsButton, 0, useBalloonForError);

        enableButtonsForState(TestsState.ERROR);
    }
    
    /**
     * Notification of stop error.
     */
    protected void handleTestsStopError() {
        // After a failed stop, only Start and tilt are re-enabled; the duration buttons, Close and
        // Hide keep their earlier state.
        myStartTestsButton.setEnabled(true);
        myTiltExercBox.setEnabled(true);
    }
    
    /**
     * Positions components in the main input component panel.
     *
     */
    protected void layoutInputComponentPanel() {

        int aXOrigo = 0;
        int aYOrigo = 0;

        myInputComponentPanel.setLayout(new GridBagLayout());

        myTestContentLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myTestDurationLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        /*
         * Labels
         */
        addComponent
            (myInputComponentPanel,
              myTestContentLabel,
              aXOrigo, aYOrigo,
              1, 1,
              0,0,
              GridBagConstraints.LINE_START,
              GridBagConstraints.NONE,
              new Insets(6, 12, 0, 0));
        addComponent
            (myInputComponentPanel,
              myTestContentValueLabel,
              aXOrigo+1, aYOrigo,
              1, 1,
              1,0,
              GridBagConstraints.LINE_START,
              GridBagConstraints.NONE,
              new Insets(6, 12, 0, 0));
        
        addComponent
            (myInputComponentPanel,
              myTestDurationLabel,
              aXOrigo+2, aYOrigo,
              1, 1,
              0,0,
              GridBagConstraints.LINE_START,
              GridBagConstraints.NONE,
              new Insets(6, 12, 0, 0));
        

        addComponent
        (myInputComponentPanel,
          myTestDurationNormalRadioButton,
          aXOrigo+3, aYOrigo,
          0, 1,
          0,0,
          GridBagConstraints.LINE_START,
          GridBagConstraints.NONE,
          new Insets(6, 12, 0, 24));

        addComponent
        (myInputComponentPanel,
          myTestDurationLongRadioButton,
          aXOrigo+3, aYOrigo+1,
          0, 1,
          0,0,
          GridBagConstraints.LINE_START,
          GridBagConstraints.NONE,
          new Insets(0, 12, 0, 24));

        // Jumps from row 0 to row 3 so the Start button sits below the Long radio button in row 1
        // and the two rows that follow are filled afterwards.
        aYOrigo += 3;
        
        addComponent
            (myInputComponentPanel,
              myStartTestsButton,
              aXOrigo+1, aYOrigo,
              0, 1,
              0,0,
              GridBagConstraints.LINE_START,
              GridBagConstraints.NONE,
              new Insets(6, 12, 0, 0));
        // Resets the row to 1 so the antenna line label and the tilt checkbox go into rows 1 and 2
        // of column 1, under the test content value and beside the Long radio button; the Start
        // button was already placed at row 3.
        aYOrigo = 1;        
                
        addComponent
            (myInputComponentPanel,
              myAntLineCommLabel,
              aXOrigo+1, aYOrigo,
              1, 1,
              1,0,
              GridBagConstraints.LINE_START,
              GridBagConstraints.NONE,
              new Insets(6, 12, 0, 0));
        
        aYOrigo ++;
        
        addComponent
        (myInputComponentPanel,
          myTiltExercBox,
          aXOrigo+1, aYOrigo,
          1, 1,
          1,0,
          GridBagConstraints.LINE_START,
          GridBagConstraints.NONE,
          new Insets(6, 12, 0, 0));
        
    }
    
    /**
     * Replaces the TreeView component and related listeners with new instances.
     *
     */
    protected void replaceTreeViewComponent() {
     
        JPanel aCenterPanel = getUpperPanel();
     
        // The old tree view is removed and replaced, so any listener or state held by the old view
        // is lost. The handler, tooltip and title are set again below.
        aCenterPanel.remove((Component)myTestResultsTreeViewController.getView());

        myTestResultsTreeViewController = PTreeViewFactory.createTreeView(
                PTreeViewFactory.ViewType.PANEL,
                (Frame) getOwner(),
                myTestResultsTreeModel,
                "SiteTests");
        myTestResultsTreeModel.setResultsTreeViewController(myTestResultsTreeViewController);
        
        // This uses the same grid cell and constraints as layoutComponents, so the new tree takes
        // the old tree's place.
        addComponent(
                aCenterPanel,
                (Component)myTestResultsTreeViewController.getView(),
                0, 2,
                0, 1,
                1, 1,
                GridBagConstraints.LINE_START,
                GridBagConstraints.BOTH,
                new Insets(6, 12, 12, 0));     
        
        myTestResultsTreeViewController.setTreeViewHandler(myTestResultsActionHandler);
        myTestResultsTreeViewController.setContextSpecificTooltipData(getString("Common.Tests.Results_Text"));
        String treeViewTitle = getString("CabinetTestsView.TestResults_Text");
        ((PTreeViewPanelView) myTestResultsTreeViewController.getView()).setTitle(treeViewTitle);
                
    }

    /**
     * Responsible of building up the whole GUI for the first time.
     */
    private void buildUI() {
        createComponents();

        layoutComponents();

        addListeners();
        
        setTitle(getString("CabinetTestsView.Title_Text"));
        
        // Localize shall be called at at the end of the filling sequence.
        localise(this);
        enableButtonsForState(TestsState.READY);

        setSize(650, 600);
        setResizable(false);
        // Made modal only after the layout is built and buttons are set, before the first
        // super.showRequest.
        setModal(true);
    }
        
    /**
     * Responsible of laying up all GUI components in the different panels
     * and frames.
     */
    private void layoutComponents() {
        layoutInputComponentPanel();
        layoutProgressComponentPanel();
        addButtonsToButtonPanel(new JButton[] {
                myHideButton
        });

        JPanel aCenterPanel = getUpperPanel();
        aCenterPanel.setLayout(new GridBagLayout());
        
        addComponent(aCenterPanel, 
                     myInputComponentPanel,
                     0, 0,
                     0, 1,
                     1, 0,
                     GridBagConstraints.LINE_START,
                     GridBagConstraints.HORIZONTAL,
                     new Insets(6, 12, 0, 0));

        addComponent(aCenterPanel, 
                     myProgressComponentPanel,
                     0, 1,
                     0, 1,
                     1, 0,
                     GridBagConstraints.LINE_START,
                     GridBagConstraints.HORIZONTAL,
                     new Insets(6, 12, 0, 0));

        addComponent(aCenterPanel,
                     (Component)myTestResultsTreeViewController.getView(),
                     0, 2,
                     0, 1,
                     1, 1,
                     GridBagConstraints.LINE_START,
                     GridBagConstraints.BOTH,
                     new Insets(6, 12, 12, 0));     
    }
    
    /**
     * Positions the progress bar on the screen.
     */
    private void layoutProgressComponentPanel() {
        myProgressComponentPanel.setLayout(new GridBagLayout());
        
        myEstimatedTestDurationLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        addComponent(
            myProgressComponentPanel,
            myEstimatedTestDurationLabel,
            0, 0,
            1, 1,
            0, 0,
            GridBagConstraints.LINE_START,
            GridBagConstraints.NONE,
            new Insets(6, 12, 0, 0));

        addComponent(
            myProgressComponentPanel,
            myEstimatedTestDurationValueLabel,
            1, 0,
            0, 1,
            0, 0,
            GridBagConstraints.LINE_START,
            GridBagConstraints.NONE,
            new Insets(6, 12, 0, 0));            
        
        myTestsProgressView.setPreferredSize(new Dimension(PROGRESS_COMPONENT_WIDTH, PROGRESS_COMPONENT_HEIGHT));

        myTestsProgressView.setMinimumSize(new Dimension(PROGRESS_COMPONENT_WIDTH, PROGRESS_COMPONENT_HEIGHT));
        addComponent(
            myProgressComponentPanel,
            myTestsProgressView,
            0, 1,
            2, 1,
            0, 0,
            GridBagConstraints.LINE_START,
            GridBagConstraints.NONE,
            new Insets(6, 10, 0, 0));

        addComponent(
            myProgressComponentPanel,
            new PLabel(), // Empty space beside the progress bar
            2, 1,
            0, 1,
            1, 0,
            GridBagConstraints.LAST_LINE_START,
            GridBagConstraints.NONE,
            new Insets(6, 10, 0, 0));            
                
    }
    
    /**
     * Loads the stored snapshot test data into the tree view and shows the
     * tests as completed.
     * 
     */
    private void showSnapshotData() {
                      
        myTestResultsTreeModel.createNodes(myMapSnapshotData.values());
                
        replaceTreeViewComponent();
        
        myProgressEvent.setOperation(getString("CabinetTestsView.Completed_Text"));
        myProgressEvent.setCurrent(myProgressEvent.getMax());
        eventAdapter.operationCompleted(myProgressEvent);
        myEstimatedTestDurationValueLabel.setText("");
        
    }

    /**
     * Handles the save and print actions of the test results tree view.
     */
    public class TestsResultsActionHandler implements PTreeViewCommandHandler {
        
        public void handleSaveAction(PTreeViewFileWriter fileWriter,
                Component parent, PAbstractNode node, String actionCommand,
                String userObject) {

            String savePrefix = "";
            // A null command, or any command text not listed, falls back to the main cabinet file
            // prefix. Command matching ignores case.
            if (actionCommand==null) {
            	savePrefix = getString("MainCabinetTestFilePrefix");            	
            } else if (actionCommand.equalsIgnoreCase("Test Summary")) {
                savePrefix = getString("TestSummaryFilePrefix");
            } else if (actionCommand.equalsIgnoreCase("Ethernet Test")) {
                savePrefix = getString("EthernetTestFilePrefix");
            } else if  (actionCommand.equalsIgnoreCase("Antenna Line Communication Test")) {
                savePrefix = getString("AntennaLineCommunicationTestFilePrefix");
            } else if  (actionCommand.equalsIgnoreCase("Antenna Tilt Exercise Test")) {
                savePrefix = getString("AntennaTiltExerciseTestFilePrefix");
            } else {
            	savePrefix = getString("MainCabinetTestFilePrefix");                        
            }
            // A one-element array lets TestUtils return the append choice alongside the file name.
            boolean[] fileAppendProperty = new boolean[1];
            String defaultTitle = getString("CabinetTestsView.SiteTestResults_Text");
            String fileName = TestUtils.getSaveFileName(CabinetTestsView.this,
                    savePrefix, defaultTitle, "btsgui.cabinetTestsSaveKey", fileAppendProperty);
            // A null file name means no save was requested, so no event is fired.
            if (fileName!=null) {
                CabinetTestsGuiEvent guiEvent = new CabinetTestsGuiEvent(this,"SaveTestResults");

                guiEvent.addParameter("FileName", fileName);
                guiEvent.addParameter("AppendFile", fileAppendProperty[0]);

                addTestGroupParameters(guiEvent, node);

                fireGuiEvent(guiEvent);        
            }
        }

        /** Add test group information if user didn't select to print whole tree.
         * Used by Save/Print handler methods.
         * @param guiEvent the event to add the parameters to
         * @param node the selected tree node
         */
        private void addTestGroupParameters(CabinetTestsGuiEvent guiEvent, PAbstractNode node) {
            // The whole-tree root, titled "DUMMY_ROOT", adds no parameters. A summary node adds
            // OnlySummary, and any other node adds its test group.
            if(!node.getTitle().equals("DUMMY_ROOT")) {
                if (myTestResultsTreeModel.isSummaryNode(node)) {
                    guiEvent.addParameter("OnlySummary",true);
                } else {
                    guiEvent.addParameter("TestGroup", myTestResultsTreeModel.getTestGroup(node));
                }
            }
        }

        public void handlePrintAction(PTreeViewPrinter printing,
                PAbstractNode node, String actionCommand) {

            CabinetTestsGuiEvent guiEvent = new CabinetTestsGuiEvent(this,
                    "PrintTestResults");

            addTestGroupParameters(guiEvent, node);

            fireGuiEvent(guiEvent);
        }
    }

    /**
     * Copy of the last received status event.
     */
    private CabinetTestsStatusEvent myStatusEvent;

}
