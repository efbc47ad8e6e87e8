package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.ModelListener;
import com.nokia.em.bts.common.dialog.OptionDialogHandler;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.eqview.block.BlockUnblockDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.bts.coreasset.scenario.btstests.SelfTestListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.buttons.PButton;
import com.nokia.widgets.commandbar.CommandBar;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.labels.PStaticLabel;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.StepProgressModel;
import com.nokia.widgets.progress.models.StepProgressTask;
import com.nokia.widgets.progress.views.StepProgressUI;
import com.nokia.em.poseidon.widgets.uicl.table.PTableModelSorter;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

/**
 * View for self test dialog.
 */
public class SelfTestView extends ManagerDialogView
                   implements ActionListener, ModelListener, PropertyChangeListener
{

    private static final long serialVersionUID = 1L;

    /**
     * The constant contains the number of test level radio buttons.
     */
    private static final int MAX_TEST_LEVEL_ITEMS = 3;

    /**
     * The constant contains the first step title ID.
     */
    private static final String TASKSTEP_ID_INITIALIZING = "Initializing";

    /**
     * The constant contains the second step title ID.
     */
    private static final String TASKSTEP_ID_RESET = "Reset";

    /**
     * The constant contains the third step ID.
     */
    private static final String TASKSTEP_ID_TESTING = "Testing";

    /**
     * The constant contains the fourth step ID.
     */
    private static final String TASKSTEP_ID_COMPLETED = "Completed";

    /**
     * The dialogs model.
     */
    private SelfTestModel myModel;

    /**
     * The label containing String "BTS blocking state".
     */
    private PLabel myBlockingStateLabel;

    /**
     * The label presenting BTS blocking state.
     */
    private PStaticLabel myBlockStateValue;

    /**
     * The button for blocking the BTS.
     */
    private PButton myBlockBTSButton;

    /**
     * The label containing text "Test Level".
     */
    private PLabel myTestLevelLabel;

    /**
     * The test level selected by the user at the beginning of the self test.
     */
    private String myTestLevel;

    /**
     * The radio buttons for test level.
     */
    private JRadioButton[] myTestLevelRadioButtons;

    /**
     * The button group for test level radio buttons.
     */
    private ButtonGroup myTestLevelButtonGroup;

    /**
     * The button for starting the self test.
     */
    private PButton myStartButton;

    /**
     * The title label for the self test's progress feedback.
     */
    private PLabel myTestProgressLabel;

    /**
     * The progress controller.
     */
    private ProgressController myProgressController;

    /**
     * The progress UI for self test process.
     */
    private StepProgressUI myStepProgressView;

    /**
     * The model used by the progress.
     */
    private StepProgressModel myStepProgressModel;

    /**
     * The first step progress information.
     */
    private StepProgressTask myInitStepProgressTask;

    /**
     * The second step progress information.
     */
    private StepProgressTask myResetStepProgressTask;

    /**
     * The third step progress information.
     */
    private StepProgressTask myTestingStepProgressTask;

    /**
     * The fourth step progress information.
     */
    private StepProgressTask myCompletedStepProgressTask;

    /**
     * The button for stop the running self test.
     */
    private PButton myStopButton;

    /**
     * The command bar for the test results.
     */
    private CommandBar myCommandBar;

    /**
     * The button for saving the results of the self test.
     */
    private JButton mySaveAsButton;

    /**
     * The button for printing the results of the self test.
     */
    private JButton myPrintButton;

    /**
     * The label containing String "Test results".
     */
    private PLabel myTestResultsLabel;

    /**
     * The scroll pane taking care of the scrolling of the summary table.
     */
    private JScrollPane myScrollPane;

    /**
     * The table containing the results of the self test.
     */
    private PEditTable myModuleTestResultsTable;

    /**
     * The label containing String "Overall Test Result".
     */
    private PLabel myOverallTestResultsLabel;

    /**
     * The result of the self test.
     */
    private PStaticLabel myOverallTestResultsValue;

    /**
     * The button for saving the current test result as a snap shot.
     */
    private PButton mySaveSnapshotButton;

    /**
     * The button for resetting the BTS and closing the dialog.
     */
    private PButton myResetSiteAndCloseButton;

    /**
     * The self test controller.
     */
    private SelfTestController mySelfTestController;

    /**
     * The object to enforce a lock on myViewState.
     */
    private Object myViewStateLock;

    /**
     * The current self test view state.
     */
    private SelfTestViewState myViewState;

    /**
     * The option dialog handler.
     */
    private OptionDialogHandler myOptionDialogHandler;

    /**
     * The current state of connection.
     */
    private boolean myIsConnected;

    /**
     * Possible states for the dialog.
     */
    protected enum SelfTestViewState
    {
        NONE,
        DEFERRED,
        BLOCKED,
        UNBLOCKED,
        INITIALIZING,
        INITIALIZING_FAILED,
        INITIALIZING_SUCCESS,
        RESETTING,
        RESETTING_FAILED,
        RESETTING_SUCCESS,
        TESTING,
        TESTING_FAILED,
        TESTING_SUCCESS,
        ABORT_FAILED,
        ABORT_SUCCESS,
        SNAPSHOT
    }

    /**
     * Constructor for dialog. The initial UI state depends on the BTS block
     * state.
     * 
     * @param controller
     *            the dialog's controller (parent).
     * @param model
     *            the dialog's model.
     * @param helpId
     *            module help file id.
     */
    public SelfTestView(SelfTestController controller, SelfTestModel model,
            String helpId)
    {
        super(controller, helpId);

        mySelfTestController = controller;
        myModel = model;
        myViewStateLock = new Object();
        myViewState = SelfTestViewState.NONE;
        myIsConnected = true;

        buildUI();
    }

    /**
     * Handles the selftest dialog closing.
     */
    public void closeDialog()
    {
        // The listener added in addListeners is removed here so the site model does not keep a
        // reference to this view after the dialog closes.
        mySelfTestController.getSiteModel().removePropertyChangeListener("blockState", this);
        super.closeButton_actionPerformed();
    }

    /**
     * Returns the current dialog view state.
     * 
     * @return the dialog view state.
     */
    public SelfTestViewState getViewState()
    {
        // Reads and writes of the view state share myViewStateLock, because updateUI may be called
        // from non-EDT threads.
        SelfTestViewState result = null;
        synchronized (myViewStateLock)
        {
            result = myViewState;
        }
        return result;
    }

    /**
     * Returns whether the client is connected.
     * 
     * @return true if the client is connected.
     */
    public boolean isConnected()
    {
        return myIsConnected;
    }

    /**
     * Updates the UI based on the user action from the test steps.
     * 
     * @param state
     *            dialog view state.
     * @param errorCode
     *            error code.
     * @param errorCodeStr
     *            error code in String format.
     */
    protected void updateUI(SelfTestViewState state, int errorCode,
            String errorCodeStr)
    {
        // Each call starts from fresh settings, so every flag not set below falls back to its
        // default: disabled, zero progress, "blocked" label, no tooltip. Only what a state
        // explicitly sets is enabled.
        SelfTestViewSettings viewSettings = new SelfTestViewSettings();
        // The state is stored under the lock right away, while the widget changes happen later on
        // the EDT. getViewState can therefore run ahead of what is shown on screen.
        setViewState(state);
        switch (state)
        {
            case BLOCKED:
                viewSettings.setIsStartEnabled(true);
                viewSettings.setIsResetSiteEnabled(true);
                viewSettings.setIsCloseEnabled(true);
                updateUILater(viewSettings);
                break;
            case DEFERRED:
                viewSettings.setBlockingState(getString("SelfTest.UnblockedStateValue_Text"));
                viewSettings.setStartTooltip(getString("SelfTest.DisabledBlockBTSButton_ToolTip"));
                viewSettings.setIsCloseEnabled(true);
                updateUILater(viewSettings);
                break;
            case UNBLOCKED:
                viewSettings.setBlockingState(getString("SelfTest.UnblockedStateValue_Text"));
                viewSettings.setIsBlockBTSEnabled(true);
                viewSettings.setStartTooltip(getString("SelfTest.DisabledBlockBTSButton_ToolTip"));
                viewSettings.setIsCloseEnabled(true);
                updateUILater(viewSettings);
                break;
            case INITIALIZING:
                // The progress values used by this class are: 1 = running, 2 = stopped, 3 = done,
                // 4 = failed, 5 = restore failed. The last three are inferred from how the failure
                // and abort paths use them.
                viewSettings.setInitProgress(1);
                viewSettings.setIsClearResultTable(true);
                viewSettings.setIsClearOverallTestResult(true);
                // Starting a new test clears the results table and the overall result, and starts
                // the elapsed-time timer. The timer is stopped again in updateViewSettings.
                viewSettings.setIsStartTimer(true);
                updateUILater(viewSettings);
                break;
            case INITIALIZING_FAILED:
                updateUIToInitializingFailed(errorCode, viewSettings);
                break;
            case INITIALIZING_SUCCESS:
                viewSettings.setInitProgress(3);
                updateUILater(viewSettings);
                break;
            case RESETTING:
                viewSettings.setInitProgress(3);
                viewSettings.setResetProgress(1);
                updateUILater(viewSettings);
                break;
            case RESETTING_FAILED:
                updateUIToResettingFailed(errorCode, errorCodeStr, viewSettings);
                break;
            case RESETTING_SUCCESS:
                viewSettings.setInitProgress(3);
                viewSettings.setResetProgress(3);
                updateUILater(viewSettings);
                break;
            case TESTING:
	            viewSettings.setInitProgress(3);
	            viewSettings.setResetProgress(3);
	            viewSettings.setTestingProgress(1);
	            viewSettings.setIsStopEnabled(true);
                updateUILater(viewSettings);
                break;
            case TESTING_FAILED:
                updateUIToTestingFailed(errorCode, viewSettings);
                break;
            case TESTING_SUCCESS:
                // On success every step is marked done and the timer is stopped. Save As and Print
                // are enabled only if the results table has rows.
                updateViewSettings(viewSettings, 3, 3, 3, 3);
                updateUILater(viewSettings);
                break;
            case ABORT_FAILED:
                updateUIToAbortFailed(viewSettings);
                break;
            case ABORT_SUCCESS:
                // After a successful abort, Init and Reset are shown as done and Testing and
                // Completed as stopped (status 2).
                updateViewSettings(viewSettings, 3, 3, 2, 2);
                updateUILater(viewSettings);
                break;
            default:
                break;
        }
    }

    /**
     * Sets overall test result.
     * 
     * @param overallTestResult
     *            the overall result of the self test.
     */
    protected void setOverallTestResult(String overallTestResult)
    {
        myOverallTestResultsValue.setText(overallTestResult);
    }

    /**
     * Updates the UI to 'Snapshot' mode.
     * 
     * @param testLevel
     *            the test level from the snapshot.
     * @param step
     *            the test step.
     * @param elapsedTime
     *            the elapsed time to be shown.
     */
    protected void updateUIToSnapshot(String testLevel,
            SelfTestListener.SelfTestStep step, int elapsedTime)
    {
        setViewState(SelfTestViewState.SNAPSHOT);
        setSelectedTestLevel(testLevel);
        updateProgressStep(step);
        setElapsedTime(elapsedTime);
        myStartButton.setEnabled(true);
        myStopButton.setEnabled(false);
        mySaveSnapshotButton.setEnabled(false);

        // Save As and Print are enabled only when the snapshot contains result rows.
        if (myModuleTestResultsTable.getRowCount() > 0)
        {
            mySaveAsButton.setEnabled(true);
            myPrintButton.setEnabled(true);
        }
        else
        {
            mySaveAsButton.setEnabled(false);
            myPrintButton.setEnabled(false);
        }
        closeButton.setEnabled(true);
    }

    /**
     * Lets the controller handle closing of the dialog in the current state.
     */
    @Override
    protected void closeButton_actionPerformed()
    {
        // The close button only asks the controller what to do. Actual closing happens through
        // closeDialog.
        mySelfTestController.handleClosing(getViewState());
    }

    /**
     * Show the stop action and disconnect warning message.
     * 
     * @return true if the user chose to disconnect, otherwise false.
     */
    protected boolean showStopActionAndDisconnectWarning()
    {
        boolean result = false;

        String[] buttons = {"StopAndDisconnectContinue",
                "StopAndDisconnectDisconnect"};

        String title = getString("SelfTest.StopActionAndDisconnect_Title_Text");
        String headline = MessageFormat.format(getString("StopAndDisconnectHeadline_Text"),
                getString("SelfTest.StopActionAndDisconnect_Action_Text"));
        String text = MessageFormat.format(getString("StopAndDisconnectText_Text"),
                TextUtils.upperFirstLetter(getString("SelfTest.StopActionAndDisconnect_Action_Text")),
                getString("SelfTest.StopActionAndDisconnect_Action_Text"),
                getString("SelfTest.StopActionAndDisconnect_SiteType_Text"));

        String choice = StaticDialogs.getWarningDialog(this, title, headline,
                text, buttons, 0, getOptionDialogHandler());

        // The continue button is the default (index 0). Any choice other than continue means
        // disconnect, while a dismissed dialog (null) means stay connected.
        if ((choice != null) && !buttons[0].equals(choice))
        {
            result = true;
        }

        return result;
    }

    /**
     * Show the continue action and close warning message when action continue
     * and close unfinished.
     * 
     * @return true if the user confirmed closing, otherwise false.
     */
    protected boolean showContinueActionAndCloseWarning()
    {
        boolean result = false;

        String[] buttons = {"ContinueAndCloseButton", "CancelButton"};

        String title = TextUtils.format("ClosingTitleBar_Text",
                getString("SelfTest.PopUpTitle_Text"));
        String headline = TextUtils.format("CloseAndContinueHeadline_Text",
                getString("SelfTest.ContinueActionAndClose_Operation_Text"));
        String text = TextUtils.format(
                "CloseAndContinueContent_Text",
                TextUtils.upperFirstLetter(getString("SelfTest.ContinueActionAndClose_Operation_Text")),
                getString("SelfTest.PopUpTitle_Text"));

        String choice = StaticDialogs.getWarningDialog(this, title, headline,
                text, buttons, -1, getOptionDialogHandler());

        // Only the cancel button or a dismissed dialog returns false.
        if ((choice != null) && !buttons[1].equals(choice))
        {
            result = true;
        }

        return result;
    }

    /**
     * Show the stop action and close warning message when action continue and
     * closed unfinished.
     * 
     * @return true if the action is stopped, otherwise false.
     */
    protected boolean showStopActionAndCloseWarning()
    {
        boolean result = false;

        String[] buttons = {"StopAndCloseButton", "CancelButton"};

        String title = TextUtils.format("ClosingTitleBar_Text",
                getString("SelfTest.PopUpTitle_Text"));
        String headline = TextUtils.format("CloseAndStopHeadline_Text",
                getString("SelfTest.StopActionAndClose_Operation_Text"));
        String text = TextUtils.format("CloseAndStopContent_Text",
                TextUtils.upperFirstLetter(getString("SelfTest.StopActionAndClose_Operation_Text")),
                getString("SelfTest.PopUpTitle_Text"));

        String choice = StaticDialogs.getWarningDialog(this, title, headline,
                text, buttons, -1, getOptionDialogHandler());

        if ((choice != null) && !buttons[1].equals(choice))
        {
            result = true;
        }

        return result;
    }

    /**
     * Show the test dedicated state warning message.
     * 
     * @return true if the user chose to close, otherwise false.
     */
    protected boolean showTestDedicatedStateWarning()
    {
        boolean result = false;

        String[] buttons = {"closeButton", "CancelButton"};

        String title = getString("SelfTest.PopUpTitle_Text");
        String headline = getString("SelfTest.TestDedicatedWarning_Headline_Text");
        String text = getString("SelfTest.TestDedicatedWarning_Message_Text");

        String choice = StaticDialogs.getWarningDialog(this, title, headline,
                text, buttons, -1, getOptionDialogHandler());

        if ((choice != null) && !buttons[1].equals(choice))
        {
            result = true;
        }

        return result;
    }

    /**
     * Builds the user interface of the dialog.
     */
    private void buildUI()
    {
        createComponents();
        layoutComponents();
        addListeners();
        resetUIToInitialState();
    }

    /**
     * Creates the UI components of the dialog.
     */
    private void createComponents()
    {
        createBTSBlockingStateComponents();
        createTestLevelComponents();
        createTestProgressComponents();
        createTestResultsComponents();
        createBottomPanelComponents();
        // Localisation runs after all components exist, so every child is covered.
        localise(this);
    }

    /**
     * Creates the BTS blocking components of the dialog.
     */
    private void createBTSBlockingStateComponents()
    {
        // BTS blocking state components
        myBlockingStateLabel = new PLabel(getString("SelfTest.BlockingStateLabel_Text"));
        myBlockStateValue = new PStaticLabel(getString("SelfTest.BlockedStateValue_Text"));
        myBlockBTSButton = new PButton(getString("SelfTest.BlockBTSButton_Text"));
        myBlockBTSButton.setMnemonic(getMnemonic("SelfTest.BlockBTSButton_Mnemonic"));
    }

    /**
     * Creates the test level components of the panel.
     */
    private void createTestLevelComponents()
    {
        // Test level components.
        myTestLevelLabel = new PLabel(getString("SelfTest.TestLevelLabel_Text"));
        String key = null;
        myTestLevelButtonGroup = new ButtonGroup();
        myTestLevelRadioButtons = new JRadioButton[MAX_TEST_LEVEL_ITEMS];
        for (int i = 0; i < MAX_TEST_LEVEL_ITEMS; i++)
        {
            // The text and mnemonics are fetched with String containing a
            // number (from 0 to MAX_TEST_LEVEL_ITEMS - 1).
            key = "SelfTest.TestLevelValue" + i;

            myTestLevelRadioButtons[i] = new JRadioButton();
            myTestLevelRadioButtons[i].setText(getString(key + "_Text"));
            myTestLevelRadioButtons[i].setMnemonic(getMnemonic(key
                    + "_Mnemonic"));
            myTestLevelButtonGroup.add(myTestLevelRadioButtons[i]);
        }
        // The middle level (index 1) is the default selection. The remembered test level is
        // initialised from it so save and print have a value before any test is started.
        myTestLevelRadioButtons[1].setSelected(true);

        myTestLevel = myTestLevelRadioButtons[1].getText();

        myStartButton = new PButton(getString("SelfTest.StartButton_Text"));
        myStartButton.setMnemonic(getMnemonic("SelfTest.StartButton_Mnemonic"));
    }

    /**
     * Creates the test progress components of the dialog.
     */
    private void createTestProgressComponents()
    {

        // Create Self Test status panel components

        // Header label
        myTestProgressLabel = PLabel.createTitle(getString("SelfTest.TestProgressLabel_Text"));

        // Step progress tasks
        myInitStepProgressTask = new StepProgressTask(TASKSTEP_ID_INITIALIZING,
                getString("SelfTest.TestProgressInit_Text"));
        myResetStepProgressTask = new StepProgressTask(TASKSTEP_ID_RESET,
                getString("SelfTest.TestProgressReset_Text"));
        myTestingStepProgressTask = new StepProgressTask(TASKSTEP_ID_TESTING,
                getString("SelfTest.TestProgressTest_Text"));
        myCompletedStepProgressTask = new StepProgressTask(TASKSTEP_ID_COMPLETED,
                getString("SelfTest.TestProgressComplete_Text"));

        // Step progress model
        myStepProgressModel = new StepProgressModel();
        myStepProgressModel.addStep(myInitStepProgressTask);
        myStepProgressModel.addStep(myResetStepProgressTask);
        myStepProgressModel.addStep(myTestingStepProgressTask);
        myStepProgressModel.addStep(myCompletedStepProgressTask);

        myProgressController = ProgressFactory.createStepProgressControl(myStepProgressModel);
        myStepProgressView = (StepProgressUI) myProgressController.getView();
        myStepProgressView.setPreferredHeight(25);
        myProgressController.getModel().setEstimatedDurationVisible(false);
        myProgressController.getModel().setActionButtonVisible(false);
        myStepProgressView.getTimeLabel().setEnabled(true);
        myStepProgressView.getAnimationLabel().setVisible(true);

        // Self test stop button
        myStopButton = new PButton(getString("SelfTest.StopButton_Text"));
        myStopButton.setMnemonic(getMnemonic("SelfTest.StopButton_Mnemonic"));
        // Stop takes the Block BTS button's size so the two right-aligned buttons line up. This
        // requires the blocking components to be created first, which createComponents does.
        myStopButton.setPreferredSize(myBlockBTSButton.getPreferredSize());
    }

    /**
     * Creates the test results components of the dialog.
     */
    private void createTestResultsComponents()
    {
        // Create Test Results panel components.
        myTestResultsLabel = PLabel.createTitle(getString("SelfTest.TestResultsLabel_Text"));

        // Save As and print actions and buttons
        AbstractAction saveAsAction = new AbstractAction() {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e)
            {
                saveButtonActionPerformed();
            }
        };

        saveAsAction.putValue(AbstractAction.NAME,
                getString("SelfTest.SaveAsButton_Text"));
        saveAsAction.putValue(AbstractAction.MNEMONIC_KEY,
                getMnemonic("SelfTest.SaveAsButton_Mnemonic"));
        saveAsAction.putValue(AbstractAction.SMALL_ICON,
                CommonIcons.getSaveAsIcon());

        AbstractAction printAction = new AbstractAction() {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e)
            {
                printButtonActionPerformed();
            }
        };

        printAction.putValue(AbstractAction.NAME,
                getString("SelfTest.PrintButton_Text"));
        printAction.putValue(AbstractAction.MNEMONIC_KEY,
                getMnemonic("SelfTest.PrintButton_Mnemonic"));
        printAction.putValue(AbstractAction.SMALL_ICON,
                CommonIcons.getPrintIcon());

        // Compose the command bar for the table.
        myCommandBar = new CommandBar();
        mySaveAsButton = myCommandBar.add(saveAsAction, "East");
        myCommandBar.addSeparator();
        myPrintButton = myCommandBar.add(printAction, "East");

        // Summary table
        myModuleTestResultsTable = new PEditTable();

        // Create a table sorter
        PTableModelSorter sorter = new PTableModelSorter(myModel);

        myModuleTestResultsTable.setFocusable(true);

        myModuleTestResultsTable.setModel(sorter);

        myModuleTestResultsTable.getTableHeader().setReorderingAllowed(false);

        myModuleTestResultsTable.setPreferredScrollableViewportSize(new Dimension(
                380, 100));

        myScrollPane = new JScrollPane(myModuleTestResultsTable);

        myOverallTestResultsLabel = new PLabel(getString("SelfTest.OverallTestLabel_Text"));
        myOverallTestResultsValue = new PStaticLabel(getString("SelfTest.OverallTestValue_Text"));
    }

    /**
     * Creates the button panel components of the dialog.
     */
    private void createBottomPanelComponents()
    {
        mySaveSnapshotButton = new PButton(getString("SelfTest.SaveSnapshotButton_Text"));
        mySaveSnapshotButton.setMnemonic(getMnemonic("SelfTest.SaveSnapshotButton_Mnemonic"));

        myResetSiteAndCloseButton = new PButton(getString("SelfTest.ResetSiteAndCloseButton_Text"));
        myResetSiteAndCloseButton.setMnemonic(getMnemonic("SelfTest.ResetSiteAndCloseButton_Mnemonic"));
    }

    /**
     * Layouts the components of the dialog.
     */
    private void layoutComponents()
    {

        // Layout the components
        Container contentPane = getContentPane();
        contentPane.removeAll();

        contentPane.setLayout(new MigLayout("insets 0 0 0 0, fill", "",
                "[grow][]"));

        contentPane.add(getUpperPanel(), "grow, wrap");
        contentPane.add(super.getButtonPanel(), "grow");

        // Upper panel components placed in this panel.
        PPanel blockBTSAndTestProgPanel = new PPanel(
                new MigLayout("insets 0 0 0 0"));
        blockBTSAndTestProgPanel.add(myBlockingStateLabel);
        blockBTSAndTestProgPanel.add(myBlockStateValue);
        blockBTSAndTestProgPanel.add(myBlockBTSButton, "align right, wrap");

        // Add test level label and radio buttons other than first radio button.
        blockBTSAndTestProgPanel.add(myTestLevelLabel);
        // The first radio button shares a row with its label. The other buttons skip the label
        // column so they line up under it.
        blockBTSAndTestProgPanel.add(myTestLevelRadioButtons[0], "wrap 3");
        for (int i = 1; i < MAX_TEST_LEVEL_ITEMS; i++)
        {
            blockBTSAndTestProgPanel.add(myTestLevelRadioButtons[i],
                    "skip, wrap 3");
        }
        blockBTSAndTestProgPanel.add(myStartButton, "wrap 20");

        // Test progress components
        blockBTSAndTestProgPanel.add(myTestProgressLabel, "wrap");

        blockBTSAndTestProgPanel.add(myStepProgressView,
                                         "span 2");
        blockBTSAndTestProgPanel.add(myStopButton, "gaptop 85, align right, wrap 20");

        blockBTSAndTestProgPanel.add(myTestResultsLabel, "spanx");

        // Begin with config panel
        PPanel upperPanel = getUpperPanel();
        upperPanel.removeAll();
        upperPanel.setLayout(new MigLayout("insets 12 12 6 12, fill"));

        upperPanel.add(blockBTSAndTestProgPanel, "wrap");
        upperPanel.add(myCommandBar, "growx, spanx, align right, wrap 0");
        upperPanel.add(myScrollPane, "growx, growy, spanx, wrap");

        PPanel overallTestResultPanel = new PPanel(new MigLayout(
                "insets 0 0 0 0"));
        overallTestResultPanel.add(myOverallTestResultsLabel);
        overallTestResultPanel.add(myOverallTestResultsValue);
        upperPanel.add(overallTestResultPanel, "spanx");

        PPanel bottomPanel = super.getButtonPanel();
        bottomPanel.removeAll();
        bottomPanel.setLayout(new MigLayout("insets 6 12 6 12, fill"));

        PPanel buttonPanel = new PPanel(new MigLayout(
                "insets 0 0 0 0, align right"));
        buttonPanel.setBackground(bottomPanel.getBackground());
        buttonPanel.add(mySaveSnapshotButton);
        buttonPanel.add(myResetSiteAndCloseButton);
        buttonPanel.add(closeButton);
        closeButton.setMnemonic(' '); // remove default mnemonic

        bottomPanel.add(helpButton);
        bottomPanel.add(buttonPanel, "align right");

        // Set some variables.
        super.setTitle(getString("SelfTest.Title_Text"));
        super.setResizable(true);
        super.setModal(true);
        super.pack();
        // The window is packed before the minimum size is fixed, so the minimum equals the
        // preferred size of the laid-out content.
        super.setMinimumSize(super.getPreferredSize());

        super.setLocation(Tools.getCenterLocation(this));

        // Ask to restore user preferences from earlier session.
        super.restoreSettings();
    }

    /**
     * Registers all the listeners the dialog has.
     */
    private void addListeners()
    {
        myBlockBTSButton.addActionListener(this);
        myStartButton.addActionListener(this);
        myStopButton.addActionListener(this);
        mySaveSnapshotButton.addActionListener(this);
        myResetSiteAndCloseButton.addActionListener(this);
        mySelfTestController.getSiteModel().addPropertyChangeListener(
                "blockState", this);

    }

    /**
     * Save button actionperformed.
     */
    private void saveButtonActionPerformed()
    {

        SaveChooserController chooser = SaveChooserFactory.createFileChooserController(new SaveChooserModel());

        SaveChooserModel saveModel = chooser.getModel();

        saveModel.setDefaultFileName(CoreUtils.addDateToFileName(getString("SelfTest.SaveSelfTestResult_DefaultFileName"),
                getString("FileFilterExtension")));
        saveModel.setSettings(StaticInfo.getSettings());
        saveModel.setDefaultPath(PoseidonRuntime.getRuntime().getUserHome());
        saveModel.setDialogTitle(getString("SelfTest.SaveSelfTestResult_Title"));
        PFileFilter filter = new PFileFilter(getString("FileExtension"),
                getString("FileFilterDescription"));

        saveModel.setFileFilter(filter);
        chooser.setVisible(true);

        File destination = chooser.selectFile();

        if (destination != null)
        {
            // What is saved is the test level chosen at start, together with the overall result
            // label and value joined by a space.
            mySelfTestController.saveResults(destination.getAbsolutePath(),
                    myTestLevel, myOverallTestResultsLabel.getText()
                            + " " + myOverallTestResultsValue.getText());
        }
    }

    /**
     * Print button actionperformed.
     */
    private void printButtonActionPerformed()
    {
        SelfTestPrintDialog printDialog = new SelfTestPrintDialog(getString("SelfTest.PrintSelfTestResult_Title"),
                getString("SelfTest.TestLevelLabel_Text") + " " + myTestLevel,
                myModel, myOverallTestResultsLabel.getText() + " "
                        + myOverallTestResultsValue.getText(),
                TextUtils.format(getString("SelfTest.ReportFile_Footer"),
                        getString("SelfTest.Title_Text")));
        printDialog.printData();
    }

    /**
     * Block BTS actionperformed.
     */
    private void blockBTSButtonActionPerformed()
    {
        String userSelection = BlockUnblockDialogs.showBTSBlock(mySelfTestController.getSiteModel().getInstanceName());

        if ("BU.BTSBlockButton".equalsIgnoreCase(userSelection))
        {
            if (!ManagerBundle.isExecutable(this,
                    getString("SelfTest.PopUpTitle_Text")))
            {
                return;
            }
            if (ManagerBundle.getReadOnlyAccess())
            { // Read-only error message
                StaticDialogs.showReadOnlyModeError(this, getString("SelfTest.PopUpTitle_Text"));
                return;
            }

            // The reset of the progress steps is queued on the EDT because blockBTS may be called
            // off it. This clears step statuses left over from an earlier run.
            SwingUtilities.invokeLater(new Runnable() {
                public void run()
                {
                    myStepProgressModel.resetStepStatuses();
                }
            });
            
            mySelfTestController.blockBTS();
        }
    }

    /**
     * Start button actionperformed.
     */
    private void startButtonActionPerformed()
    {
        String startStr = "SelfTest.PopUpStartButton";

        String option = StaticDialogs.getConfirmationDialog(this,
                getString("SelfTest.PopUpTitle_Text"),
                getString("SelfTest.Start_Headline_Text"),
                getString("SelfTest.Start_Message_Text"), startStr, null);

        // getConfirmationDialog is given null as the cancel option. If it ever returned null, this
        // call would throw NullPointerException.
        if (option.equals(startStr))
        {
            if (!ManagerBundle.isExecutable(this,
                    getString("SelfTest.PopUpTitle_Text")))
            {
                return;
            }
            if (ManagerBundle.getReadOnlyAccess())
            { // Read-only error message
                StaticDialogs.showReadOnlyModeError(this, getString("SelfTest.PopUpTitle_Text"));
                return;
            }

        	// The search relies on exactly one radio button being selected. The button group and
        	// the default selection at creation time guarantee this, so i never reaches
        	// MAX_TEST_LEVEL_ITEMS.
        	int i = 0;
            while (i < MAX_TEST_LEVEL_ITEMS)
            {
                if (myTestLevelRadioButtons[i].isSelected())
                {
                    break;
                }
                i++;
            }

            // The displayed (localised) text of the radio button is used as the test level value.
            // It is also what setSelectedTestLevel matches against, case-insensitively.
            myTestLevel = myTestLevelRadioButtons[i].getText();

            mySelfTestController.startSelfTest(myTestLevel);
        }
    }

    /**
     * Stop button actionperformed.
     */
    private void stopButtonActionPerformed()
    {
        // Stop is disabled on the EDT before the controller is called, which prevents a second
        // stop request while the first one is in progress.
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                myStopButton.setEnabled(false);
            }
        });
                
        mySelfTestController.stopSelfTest();
    }

    /**
     * Save Snapshot button actionperformed.
     */
    private void saveSnapshotButtonActionPerformed()
    {
        ((SelfTestController) super.getController()).saveSnapshot(myProgressController.getModel().getElapsedTime());
    }

    /**
     * Reset Site button actionperformed.
     * 
     * @param evt
     *            action event
     */
    private void resetSiteAndCloseButtonActionPerformed(ActionEvent evt)
    {
        ((SelfTestController) super.getController()).resetBTS(evt);
    }

    /**
     * Sets dialog to initial state based on BTS block state.
     */
    private void resetUIToInitialState()
    {
        AbstractSiteModel siteModel = mySelfTestController.getSiteModel();
        ObjectModel.BlockState blockState = siteModel.getBlockState();

        // While a snapshot is opening, the snapshot view takes priority over the live block state.
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening())
        {
            // An empty test level matches no radio button, so the current selection is kept.
            updateUIToSnapshot("",
                    SelfTestListener.SelfTestStep.NOT_STARTED, 0);
        }
        else if (blockState == ObjectModel.BlockState.BLOCKED)
        {
            // Error code 36 is passed as a placeholder. None of the BLOCKED, DEFERRED or UNBLOCKED
            // branches read errorCode.
            updateUI(SelfTestViewState.BLOCKED, 36, "");
        }
        else if (blockState == ObjectModel.BlockState.DEFERRED)
        {
            updateUI(SelfTestViewState.DEFERRED, 36, "");
        }
        else
        {
            updateUI(SelfTestViewState.UNBLOCKED, 36, "");
        }
    }

    /**
     * Returns the option dialog handler.
     * 
     * @return the option dialog handler
     */
    private OptionDialogHandler getOptionDialogHandler()
    {
        if (myOptionDialogHandler == null)
        {
            myOptionDialogHandler = new OptionDialogHandler();
        }

        return myOptionDialogHandler;
    }

    /**
     * Sets a new state for the dialog.
     * 
     * @param state
     *            the new state.
     */
    private void setViewState(SelfTestViewState state)
    {
        synchronized (myViewStateLock)
        {
            myViewState = state;
        }
    }

    /**
     * Updates the view settings with status information.
     * 
     * @param viewSettings
     *            the view settings.
     * @param initProgress
     *            the initialisation progress info.
     * @param resetProgress
     *            the reseting progress info.
     * @param testingProgress
     *            the testing progress info.
     * @param completedProgress
     *            the completion progress info.
     */
    private void updateViewSettings(SelfTestViewSettings viewSettings,
            int initProgress, int resetProgress, int testingProgress,
            int completedProgress)
    {
        viewSettings.setIsStopTimer(true);
        viewSettings.setIsStartEnabled(true);
        viewSettings.setInitProgress(initProgress);
        viewSettings.setResetProgress(resetProgress);
        viewSettings.setTestingProgress(testingProgress);
        viewSettings.setCompletedProgress(completedProgress);
        // When the table is empty, Save As and Print keep their default false and stay disabled.
        if (myModuleTestResultsTable.getRowCount() > 0)
        {
            viewSettings.setIsSaveAsEnabled(true);
            viewSettings.setIsPrintEnabled(true);
        }
        viewSettings.setIsSaveSnapshotEnabled(true);
        viewSettings.setIsResetSiteEnabled(true);
        viewSettings.setIsCloseEnabled(true);
    }

    /**
     * Schedules UI updating to happen on the EDT.
     * 
     * @param viewSettings
     *            the new view settings to be applied to the UI.
     */
    private void updateUILater(final SelfTestViewSettings viewSettings)
    {
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                doUpdateUI(viewSettings);
            }
        });
    }

    /**
     * Updates the UI based on the changed view settings. Must be called on EDT.
     * 
     * @param viewSettings
     *            the new view settings to be applied to the UI.
     */
    private void doUpdateUI(SelfTestViewSettings viewSettings)
    {
        if (viewSettings.isStartTimer())
        {
            myProgressController.start();
        }
        if (viewSettings.isStopTimer())
        {
            myProgressController.stop();
        }

        // All widgets are written from the settings on every update, so a missing setter in
        // updateUI disables that control.
        myBlockStateValue.setText(viewSettings.getBlockingState());
        myBlockBTSButton.setEnabled(viewSettings.isBlockBTSEnabled());

        myStartButton.setEnabled(viewSettings.isStartEnabled());
        myStartButton.setToolTipText(viewSettings.getStartTooltip());

        myInitStepProgressTask.setStatus(StepProgressTask.Status.values()[viewSettings.getInitProgress()]);
        myResetStepProgressTask.setStatus(StepProgressTask.Status.values()[viewSettings.getResetProgress()]);
        myTestingStepProgressTask.setStatus(StepProgressTask.Status.values()[viewSettings.getTestingProgress()]);
        myCompletedStepProgressTask.setStatus(StepProgressTask.Status.values()[viewSettings.getCompletedProgress()]);

        myStopButton.setEnabled(viewSettings.isStopEnabled());

        mySaveAsButton.setEnabled(viewSettings.isSaveAsEnabled());
        myPrintButton.setEnabled(viewSettings.isPrintEnabled());

        if (viewSettings.isClearResultTable())
        {
            myModel.clearResults();
        }
        if (viewSettings.isClearOverallTestResult())
        {
            myOverallTestResultsValue.setText(getString("SelfTest.OverallTestValue_Text"));
        }

        mySaveSnapshotButton.setEnabled(viewSettings.isSaveSnapshotEnabled());
        myResetSiteAndCloseButton.setEnabled(viewSettings.isResetSiteEnabled());
        closeButton.setEnabled(viewSettings.isCloseEnabled());
 
        repaint();
    }

    /**
     * Updates the UI to Initializing failed view.
     * 
     * @param errorCode
     *            the error occurred.
     * @param viewSettings
     *            view settings notifier.
     */
    private void updateUIToInitializingFailed(int errorCode,
            SelfTestViewSettings viewSettings)
    {
        // Every step is marked with status 4, the value this class uses for failed steps, and the
        // timer is stopped.
        updateViewSettings(viewSettings, 4, 4, 4, 4);
        updateUILater(viewSettings);

        // Error code 68 gets the shared "BTS not responding" dialog; any other code gets the
        // generic initialisation failure dialog. The dialog is shown after the UI update has only
        // been queued, so it may appear before the buttons change.
        if (errorCode == 68)
        {

            StaticDialogs.showBTSNotRespondError(this,
                    getString("SelfTest.PopUpTitle_Text"));
        }
        else
        {
            StaticDialogs.getErrorDialog(this,
                    getString("SelfTest.PopUpTitle_Text"),
                    getString("SelfTest.Init_Headline_Text"),
                    getString("SelfTest.Init_Message_Text"), null);
        }
    }

    /**
     * Updates the UI to Resetting failed view.
     * 
     * @param errorCode
     *            the error occured.
     * @param errorCodeStr
     *            the error occurred in String format.
     * @param viewSettings
     *            view settings notifier.
     */
    private void updateUIToResettingFailed(int errorCode, String errorCodeStr,
            SelfTestViewSettings viewSettings)
    {
        // Initialisation is shown as status 3 (done) and the remaining steps as status 4 (failed).
        updateViewSettings(viewSettings, 3, 4, 4, 4);

        // Code 60 with the site not blocked means the BTS is back in an unblocked state. The view
        // then shows "unblocked", enables Block BTS and disables Start. This overrides the Start
        // enabling done by updateViewSettings, so the order of these calls matters.
        if ((errorCode == 60)
                && !mySelfTestController.getSiteModel().isBlocked())
        {
            viewSettings.setBlockingState(getString("SelfTest.UnblockedStateValue_Text"));
            viewSettings.setIsBlockBTSEnabled(true);
            viewSettings.setIsStartEnabled(false);
        }
        updateUILater(viewSettings);

        // The dialog branches are checked in this order: 68, 87, 60, then a generic OAM failure
        // that shows the raw errorCodeStr.
        if (errorCode == 68)
        {
            StaticDialogs.showBTSNotRespondError(this,
                    getString("SelfTest.PopUpTitle_Text"));
        }
        else if (errorCode == 87)
        {

            StaticDialogs.getErrorDialog(this,
                    getString("SelfTest.PopUpTitle_Text"),
                    getString("SelfTest.Reconnect_Headline_Text"),
                    getString("SelfTest.Reconnect_Message_Text"), null);
        }
        else if (errorCode == 60)
        {
            StaticDialogs.getErrorDialog(this,
                    getString("SelfTest.PopUpTitle_Text"),
                    getString("SelfTest.OnAir_Headline_Text"),
                    getString("SelfTest.OnAir_Message_Text"), null);
        }
        else
        {
            StaticDialogs.getErrorDialog(
                    this,
                    getString("SelfTest.PopUpTitle_Text"),
                    getString("SelfTest.OAMFail_Headline_Text"),
                    TextUtils.format(getString("SelfTest.OAMFail_Message_Text"),
                            errorCodeStr), null);
        }
    }

    /**
     * Updates the UI to Testing failed view.
     * 
     * @param errorCode
     *            the error occured.
     * @param viewSettings
     *            view settings notifier.
     */
    private void updateUIToTestingFailed(int errorCode, SelfTestViewSettings viewSettings)
    {
        // Code 30 marks the Completed step with status 5 instead of 4. The same value is used for
        // the restoration failure in updateProgressStep, and code 30 gets the restore dialog
        // below.
        if (errorCode == 30) 
        {
            updateViewSettings(viewSettings, 3, 3, 4, 5);
        }
        else
        {
            updateViewSettings(viewSettings, 3, 3, 4, 4);
        }
        updateUILater(viewSettings);

        if (errorCode == 68)
        {
            StaticDialogs.showBTSNotRespondError(this,
                    getString("SelfTest.PopUpTitle_Text"));
        }
        // Fault handling for restore errors
        else if (errorCode == 30)
        {
            StaticDialogs.getErrorDialog(this,
                    getString("SelfTest.PopUpTitle_Text"),
                    getString("SelfTest.Restore_Headline_Text"),
                    getString("SelfTest.Restore_Message_Text"), null);
        }
        else
        {
            StaticDialogs.getErrorDialog(this,
                    getString("SelfTest.PopUpTitle_Text"),
                    getString("SelfTest.StartTestResponse_Headline_Text"),
                    getString("SelfTest.StartTestResponse_Message_text"), null);
        }
    }

    /**
     * Updates the UI to Abort failed view when Self test is stopped with errors
     * occurred.
     * 
     * @param viewSettings
     *            view settings notifier.
     */
    private void updateUIToAbortFailed(SelfTestViewSettings viewSettings)
    {
        // After a failed abort the test is still treated as running: testing stays at status 1 (in
        // progress) and Stop stays enabled so the user can retry. The timer is not stopped.
        viewSettings.setInitProgress(3);
        viewSettings.setResetProgress(3);
        viewSettings.setTestingProgress(1);
        viewSettings.setIsStopEnabled(true);

        updateUILater(viewSettings);

        StaticDialogs.getErrorDialog(this,
                getString("SelfTest.PopUpTitle_Text"),
                getString("SelfTest.StopTestResponse_Headline_Text"),
                getString("SelfTest.StopTestResponse_Message_text"), null);
    }

    /**
     * Sets selected test level.
     * 
     * @param testLevel
     *            current test level.
     */
    private void setSelectedTestLevel(String testLevel)
    {
        for (int i = 0; i < MAX_TEST_LEVEL_ITEMS; i++)
        {
            // If no button matches, neither the selection nor myTestLevel changes.
            if (myTestLevelRadioButtons[i].getText().equalsIgnoreCase(testLevel))
            {
                myTestLevelRadioButtons[i].setSelected(true);
                myTestLevel = testLevel;
                break;
            }
        }
    }

    /**
     * Updates the progress step statuses according to the given self test step.
     * 
     * @param step
     *            current test progress step.
     */
    private void updateProgressStep(SelfTestListener.SelfTestStep step)
    {
        switch (step)
        {
            // The step model is moved forward once, then setCurrentStepStatus is called four
            // times. This relies on each call with true advancing to the next step, so the four
            // values apply to Init, Reset, Testing and Completed in that order. For example,
            // RESETTING_FAILED gives 3, 4, 4, 4.
            case INITIALIZING_STOPPED:
                myStepProgressModel.moveNext(true);
                myStepProgressModel.setCurrentStepStatus(2, true);
                myStepProgressModel.setCurrentStepStatus(2, true);
                myStepProgressModel.setCurrentStepStatus(2, true);
                myStepProgressModel.setCurrentStepStatus(2, true);
                break;
            case INITIALIZING_FAILED:
                myStepProgressModel.moveNext(true);
                myStepProgressModel.setCurrentStepStatus(4, true);
                myStepProgressModel.setCurrentStepStatus(4, true);
                myStepProgressModel.setCurrentStepStatus(4, true);
                myStepProgressModel.setCurrentStepStatus(4, true);
                break;
            case RESETTING_STOPPED:
                myStepProgressModel.moveNext(true);
                myStepProgressModel.setCurrentStepStatus(3, true);
                myStepProgressModel.setCurrentStepStatus(2, true);
                myStepProgressModel.setCurrentStepStatus(2, true);
                myStepProgressModel.setCurrentStepStatus(2, true);
                break;
            case RESETTING_FAILED:
                myStepProgressModel.moveNext(true);
                myStepProgressModel.setCurrentStepStatus(3, true);
                myStepProgressModel.setCurrentStepStatus(4, true);
                myStepProgressModel.setCurrentStepStatus(4, true);
                myStepProgressModel.setCurrentStepStatus(4, true);
                break;
            case TESTING_STOPPED:
                myStepProgressModel.moveNext(true);
                myStepProgressModel.setCurrentStepStatus(3, true);
                myStepProgressModel.setCurrentStepStatus(3, true);
                myStepProgressModel.setCurrentStepStatus(2, true);
                myStepProgressModel.setCurrentStepStatus(2, true);
                break;
            case TESTING_FAILED:
                myStepProgressModel.moveNext(true);
                myStepProgressModel.setCurrentStepStatus(3, true);
                myStepProgressModel.setCurrentStepStatus(3, true);
                myStepProgressModel.setCurrentStepStatus(4, true);
                myStepProgressModel.setCurrentStepStatus(4, true);
                break;
            case TESTING_COMPLETED:
                myStepProgressModel.moveNext(true);
                myStepProgressModel.setCurrentStepStatus(3, true);
                myStepProgressModel.setCurrentStepStatus(3, true);
                myStepProgressModel.setCurrentStepStatus(3, true);
                myStepProgressModel.setCurrentStepStatus(3, true);
                break;
            // Restoration failure: the first three steps are done (3) and the Completed step gets
            // status 5.
            case REST_OR_ATION_FAILED:
                myStepProgressModel.moveNext(true);
                myStepProgressModel.setCurrentStepStatus(3, true);
                myStepProgressModel.setCurrentStepStatus(3, true);
                myStepProgressModel.setCurrentStepStatus(3, true);
                myStepProgressModel.setCurrentStepStatus(5, true);
                break;
            default:
                break;
        }
    }

    /**
     * Sets elapsed time form start of test.
     * 
     * @param elapsedTime
     *            the elapsed time to be shown.
     */
    private void setElapsedTime(int elapsedTime)
    {
        myProgressController.getModel().setElapsedTime(elapsedTime);
    }

    /**
     * Called by model when model's state changes.
     */
    public void modelChanged()
    {
    // Not used.
    }

    /**
     * Called by model when model's state changes.
     * 
     * @param source
     *            the model calling this method.
     */
    public void modelChanged(Object source)
    {
    // Not used.
    }

    /**
     * Method that contains actions for pressed buttons.
     * 
     * @param evt
     *            the event given to actionPerformed.
     */
    public void actionPerformed(ActionEvent evt)
    {
        Object source = evt.getSource();

        // The source is compared against each button. Events from other sources are ignored.
        if (source.equals(myBlockBTSButton))
        {
            blockBTSButtonActionPerformed();
        }
        else if (source.equals(myStartButton))
        {
            startButtonActionPerformed();
        }
        else if (source.equals(myStopButton))
        {
            stopButtonActionPerformed();
        }
        else if (source.equals(mySaveSnapshotButton))
        {
            saveSnapshotButtonActionPerformed();
        }
        else if (source.equals(myResetSiteAndCloseButton))
        {
            resetSiteAndCloseButtonActionPerformed(evt);
        }
    }

    /**
     * Handles case when connection to site is interrupted.
     * 
     * @param progressNotifier
     *            used to fire reconnection progress.
     * @return false while resetting, otherwise the result of the default
     *         handling.
     */
    @Override
    public boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier)
            throws Exception
    {
        // The connected flag is read without synchronization by isConnected.
        myIsConnected = false;

        // While the site is resetting, a dropped connection is expected, so the default
        // interruption handling is skipped and false is returned.
        if (getViewState() != SelfTestViewState.RESETTING)
        {
            return super.connectionInterrupted(progressNotifier);
        }

        return false;
    }

    /**
     * Handles case when connection is resumed.
     */
    @Override
    public void connectionResumed() throws Exception
    {
        myIsConnected = true;
    }

    /**
     * Listens to the block state changes in the BTS.
     * 
     * @param event
     *            the property change event that occurred in BTS properties.
     */
    public void propertyChange(PropertyChangeEvent event)
    {
        // Any change to "blockState" resets the view to its initial state based on the current
        // block state. That includes a change in the middle of a test.
        resetUIToInitialState();
    }

    /**
     * Class that represents the current 'view settings' (the view state of the UI).
     */
    private class SelfTestViewSettings
    {
        /**
         * The defaults describe a blocked site with everything disabled and no progress. Each
         * state must enable what it needs.
         */
        private String myBlockingState = getString("SelfTest.BlockedStateValue_Text");
        private boolean myIsBlockBTSEnabled = false;
        private boolean myIsStartEnabled = false;
        private String myStartTooltip = null;
        private boolean myIsStartTimer = false;
        private boolean myIsStopTimer = false;
        private int myInitProgress = 0;
        private int myResetProgress = 0;
        private int myTestingProgress = 0;
        private int myCompletedProgress = 0;
        private boolean myIsStopEnabled = false;
        private boolean myIsSaveAsEnabled = false;
        private boolean myIsPrintEnabled = false;
        private boolean myIsClearResultTable = false;
        private boolean myIsClearOverallTestResult = false;
        private boolean myIsSaveSnapshotEnabled = false;
        private boolean myIsResetSiteEnabled = false;
        private boolean myIsCloseEnabled = false;
    
        public String getBlockingState()
        {
            return myBlockingState;
        }
        public void setBlockingState(String blockingState)
        {
            myBlockingState = blockingState;
        }
        public boolean isBlockBTSEnabled()
        {
            return myIsBlockBTSEnabled;
        }
        public void setIsBlockBTSEnabled(boolean isBlockBTSEnabled)
        {
            myIsBlockBTSEnabled = isBlockBTSEnabled;
        }
        public String getStartTooltip()
        {
            return myStartTooltip;
        }
        public void setStartTooltip(String startTooltip)
        {
            myStartTooltip = startTooltip;
        }
        public boolean isStartEnabled()
        {
            return myIsStartEnabled;
        }
        public void setIsStartEnabled(boolean isStartEnabled)
        {
            myIsStartEnabled = isStartEnabled;
        }
        public boolean isStartTimer()
        {
            return myIsStartTimer;
        }
        public void setIsStartTimer(boolean isStartTimer)
        {
            myIsStartTimer = isStartTimer;
        }
        public boolean isStopTimer()
        {
            return myIsStopTimer;
        }
        public void setIsStopTimer(boolean isStopTimer)
        {
            myIsStopTimer = isStopTimer;
        }
        public int getInitProgress()
        {
            return myInitProgress;
        }
        public void setInitProgress(int initProgress)
        {
            myInitProgress = initProgress;
        }
        public int getResetProgress()
        {
            return myResetProgress;
        }
        public void setResetProgress(int resetProgress)
        {
            myResetProgress = resetProgress;
        }
        public int getTestingProgress()
        {
            return myTestingProgress;
        }
        public void setTestingProgress(int testingProgress)
        {
            myTestingProgress = testingProgress;
        }
        public int getCompletedProgress()
        {
            return myCompletedProgress;
        }
        public void setCompletedProgress(int completedProgress)
        {
            myCompletedProgress = completedProgress;
        }
        public boolean isStopEnabled()
        {
            return myIsStopEnabled;
        }
        public void setIsStopEnabled(boolean isStopEnabled)
        {
            myIsStopEnabled = isStopEnabled;
        }
        public boolean isSaveAsEnabled()
        {
            return myIsSaveAsEnabled;
        }
        public void setIsSaveAsEnabled(boolean isSaveAsEnabled)
        {
            myIsSaveAsEnabled = isSaveAsEnabled;
        }
        public boolean isPrintEnabled()
        {
            return myIsPrintEnabled;
        }
        public void setIsPrintEnabled(boolean isPrintEnabled)
        {
            myIsPrintEnabled = isPrintEnabled;
        }
        public boolean isClearResultTable()
        {
            return myIsClearResultTable;
        }
        public void setIsClearResultTable(boolean isClearResultTable)
        {
            myIsClearResultTable = isClearResultTable;
        }
        public boolean isClearOverallTestResult()
        {
            return myIsClearOverallTestResult;
        }
        public void setIsClearOverallTestResult(boolean isClearOverallTestResult)
        {
            myIsClearOverallTestResult = isClearOverallTestResult;
        }
        public boolean isSaveSnapshotEnabled()
        {
            return myIsSaveSnapshotEnabled;
        }
        public void setIsSaveSnapshotEnabled(boolean isSaveSnapshotEnabled)
        {
            myIsSaveSnapshotEnabled = isSaveSnapshotEnabled;
        }
        public boolean isResetSiteEnabled()
        {
            return myIsResetSiteEnabled;
        }
        public void setIsResetSiteEnabled(boolean isResetSiteEnabled)
        {
            myIsResetSiteEnabled = isResetSiteEnabled;
        }
        public boolean isCloseEnabled()
        {
            return myIsCloseEnabled;
        }
        public void setIsCloseEnabled(boolean isCloseEnabled)
        {
            myIsCloseEnabled = isCloseEnabled;
        }
    }
}
