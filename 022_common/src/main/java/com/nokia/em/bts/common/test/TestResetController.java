/*
 * Moves the BTS into a dedicated test state and back out, driving the process through reset
 * scenarios, confirmation dialogs and a TestResetView that shows step progress. enterTestState
 * asks the user to block or reset, and startReset and exitTestState launch scenarios. Their
 * callbacks (resetStarted, initializingCompleted, resetFailed, initializingFailed) come back to
 * this class as a ResetListener. Operational-state changes arrive through propertyChange, and link
 * loss arrives through the connection callbacks. All of these share currentState, the exit,
 * timeout and connection flags, the stored error code and the running scenario. start must run
 * first because it creates the logger and resource bundle, and buildView must run before any call
 * that touches the view.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.action.ActionRegistryAccess;
import com.nokia.em.bts.common.action.impl.ActiveTestAction;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.eqview.block.BlockUnblock;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.util.ListenerFailureInterpreter;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ResetListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.state.PBlockEvent;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.bts.common.view.event.EventExtraInfo;
import com.nokia.em.sitemgr.services.state.DisconnectState;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * TestResetController handles the interaction between the
 * BTS and its user interface. This is done by implementing
 * listeners and other Poseidon functionality.
 */

public class TestResetController extends ControllerBase
    implements ResetListener, ConnectionStatusListener, PropertyChangeListener, Service {
    /**
     * Created by buildView; nearly every callback dereferences it, so it must exist before a
     * scenario is started.
     */
    private TestResetView view = null;

    /**
     * Reset timeout timer, created in resetStarted only while entering the test state.
     */
    private Timer timerReset = null;

    /**
     * Assigned in start.
     */
    private Logger myLogger = null;

    /**
     * Kept only for the enter-test-state scenario, so failure and state-change handlers can abort
     * it; set to null once the flow ends.
     */
    private Scenario resetToTestDedicatedScenario = null;

    /**
     * Injected through setBlockHandler and needed only when the user picks the block button in
     * enterTestState.
     */
    private BlockUnblock myBlockHandler = null;

    /**
     * Assigned in start; every dialog text is looked up here.
     */
    private ResourceBundle myResourceBundle = null;

    /**
     * True from exitTestState until the next enterTestState; it selects the exit or enter variant
     * of messages, events and finish methods in every callback.
     */
    private boolean isExitTestState = false;

    /**
     * Set by the timeout timer. enterTestStateOK uses it to tell the user that the test state was
     * reached after all.
     */
    private boolean isResetTimedout = false;

    /**
     * Cleared on connection interruption and set again on resume or state reset; it picks the
     * dialog text on timeout.
     */
    private boolean isBTSConnected = false;

    /**
     * Typical enter path: Idle, optionally Blocking, then Initialising from startReset, Resetting
     * from initializingCompleted(51), and finally Finish or Exception. exitTestState jumps
     * straight to Resetting.
     */
    protected enum State {
        Idle, Blocking, Initialising, Resetting, Finish, Exception
    }

    private State currentState = State.Idle;

    /**
     * Passed to the view's stopResetStep; set by failures and by initializingCompleted(51), and
     * cleared by initializingCompleted(53).
     */
    private boolean isBTSResetNeeded = false;

    /**
     * Zero means no error; otherwise it holds the last failure reason or the timeout code 34.
     */
    private int intErrorCode = 0;

    /**
     * Looks the service up on each call, so the model is never cached here.
     */
    private AbstractSiteModel getSiteModel() {
        BTSHwModelService hwService =
            PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        return hwService.getSiteModel(AbstractSiteModel.class);
    }

    protected State getCurrentState() {
        return this.currentState;
    }

    protected boolean isResetTimedOut() {
        return this.isResetTimedout;
    }

    protected boolean isConnected() {
        return this.isBTSConnected;
    }

    /**
     * Returns null when no error is stored; otherwise it maps the code to a failure type for
     * ResetListener and then to display text.
     */
    protected String getErrorDescription() {

        if (0 == this.intErrorCode) {
            return null;
        }

        int failureType =
            ListenerFailureInterpreter.getFailureType(ResetListener.class, this.intErrorCode);

        String strFailureText = ListenerFailureInterpreter.getFailureText(failureType);

        return strFailureText;
    }

    /**
     * Registers for connection events; destroy is the matching removal.
     */
    public void buildView() {
        this.view = new TestResetView(this);
        this.setView(this.view);
        StatusListenerHandler.addConnectionListener(this);
    }

    public boolean isViewBuild() {
        return (null != this.view) ? true : false;
    }

    /**
     * Must be called before the user can choose the block option, or enterTestState dereferences
     * null.
     */
    public void setBlockHandler(BlockUnblock blockHandler) {
        this.myBlockHandler = blockHandler;
    }

    /**
     * Entering the test state (dedicated test state or complete block)
     *
     */
    public final void enterTestState() {
        // While a reset into the test state is already running, the progress view is only shown
        // again on the event thread and no second flow starts.
        if (this.currentState == State.Initialising || this.currentState == State.Resetting) {
            this.myLogger.info("Old state before enterTestState: " + this.currentState);
            javax.swing.SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    TestResetController.this.view.setVisible(true);
                }
            });
            return;
        }
        // Clears the state, timeout flag and error code left by any earlier attempt so the flow
        // starts from Idle.
        this.resetToInitialState();

        this.isExitTestState = false;

        // These identifiers, not display texts, are what the confirmation dialog returns and what
        // the answer is compared against below.
        String strBlock = "TestStateBlockButton";
        String strReset = "TestStateResetButton";
        String strCancel = "CancelButton";

        String strEnter = "TestStateEnterButton";

        String strMessageKey = "";
        String strHeaderKey = "";

        String[] arrButtonNames = null;

        // Removing before adding keeps the listener from being registered twice when the user
        // enters repeatedly.
        this.getSiteModel().removePropertyChangeListener("operationalState", this);
        this.getSiteModel().addPropertyChangeListener("operationalState", this);

        // An already blocked BTS gets an Enter/Cancel choice; otherwise the user chooses between
        // Block, Reset and Cancel.
        if (this.getSiteModel().getBlockState() == ObjectModel.BlockState.BLOCKED) {
           strMessageKey =
                this.myResourceBundle.getString("EnterTestStateBlockedConfirm_Text");
            strHeaderKey =
                this.myResourceBundle.getString("EnterTestStateBlockedConfirm_Header");
            arrButtonNames = new String[] {strEnter, strCancel };
        } else {
            strMessageKey =
                this.myResourceBundle.getString("EnterTestStateUnblockedConfirm_Text");
            strHeaderKey =
                this.myResourceBundle.getString("EnterTestStateUnblockedConfirm_Header");
            arrButtonNames = new String[] {strBlock, strReset, strCancel };
        }

        final String answer =
            StaticDialogs.getConfirmationDialog((Component) getView(),
                this.myResourceBundle.getString("EnterTestStateConfirm_Title"), strHeaderKey,
                strMessageKey, arrButtonNames, 0, null);

        // Cancel may come back as the identifier or as its localized text; either, or a failed
        // executability check, ends here with the state still Idle.
        if (answer.equals(strCancel) ||
                answer.equals(this.myResourceBundle.getString("CancelButton_Text")) ||
                !ManagerBundle.isExecutable((Component) getView(),
                    this.myResourceBundle.getString("EnterTestStateConfirm_Title"))) {
            return;
        }

        if (ManagerBundle.getReadOnlyAccess()) {
            StaticDialogs.showReadOnlyModeError((Component) getView(),
                this.myResourceBundle.getString("EnterTestStateConfirm_Title"));
            return;
        }

        // Block path: the state becomes Blocking, which startReset accepts, and the handler is
        // passed to the model wrapped by CoreUtils.spinOver.
        if (answer.equals(strBlock)) {
            this.currentState = State.Blocking;
            this.myBlockHandler.block();
            this.getSiteModel().block(CoreUtils.spinOver(this.myBlockHandler));
        } else if (answer.equals(strReset) || answer.equals(strEnter)) {
            this.startReset();
        }
    }

    /**
     * Also marks the BTS as connected but leaves isExitTestState untouched; that flag is changed
     * only by the enter and exit entry points.
     */
    private void resetToInitialState() {
        this.currentState = State.Idle;
        this.isBTSResetNeeded = false;
        this.isResetTimedout = false;
        this.isBTSConnected = true;
        this.intErrorCode = 0;
    }

    /**
     * Exit test state (dedicated or block state)
     *
     */
    public final void exitTestState() {
        // Set before the dialog is shown, so it is already true even if the user then cancels.
        this.isExitTestState = true;

        String strMessageKey = null;

        // The message warns about running tests only when the tests controller exists and reports
        // a test in progress; a null controller counts as no test running.
        ActiveTestsController activeTestsController =
            ActionRegistryAccess.getBTSExecutable(ActiveTestAction.class);

        if (activeTestsController != null &&
            (activeTestsController.isTestRunning() || activeTestsController.isSiteTestRunning())) {
            strMessageKey = this.myResourceBundle.getString("ExitTestStateConfirm_Text");
        } else {
            strMessageKey =
                this.myResourceBundle.getString("ExitTestStateConfirmInactive_Text");
        }

        final String answer =
            StaticDialogs.getConfirmationDialog((Component) getView(),
                this.myResourceBundle.getString("ExitTestStateConfirm_Title"),
                this.myResourceBundle.getString("ExitTestStateConfirm_Header"), strMessageKey,
                new String[] {
                    "TestStateExitButton", "CancelButton"
                }, 0, null);

        // Only the exit button continues; any other answer leaves everything unchanged.
        if ("TestStateExitButton".equals(answer)) {
            if (!ManagerBundle.isExecutable(this.view,
                    this.view.getString("TestExitTitle_Text"))) {
                return;
            }
            if (ManagerBundle.getReadOnlyAccess()) {
                this.view.showReadOnlyModeErrorInExitTestState();
                return;
            }

            // Menus stay blocked until exitTestStateOK, resetFailed or propertyChange in exit mode
            // re-enables them.
            this.disableMenuActions();

            // Resetting lets connectionResumed finish the exit through exitTestStateOK after a
            // link loss.
            this.currentState = State.Resetting;

            // The normal reset scenario is not stored in a field, so no handler can abort it
            // later.
            ResetListener resetListener = CoreUtils.<ResetListener> spinOver(this);
            final Scenario normalReset =
                ManagerBundle.getScenarioManager().getResetScenario(resetListener, false);
            normalReset.execute();
        }
    }

    private void disableMenuActions() {
        // Failures are only logged, so a missing state manager does not stop the reset.
        try {
            PStateManager manager =
                PoseidonRuntime.getRuntime().getService(PStateManager.class);
            manager.block(new PBlockEvent(this, true));
        } catch (Exception e) {
            myLogger.error("Cannot disable menu actions");
        }
    }

    private void enableMenuActions() {
        // Same as disableMenuActions but releases the block; errors are only logged.
        try {
            PStateManager manager =
                PoseidonRuntime.getRuntime().getService(PStateManager.class);
            manager.block(new PBlockEvent(this, false));
        } catch (Exception e) {
            myLogger.error("Cannot enable menu actions");
        }
    }

    /**
     * Set test dedicated BTS
     */
    public final void startReset() {
        // Only Idle or Blocking may start a reset, so a repeated call during a running reset is
        // ignored.
        if ((this.currentState != State.Idle) && (this.currentState != State.Blocking)) {
            return;
        }

        this.currentState = State.Initialising;
        ResetListener resetListener = CoreUtils.<ResetListener> spinOver(this);
        this.resetToTestDedicatedScenario =
            ManagerBundle.getScenarioManager().getResetToTestDedicatedStateScenario(resetListener,
                false);

        // The scenario is started before the view is reset and shown, and its callbacks arrive
        // through the spinOver-wrapped listener.
        this.resetToTestDedicatedScenario.execute();

        this.view.resetToInitialState();

        // Showing the view is posted to the Swing event thread.
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                TestResetController.this.view.setVisible(true);
            }
        });
    }

    public final void resetStarted() {
        StaticInfo.addEvent("TestDedicatedResetStarted_Event", null, false);
        this.view.startResetStep();

        // The timeout applies only to entering; an exit reset runs without a timer.
        if (!this.isExitTestState) {
            this.timerReset = this.createTimerForBTSReset();
            this.timerReset.start();
        }
    }

    private Timer createTimerForBTSReset() {
           // 18 minutes gives 18 * 60 * 1000 = 1,080,000 ms. A Swing Timer repeats by default and
           // fires on the event thread, so the callback stops it before doing anything else.
           final int timeoutMinutes = 18;

        return new Timer(timeoutMinutes * 60 * 1000, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                TestResetController.this.myLogger.debug("BTS Reset timed out.");

                TestResetController.this.timerReset.stop();
                TestResetController.this.isResetTimedout = true;

                // 42: test dedicated operational state
                if (TestResetController.this.getSiteModel().getOperationalState() != 42) {
                    // Reached only when the operational state is not 42. If the state turns 42
                    // later, enterTestStateOK sees isResetTimedout and shows the late-success
                    // dialog.
                    TestResetController.this.currentState = State.Exception;
                    TestResetController.this.resetToTestDedicatedScenario = null;
                    StaticInfo.addEvent("TestDedicatedResetTimedOut_Event", null, false);
                    // Stored so that getErrorDescription can translate the timeout like any other
                    // failure code.
                    TestResetController.this.intErrorCode = 34;

                    TestResetController.this.view.stopResetStep(false,
                        TestResetController.this.isBTSResetNeeded);
                    TestResetController.this.view.finishEnterTestState();

                    // While connected the user is told the test state could not be entered; after
                    // a link loss, a generic reset error headline and timeout text are used
                    // instead.
                    String headline =
                        TestResetController.this.isConnected() ? TestResetController.this.myResourceBundle.getString("CannotEnterTestState_Headline") :
                            TestResetController.this.myResourceBundle.getString("TestResetErrorHeadLine_Text");

                    String text =
                        TestResetController.this.isConnected() ? TestResetController.this.myResourceBundle.getString("TestResetFailedTimeout_Text2") :
                            TestResetController.this.myResourceBundle.getString("TestReset_Timeout_Text");

                    String choice =
                        StaticDialogs.getErrorDialog((Component) TestResetController.this.getView(),
                            TestResetController.this.myResourceBundle.getString("TestResetTitle_Text"),
                            headline, text, null);

                    // Disconnect without saving if the user closes the error
                    // while the connection is lost
                    if ("CloseButton".equals(choice) && !TestResetController.this.isConnected()) {
                        PStateManager stateManager =
                            PoseidonRuntime.getRuntime().getService(PStateManager.class);
                        DisconnectState desiredState = new DisconnectState();
                        desiredState.setShouldSave(false);
                        stateManager.notifyStateChanged(new PStateEvent(this, desiredState,
                            StaticInfo.getBTSApplication().getCurrentSession()));
                    }
                }
            }
        });
    }

    public final void resetFailed(int intReason) {
        // Marks the reset as needed, records the reason for getErrorDescription, re-enables menus
        // and stops the timeout before reporting anything.
        this.isBTSResetNeeded = true;
        this.view.stopInitializeStep(true);
        this.intErrorCode = intReason;
        this.enableMenuActions();
        if (null != this.timerReset) {
            this.timerReset.stop();
        }

        // 68: no response from the BTS
        if (intReason == 68) {
            this.noResponseFromBTS();
        } else {
            // An exit failure reports the reason through getErrorText; an enter failure reports it
            // through the listener failure interpreter.
            if (this.isExitTestState) {
                this.view.finishExitTestState();
                this.view.showExitTestStateFailureMsgBox();

                StaticInfo.addEvent("TestExitResetError_Event",
                    new EventExtraInfo("Failure Reason", this.getErrorText(intReason)), false);
            } else {
                StaticInfo.addEvent("TestDedicatedUnableToReset_Event", null, false);
                this.view.stopResetStep(false, this.isBTSResetNeeded);
                this.view.finishEnterTestState();

                this.view.showEnterTestStateFailedAsOMNack(this.getErrorDescription());
            }
        }
        // Every failure path ends in Exception, which lets a later enterTestState or startReset
        // begin again.
        this.currentState = State.Exception;
    }

    /**
     * Codes 27 to 31 each have their own text; 37 and any other code both get the unknown-failure
     * text.
     */
    private String getErrorText(int intReason) {
        String textValue = "Coreasset_Unknown";

        switch (intReason) {
        case 27:
            textValue = this.myResourceBundle.getString("BU.SiteResetBusy_Text");
            break;
        case 28:
            textValue = this.myResourceBundle.getString("BU.SiteResetInvalidMessage_Text");
            break;
        case 29:
            textValue = this.myResourceBundle.getString("BU.SiteResetBadValue_Text");
            break;
        case 30:
            textValue = this.myResourceBundle.getString("BU.SiteResetExecutionError_Text");
            break;
        case 31:
            textValue = this.myResourceBundle.getString("BU.SiteResetUnknownObject_Text");
            break;
        case 37:
            textValue = this.myResourceBundle.getString("BU.SiteResetUnknownFailure_Text");
            break;
        default:
            textValue = this.myResourceBundle.getString("BU.SiteResetUnknownFailure_Text");
            break;
        }

        return textValue;
    }

    public void initializingCompleted(int state) {
        // Codes other than 51, 52 and 53 are ignored. Only 51 moves the flow to Resetting, which
        // the connection and property handlers depend on.
        if (state == 51) {
            this.isBTSResetNeeded = true;
            this.view.stopInitializeStep(true);
            StaticInfo.addEvent("TestDedicatedReseting_Event", null, false);
            this.currentState = State.Resetting;
        } else if (state == 52) {
            this.view.startInitializeStep();
            StaticInfo.addEvent("TestDedicatedInitializing_Event", null, false);
        } else if (state == 53) {
            this.isBTSResetNeeded = false;
        }
    }

    public final void initializingFailed(int intReason) {
        // The timer is stopped first, so a timeout cannot fire after the failure has been
        // reported.
        if (null != this.timerReset) {
            this.timerReset.stop();
        }
        this.isBTSResetNeeded = true;
        this.view.stopInitializeStep(true);

        if (intReason == 68) {
            this.noResponseFromBTS();
        } else {
            StaticInfo.addEvent("TestDedicatedResetFailed_Event", null, false);

            // Aborting and releasing the scenario keeps later handlers from acting on it.
            if (null != this.resetToTestDedicatedScenario) {
                this.resetToTestDedicatedScenario.abort();
                this.resetToTestDedicatedScenario = null;
            }

            this.view.stopInitializeStep(false);
            this.view.stopCompletedStep(false);
            this.view.finishEnterTestState();
        }
        // Every initialization failure, including no response, ends in Exception.
        this.currentState = State.Exception;
    }

    /**
     * Called when a connection is interrupted while a procedure is running.
     *
     * @param progressNotifier The connection progress notifier.
     * @return False while resetting into the test state, true otherwise.
     * @exception Exception if the progress cannot be indicated.
     */
    public boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier)
        throws Exception {
        // Cleared before any early return, so the timeout dialog and connectionResumed always see
        // the link loss.
        this.isBTSConnected = false;

        /* If exit test state don't abort the operation if BTS connection is lost */
        if (this.isExitTestState) {
            return true;
        }

        if (this.currentState == State.Resetting) {
            return false;
        }

        return true;
    }

    /**
     * Called when a previously interrupted connection has been reestablished.
     * Finishes a pending reset according to the current operational state.
     */
    public void connectionResumed()
        throws Exception {
        // The model may have changed while the link was down, so the listener is registered again
        // and the current state is read directly.
        this.isBTSConnected = true;
        // The listener is removed before it is added again after a resume, so it is never
        // registered twice.
        this.getSiteModel().removePropertyChangeListener("operationalState", this);
        this.getSiteModel().addPropertyChangeListener("operationalState", this);
        int state = this.getSiteModel().getOperationalState();

        // While resetting, an exit always finishes as successful. An enter finishes on 42 or fails
        // on 41, and any other value leaves the flow waiting.
        if (this.currentState == State.Resetting) {
            if (this.isExitTestState) {
                this.exitTestStateOK();
            } else if (state == 42) {
                this.enterTestStateOK();
            } else if (state == 41) {
                this.enterTestStateFailed(true);
            }
        } else {
            // Outside a reset, a resume simply restores all flags to their initial values.
            this.resetToInitialState();
        }
    }

    /**
     * Completes the exit: marks the steps done, closes the flow and releases the menu block set in
     * exitTestState.
     */
    private void exitTestStateOK() {
        this.currentState = State.Finish;
        view.stopResetStep(true, isBTSResetNeeded);
        view.stopCompletedStep(true);
        view.finishExitTestState();
        this.enableMenuActions();
    }

    /**
     * Stops the timer and marks the completed step as failed; the on-air message box appears only
     * when the caller asks for it.
     */
    private void enterTestStateFailed(boolean isOnAir) {
        this.currentState = State.Exception;
        this.resetToTestDedicatedScenario = null;

        if (null != this.timerReset) {
            this.timerReset.stop();
        }

        view.stopResetStep(true, isBTSResetNeeded);
        view.stopCompletedStep(false);
        view.finishEnterTestState();

        if (isOnAir) {
            view.showEnterTestStateFailedAsOnAirMsgBox();
        }
    }

    /**
     * Called when a previously interrupted connection does not seem to be
     * reestablished.
     */
    public void connectionAborted()
        throws Exception {
        // Only an exit flow is reset here; an enter flow keeps its state for the timeout or
        // failure handlers.
        if (this.isExitTestState) {
            this.resetToInitialState();
        }
    }

    /**
     * Resets the state and unregisters the connection listener.
     *
     */
    public void destroy() {
        // Clears the flags before removing the listener that buildView added.
        this.resetToInitialState();
        StatusListenerHandler.removeConnectionListener(this);
        super.destroy();
    }

    public void propertyChange(PropertyChangeEvent evt) {

        // Reads the model's current value rather than the event's new value, so the event object
        // itself is never used.
        int state = this.getSiteModel().getOperationalState();

        // State 42 is treated as success whatever the exit flag is.
        if (state == 42) {
            this.enterTestStateOK();
        } else if (state == 41) {
            if (!this.isExitTestState) {
                // When entering, only a flow in Resetting is aborted; in other states only the
                // timer is stopped below.
                if (this.currentState == State.Resetting) {
                    this.currentState = State.Exception;
                    if (this.resetToTestDedicatedScenario != null) {
                        this.resetToTestDedicatedScenario.abort();
                        this.resetToTestDedicatedScenario = null;
                    }
                    view.finishEnterTestState();
                }
            } else {
                // In exit mode this completes the exit and releases the menu block.
                this.currentState = State.Finish;
                view.finishExitTestState();
                this.enableMenuActions();
            }
            if (this.timerReset != null) {
                this.timerReset.stop();
            }
        }

    }

    private void enterTestStateOK() {
        StaticInfo.addEvent("TestDedicatedResetOk_Event", null, false);

        // Calls the initialize, reset and completion steps in order so the view shows every step
        // finished, even if some callbacks never came.
        view.stopInitializeStep(true);
        view.startResetStep();
        view.stopResetStep(true, isBTSResetNeeded);

        view.finishEnterTestState();
        this.currentState = State.Finish;
        this.resetToTestDedicatedScenario = null;

        // Unregistered so later operational-state changes do not run this success path again.
        this.getSiteModel().removePropertyChangeListener("operationalState", this);

        if (this.timerReset != null) {
            this.timerReset.stop();
        }

        // Dialog shown to user on reset timeout, informing that BTS went OK into
        // dedicated test state after all
        if (this.isResetTimedout) {

            // Closes any open popups first, such as the timeout error dialog, before showing the
            // late-success information.
            this.view.closeAllPopupDialogs();

            StaticDialogs.getInformationDialog((Component) this.getView(),
                this.myResourceBundle.getString("TestResetTitle_Text"),
                this.myResourceBundle.getString("TestReset_Entered_Headline_Text"),
                this.myResourceBundle.getString("TestReset_Entered_Text"), null).setVisible(true);

            // Cleared so the late-success dialog is shown only once.
            this.isResetTimedout = false;
        }
    }

    public void start() {
        // Must run before any other method, because every handler uses the logger or the bundle.
        this.myLogger = Logger.getLogger(this.getClass());
        this.myResourceBundle =
            I18n.getI18n().getBundle(this.getClass());
        this.resetToInitialState();

    }

    public void stop() {

    }

    private void noResponseFromBTS() {
        // Which steps are marked failed depends on how far the flow got; from Idle or Blocking
        // only the completed step is marked.
        if (this.currentState == State.Resetting) {
            this.view.stopResetStep(false, this.isBTSResetNeeded);
        } else if (this.currentState == State.Initialising) {
            this.view.stopInitializeStep(false);
            this.view.stopResetStep(false, this.isBTSResetNeeded);

        }
        this.view.stopCompletedStep(false);

        // The same no-response dialog is shown in both cases, under the exit or the reset title.
        if (this.isExitTestState) {
            this.view.finishExitTestState();

            StaticInfo.addEvent("TestExitResetError_Event", null, false);

            StaticDialogs.showBTSNotRespondError((Component) getView(),
            this.myResourceBundle.getString("TestExitTitle_Text"));
        } else {
            this.view.finishEnterTestState();

            StaticInfo.addEvent("TestDedicatedResetFailed_Event", null, false);

            StaticDialogs.showBTSNotRespondError((Component) getView(),
            this.myResourceBundle.getString("TestResetTitle_Text"));
        }

    }
}
