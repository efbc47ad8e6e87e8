package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.commissioning.view.eqview.BTSCommissioningEQInfoProvider;
import com.nokia.em.bts.common.component.ActionID;
import com.nokia.em.bts.common.component.GuiAction;
import com.nokia.em.bts.common.component.GuiActionEvent;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.component.module.ModuleSite;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.view.ModuleEqView;
import com.nokia.em.bts.coreasset.configuration.ChangeStateListener;
import com.nokia.em.bts.coreasset.scenario.btstests.ResetListener;
import com.nokia.em.bts.coreasset.scenario.btstests.SelfTest;
import com.nokia.em.bts.coreasset.scenario.btstests.SelfTestInitScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.SelfTestListener;
import com.nokia.em.bts.coreasset.scenario.btstests.SelfTestTestingScenario;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.gui.snapshot.PSaveSnapshotController;
import com.nokia.em.sitemgr.services.state.DisconnectState;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * The SelfTest controller class
 *
 */
public class SelfTestController extends ControllerBase
        implements ChangeStateListener,
        ResetListener,
        SelfTestListener,
        BTSHwModelListener,
        ConnectionStatusListener {

    /* Other private constants */

    private static final String BTS_SW_SYSTEM_COMPONENT = "hwApi";

    /** The SelfTest view */
    private static SelfTestView theView;
    
    /** The SelfTest model, needs to be static, for properly handling hardware reset functionality */
    private static SelfTestModel theModel;

    /**
     * Per-instance logger named after the runtime class; used only to report a failed report save.
     */
    private Logger myLogger = Logger.getLogger(getClass());

    /** Object used for resource access */
    private ResourceBundle theRB;
    
    /** True if data should be updated, False otherwise */
    private boolean myIsUpdateView;

    /**
     * Set by startSelfTest and, when a snapshot is being opened, by the constructor; its DSP POST
     * flag is read back once the reset starts.
     */
    private SelfTestInitScenario myInitScenario;

    /**
     * Created only in hwModelCreated after the site comes back with operational state 42; stays
     * null until then, so stopSelfTest checks it.
     */
    private SelfTestTestingScenario myTestingScenario;

    /**
     * Holds the DSP POST flag of the init scenario across the reset, so the testing scenario
     * started after the hardware model is rebuilt uses the same test level.
     */
    private long myDSPPostFlag;

    /**
     * A new Timer is created on every reset start; the reset-completed and reset-failed callbacks
     * cancel it without a null check, so they rely on selfTestResetStarted having run first.
     */
    private Timer myResetTimer;
    
    /** Timeout for RESET operation in miliseconds. */
    private static final int RESET_TIMEOUT = 18 * 60 * 1000;
    
    /**
     * Once set by the timeout task it is never cleared in this class, and handleClosing then skips
     * every warning while in the RESETTING state.
     */
    private boolean myIsResetTimeout;

    /**
     * Constructor
     */
    public SelfTestController() {

        // check if static object for view and model do exists
        if ((theModel == null) || (theView == null)) {

            // create new model and set model
            theModel = new SelfTestModel();
            // Model and view are static and built only when either is missing, so a later
            // controller instance reuses the existing pair and only its own per-instance fields
            // are reset.
            super.setModel(theModel);

            // Create the view, the parent dialog is dummy and should not be used
            theView = new SelfTestView(this, theModel, "");
            // The view is registered only on the first construction; closeView nulls theView,
            // which makes the next constructor build a fresh model and view.
            super.setView(theView);
            
            // Only the instance that builds the view turns updates on; any other instance keeps
            // the default false and its callbacks never touch the UI.
            myIsUpdateView = true;

            // Registered together with the view; closeView and connectionInterrupted are the
            // places that remove it.
            StatusListenerHandler.addConnectionListener(this);
        }

        // The bundle is looked up per instance, so every controller can resolve texts even when it
        // reuses an existing view.
        theRB = I18n.getI18n().getBundle(this.getClass());

        myInitScenario = null;
        myTestingScenario = null;
        myIsResetTimeout = false;
        
        // When a snapshot is being opened, an init scenario runs straight away with the DSP POST
        // flag OFF instead of waiting for the user to pick a test level.
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            myInitScenario =
                    (SelfTestInitScenario) ManagerBundle.getScenarioManager().getSelfTestInitScenario(
                            CoreUtils.spinOver(this),
                            DSPPostFlag.OFF,
                            BTS_SW_SYSTEM_COMPONENT);//"hwApi"
            myInitScenario.execute();
        }
    }

    /**
     * Shows the Self Tests view
     */
    public void showView() {
        // Also used to show the view again after hideView, when a reset continued while the dialog
        // was hidden.
        theView.setVisible(true);
    }

    /**
     * Performs the blocking of the BTS
     */
    protected void blockBTS() {
        ModuleCabinet cabinet = getModuleCabinet();
        // The last argument 1 is passed unchanged to SelfTestBlockUnblock; the block result comes
        // back through a callback wrapped by spinOver.
        SelfTestBlockUnblock block = new SelfTestBlockUnblock(this, cabinet, 1);
        getSiteModel().block(CoreUtils.spinOver(block));   
    }

    /**
     * Performs the resetting of the BTS
     * @param evt action event
     */
    protected void resetBTS(ActionEvent evt) {
        ModuleSite moduleSite = getModuleSite();
        // The reset is routed through the site's own SITE_RESET GUI action, so it runs the same
        // handling as a manual site reset.
        GuiAction theSiteResetAction = moduleSite.getAction(ActionID.SITE_RESET);
        // Copies source, id, time and modifiers from the original event and swaps in the
        // description and resource ids of the site reset action.
        GuiActionEvent event = new GuiActionEvent(evt.getSource(),
                                                  evt.getID(),
                                                  theSiteResetAction.getActionDescription().getDescriptionID(),
                                                  theSiteResetAction.getActionDescription().getResourceID(),
                                                  evt.getWhen(),
                                                  evt.getModifiers());
        moduleSite.guiActionPerformed(event);
    }

    /**
     * Performs the initialization need to perform the Self Test.
     *
     * @param strTestLevel A string representation of the test level.
     */
    protected void startSelfTest(String strTestLevel) {
        // Matching ignores case; a level that matches none of the flags falls back to STANDARD.
        DSPPostFlag dspPostFlagValues[] = DSPPostFlag.values();
        // In case the test level won't match with any known test, assign the highest
        DSPPostFlag dspPostFlag = DSPPostFlag.STANDARD;
        for (int i = 0; i < dspPostFlagValues.length; i++) {
            if (strTestLevel.equalsIgnoreCase(dspPostFlagValues[i].getTestLevelString())) {
                dspPostFlag = dspPostFlagValues[i];
                break;
            }
        }
        myInitScenario =
                (SelfTestInitScenario) ManagerBundle.getScenarioManager().getSelfTestInitScenario(
                        CoreUtils.spinOver(this),
                        dspPostFlag,
                        BTS_SW_SYSTEM_COMPONENT);//"hwApi"
        myInitScenario.execute();
    }

    /**
     * Performs operations to stop the currently active Self Test.
     */
    protected void stopSelfTest() {
        // Both scenarios may exist at the same time, so each is aborted separately; either can
        // still be null.
        if (myTestingScenario != null) {
            myTestingScenario.abort();
        }
        if (myInitScenario != null) {
            myInitScenario.abort();
        }
    }

    /**
     * Takes snapshot of current scenarios' data
     * @param elapsedTime - elapsed test milliseconds
     */
    protected void saveSnapshot(int elapsedTime) {
        // Update snapshot information
        SelfTest selfTest = SelfTest.getInstance();
        selfTest.setElapsedTime(elapsedTime);

        // the available data level is not allowed
        List<PSnapshotConst.SNAPSHOT_LEVEL> disabledLevels = new ArrayList<PSnapshotConst.SNAPSHOT_LEVEL>();
        disabledLevels.add(PSnapshotConst.SNAPSHOT_LEVEL.AVAILABLE_DATA);
        // The dialog is built with the AVAILABLE_DATA level disabled, so that level cannot be
        // chosen for a self-test snapshot.
        new PSaveSnapshotController(disabledLevels);
    }

    /**
     * Saves results of self tests to a file.
     *
     * @param strFileName
     * @param strTestLevel
     */
    protected void saveResults(String strFileName, String strTestLevel, String strOverallTestResult) {
        // A null file name means nothing is saved and no report is written.
        if (strFileName == null) {
            return;
        }

        // save SelfTest report
        try {
            // The header is filled with the trimmed site name and the footer with the Self Test
            // title text.
            SelfTestReportWriter reportWriter = new SelfTestReportWriter(this,
                    null,
                    theModel,
                    TextUtils.format(theRB.getString("SelfTest.ReportFile_Header"), StaticInfo.getSiteName().trim()),
                    TextUtils.format(theRB.getString("SelfTest.ReportFile_Footer"), theRB.getString("SelfTest.Title_Text")),
                    strFileName);
            reportWriter.setPrintLines(true);

            reportWriter.addTitle(theRB.getString("SelfTest.TestLevelLabel_Text") + " " + strTestLevel);
            reportWriter.addTitle(strOverallTestResult);

            // This model has zero columns and zero rows, so the report writer prints no table
            // body; the overall result shows up only as the second title.
            reportWriter.addModel(new ResultTableModel(strOverallTestResult));

            reportWriter.start();
        } catch (Exception e) {
            // Any failure while building or starting the writer is only logged; the user gets no
            // message from here.
            myLogger.error("Failed to save BTS Self Tests report."); //NOPMD
        }
    }

    /**
     * Returns the site model
     * @return site model
     */
    protected AbstractSiteModel getSiteModel() {
        return getHwService().getSiteModel(AbstractSiteModel.class);
    }

    /**
     * Handles closing of the view
     * @param state - SelfTestViewState
     *
    */
    protected void handleClosing(SelfTestView.SelfTestViewState state) {
        boolean retVal;
        // Each state leads to a different closing path: a reset in progress can end in a
        // disconnect or a hidden view, while init and test runs are stopped before the view
        // closes.
        switch (state) {
            case RESETTING :
                // After the reset timeout has fired, closing in the RESETTING state does nothing;
                // the timeout handler has already started the disconnect.
                if (!myIsResetTimeout) {
                    if (!theView.isConnected()) {
                        // Display this warning only if the reset is not timed out yet.
                        // and does not have physical connection (RS)
                        // If reset is timed out, it does not matter if it has connections
                        retVal = theView.showStopActionAndDisconnectWarning();
                        if (retVal) {
                            closeView();
                            if (myResetTimer != null) {
                                myResetTimer.cancel();
                            }
                            // The hardware model listener is removed before disconnecting, so a
                            // model rebuilt later cannot start the testing scenario on a closed
                            // view.
                            getHwService().removeHWModelListener(this);
                            disconnect();
                        }
                    } else { // local connection allows continuation of reset process without continued GUI management
                        retVal = theView.showContinueActionAndCloseWarning();
                        if (retVal) {
                            hideView();
                        }
                    }
                }
                break;
            case INITIALIZING :
            case TESTING :
            case ABORT_FAILED :
               // The view is closed before the scenarios are aborted; the abort callbacks that
               // follow find theView null and their UI updates are skipped.
               retVal = theView.showStopActionAndCloseWarning();
               if (retVal) {
                   closeView();
                   stopSelfTest();
               }
               break;

            default :
                      // A blocked site whose operational state is 42 gets an extra warning first;
                      // the view closes only if the user confirms it.
                      if (getSiteModel().isBlocked()
                              && (getSiteModel()
                                    .getOperationalState() == 42)) {
                      retVal = theView.showTestDedicatedStateWarning();
                      if (retVal) {
                          closeView();
                      }
                      } else {
                          closeView();
                      }

                      break;
        }
    }

    /**
     * Compile error reason text from integer value
     * @param intReason site reset error reason
     * @return text (String)
     */
    private String getErrorText(int intReason) {
        // This initial value is always replaced, because the default branch also assigns text.
        String textValue = "Coreasset_Unknown";

        // Only reasons 27 to 31 have their own text; every other code, including those passed in
        // for timeouts, gets the generic unknown-failure text.
        switch (intReason) {
            case 27 :
                textValue = theRB.getString("BU.SiteResetBusy_Text");
                break;

            case 28 :
                textValue = theRB.getString("BU.SiteResetInvalidMessage_Text");
                break;

            case 29 :
                textValue = theRB.getString("BU.SiteResetBadValue_Text");
                break;

            case 30 :
                textValue = theRB.getString("BU.SiteResetExecutionError_Text");
                break;

            case 31 :
                textValue = theRB.getString("BU.SiteResetUnknownObject_Text");
                break;

            default :
                  textValue = theRB.getString("BU.SiteResetUnknownFailure_Text");
                break;
        }

        return textValue;
    }

    /**
     * Converts the integer value of the result to string
     * @param result
     * @return string value that is readable by user.
     */
    private String convertResult(int result) {
        String testResult = "";

        // Only 36 and 37 are mapped; every other verdict, including a negative one, is reported as
        // "Not tested".
        if (result == 36) {
             testResult = "Passed";
        } else if (result == 37) {
             testResult = "Failed";
        } else {
             testResult = "Not tested";
        }

        return testResult;
    }

    /**
     * Converts the unit name from the unitId.
     * @param unitId the unitId which the name is returned
     * @return string name for the unit.
     */
    private String convertModuleName(String unitId) {

        // unitId must be a decimal integer string; anything else makes Integer.valueOf throw
        // NumberFormatException, which this method does not catch.
        UnitModel unitModel = getSiteModel().getCabinet().getUnitModel(Integer.valueOf(unitId));

        if (unitModel == null) {
            return "Unknown";
        } else {
            return unitModel.getInstanceName();
        }
    }

    /**
     * Gets the HW model service
     * @return BTS hardware model service
     */
    private BTSHwModelService getHwService() {
        BTSHwModelService hwService =
                PoseidonRuntime.getRuntime().getService(
                        BTSHwModelService.class);
        return hwService;
    }

    /**
     * Fetches the module cabinet
     * @return ModuleCabinet
     */
    private ModuleCabinet getModuleCabinet() {
        BTSCommissioningEQInfoProvider provider =
                PoseidonRuntime.getRuntime().getService(
                        BTSCommissioningEQInfoProvider.class);

        // Always reads the equipment view stored under the "ORIGINAL" key of the commissioning
        // provider.
        ModuleEqView view = (ModuleEqView) provider.getEqInfo("ORIGINAL").getEqView();
        return (ModuleCabinet) view.getCabinet();
    }
    
    /**
     * Fetches the module site
     * @return ModuleSite
     */
    private ModuleSite getModuleSite() {
        return getModuleCabinet().getSite();
    }

    /**
     * Performs the disconnection
     */
    private void disconnect() {
        PStateManager stateManager = PoseidonRuntime.getRuntime()
                .getService(PStateManager.class);

        DisconnectState desiredState = new DisconnectState();
        desiredState.setShouldSave(false);

        stateManager.notifyStateChanged(new PStateEvent(this,
                desiredState,
                StaticInfo.getBTSApplication().getCurrentSession()));
    }

    /**
     * Closes the Self Tests view
     */
    private void closeView() {
        // The listener is removed and theView nulled, so a later controller builds a new view and
        // a later updateUI call becomes a no-op.
        StatusListenerHandler.removeConnectionListener(this);
        theView.closeDialog();
        theView = null;
        myIsUpdateView = false;
    }

    /**
     * Hides the Self Tests view
     */
    private void hideView() {
        theView.setVisible(false);
    }

    /**
     * Update the GUI
     * @param state View state
     * @param errorCode error code
     * @param errorCodeStr error string
     */
    private void updateUI(final SelfTestView.SelfTestViewState state,
                          final int errorCode,
                          final String errorCodeStr) {
        // Both checks are needed: myIsUpdateView is false on instances that did not build the
        // view, and theView is null after closeView or an interrupted connection.
        if (myIsUpdateView && theView != null) {
            theView.updateUI(state, errorCode, errorCodeStr);
        }
    }
    
    /*
     * (non-Javadoc)
     * @see
     * com.nokia.em.bts.coreasset.configuration.ChangeStateListener#stateChangeFailed(int)
     */
    public void stateChangeFailed(int intNackReason) {
        // A failed or denied state change returns the view to UNBLOCKED; in all of these updates
        // 36 is the code passed for a non-error update.
        updateUI(SelfTestView.SelfTestViewState.UNBLOCKED, 36, "");
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.configuration.ChangeStateListener#stateChangeCompleted()
     */
    public void stateChangeCompleted() {
        updateUI(SelfTestView.SelfTestViewState.BLOCKED, 36, "");
    }

    /*
     * (non-Javadoc)
     * @see
     * com.nokia.em.bts.coreasset.configuration.ChangeStateListener#stateChangeRequestAccepted(
     * )
     */
    public void stateChangeRequestAccepted() {
        updateUI(SelfTestView.SelfTestViewState.DEFERRED, 36, "");
    }

    /*
     * (non-Javadoc)
     * @see
     * com.nokia.em.bts.coreasset.configuration.ChangeStateListener#stateChangeRequestDenied(int)
     *
     */
    public void stateChangeRequestDenied(int reason) {
        updateUI(SelfTestView.SelfTestViewState.UNBLOCKED, 36, "");
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.scenario.btstests.ResetListener#resetStarted()
     */
    public void resetStarted() {

    }

    /*
     * (non-Javadoc)
     * @see
     * com.nokia.em.bts.coreasset.scenario.btstests.ResetListener#resetFailed(int)
     */
    public void resetFailed(int intNackReason) {

    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.configuration.ChangeStateListener#
     * initializingCompleted(int)
     */
    public void initializingCompleted(int intBtsOperationalState) {
        // theView is read without a null check, so this callback must not come after closeView or
        // connectionInterrupted.
        SelfTestView.SelfTestViewState viewState = theView.getViewState();
        if (viewState != SelfTestView.SelfTestViewState.RESETTING) {
            // During a reset the view stays open, because the testing scenario still has to run
            // after the site reboots.
            closeView();
        }
    }

    public void initializingFailed(int intNackReason) {
    }

    public void selfTestInitStarted() {
        updateUI(SelfTestView.SelfTestViewState.INITIALIZING, 36, "");
        StaticInfo.addEvent(theRB.getString("SelfTest.SiteInit_Event"));
    }

    public void selfTestInitCompleted() {
        updateUI(SelfTestView.SelfTestViewState.INITIALIZING_SUCCESS, 36, "");
    }

    /* (non-Javadoc)
    * @see com.nokia.em.bts.coreasset.scenario.btstests.SelfTestListener#
    * selfTestInitFailed(int)
    */
    public void selfTestInitFailed(int errorCode) {
        updateUI(SelfTestView.SelfTestViewState.INITIALIZING_FAILED, errorCode, "");
        StaticInfo.addEvent(theRB.getString("SelfTest.SiteInitFailed_Event"));
    }

    public void selfTestResetStarted() {
        updateUI(SelfTestView.SelfTestViewState.RESETTING, 36, "");
        StaticInfo.addEvent(theRB.getString("SelfTest.SiteReset_Event"));

        // Needs myInitScenario to be set; the flag is kept here because the init scenario will no
        // longer be current after the reboot.
        myDSPPostFlag = myInitScenario.getDSPPostFlag();
        // Listens for hardware model recreation so that hwModelCreated can start the testing phase
        // once the site is back up.
        getHwService().addHWModelListener(this);

        myResetTimer = new Timer();
        // One-shot timeout of 18 * 60 * 1000 = 1,080,000 ms, or 18 minutes.
        myResetTimer.schedule(new ResetTimeoutHandler(), RESET_TIMEOUT); 
    }

    public void selfTestResetCompleted() {
        // A cancelled Timer ends its thread, so the ResetTimeoutHandler will no longer run.
        myResetTimer.cancel();
        updateUI(SelfTestView.SelfTestViewState.RESETTING_SUCCESS, 36, "");
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.scenario.btstests.SelfTestListener#
     * selfTestResetFailed(int)
     */
    public void selfTestResetFailed(int errorCode) {
        myResetTimer.cancel();
        // Both the code and its text go to the view; the text comes from the site reset reason
        // mapping.
        updateUI(SelfTestView.SelfTestViewState.RESETTING_FAILED, errorCode, getErrorText(errorCode));
        StaticInfo.addEvent(theRB.getString("SelfTest.InvalidState_Event"));
    }

    public void selfTestTestingStarted() {
        updateUI(SelfTestView.SelfTestViewState.TESTING, 36, "");
        StaticInfo.addEvent(theRB.getString("SelfTest.TestStart_Event"));
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.scenario.btstests.SelfTestListener#
     * selfTestPartialResult(String, int)
     */
    public void selfTestPartialResult(String unitId, int testVerdict) {
        // theModel is static, so only an instance that owns the view adds rows; calls to other
        // instances are dropped.
        if (myIsUpdateView) {
            theModel.addPartialResult(convertModuleName(unitId), convertResult(testVerdict));
        }
    }

    /* (non-Javadoc)
    * @see com.nokia.em.bts.coreasset.scenario.btstests.SelfTestListener#
    * selfTestOverallTestResult(int)
    */
    public void selfTestOverallTestResult(int overallTestResult) {
        if (myIsUpdateView && theView != null) {
            theView.setOverallTestResult(convertResult(overallTestResult));
        }
    }

    /* (non-Javadoc)
    * @see com.nokia.em.bts.coreasset.scenario.btstests.SelfTestListener#
    * selfTestTestingFailed(int)
    */
    public void selfTestTestingFailed(int errorCode) {
        updateUI(SelfTestView.SelfTestViewState.TESTING_FAILED, errorCode, "");
        StaticInfo.addEvent(theRB.getString("SelfTest.TestStartFailed_Event"));
    }

    public void selfTestAbortCompleted() {
        // These abort callbacks can come before any reset has started, so the timer may still be
        // null here.
        if (myResetTimer != null) {
            myResetTimer.cancel();
        }
        updateUI(SelfTestView.SelfTestViewState.ABORT_SUCCESS, 36, "");
        StaticInfo.addEvent(theRB.getString("SelfTest.TestStop_Event"));
    }

    public void selfTestAbortFailed(int errorCode) {
        if (myResetTimer != null) {
            myResetTimer.cancel();
        }
        updateUI(SelfTestView.SelfTestViewState.ABORT_FAILED, errorCode, "");
        StaticInfo.addEvent(theRB.getString("SelfTest.TestStopFailed_Event"));
    }

    public void selfTestTestingCompleted() {
        updateUI(SelfTestView.SelfTestViewState.TESTING_SUCCESS, 36, "");
    }

    /**
     * Opens up a snapshot taken right before
     * @param testLevel - name of test level
     * @param selfTestStep - SelfTestStep
     * @param elapsedTime - elapsed test milliseconds
     */
    public void selfTestOpenSnapshot(String testLevel,
                                           SelfTestStep selfTestStep,
                                           int elapsedTime) {
        // theView is used without a null check; this depends on a view already existing when a
        // snapshot is opened.
        theView.updateUIToSnapshot(testLevel, selfTestStep, elapsedTime);
    }

    public void selfTestSaveSnapshot() {
        // Close the Self Tests view
        closeView();
    }

    public void hwModelDestroyed() {

    }

    /**
     * Updates the Self Tests view view once site has rebooted
     */
    public void hwModelCreated() {
        // State 42 after the rebuild is what starts testing; any other state marks the reset as
        // failed with code 60.
        if (getSiteModel().getOperationalState() != 42) {
            updateUI(SelfTestView.SelfTestViewState.RESETTING_FAILED, 60, "");
        } else {
            myTestingScenario =
                    (SelfTestTestingScenario) ManagerBundle.getScenarioManager().getSelfTestTestingScenario(
                            CoreUtils.spinOver(this),
                            myDSPPostFlag,
                            BTS_SW_SYSTEM_COMPONENT);//"hwApi"
            myTestingScenario.execute();
        }
        // The listener is removed on both paths, so only the first model rebuild after a reset is
        // acted on.
        getHwService().removeHWModelListener(this);
    }

    /**
     * Allows the connection interruption unless a reset is in progress.
     */
   
    public boolean connectionInterrupted(ConnectionProgressNotifier connectionProgressNotifier) throws Exception {
        // Returning false vetoes the interruption while a reset is running; otherwise the
        // controller lets go of the view and allows it.
        if (theView.getViewState() != SelfTestView.SelfTestViewState.RESETTING) {
            StatusListenerHandler.removeConnectionListener(this);
            theView = null;
            return true;
        } else {
            return false;
        }
    }

    
    public void connectionResumed() throws Exception {
    }

    
    public void connectionAborted() throws Exception {
    }
    
    /**
     * Runs on the Timer's own thread, not the Swing event thread, when the reset has not finished
     * in time.
     */
    private class ResetTimeoutHandler extends TimerTask {
        
        @Override
        public void run() {
            myIsResetTimeout = true;
            // Code 87 has no case in getErrorText; it reaches the view with an empty text.
            updateUI(SelfTestView.SelfTestViewState.RESETTING_FAILED, 87, "");
            // After a timeout, the session is disconnected without saving.
            disconnect();
        }
    }
    
    /**
     * Dummy table model that holds only test result
     */
    private static class ResultTableModel extends AbstractTableModel {

        private static final long serialVersionUID = 1L;
        private String myResult;
        
        public ResultTableModel(String result) {
            myResult = result;
        }
        
        public int getColumnCount() {
            // With zero columns and rows the table adds no output; getValueAt is never reached by
            // any row loop.
            return 0;
        }

        public int getRowCount() {
            return 0;
        }

        public Object getValueAt(int row, int col) {
            return myResult;
        }
        
        @Override
        public String getColumnName(int col) {
            return "";
        }        
    }
}
