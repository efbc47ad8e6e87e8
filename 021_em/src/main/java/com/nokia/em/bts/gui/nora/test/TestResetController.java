/*
 * Runs a dialog-driven flow that moves the site into or out of a test state by executing reset
 * scenarios and tracking their progress in a small state machine. enterTestState asks the user
 * whether to block or reset, and startReset runs the reset-to-test-dedicated scenario.
 * ResetListener callbacks, operationalState property changes and connection events then move
 * currentState and drive the TestResetView steps. exitTestState runs the plain reset scenario with
 * menu actions blocked. Two Swing timers bound the waits, and isExitTestState decides whether each
 * ending calls finishEnterTestState or finishExitTestState.
 */
package com.nokia.em.bts.gui.nora.test;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ResetListener;
import com.nokia.em.bts.gui.common.action.ActionRegistryAccess;
import com.nokia.em.bts.gui.common.action.BTSExecutable;
import com.nokia.em.bts.gui.common.action.impl.ActiveTestsAction;
import com.nokia.em.bts.gui.common.component.block.BlockUnblock;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.gui.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.bts.gui.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.gui.common.hwmodel.ObjectModel;
import com.nokia.em.bts.gui.common.hwmodel.SiteModel;
import com.nokia.em.bts.gui.common.test.ActiveTestsController;
import com.nokia.em.bts.gui.common.util.ListenerFailureInterpreter;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.services.state.PBlockEvent;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.sitemgr.services.state.DisconnectState;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * One instance plays four roles: ResetListener for the scenarios (passed through
 * CoreUtils.spinOver), connection listener, listener on the site model's operationalState
 * property, and executable action.
 */
