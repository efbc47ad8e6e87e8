package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.commissioning.view.eqview.BTSCommissioningEQInfoProvider;
import com.nokia.em.bts.common.component.ComponentAction;
import com.nokia.em.bts.common.component.ComponentActionIds;
import com.nokia.em.bts.common.component.ComponentEvent2;
import com.nokia.em.bts.common.component.ComponentUtils;
import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.component.module.ModuleSite;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener2;
import com.nokia.em.bts.common.core.ConnectionListenerRegistry;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HardwareItem;
import com.nokia.em.bts.common.hwmodel.HwModelListener;
import com.nokia.em.bts.common.view.CabinetView;
import com.nokia.em.bts.coreasset.configuration.ConfigUpdate;
import com.nokia.em.bts.coreasset.scenario.btstests.ResultTest;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioTestListener;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioTestRegistry;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioTestRun;
import com.nokia.em.bts.coreasset.scenario.btstests.TestOwner;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.MvcController;
import com.nokia.em.poseidon.services.snapshot.SnapshotService;
import com.nokia.em.poseidon.services.state.StateChangeEvent;
import com.nokia.em.poseidon.services.state.StateMachine;
import com.nokia.em.poseidon.snapshot.view.SnapshotView;
import com.nokia.em.sitemgr.services.state.CurrentStateRequest;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * The controller for the dialog.
 *
 */
