/*
 * Drives the BTS self-test dialog: the view's user actions call startSelfTest, stopSelfTest,
 * resetBTS, blockBTS, saveResults or saveSnapshot, and the scenario, state-change, hardware-model
 * and connection callbacks push new states into the view through updateUI. A run goes from the
 * init scenario to a reset, which arms an 18-minute timer and subscribes to hardware-model
 * creation, and then, in hwModelCreated, to a testing scenario whose per-module verdicts become
 * rows of the table model. View and model are static and shared by every instance. closeView or a
 * connection loss nulls the view, and the next constructor rebuilds both.
 */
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
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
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
import com.nokia.em.poseidon.gui.snapshot.PSaveSnapshotController;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.sitemgr.services.state.DisconnectState;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * 
 * Model–View–Controller pattern is implemented with a small difference.
 * The Listener part is implemented in this class.
 * 
 */

public class SelfTestController extends ControllerBase implements
        ChangeStateListener, ResetListener, SelfTestListener,
        BTSHwModelListener, ConnectionStatusListener {

    private final static int RESET_TIMEOUT = 1080000; // reset timeout: 18 minutes in milliseconds

	/**
	 * System component name passed to every init and testing scenario this class creates.
	 */
	private final static String BTS_SW_SYSTEM_COMPONENT = "hwApi";

    private Logger myLogger = Logger.getLogger(this.getClass());

    private ResourceBundle theRB;

    /**
     * Static, so a controller built while the dialog is open reuses this view instead of making
     * another; closeView and connectionInterrupted set it to null to force recreation.
     */
    private static SelfTestView theView;

    private static SelfTestModel theModel;

    /**
     * False after closeView; while it is false, partial results and updateUI calls are dropped, so
     * callbacks arriving after the dialog closed touch neither model nor view.
     */
    private boolean myIsUpdateView;

    /**
     * Set by startSelfTest or, during snapshot opening, by the constructor; selfTestResetStarted
     * reads its DSP POST flag, so a reset callback relies on this being non-null.
     */
    private SelfTestInitScenario myInitScenario;

    /**
     * Created only in hwModelCreated once the site reports operational state 42; it stays null
     * until then, which stopSelfTest checks.
     */
    private SelfTestTestingScenario myTestingScenario;

    /**
     * DSP POST flag copied from the init scenario when the reset starts, so hwModelCreated can
     * hand the same level on to the testing scenario.
     */
    private long myDSPPostFlag;
    
    /**
     * A new Timer per reset, made in selfTestResetStarted; cancelled on reset completion or
     * failure, on either abort result, or when the user confirms closing after the connection
     * dropped.
     */
    private Timer myResetTimer;
    
    /**
     * Set by ResetTimeoutHandler; once true, a close request in RESETTING state does nothing in
     * handleClosing.
     */
    private boolean myIsResetTimeout;
    
   
    /**
     * An existing view and its connection listener are left in place, so building a controller
     * again does not register the listener a second time.
     */
    public SelfTestController() {
    	// Connection lost handling might close/destroy the view and model, recreate those if needed
        if (theModel == null || theView == null) {
            theModel = new SelfTestModel();
            super.setModel(theModel);
            theView = new SelfTestView(this, theModel, "");
            super.setView(theView);
            // Re-enables the updates that closeView switched off.
            myIsUpdateView = true;
            // add Connection listener only if not exist
            StatusListenerHandler.addConnectionListener(this);
        }

        theRB = I18n.getI18n().getBundle(this.getClass());
        
        // Initialize variables preset to null
        myInitScenario = null;
        myTestingScenario = null;
        myIsResetTimeout = false;
        
        /*
         * When a snapshot is being opened, start the init scenario
         * spun over to this controller.
         */
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {            
            // This run uses the DSP POST flag OFF, whereas startSelfTest takes the level from the
            // user.
            myInitScenario = (SelfTestInitScenario) ManagerBundle.getScenarioManager().getSelfTestInitScenario(
                    CoreUtils.spinOver(this),SelfTestListener.DSPPostFlag.OFF, BTS_SW_SYSTEM_COMPONENT);
            myInitScenario.execute();
        }
    }

    public void showView() {
        theView.setVisible(true);
    }
    
    protected void blockBTS() {
        ModuleCabinet cabinet = getModuleCabinet();
        SelfTestBlockUnblock block = new SelfTestBlockUnblock(this, cabinet, 1);
        // Blocking goes through the site model with a SelfTestBlockUnblock built from this
        // controller and the cabinet, not with this controller as the listener.
        getSiteModel().block(CoreUtils.spinOver(block));
    }

    /**
     * Call BTS reset action.
     */
    protected void resetBTS(ActionEvent evt) {      
        ModuleSite moduleSite = getModuleSite();
        // The event built below keeps the source, id, time and modifiers of the user's event but
        // takes its description and resource ids from the site's SITE_RESET action, so the site
        // handles it as that action.
        GuiAction theSiteResetAction = moduleSite.getAction(ActionID.SITE_RESET);
        
        // Build an event carrying the site reset action's description and resource ids
        GuiActionEvent event = new GuiActionEvent( evt.getSource(), evt.getID(),
                theSiteResetAction.getActionDescription().getDescriptionID(), 
                theSiteResetAction.getActionDescription().getResourceID(),
                evt.getWhen(),
                evt.getModifiers() );
        
        // Call the site's handler directly
        moduleSite.guiActionPerformed( event );
    }

    /**
     * Starting SiteInitilalize and SiteTest.
     */
    protected void startSelfTest(String testLevel) {
        // Determine DSP Test Level according to the user selection
	    SelfTestListener.DSPPostFlag[] postFlagList = SelfTestListener.DSPPostFlag.values();
	    // STANDARD is the fallback: a testLevel that matches no flag's test level string, compared
	    // ignoring case, runs at STANDARD.
	    SelfTestListener.DSPPostFlag postFlag = SelfTestListener.DSPPostFlag.STANDARD;
        for ( int index = 0; index < postFlagList.length; index++ ) {
            if ( testLevel.equalsIgnoreCase( postFlagList[index].getTestLevelString() ) ) {
                postFlag = postFlagList[index];
                break;
            }
        }
        
        // Create initialization scenario
        myInitScenario = (SelfTestInitScenario) ManagerBundle.getScenarioManager().getSelfTestInitScenario(
                CoreUtils.spinOver( this ), postFlag, BTS_SW_SYSTEM_COMPONENT );
        
        // Start initialization
        myInitScenario.execute();
    }

    /**
     * Aborting SiteInitilalize and SiteTest.
     */
    protected void stopSelfTest() {
        // Either scenario may still be null, for example the testing scenario until the reset has
        // finished, so each is aborted only if it exists.
        if (myTestingScenario != null){
            myTestingScenario.abort();
        }
        if (myInitScenario != null) {
        	myInitScenario.abort();
        }
    }

    /**
     * Saving Bts Self Tests results into a snapshot.
     * 
     */
    protected void saveSnapshot(int elapsedTime) {        
        // The elapsed time is stored on the SelfTest singleton before the snapshot controller is
        // built.
        SelfTest selfTest = SelfTest.getInstance();
        // Set the elapsed time for the snapshot
        selfTest.setElapsedTime(elapsedTime);
        
        List<PSnapshotConst.SNAPSHOT_LEVEL> disabledLevels = new ArrayList<PSnapshotConst.SNAPSHOT_LEVEL>();
        // The snapshot controller is built with AVAILABLE_DATA as a disabled level, and the object
        // is not kept.
        disabledLevels.add( PSnapshotConst.SNAPSHOT_LEVEL.AVAILABLE_DATA );
        new PSaveSnapshotController( disabledLevels );
    }

    /**
     * Saving BTS Self Tests result into a txt file.
     * 
     */
    protected void saveResults( String fileName,  String testLevel , String overAllResult) {
        // A null file name ends the call with nothing written.
        if (fileName == null) {
            return;
        }
        try {
            // The header is formatted with the trimmed site name and the footer with the dialog
            // title text; the writer also gets this controller, null as its second argument, and
            // the shared table model.
            final SelfTestReportWriter reportWriter = new SelfTestReportWriter(
                    this, null, theModel,
                    TextUtils.format(
                            theRB.getString("SelfTest.ReportFile_Header"),
                            StaticInfo.getSiteName().trim()),
                    TextUtils.format(theRB
                            .getString("SelfTest.ReportFile_Footer"),
                            theRB.getString("SelfTest.Title_Text")), fileName);
            reportWriter.setPrintLines(true);
            reportWriter.addTitle(theRB.getString("SelfTest.TestLevelLabel_Text") + " " + testLevel);
            reportWriter.addTitle(overAllResult);
            // ResultTableModel reports zero rows and columns, so the overall result goes in as a
            // model without cells.
            reportWriter.addModel(new ResultTableModel(overAllResult));
            reportWriter.start();
        } catch (Exception e) {
            // Any exception from building or starting the writer is only logged; the caller gets
            // no signal.
            myLogger.error("Failed to save BTS Self Tests report.");
        }
    }

    // SiteModel is accessed via the Poseidon HW Model service
    protected SiteModel getSiteModel() {
        return getHwService().getSiteModel(SiteModel.class);
    }
    
   protected void handleClosing(final SelfTestView.SelfTestViewState state)
   {
    	switch (state) {
		case RESETTING:
			// Reset can not cancel. Check if the connection is still alive to continue reset
			if (!myIsResetTimeout) {
				// The reset cannot be cancelled, so with the connection lost the only way out
				// offered is to stop and disconnect.
				if (!theView.isConnected()) {
					
					// Connection is lost, cannot abort the reset anymore
					boolean retVal = theView.showStopActionAndDisconnectWarning();
					// On confirmation the view closes, the timer and the hardware-model
					// subscription are dropped, and the session is disconnected without saving.
					if (retVal) {
						closeView();
						if ( myResetTimer != null) {
							myResetTimer.cancel();
						}
						getHwService().removeHWModelListener( this );
						disconnect();
					}
				} else {
					// With the connection alive the view is only hidden, not closed, so
					// myIsUpdateView stays true and the later reset and test callbacks keep
					// updating it.
					boolean retVal = theView
							.showContinueActionAndCloseWarning();
					if (retVal) {
						hideView();
					}
				}
			}
			break;
		// After the user confirms, these states close the view and abort whichever scenarios
		// exist; closeView runs first, so the abort callbacks find updates switched off.
		case INITIALIZING:
		case TESTING:
		case ABORT_FAILED:

			boolean retVal = theView.showStopActionAndCloseWarning();
			if (retVal) {
				closeView();
				stopSelfTest(); // Test Stop Procedure
			}
			break;

		default:

			// Operational state 42 is the TEST DEDICATED state named below: a blocked site in that
			// state asks before closing, and any other case closes directly.
			if (getSiteModel().isBlocked()
					&& getSiteModel().getOperationalState() == 42) {
				// If the operational state of BTS is TEST DEDICATED, then again blocking of BTS does not make sense.
				if (theView.showTestDedicatedStateWarning()) {
					closeView();
				}
			} else {
				closeView();// NO blocking to BTS
			}
			break;
		}
   }

    /**
     * Every branch, default included, overwrites the initial text, so it is never returned; for
     * example 29 yields the BU.SiteResetBadValue_Text string, and 99 the unknown-failure string.
     */
    private String getErrorText(int intReason) {
        String textValue = "Coreasset_Unknown";
        switch (intReason) {
        case 27: // SITEMGR_STATE_BUSY
            textValue = theRB.getString("BU.SiteResetBusy_Text");
            break;

        case 28: // SITEMGR_INVALID_MESSAGE
            textValue = theRB.getString("BU.SiteResetInvalidMessage_Text");
            break;
        case 29: // SITEMGR_BAD_VALUE:
            textValue = theRB.getString("BU.SiteResetBadValue_Text");
            break;
        case 30: // SITEMGR_EXECUTION_ERROR:
            textValue = theRB.getString("BU.SiteResetExecutionError_Text");
            break;
        case 31: // SITEMGR_UNKNOWN_OBJECT:
            textValue = theRB.getString("BU.SiteResetUnknownObject_Text");
            break;
        default: // SITE_MGR_UNKNOWN_FAILURE
            textValue = theRB.getString("BU.SiteResetUnknownFailure_Text");
            break;
        }
        return textValue;
    }

    /**
     * Converting the test result for each module according to the constant
     * value.
     */
    private String convertResult(int result) {
        // Verdicts map to fixed English words, not bundle texts: 36 gives Passed, 37 gives Failed,
        // and any other value, such as 0, gives Not tested.
        String testResult = "";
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
     * Converting the unit id into its GUI name.
     */
    private String convertModuleName(String unitId) {
        // The unit id string is parsed as an integer, so a non-numeric id throws
        // NumberFormatException; an id with no unit in the cabinet is shown as Unknown.
        UnitModel unitModel = getSiteModel().getCabinet().getUnitModel(
                Integer.valueOf(unitId));
        if ( unitModel == null ) {
            return "Unknown";
        }
        return unitModel.getName();
    }

    /** 
     * Gets the Poseidon HWModel service
     */
    private BTSHwModelService getHwService() {
        BTSHwModelService hwService = (BTSHwModelService)PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        return hwService;
    }
    
    /** 
     * Gets the modules cabinet
     */
    private ModuleCabinet getModuleCabinet() {
        BTSCommissioningEQInfoProvider provider = 
            (BTSCommissioningEQInfoProvider)PoseidonRuntime.getRuntime().
                getService(BTSCommissioningEQInfoProvider.class);
        
        // The cabinet comes from the equipment info stored under the key ORIGINAL, cast to
        // ModuleEqView.
        ModuleEqView mView = (ModuleEqView)provider.getEqInfo("ORIGINAL").getEqView();
        return mView.getCabinet();
    }
    
    /**
     * Gets the modules site
     */
    private ModuleSite getModuleSite() {
        return getModuleCabinet().getSite();
    }
    
    /**
     * Disconnect the current session.
     */
    private void disconnect() {
        PStateManager stateManager = (PStateManager) PoseidonRuntime
                .getRuntime().getService(PStateManager.class);
        // Disconnecting is requested as a state change to DisconnectState, with saving turned off,
        // for the BTS application's current session.
        DisconnectState desiredState = new DisconnectState();
        desiredState.setShouldSave(false);
        stateManager.notifyStateChanged(new PStateEvent(this, desiredState,
                StaticInfo.getBTSApplication().getCurrentSession()));
    }
            
    /**
     * The listener is removed and the dialog closed before the static view is nulled, and
     * myIsUpdateView is cleared so later callbacks skip updates; the next constructor sees the
     * null view and rebuilds view and model.
     */
    private void closeView() {
        StatusListenerHandler.removeConnectionListener(this);
        theView.closeDialog();
        theView = null;
        myIsUpdateView = false;
    }

    private void hideView() {
        theView.setVisible(false);
    }

    private void updateUI(SelfTestView.SelfTestViewState state, int errorCode, String errorCodeStr){
        // Guards against both a closed controller and a view nulled by connectionInterrupted.
        if (myIsUpdateView && (theView != null))
            theView.updateUI(state, errorCode, errorCodeStr);
    }

    public void stateChangeFailed(int intNackReason) {
        // Code 117 shows the unauthorized-operation dialog here and in the other failure
        // callbacks; the view state is set in either case.
        if (intNackReason == 117){
            StaticDialogs.showUnauthorizedOperationError();
        }
        // A failed or denied state change puts the view in UNBLOCKED; an accepted request shows
        // DEFERRED until completion moves it to BLOCKED.
        updateUI(SelfTestView.SelfTestViewState.UNBLOCKED, 36, "");
    }

    public void stateChangeCompleted() {
        updateUI(SelfTestView.SelfTestViewState.BLOCKED, 36, "");
    }

    public void stateChangeRequestAccepted() {
        updateUI(SelfTestView.SelfTestViewState.DEFERRED, 36, "");
    }

    public void stateChangeRequestDenied(int reason) {
        updateUI(SelfTestView.SelfTestViewState.UNBLOCKED, 36, "");
    }

    public void resetStarted() {
    }

    public void resetFailed(int intNackReason) {
        if (intNackReason == 117){
            StaticDialogs.showUnauthorizedOperationError();
        }
    }

    /**
     * Closes the view once initialization completes, except during a reset, whose own callbacks
     * still need the view.
     */
    public void initializingCompleted(int intBtsOperationalState) {
        SelfTestView.SelfTestViewState viewState = theView.getViewState(); 
        if (viewState  != SelfTestView.SelfTestViewState.RESETTING)
        {
            closeView();
        }
    }

    public void initializingFailed(int intNackReason) {
        if (intNackReason == 117){
            StaticDialogs.showUnauthorizedOperationError();
        }
    }

    public void selfTestInitStarted() {
        updateUI(SelfTestView.SelfTestViewState.INITIALIZING, 36, "");
        StaticInfo.addEvent( theRB.getString("SelfTest.SiteInit_Event") );

    }

    public void selfTestInitCompleted() {
        updateUI(SelfTestView.SelfTestViewState.INITIALIZING_SUCCESS, 36, "");
        
    }

    public void selfTestInitFailed(int errorCode) {
        if (errorCode == 117){
            StaticDialogs.showUnauthorizedOperationError();
        }
        updateUI(SelfTestView.SelfTestViewState.INITIALIZING_FAILED, errorCode, "");
        StaticInfo.addEvent( theRB.getString("SelfTest.SiteInitFailed_Event") );

    }

    /**
     * Reset start prepares the next step: it stores the DSP POST flag for hwModelCreated, listens
     * for the hardware model being created and arms a one-shot timeout of RESET_TIMEOUT.
     */
    public void selfTestResetStarted() {
        updateUI(SelfTestView.SelfTestViewState.RESETTING, 36, "");
        StaticInfo.addEvent( theRB.getString("SelfTest.SiteReset_Event") );
        
        // Schedule DSP POST Test if user selected this possibility
        myDSPPostFlag = myInitScenario.getDSPPostFlag();
        
        // Subscribe for dynamic notification for creating of HW Model.
        getHwService().addHWModelListener( this );
        
        // Start a thread to catch operation timeout
        myResetTimer = new Timer();
        myResetTimer.schedule( new ResetTimeoutHandler(), RESET_TIMEOUT );
    }

    public void selfTestResetCompleted() {
        myResetTimer.cancel();
        updateUI( SelfTestView.SelfTestViewState.RESETTING_SUCCESS, 36, "");
    }

    public void selfTestResetFailed(int errorCode) {
        if (errorCode == 117){
            StaticDialogs.showUnauthorizedOperationError();
        }
        myResetTimer.cancel();
        updateUI(SelfTestView.SelfTestViewState.RESETTING_FAILED, errorCode, this.getErrorText(errorCode));
        StaticInfo.addEvent( theRB.getString("SelfTest.InvalidState_Event") );
    }

    public void selfTestTestingStarted() {
        updateUI(SelfTestView.SelfTestViewState.TESTING, 36, "");
        StaticInfo.addEvent( theRB.getString("SelfTest.TestStart_Event") );
    }

    public void selfTestPartialResult(String unitId, int testVerdict) {
         // Rows are added only while updates are on; the unit id is turned into its unit name and
         // the verdict into a word.
         if (myIsUpdateView) {
             theModel.addPartialResult(convertModuleName(unitId), convertResult(testVerdict) );
         }
    }

    public void selfTestOverallTestResult(int overallTestResult) {
        if (myIsUpdateView && (theView != null)) theView.setOverallTestResult( convertResult(overallTestResult) );
    }

    public void selfTestTestingFailed(int errorCode) {
        if (errorCode == 117){
            StaticDialogs.showUnauthorizedOperationError();
        }
        updateUI(SelfTestView.SelfTestViewState.TESTING_FAILED, errorCode, "");
        StaticInfo.addEvent( theRB.getString("SelfTest.TestStartFailed_Event") );
    }

    public void selfTestAbortCompleted() {
        // Abort results cancel the timer only if a reset has created one.
        if ( myResetTimer != null) {
            myResetTimer.cancel();
        }
        updateUI(SelfTestView.SelfTestViewState.ABORT_SUCCESS, 36, "");
        StaticInfo.addEvent( theRB.getString("SelfTest.TestStop_Event") );
    }

    public void selfTestAbortFailed(int errorCode) {
        if (errorCode == 117){
            StaticDialogs.showUnauthorizedOperationError();
        }
        if ( myResetTimer != null) {
            myResetTimer.cancel();
        }
        updateUI(SelfTestView.SelfTestViewState.ABORT_FAILED, errorCode, "");
        StaticInfo.addEvent( theRB.getString("SelfTest.TestStopFailed_Event") );
    }

    public void  selfTestTestingCompleted(){
        updateUI(SelfTestView.SelfTestViewState.TESTING_SUCCESS, 36, "");
    }

    public void  selfTestOpenSnapshot(String testLevel, 
                                      SelfTestListener.SelfTestStep selfTestStep, 
                                      int elapsedTime) {
        theView.updateUIToSnapshot(testLevel, selfTestStep, elapsedTime);
    }
    
    public void selfTestSaveSnapshot(){
        // Saving a snapshot ends the dialog by closing the view.
        closeView();
    }    /*
     * After Successfull reset go to start testing.
     */
    public void   hwModelCreated() {
    	// Runs when the hardware model is rebuilt after the reset: only operational state 42
    	// counts as success and starts the testing scenario with the stored DSP POST flag; any
    	// other state shows RESETTING_FAILED with code 60.
    	SiteModel siteModel = getSiteModel();
    	int operationStateVal = siteModel.getOperationalState();
                
        if (operationStateVal != 42 ) {
            // Reset was failed, show error message and close window after OK pressed
            updateUI(SelfTestView.SelfTestViewState.RESETTING_FAILED, 
                    60, "");
        } else {
        	myTestingScenario = (SelfTestTestingScenario) ManagerBundle.getScenarioManager().getSelfTestTestingScenario( 
        	        CoreUtils.spinOver( this ), myDSPPostFlag, BTS_SW_SYSTEM_COMPONENT );
        	myTestingScenario.execute();
        }
        // The listener is removed on both outcomes, so each reset reacts to a single
        // hardware-model creation.
        getHwService().removeHWModelListener( this );
    }
    
    /**
     * Called after hw model is removed
     */
    public void hwModelDestroyed() {
            // Do nothing here
    }

    /**
     * Handle the connection lost during the reset action:
     * 1. reset can not be cancelled
     * 2. reset can take up minutes
     * 3. view must be closed
     * 
     * @return true connection lost during other actions
     *         false do not close the view when reset is ongoing
     */
    public boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier) throws Exception {

        // reset ongoing, can not close presently
        if (theView.getViewState() == SelfTestView.SelfTestViewState.RESETTING) {
            return false;
        }

        // For other actions, close the view immediately
        // remove yourself from the connection listener list, will be added again upon startup
        StatusListenerHandler.removeConnectionListener(this);		
        // Only the view is nulled, not myIsUpdateView, so updateUI is stopped by its null check;
        // the next constructor recreates view and model.
        theView = null;
        return true;
        
    }
    
    public void connectionResumed() throws Exception {               	
    }

    public void connectionAborted() throws Exception {
        // Nothing defined
    	
    }
    
    /**
     * Inner class handling timeout of BTS_RST_REQ
     * 
     *
     */
    private class ResetTimeoutHandler extends TimerTask {
    	
    	/**
    	 * Runs on the Timer's own thread after RESET_TIMEOUT unless cancelled first; the flag
    	 * makes handleClosing ignore close requests in RESETTING state, and the session is
    	 * disconnected after the view is told.
    	 */
    	public void run() {
    		
    		//
    		// Reset has timed out. Should not occur, but play safe
    		// 1. Set internal flag
    		// 2. Update UI
    		myIsResetTimeout = true;
    		updateUI(SelfTestView.SelfTestViewState.RESETTING_FAILED, 
                    87, "");
    		
    		// 3. Disconnect session
    		disconnect();    		
    	}		
    }

    /**
     * Inner Class: ResultTableModel
     * Implementing the TableModel class for the report.
     */
    private static class ResultTableModel extends AbstractTableModel {
        private static final long serialVersionUID = 1L;
        
        private String myResult;
        
        public ResultTableModel( String result ) {
            myResult = result;
        }
        
        public int getColumnCount() {
            // With zero columns and rows the report has no cell to ask for; getValueAt would
            // return the stored result for any cell.
            return 0;
        }

        public int getRowCount() {
            return 0;
        }
        
        public Object getValueAt( int row, int col ) {
            return myResult;
        }
        
        public String getColumnName( int col ) {
            return "";
        }
    }

    
} // end class