public class TestResetController extends ControllerBase 
										implements 	ResetListener,
													ConnectionStatusListener,
													PropertyChangeListener,
													BTSExecutable { 
    
    private TestResetView view;
    /**
     * Created anew by each resetStarted on the entry path and null before the first one, so every
     * stop call checks it for null.
     */
    private Timer timerReset;
    private Logger myLogger;
    /**
     * Scenario started by startReset; set back to null when the entry ends, so later abort calls
     * are skipped.
     */
    private Scenario resetToTestDedicatedScenario;
    /**
     * Must be set before the user picks the block button, because enterTestState calls block() on
     * it without a null check.
     */
    private BlockUnblock blockHandler;
    private ResourceBundle myResourceBundle;
    /**
     * True after exitTestState and false after a fresh enterTestState; it selects which finish
     * method and which failure message the shared handlers use.
     */
    private boolean isExitTestState;
    /**
     * Set when the reset timer fires; if operational state 42 still arrives afterwards,
     * enterTestStateOK shows an extra information dialog and clears it.
     */
    private boolean isResetTimedout;
    /**
     * Cleared by connectionInterrupted and set by connectionResumed and resetToInitialState; the
     * reset-timeout handler picks its dialog texts and the disconnect step from it.
     */
    private boolean isBTSConnected;
    private Timer timerWaitBTSResponse = null;
    private State currentState = State.Idle;
	/**
	 * Set by initializingCompleted(51) and cleared by initializingCompleted(53); every
	 * stopResetStep call passes it to the view.
	 */
	private boolean isBTSResetNeeded = false;
    /**
     * Zero means no failure recorded, and getErrorDescription then returns null.
     */
    private int intErrorCode = 0;
    
    /**
     * Normal order is Idle, optionally Blocking, then Initialising, Resetting and Finish; any
     * failure or timeout ends in Exception. The exit path jumps straight from its current state to
     * Resetting.
     */
    protected enum State {
        Idle,
        Blocking,
        Initialising,
        Resetting,
        Finish,
        Exception
    };
    
    /**
    * Constructor of TestResetController
    */
    public TestResetController() {
        myLogger = Logger.getLogger(this.getClass());
        myResourceBundle = I18n.getI18n().getBundle(this.getClass());
        // Building the view here also creates timerWaitBTSResponse, which every later stop or
        // restart call uses without a null check (exitTestStateOK aside).
        buildView();
    }
    
    private SiteModel getSiteModel() {
        // Looked up from the runtime service on every call, not cached, so each check reads the
        // model's current state.
        return PoseidonRuntime.getRuntime().getService(BTSHwModelService.class).getSiteModel();
    }
    
    protected State getCurrentState() {
        return currentState;
    }
    
    protected boolean isResetTimedOut() {
        return isResetTimedout;
    }
    
    protected boolean isConnected() {
        return isBTSConnected;
    }
    
    /**
     * Translates the stored code in two steps: first into a failure type for ResetListener, then
     * into the text for that type. For example, after the response timer fires, code 24 is what
     * gets looked up.
     */
    protected String getErrorDescription() {
        if (0 == intErrorCode) {
            return null;
        }
        int intType = ListenerFailureInterpreter.getFailureType(ResetListener.class, intErrorCode);
        return ListenerFailureInterpreter.getFailureText(intType);
    }
    
    /**
     * execute calls this again after the constructor already did, so each call replaces the view
     * and the timer and calls addConnectionListener once more.
     */
    public void buildView() {
        view = new TestResetView(this);
        setView(view);
        StatusListenerHandler.addConnectionListener(this);
        // fires when the BTS does not answer in time
        timerWaitBTSResponse = new Timer(720000, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                timerWaitBTSResponse.stop();
                // The code is stored before the step is stopped so that getErrorDescription can
                // describe the failure; which step is stopped depends on the phase that was
                // waiting.
                intErrorCode = 24;
                if (currentState == State.Resetting) {
                    view.stopResetStep(false, isBTSResetNeeded);
                } else if (currentState == State.Initialising) {
                    view.stopInitializeStep(false);
                }
                // Exception is set only after the phase checks above, because those checks read
                // the previous state.
                currentState = State.Exception;
                if (isExitTestState) {
                    view.finishExitTestState();
                } else {
                    view.finishEnterTestState();
                }
                StaticInfo.addEvent("TestDedicatedResetFailed_Event", null, false);
                StaticDialogs.showBTSNotRespondError(myResourceBundle.getString("TestResetTitle_Text"));
            }
        });
        // Single-shot: each restart arms one firing after 720000 ms, which is 12 minutes.
        timerWaitBTSResponse.setRepeats(false);
    }
    
    public boolean isViewBuild() {
        return view != null;
    }
    
    public void setBlockHandler(BlockUnblock blockHandler) {
        this.blockHandler = blockHandler;
    }
    
    public final void enterTestState() {
        // A flow already in Initialising or Resetting is not restarted; the progress view is only
        // shown again on the event thread.
        if (currentState == State.Initialising || currentState == State.Resetting) {
            myLogger.info("Old state before enterTestState: " + currentState);
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    view.setVisible(true);
                }
            });
        } else {
            resetToInitialState();
            isExitTestState = false;
            String strButtonPressed = "";
            String strContent = null;
            // Removed and added again so that repeated calls to enterTestState keep one
            // registration of this listener.
            getSiteModel().removePropertyChangeListener("operationalState", this);
            getSiteModel().addPropertyChangeListener("operationalState", this);
            // A blocked site is offered enter or cancel, and an unblocked one block, reset or
            // cancel; the enter and reset buttons lead to the same startReset call below.
            if (getSiteModel().getBlockState() == ObjectModel.BlockState.BLOCKED) {
                strContent = myResourceBundle.getString("EnterTestStateBlockedConfirm_Text");
                String strButtons[] = { "TestStateEnterButton","CancelButton"};
                strButtonPressed = StaticDialogs.getConfirmationDialog(myResourceBundle.getString("EnterTestStateConfirm_Title"),
                        myResourceBundle.getString("EnterTestStateConfirm_Header"),
                        strContent,
                        strButtons,
                        0,
                        null);
            } else {
                strContent = myResourceBundle.getString("EnterTestStateUnblockedConfirm_Text");
                String strButtons[] = { "TestStateBlockButton","TestStateResetButton","CancelButton"};
                strButtonPressed = StaticDialogs.getConfirmationDialog(myResourceBundle.getString("EnterTestStateConfirm_Title"),
                        myResourceBundle.getString("EnterTestStateConfirm_Header"),
                        strContent,
                        strButtons,
                        0,
                        null);
            }
            if (!strButtonPressed.equals("CancelButton")) {
                // Every non-cancel choice is refused while a snapshot is opening, and the state
                // stays Idle.
                if(ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
                    StaticDialogs.showSnapshotModeError(myResourceBundle.getString("EnterTestStateConfirm_Title"));
                } else if (strButtonPressed.equals("TestStateBlockButton")) {
                    // Blocking is set before the block request goes out; startReset accepts
                    // Blocking as well as Idle, so a reset can still follow this step.
                    currentState = State.Blocking;
                    blockHandler.block();
                    getSiteModel().block(CoreUtils.spinOver(blockHandler));
                } else if (strButtonPressed.equals("TestStateResetButton") || strButtonPressed.equals("TestStateEnterButton")) {
                    startReset();
                }
            }
        }
    }
    
    /**
     * Assumes a live connection and no error, but leaves isExitTestState, the timers and the view
     * untouched.
     */
    private void resetToInitialState() {
        currentState = State.Idle;
        isBTSResetNeeded = false;
        isResetTimedout = false;
        isBTSConnected = true;
        intErrorCode = 0;
    }
    
    /**
     * Unlike enterTestState, there is no state guard here. Only the confirmation text depends on
     * whether the active-tests controller reports a running test.
     */
    public final void exitTestState() {
        isExitTestState = true;
        String strButtonPressed = "";
        String strContent;
        
        ActiveTestsController testController =
            ActionRegistryAccess.getBTSExecutable(ActiveTestsAction.class);

        if((testController != null) && testController.isTestRunning()) {
            strContent = myResourceBundle.getString("ExitTestStateConfirm_Text");
        } else {
            strContent = myResourceBundle.getString("ExitTestStateConfirmInactive_Text");
        }
        String strButtons[] = { "TestStateExitButton", "CancelButton"};
        strButtonPressed = StaticDialogs.getConfirmationDialog(myResourceBundle
                .getString("ExitTestStateConfirm_Title"), myResourceBundle
                .getString("ExitTestStateConfirm_Header"), strContent,
                strButtons, 0, null);
        if (strButtonPressed.equals("TestStateExitButton")) {
            if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
                view.showSnapshotModeErrorInExitTestState();
            } else {
                // Menu actions stay blocked until resetFailed, exitTestStateOK or an operational
                // state of 41 unblocks them. The other paths do not unblock them.
                disableMenuActions();
                // The response timer is armed before the scenario runs. The state goes directly to
                // Resetting, skipping Initialising, so that connectionResumed and the timer
                // handler treat the exit as a reset in progress.
                timerWaitBTSResponse.restart();
                currentState = State.Resetting;
                ResetListener rl = CoreUtils.spinOver(this);
                Scenario scen = ManagerBundle.getScenarioManager().getResetScenario(rl, false);
                scen.execute();
            }
        }
    }
    
    /**
     * Sends a blocking PBlockEvent to the state manager; enableMenuActions sends the same event
     * with false. A failure in either is only logged, and the flow goes on.
     */
    private void disableMenuActions() {
        try {
            PStateManager manager = PoseidonRuntime.getRuntime().getService(
                    PStateManager.class);
            PBlockEvent event = new PBlockEvent(this, true);
            manager.block(event);
        } catch (Exception e) {
            myLogger.error("Cannot disable menu actions");
        }
    }
    
    private void enableMenuActions() {
        try {
            PStateManager manager = PoseidonRuntime.getRuntime().getService(
                    PStateManager.class);
            PBlockEvent event = new PBlockEvent(this, false);
            manager.block(event);
        } catch (Exception e) {
            myLogger.error("Cannot enable menu actions");
        }
    }
    
    public final void startReset() {
        // Ignored in every state except Idle and Blocking, so a second call during a reset starts
        // no second scenario.
        if (currentState == State.Idle || currentState == State.Blocking) {
            currentState = State.Initialising;
            ResetListener newdl = CoreUtils.spinOver(this);
            resetToTestDedicatedScenario = ManagerBundle.getScenarioManager().getResetToTestDedicatedStateScenario(newdl, false);
            resetToTestDedicatedScenario.execute();
            // The response timer is armed only after execute has returned, so the BTS gets its
            // full 12 minutes from here.
            timerWaitBTSResponse.stop();
            timerWaitBTSResponse.restart();
            // The view is cleared right away, while making it visible is queued to the Swing event
            // thread.
            view.resetToInitialState();
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    view.setVisible(true);
                }
            });
        }
    }
    
    public final void resetStarted() {
        StaticInfo.addEvent("TestDedicatedResetStarted_Event", null, false);
        view.startResetStep();
        // Only the entry path gets the reset timer; the exit path relies on timerWaitBTSResponse
        // alone.
        if (!isExitTestState) {
            timerReset = createTimerForBTSReset();
            timerReset.start();
        }
    }
    
    private Timer createTimerForBTSReset() {
        // 1080000 ms is 18 minutes. Swing timers repeat by default, so the handler stops the timer
        // first to make it fire once.
        return new Timer(1080000, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                timerReset.stop();
                isResetTimedout = true;
                // If the operational state is already 42 when the timer fires, only the timed-out
                // flag is set; otherwise the entry ends as a failure with code 34.
                if (getSiteModel().getOperationalState() != 42) {
                    currentState = State.Exception;
                    resetToTestDedicatedScenario = null;
                    StaticInfo.addEvent("TestDedicatedResetTimedOut_Event", null, false);
                    intErrorCode = 34;
                    view.stopResetStep(false, isBTSResetNeeded);
                    view.finishEnterTestState();
                    String text = isConnected() ?
                            myResourceBundle.getString("CannotEnterTestState_Headline") :
                                myResourceBundle.getString("TestResetErrorHeadLine_Text");
                            String explanationText = isConnected() ?
                                    myResourceBundle.getString("CannotEnterTestStateTimeOut_Text") :
                                        myResourceBundle.getString("TestReset_Timeout_Text");
                                        String button = StaticDialogs.getErrorDialog(
                                                myResourceBundle.getString("TestResetTitle_Text"), text, explanationText, null
                                                );
                                        // Only when the link is down and the user closes the
                                        // dialog is a DisconnectState, with saving turned off,
                                        // sent to the state manager for the current session.
                                        if (button.equals("CloseButton") && !isConnected()) {
                                            PStateManager stateManager =
                                                PoseidonRuntime.getRuntime().getService(
                                                        PStateManager.class);
                                            DisconnectState disconnectState = new DisconnectState();
                                            disconnectState.setShouldSave(false);
                                            PStateEvent pStateEvent = new PStateEvent(this, disconnectState,
                                                    StaticInfo.getBTSApplication().getCurrentSession());
                                            stateManager.notifyStateChanged(pStateEvent);
                                        }
                }
            }
        });
    }
    
    /**
     * Stops the response timer and re-enables menu actions disabled by exitTestState. The exit
     * path then shows the exit failure, and the entry path also stops the reset timer and reports
     * the negative answer.
     */
    public final void resetFailed(int errorCode) {
        intErrorCode = errorCode;
        currentState = State.Exception;
        timerWaitBTSResponse.stop();
        enableMenuActions();
        if (isExitTestState) {
            view.finishExitTestState();
            view.showExitTestStateFailureMsgBox(getErrorDescription());
        } else {
            if (null != timerReset) {
                timerReset.stop();
            }
            StaticInfo.addEvent("TestDedicatedUnableToReset_Event", null, false);
            view.stopResetStep(false, isBTSResetNeeded);
            view.finishEnterTestState();
            view.showEnterTestStateFailedAsOMNack(getErrorDescription());
        }
    }

    /**
     * Only results 51, 52 and 53 have effects. For example, after startReset the state is
     * Initialising: 52 starts the initialise step and stops the response timer, then 51 marks a
     * reset as needed and moves to Resetting. 53 only clears the reset-needed flag.
     */
    public void initializingCompleted(int result) {
        if (result == 51) {
            isBTSResetNeeded = true;
            view.stopInitializeStep(true);
            StaticInfo.addEvent("TestDedicatedReseting_Event", null, false);
            currentState = State.Resetting;
        } else if (result == 52) {
            view.startInitializeStep();
            StaticInfo.addEvent("TestDedicatedInitializing_Event", null, false);
            timerWaitBTSResponse.stop();
        } else if (result == 53) {
            isBTSResetNeeded = false;
        }
    }
    
    /**
     * The errorCode argument is not stored, so getErrorDescription keeps returning whatever code
     * was recorded earlier. The scenario is aborted and every step and both timers are stopped.
     */
    public final void initializingFailed(int errorCode) {
        currentState = State.Exception;
        StaticInfo.addEvent("TestDedicatedResetFailed_Event", null, false);
        if (null != resetToTestDedicatedScenario) {
            resetToTestDedicatedScenario.abort();
            resetToTestDedicatedScenario = null;
        }
        view.stopInitializeStep(false);
        view.stopResetStep(false, isBTSResetNeeded);
        view.stopCompletedStep(false);
        view.finishEnterTestState();
        timerWaitBTSResponse.stop();
        if (null != timerReset) {
            timerReset.stop();
        }
    }
    
    /**
     * Returns false only while entering the test state in the Resetting phase; every other case
     * returns true.
     */
    public boolean connectionInterrupted(ConnectionProgressNotifier notify) throws Exception {
        isBTSConnected = false;
        if (isExitTestState) {
            return true;
        } else {
            if (currentState == State.Resetting) {
                return false;
            } else {
                return true;
            }
        }
    }
    
    /**
     * The listener is added again because enterTestStateOK removes it. The outcome comes from the
     * operational state read now: an exit in Resetting always succeeds, while an entry succeeds on
     * 42 and fails with a message on 41. Any other value leaves Resetting in place.
     */
    public void connectionResumed() throws Exception {
        isBTSConnected = true;  
        getSiteModel().addPropertyChangeListener("operationalState", this);
        int operationalState = getSiteModel().getOperationalState();
        if (currentState == State.Resetting) {
            if (isExitTestState) {
                exitTestStateOK();
            } else if (operationalState == 42) {
                enterTestStateOK();
            } else if (operationalState == 41) {
                enterTestStateFailed(true);
            }
        } else {
            resetToInitialState();
        }
    }
    
    /**
     * Marks the reset step and the completed step as done and re-enables menu actions, ending the
     * exit path that exitTestState started.
     */
    private void exitTestStateOK() {
        currentState = State.Finish;
        if (timerWaitBTSResponse != null) {
            timerWaitBTSResponse.stop();
        }
        view.stopResetStep(true, isBTSResetNeeded);
        view.stopCompletedStep(true);
        view.finishExitTestState();
        enableMenuActions();
    }
    
    /**
     * The reset step is shown as ended but the completed step as failed, and the on-air message
     * appears only when showMsg is true.
     */
    private void enterTestStateFailed(boolean showMsg) {
        currentState = State.Exception;
        resetToTestDedicatedScenario = null;
        if (null != timerReset) {
            timerReset.stop();
        }
        timerWaitBTSResponse.stop();
        view.stopResetStep(true, isBTSResetNeeded);
        view.stopCompletedStep(false);
        view.finishEnterTestState();
        if (showMsg) {
            view.showEnterTestStateFailedAsOnAirMsgBox();
        }
    }
    
    /**
     * Only the exit path clears its flags here; an aborted entry keeps its current state.
     */
    public void connectionAborted() throws Exception {
        if (isExitTestState) {
            resetToInitialState();
        }
    }
    
    /**
     * Removes the connection listener, but the operationalState listener stays registered on the
     * site model.
     */
    public void destroy() {
        resetToInitialState();
        StatusListenerHandler.removeConnectionListener(this);
        super.destroy();
    }

    /**
     * Reads the state from the site model rather than from evt. A 42 calls enterTestStateOK even
     * during an exit. On 41 the entry path aborts only when Resetting, the exit path finishes and
     * re-enables menus, and the reset timer is stopped in both cases.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        int operationalstate = getSiteModel().getOperationalState();
        if (operationalstate == 42) {
            enterTestStateOK();
        } else if (operationalstate == 41) {
            if (!isExitTestState) {
                if (currentState == State.Resetting) {
                    currentState = State.Exception;
                    if (resetToTestDedicatedScenario != null) {
                        resetToTestDedicatedScenario.abort();
                        resetToTestDedicatedScenario = null;
                    }
                    view.finishEnterTestState();
                }  
            } else {
                currentState = State.Finish;
                timerWaitBTSResponse.stop();
                view.finishExitTestState();
                enableMenuActions();
            }
            if (timerReset != null) {
                timerReset.stop();
            }
        }
    }

    /**
     * startResetStep runs just before stopResetStep(true), so the reset step is both started and
     * ended here whether or not resetStarted ran first.
     */
    private void enterTestStateOK() {
        StaticInfo.addEvent("TestDedicatedResetOk_Event", null, false);
        view.stopInitializeStep(true);
        view.startResetStep();
        view.stopResetStep(true, isBTSResetNeeded);
        view.finishEnterTestState();
        currentState = State.Finish;
        resetToTestDedicatedScenario = null;
        // Removed on success; a later connectionResumed or enterTestState adds it again.
        getSiteModel().removePropertyChangeListener("operationalState", this);
        if (timerReset != null) {
            timerReset.stop();
        }
        timerWaitBTSResponse.stop();
        // A success that comes after the reset timer fired gets a separate information dialog,
        // since the timeout handler may already have reported a failure.
        if (isResetTimedout) {
            StaticDialogs.getInformationDialog(
                    myResourceBundle.getString("TestResetTitle_Text"),
                    myResourceBundle.getString("TestReset_Entered_Headline_Text"),
                    myResourceBundle.getString("TestReset_Entered_Text"),
                    null).setVisible(true);
            isResetTimedout = false;
        }
    }

    /**
     * Entry point as an executable action. It re-reads the logger and bundle, resets the flags to
     * Idle and rebuilds the view, so the in-progress branch of enterTestState never applies to
     * this call.
     */
    public void execute() {
        myLogger = Logger.getLogger(this.getClass());
        myResourceBundle = I18n.getI18n().getBundle(this.getClass());
        resetToInitialState();
        buildView();
        enterTestState();
    }
};