public class ResetTestPanel extends MvcController implements ConfigUpdate,
        ScenarioTestListener, TestOwner, HwModelListener, ConnectionListener2 {

    /**
     * The dialog that the controller interacts with.
     */
    private static ResetDialog dialog = null;

    /**
     * The model used to generate test report. The model is shared across
     * all instances of the class.
     */
    private static KeyValueTableModel model = null;

    /**
     * The logger.
     */
    private Logger logger = Logger.getLogger(getClass());

    /**
     * Localisation support
     */
    private Translator messages;

    /**
     * Set while the dialog is in use.
     */
    private boolean active;

    /**
     * Used to start the test level.
     */
    private ScenarioTestRun levelTest;

    /**
     * Used to take a result message.
     */
    private ResultTest resultTest;

    /**
     * The time, when the reset was done.
     */
    private long startTime;

    /**
     * The timeout for BTS to respond.
     */
    private static final int TIMEOUT_MS = 1080000;

    /**
     * Timer for timing out.
     */
    private Timer timer;

    /**
     * This flag is set after timeout task is run.
     */
    private boolean timedOut;

    /**
     * The default constructor.
     */
    public ResetTestPanel() {

        // Create the model and dialog if it does not exist
        if (model == null || dialog == null) {
            model = new KeyValueTableModel();
            super.setModel(model);

            dialog = new ResetDialog(this, model, "");
            super.setView(dialog);
            active = true;
            
            ConnectionListenerRegistry.addListener(this);
        } //end if


        messages = TranslatorFactory.getInstance().getTranslator(getClass());

        // Reset the test level
        levelTest = null;

        resultTest = null;
        
        timedOut = false;

        // Start an off-level test when a snapshot is being opened
        if ( CoreContext.getInstance().isSnapshotOpening() ) {
            
            levelTest = (ScenarioTestRun) CoreContext.getTestFactory().createTest(
                    (TestOwner) CoreUtils.createProxy(this), TestOwner.TestLevel.OFF, strings[26]);
            levelTest.start();
        }
        
    } //end constructor


    public void show() {
        dialog.setVisible(true);
    }//end show()


    /*
     * The following methods are used to start the test level.
     */

    /**
     * Starts the reset action on the cabinet.
     */
    protected void startTest() {
        ModuleCabinet cabinet = getModuleCabinet();
        ModuleCabinetAction action = new ModuleCabinetAction(this, cabinet, 1);
        getSiteModel().execute(CoreUtils.createProxy(action));
    } //end startTest


    /**
     * Forwards the given action to the site module.
     *
     * @param e
     *            The current action.
     */
    protected void forwardAction(ActionEvent e) {

        ModuleSite site = getModuleSite();

        ComponentAction action = site.getAction(ComponentActionIds.SITE_TEST);
        site.guiActionPerformed(new ComponentEvent2(e.getSource(), e.getID(), action.getContext()
                .getCommand(), action.getContext().getParameter(), e.getWhen(), e.getModifiers()));

    } //end forwardAction


    /**
     * Changes the level of the test and starts the test with the level.
     *
     * @param testLevel
     *            The test level.
     */
    protected void startTestLevel(String testLevel) {
        
        // Match the string identifier to the proper test level ..
        TestOwner.TestLevel testLevelId = TestOwner.TestLevel.STANDARD;
        
        for (int i = 0; i < TestOwner.TestLevel.values().length; i++) {
            if (testLevel.equalsIgnoreCase(TestOwner.TestLevel.values()[i].getTestLevelString())) {
                
                testLevelId = TestOwner.TestLevel.values()[i];
                break;
            } //end if
        } //end for

        levelTest = (ScenarioTestRun) CoreContext.getTestFactory().createTest(
                (TestOwner) CoreUtils.createProxy(this), testLevelId, strings[24]);
        levelTest.start();
    } //end startTestLevel


    /**
     * Stops all tests.
     */
    protected void stopTests() {
        if (resultTest != null) {
            resultTest.stop();
        } //end if

        if (levelTest != null) {
            levelTest.stop();
        } //end if
    } //end stopTests


    /*
     * The methods below are used to change the GUI.
     */

    /**
     * Displays a snapshot window to show the state of all hardware.
     *
     * @param index
     *            The index of the current item.
     */
    protected void showSnapshot(int index) {

        // Pass the index to the test registry
        ScenarioTestRegistry.getInstance().setIndex(index);

        // The data levels to show
        List list = new ArrayList();
        list.add(SnapshotService.SnapshotLevel.AVAILABLE_DATA);

        // Show the view window
        new SnapshotView(list);
    } //end showSnapshot


    /**
     * Displays a message window.
     *
     * @param status
     *            The status of the board.
     * @param message
     *            The informational/error message.
     * @param console
     *            The console output.
     */
    protected void showMessage(String status, String message, String console) {

        // Check to see if there is text to be shown
        if (status == null) {
            return;
        } //end if

        try {

            // Create the result dialog
            ResultDialog result = new ResultDialog(this, null, model, ComponentUtils.translate(messages
                    .getString(strings[19]), FactoryFlags.getSiteName().trim()), ComponentUtils.translate(messages
                    .getString(strings[18]), messages.getString(strings[20])), status);
            result.setPrintLines(true);

            // Set the result message
            result.addText(messages.getString(strings[17]) + " " + message);

            // Set the console output
            result.addText(console);

            // Create the table model
            result.setTableModel(new ResultTableModel(console));

            // Show the dialog
            result.showDialog();

        } catch (Exception ex) {

            logger
                    .error(strings[21]);

        } //end try
    } //end showMessage


    /*
     * The following methods are used to access the services and/or models.
     */

    /**
     * Returns the site model of BTS.
     *
     * @return The site model.
     */
    protected AbstractSiteModel getSiteModel() {
        return getHwModelService().<AbstractSiteModel> getSiteModel(AbstractSiteModel.class);
    } //end getSiteModel


    /**
     * Handles a change of state in the dialog.
     *
     * @param nextState
     *            The new state that has been requested.
     */
    protected void handleState(ResetDialog.State nextState) {

        switch (nextState) {

            case RESETTING:
                        
                // When we have timed out all this will be ignored
                if ( !timedOut ) {
                
                    if (!dialog.isResetRunning()) {
                        if (!dialog.confirmClose()) {
                            return;
                        } //end if
    
                        disposeDialog();

                        getHwModelService().removeHWModelListener(this);
                        
                        notifyStateChanged();

                    } else if (dialog.confirmHide()) {

                        hideDialog();
                    } //end if
                } //end if
                
                return;

            case INITIALIZING:
            case TESTING:
            case ABORT_FAILED:
                if (!dialog.confirmStop()) {
                    return;
                } //end if

                disposeDialog();

                stopTests();
                return;

            default:
            break;
        } //end switch


        // Check to see if the site is blocked
        if (getSiteModel().isBlocked() && getSiteModel().getSiteState() == 42) {
            if (!dialog.confirmBlockedClose()) {
                return;
            } //end if

            disposeDialog();
            return;
        } //end if

        disposeDialog();

    } //end handleState


    /*
     * The following methods are used to counter the different events from the
     * active test level.
     */

    /**
     * Returns the failure message from an exception ID.
     *
     * @param exception
     *            The exception ID.
     * @return The failure message.
     */
    private String getResetFailureMessage(int exception) {

        String message = strings[11];

        switch (exception) {

            case 27:
                message = strings[6];
                break;
            case 28:
                message = strings[8];
                break;
            case 29:
                message = strings[7];
                break;
            case 30:
                message = strings[9];
                break;
            case 31:
                message = strings[10];
                break;
            default:
                message = strings[5];
        } //end switch

        return messages.getString(message);

    } //end getResetFailureMessage


    /**
     * Returns the result message key for a test level.
     *
     * @param level
     *            The test level.
     * @return The message key.
     */
    private String getTestLevelMessage(int level) {

        String message = "";

        if (level == 36) {
            message = strings[2];
        } else if (level == 37) {
            message = strings[0];
        } else {
            message = strings[1];
        } //end if

        return message;

    } //end getTestLevelMessage


    /**
     * Returns the board name from a board number.
     *
     * @param boardNr
     *            The board number as a string.
     * @return The board name.
     */
    private String getBoardName(String boardNr) {
        HardwareItem board = getSiteModel().getBoardRegistry().getBoard(
                Integer.valueOf(boardNr).intValue());

        if (board == null) {
            return strings[12];
        } //end if

        return board.getDisplayName();
    } //end getBoardName


    /*
     * The following methods are used to access the current view of the BTS
     * connection.
     */

    /**
     * Returns the HW model service.
     *
     * @return The HW model service.
     */
    private BTSHwModelService getHwModelService() {
        return (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);

    } //end getHwModelService


    /**
     * Returns the EQ Cabinet component.
     *
     * @return The EQ Cabinet component.
     */
    private ModuleCabinet getModuleCabinet() {
        BTSCommissioningEQInfoProvider eqInfoProvider = (BTSCommissioningEQInfoProvider) PoseidonRuntime
                .getInstance().getService(BTSCommissioningEQInfoProvider.class);
        CabinetView cabinetView = (CabinetView) eqInfoProvider.getEqInfo(strings[25]).getView();
        return (ModuleCabinet) cabinetView.getCabinet();
    } //end getModuleCabinet


    /**
     * Returns the object model for the site module.
     *
     * @return The object model for the site module.
     */
    private ModuleSite getModuleSite() {
        return getModuleCabinet().getSite();
    } //end getModuleSite


    /**
     * Updates the status of the site after resetting and aborting testing.
     */
    private void notifyStateChanged() {
        StateMachine sm = (StateMachine) PoseidonRuntime.getInstance().getService(StateMachine.class);
        CurrentStateRequest cs = new CurrentStateRequest();
        cs.setActive(false);
        sm.notifyStateChanged(new StateChangeEvent(this, cs, FactoryFlags.getSessionService().getCurrentSession()));
    } //end notifyStateChanged


    /*
     * The following methods will hide and dispose the dialog.
     */

    /**
     * Removes this dialog from being a listener.
     */
    private void disposeDialog() {

        ConnectionListenerRegistry.removeListener(this);
        
        dialog.release();
        dialog = null;

        active = false;

    } //end disposeDialog


    /**
     * Hides the dialog.
     */
    private void hideDialog() {
        dialog.setVisible(false);
    } //end hideDialog


    /**
     * Updates the state of the dialog if the dialog is active.
     *
     * @param state
     *            The new state.
     * @param point
     *            The point or exception ID.
     * @param text
     *            The text to show.
     */
    private void updateDialogState(ResetDialog.State state, int point, String text) {
        if (active && dialog != null) {
            dialog.setState(state, point, text);
        } //end if
    } //end updateDialogState


    /*
     * The following methods implements events from the BTS connection.
     */

    /**
     * Called when the site has been unblocked.
     *
     * @param siteId
     *            The site ID.
     */
    @Override
    public void siteUnblocked(int siteId) {
        updateDialogState(ResetDialog.State.UNBLOCKED, 36, "");
    } //end siteUnblocked


    /**
     * Called when the site has been blocked.
     */
    @Override
    public void siteBlocked() {
        updateDialogState(ResetDialog.State.BLOCKED, 36, "");
    } //end siteBlocked


    /**
     * Called when the blocking of the site has been deferred.
     */
    @Override
    public void siteBlockDeferred() {
        updateDialogState(ResetDialog.State.DEFERRED, 36, "");
    } //end siteBlockDeferred


    /**
     * Called when the site has been released.
     *
     * @param siteId
     *            The site ID.
     */
    @Override
    public void siteReleased(int siteId) {
        updateDialogState(ResetDialog.State.UNBLOCKED, 36, "");
    } //end siteReleased




    /*
     * The following methods implements events from test levels
     */

    /**
     * Called when the site has been reset.
     */
    public void resetStarted() {
        // Not used in this application
    } //end resetStarted


    /**
     * Called when the site cannot be reset.
     */
    public void resetFailed(int exception) {
        // Not used in this application
    } //end resetFailed


    /**
     * Called when initializing is complete.
     */
    public void initializingCompleted(int intent) {

        if (dialog.getState() != ResetDialog.State.RESETTING) {
            disposeDialog();
        } //end if

    } //end initializingCompleted


    /**
     * Called when initializing fails.
     */
    public void initializingFailed(int exception) {
        // Not used in this application
    } //end initializingFailed


    /**
     * Called when the initializing of the site starts.
     */
    public void initializingStarted() {

        updateDialogState(ResetDialog.State.INITIALIZING, 36, "");
        FactoryFlags.showStatus(messages.getString(strings[3]));
    } //end initializingStarted


    /**
     * Called when the initializing of the site has succeeded.
     */
    public void initializingSucceeded() {
        updateDialogState(ResetDialog.State.INITIALIZING_SUCCESS, 36, "");
    } //end initializingSucceeded


    /**
     *  Called when initializing of the site failed.
     * @param point
     *             The failing point.
     */
    public void initializingFailedStep(int point) {
        updateDialogState(ResetDialog.State.INITIALIZING_FAILED, point, "");
        FactoryFlags.showStatus(messages.getString(strings[23]));
    } //end initializingFailedStep


    /**
     * Called when resetting of the site starts.
     */
    public void startReset() {
        updateDialogState(ResetDialog.State.RESETTING, 36, "");
        FactoryFlags.showStatus(messages.getString(strings[15]));

        // Store the time to compare to the boot time stamp
        startTime = levelTest.getStartTime();

        // Listen for the new HW model
        getHwModelService().addHWModelListener(this);

        // Start a timer that will run out in 18 minutes
        timer = new Timer();
        timer.schedule(new ResetTimeoutTask(), TIMEOUT_MS);
    } //end startReset


    /**
     * Called when the resetting has succeeded.
     */
    public void resetSucceeded() {

        // Cancel the timer
        timer.cancel();

        updateDialogState(ResetDialog.State.RESETTING_SUCCESS, 36, "");
    } //end resetSucceeded


    /**
     * Called when resetting of the site failed.
     */
    public void resetFailed2(int exception) {

        // Cancel the timer
        timer.cancel();

        updateDialogState(ResetDialog.State.RESETTING_FAILED, exception, getResetFailureMessage(exception));
        FactoryFlags.showStatus(messages.getString(strings[14]));
    } //end resetFailed2


    /**
     * Called when testing starts.
     */
    public void startTesting() {
        updateDialogState(ResetDialog.State.TESTING, 36, "");
        FactoryFlags.showStatus(messages.getString(strings[13]));
    } //end startTesting


    /**
     * Called when a unit test is completed.
     *
     * @param id
     *            The board id.
     * @param result
     *            The test level result.
     */
    public void logTestResult(String id, int result) {
        if (active) {
            model.addRow(getBoardName(id), getTestLevelMessage(result));
        } //end if
    } //end logTestResult


    /**
     * Called when a failure occurs while testing units.
     *
     * @param exception
     *            The error exception.
     */
    public void showTestFailure(int exception) {
        if (active && dialog != null) {
            dialog.setResultText(getTestLevelMessage(exception));
        } //end if
    } //end showTestFailure


    /**
     * Called when testing failed for this board.
     */
    public void testingFailed(int exception) {

        updateDialogState(ResetDialog.State.TESTING_FAILED, exception, "");
        FactoryFlags.showStatus(messages.getString(strings[4]));

    } //end testingFailed


    /**
     * Called when aborting was successful.
     */
    public void abortSucceeded() {

        // Cancel the timer
        if (timer != null) {
            timer.cancel();
        }

        updateDialogState(ResetDialog.State.ABORT_SUCCESS, 36, "");
        FactoryFlags.showStatus(messages.getString(strings[22]));
    } //end abortSucceeded


    /**
     * Called when the aborting has failed.
     *
     * @param exception
     *            The failure exception.
     */
    public void abortFailed(int exception) {

        // Cancel the timer
        if (timer != null) {
            timer.cancel();
        }

        updateDialogState(ResetDialog.State.ABORT_FAILED, exception, "");
        FactoryFlags.showStatus(messages.getString(strings[16]));
    } //end abortFailed


    /**
     * Called when testing has succeeded.
     */
    public void testingSucceeded() {
        updateDialogState(ResetDialog.State.TESTING_SUCCESS, 36, "");
    } //end testingSucceeded


    /**
     * Called when a unit reports the result of the test
     *
     * @param id
     *            The board ID that have reported.
     * @param result
     *            The test result.
     * @param mid
     *            The message ID.
     */
    public void reportResult(String id, TestOwner.TestResult result, int mid) {
        dialog.reportResult(id, result, mid);
    } //end reportResult


    public void closeDialog() {
        disposeDialog();
    } //end closeDialog

    /*
     * (non-Javadoc)
     *
     * @see com.nokia.em.bts.common.hwmodel.HwModelListener#hwModelDestroyed()
     */
    @Override
    public void hwModelDestroyed() {
        // Nothing to do
    }
    
    private class ResetTimeoutTask extends TimerTask {

        @Override
        public void run() {
            
            timedOut = true;

            updateDialogState(ResetDialog.State.RESETTING_FAILED, 87, "");

            notifyStateChanged();
        }
    }
    
    /**
     * Called when a new HW model has been created after the reset.
     */
    @Override
    public void hwModelCreated() {

        AbstractSiteModel siteModel = getSiteModel();

        // The site is not in the expected state after the reset
        if (siteModel.getSiteState() != 42) {            

            // Bring up the dialog
            updateDialogState(ResetDialog.State.RESETTING_FAILED, 60, "");
            
            if ( Settings.debugMode ) {
                
                // Read the data from the HW model
                resultTest = (ResultTest) CoreContext.getTestFactory().createResultTest(
                        (TestOwner) CoreUtils.createProxy(this), startTime, strings[27]);
                resultTest.start();             
            } //end if
        } else {
            
            // Read the data from the HW model
            resultTest = (ResultTest) CoreContext.getTestFactory().createResultTest(
                    (TestOwner) CoreUtils.createProxy(this), startTime, strings[27]);
            resultTest.start();
        } //end if
        
        // Stop listening for changes in HW model
        getHwModelService().removeHWModelListener(this);
    } //end hwModelCreated

    @Override
    public boolean connectionInterrupted(ConnectionEvent event) throws Exception {     

        // Drop the dialog unless it is resetting
        if ( dialog.getState() != ResetDialog.State.RESETTING ) {
                        
            // Remove the listener
            ConnectionListenerRegistry.removeListener(this);
            
            dialog = null;
            
            return true;
        } 
        
        return false;
    }


    @Override
    public void connectionResumed() throws Exception {
        // We don't care about this
    }


    @Override
    public void connectionAborted() throws Exception {
        // We don't care about this
    }
    
    /**
     * A table model that holds a single string.
     */
    private static class ResultTableModel extends AbstractTableModel {
        
        // Avoid warning.
    	private static final long serialVersionUID = 1L;

        
        /** The string to print. */
        private String value;
        
        
        /**
         * Creates a new table model with a string.
         * 
         * @param s The string to print.
         */
        public ResultTableModel(String s) {
            this.value = s;
        } //end constructor

        
        public int getColumnCount() {
            return 0;
        } //end getColumnCount

        
        public int getRowCount() {
            return 0;
        } //end getRowCount

        
        public Object getValueAt(int rowIndex, int columnIndex) {
            return value;
        } //end getValueAt
        
        
        @Override
        public String getColumnName(int columnIndex) {
            return "";
        } //end getColumnName
    } //end ResultTableModel

    private static final String[] strings;
    private static final String title;

    /**
     * Decodes an encoded string constant.
     *
     * @param encoded The encoded string.
     * @return The decoded string.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 113;
                    break;
                case 1:
                    key = 108;
                    break;
                case 2:
                    key = 115;
                    break;
                case 3:
                    key = 89;
                    break;
                default:
                    key = 47;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static String[] initStrings() {
        String[] tmpStrings = new String[28];

        tmpStrings[0] = decode("");
        tmpStrings[1] = decode("");
        tmpStrings[2] = decode("");
        tmpStrings[3] = decode("");
        tmpStrings[4] = decode("");
        tmpStrings[5] = decode("");
        tmpStrings[6] = decode("");
        tmpStrings[7] = decode("");
        tmpStrings[8] = decode("");
        tmpStrings[9] = decode("");
        tmpStrings[10] = decode("");
        tmpStrings[11] = decode("");
        tmpStrings[12] = decode("");
        tmpStrings[13] = decode("");
        tmpStrings[14] = decode("");
        tmpStrings[15] = decode("");
        tmpStrings[16] = decode("");
        tmpStrings[17] = decode("");
        tmpStrings[18] = decode("");
        tmpStrings[19] = decode("");
        tmpStrings[20] = decode("");
        tmpStrings[21] = decode("");
        tmpStrings[22] = decode("");
        tmpStrings[23] = decode("");
        tmpStrings[24] = decode("");
        tmpStrings[25] = decode("");
        tmpStrings[26] = decode("");
        tmpStrings[27] = decode("");

        return tmpStrings;
    }


    static {
        title = decode("");
        strings = initStrings();
    }
}
