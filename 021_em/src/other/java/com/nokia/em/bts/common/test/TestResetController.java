/*
 * Runs the two site workflows for entering and leaving the test dedicated state. Each begins with
 * a confirmation dialog and may block the site first. It then runs a reset scenario, and the
 * view's progress steps follow callbacks from that scenario, connection events and changes to the
 * site model's operationalState property. All of these paths share currentState, isExitTestState
 * and the flags for reset-needed, timeout, connection and error code. The isExitTestState flag
 * decides which workflow a callback reports to. start() must run before anything else, because it
 * sets the logger and resource bundle, and buildView() must run before any callback, because
 * almost every path uses view.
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
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.util.ListenerFailureInterpreter;
import com.nokia.em.bts.common.view.event.EventExtraInfo;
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
import com.nokia.em.sitemgr.services.state.DisconnectState;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * Receives scenario callbacks through the object that CoreUtils.spinOver returns, connection
 * events once buildView registers it, and operationalState changes once enterTestState or
 * connectionResumed adds it to the site model.
 */
public class TestResetController extends ControllerBase implements ResetListener, ConnectionStatusListener,
        PropertyChangeListener, Service {

	/**
	 * Null until buildView runs; every callback that updates progress uses it without a null
	 * check.
	 */
	private TestResetView view;
	/**
	 * Created only on the entry path, in resetStarted, so it may be null or left over from an
	 * earlier attempt; each terminal path stops it if it exists.
	 */
	private Timer timerReset;
	private Logger myLogger;
	/**
	 * Kept so that failure and On-Air handling can abort the running entry scenario; every
	 * terminal path of the entry workflow sets it back to null.
	 */
	private Scenario resetToTestDedicatedScenario;
	private BlockUnblock blockHandler;
	private ResourceBundle myResourceBundle;
	/**
	 * Set to true by exitTestState and to false only by enterTestState; resetToInitialState does
	 * not touch it, so a cancelled exit dialog still routes later callbacks to the exit branches.
	 */
	private boolean isExitTestState;	
	/**
	 * Set when the 18 minute timer fires; if test dedicated state is reached later,
	 * enterTestStateOK shows an information dialog and clears it.
	 */
	private boolean isResetTimedout;
	/**
	 * False between connectionInterrupted and connectionResumed; the timeout handler uses it to
	 * choose its message and whether to disconnect.
	 */
	private boolean isBTSConnected;

	private State currentState = State.Idle;

	/**
	 * Set true by operational state 51 and false by 53 in initializingCompleted, then passed to
	 * every view.stopResetStep call.
	 */
	private boolean isBTSResetNeeded = false;

    /**
     * Zero means no error; resetFailed stores the scenario's code and the timeout handler stores
     * 34.
     */
    private int intErrorCode = 0;

    /**
     * Looks up the service on each call, so callers always get the model the runtime currently
     * holds.
     */
    private SiteModel getSiteModel() {
        return ((BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class)).getSiteModel(SiteModel.class);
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
	 * Returns null while intErrorCode is 0; otherwise maps the code through
	 * ListenerFailureInterpreter, keyed by the ResetListener interface, to display text.
	 */
	protected String getErrorDescription() {
	    if(0 == intErrorCode) {
	        return null;
	    }
	    else {
	        return ListenerFailureInterpreter.getFailureText(ListenerFailureInterpreter.getFailureType(ResetListener.class, intErrorCode));
	    }
	}

	/**
	 * Entry normally moves Idle, optionally Blocking, then Initialising, Resetting, and ends in
	 * Finish or Exception; exit jumps from its confirmation straight to Resetting.
	 */
	protected enum State {
                Idle,
                Blocking,
                Initialising,
                Resetting,
                Finish,
                Exception
        }

	public void buildView() {
		view = new TestResetView(this);
		setView(view);
		StatusListenerHandler.addConnectionListener(this);
	}

        public boolean isViewBuild() {
            return view != null;
        }

	public void setBlockHandler(BlockUnblock blockHandler) {
		this.blockHandler = blockHandler;
	}

        public final void enterTestState() {

                String localizedMessage = "";
                String actionCommand = null;
		// While an entry scenario is still running, only the progress view is shown again; no
		// second scenario is started and no dialog appears.
		if ((currentState == State.Initialising ||
                     currentState == State.Resetting)) {
		    myLogger.info("Old state before enterTestState: "+ currentState);	
	    	    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                             view.setVisible(true);
	            	}
                     });
			
		} else {	
			// Clears the flags of any earlier attempt before a new one; isExitTestState is cleared
			// separately because resetToInitialState leaves it alone.
			resetToInitialState();
			isExitTestState = false;		
			String[] options = null;

			// Removing before adding keeps a single registration when enterTestState is called
			// repeatedly.
			getSiteModel().removePropertyChangeListener("operationalState", this);
			getSiteModel().addPropertyChangeListener("operationalState", this);

			// A blocked site offers only Enter or Cancel; an unblocked site also offers Block. The
			// dialog returns the chosen option key, which the branches below compare against.
			if (getSiteModel().getBlockState() == ObjectModel.BlockState.BLOCKED) {
				localizedMessage = myResourceBundle.getString("EnterTestStateBlockedConfirm_Text");
	                	options = new String[] { "TestStateEnterButton", "CancelButton" };
	                } else {
        	                localizedMessage = myResourceBundle.getString("EnterTestStateUnblockedConfirm_Text");
	                        options = new String[] { "TestStateBlockButton", "TestStateResetButton", "CancelButton" };
        	        }

			actionCommand = StaticDialogs.getConfirmationDialog(myResourceBundle.getString("EnterTestStateConfirm_Title"), myResourceBundle.getString("EnterTestStateConfirm_Header"), localizedMessage, options, 0, null);
			if(!actionCommand.equals("CancelButton")) {

                                // While a snapshot is opening, no block or reset is started,
                                // whichever button was pressed.
                                if(ManagerBundle.getSnapshotManager().isSnapshotOpening()){
                                        StaticDialogs.showSnapshotModeError(myResourceBundle.getString("EnterTestStateConfirm_Title"));
                                } else if(actionCommand.equals("TestStateBlockButton") ) {
					// Blocking is one of the two states from which startReset proceeds, so a later
					// startReset call is accepted; setBlockHandler must have been called, or
					// blockHandler is null here.
					currentState = State.Blocking;
					blockHandler.block();
					// Block, Init and Reset
					getSiteModel().block(CoreUtils.spinOver(blockHandler));
				} else if(actionCommand.equals("TestStateResetButton") || actionCommand.equals("TestStateEnterButton")) {
					// Reset and Enter both start the entry scenario directly from Idle, without
					// blocking.
					startReset();
				}
			}
		} 
	}

	/**
	 * Touches only the flags and the state, not the view, the timer or the scenario; the
	 * connection is assumed up until connectionInterrupted says otherwise.
	 */
	private void resetToInitialState() {
		currentState = State.Idle;
		isBTSResetNeeded = false;
		isResetTimedout = false;
		isBTSConnected = true;
		intErrorCode = 0;
	}

	public final void exitTestState() {
		String localizedMessage;

		isExitTestState = true;
                String actionCommand = null;
		String[] options = null;

		// Only the wording depends on whether active or site tests are running; both cases offer
		// the same Exit and Cancel options.
		ActiveTestsController controller =
                        ActionRegistryAccess.getBTSExecutable(ActiveTestAction.class);

                if (controller != null && (controller.isTestRunning() || controller.isSiteTestRunning())){
	                localizedMessage = myResourceBundle.getString("ExitTestStateConfirm_Text");
		}else{
			localizedMessage = myResourceBundle.getString("ExitTestStateConfirmInactive_Text");
		}

		options = new String[] {"TestStateExitButton", "CancelButton" };

		actionCommand = StaticDialogs.getConfirmationDialog(
			myResourceBundle.getString("ExitTestStateConfirm_Title"),
			myResourceBundle.getString("ExitTestStateConfirm_Header"),
			localizedMessage, options, 0, null);

		if (actionCommand.equals("TestStateExitButton")) {

                        if(ManagerBundle.getSnapshotManager().isSnapshotOpening()){
                                view.showSnapshotModeErrorInExitTestState();
                        }else{

            		// Menu actions stay blocked until resetFailed, exitTestStateOK or an operational
            		// state of 41 enables them again.
            		disableMenuActions();
			// Moves straight to Resetting; no timer is started for exit, because resetStarted
			// skips it while isExitTestState is true.
			currentState = State.Resetting;
			// Scenario callbacks arrive through the object spinOver returns rather than through
			// this instance directly.
			ResetListener spinnedObject = CoreUtils.spinOver(this);
			ManagerBundle.getScenarioManager().getResetScenario(spinnedObject, false).execute();
		}
	}
	}

        /**
         * Blocks menu actions through the state manager; failures are only logged, so the workflow
         * continues either way.
         */
        private void disableMenuActions(){
                try{
                        ((PStateManager)PoseidonRuntime.getRuntime()
                                 .getService(PStateManager.class))
                                 .block(new PBlockEvent(this, true));
                }catch (Exception exception){
                        myLogger.error("Cannot disable menu actions");
                }
        }

        private void enableMenuActions(){
                try{
                        ((PStateManager)PoseidonRuntime.getRuntime()
                                 .getService(PStateManager.class))
                                 .block(new PBlockEvent(this, false));
                }catch (Exception exception){
                        myLogger.error("Cannot enable menu actions");
                }
        }

	/**
	 * Ignored unless Idle or Blocking, so a second call while initialising or resetting starts
	 * nothing.
	 */
	public final void startReset() {
	    if (currentState == State.Idle || currentState == State.Blocking) {
	        currentState = State.Initialising;
                ResetListener spinnedObject = CoreUtils.spinOver(this);
                resetToTestDedicatedScenario = ManagerBundle.getScenarioManager().getResetToTestDedicatedStateScenario(spinnedObject, false);
                resetToTestDedicatedScenario.execute();
	        // The progress view is reset after the scenario starts, and showing it is deferred to
	        // the event dispatch thread.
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
		// The timeout guards only entry; the exit workflow runs without one.
		if (!isExitTestState) {
			timerReset = createTimerForBTSReset();		
			timerReset.start();
		}
    	}

	/**
	 * A Swing Timer fires on the event dispatch thread and repeats by default, so the listener
	 * stops it first to act only once.
	 */
	private Timer createTimerForBTSReset() {
		// Gives up on entering the test dedicated state after 18 minutes
 	    return new Timer(1080000, new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
                                timerReset.stop();
				isResetTimedout = true;
                 			// If the site already reports 42, only the timed-out flag is set and
                 			// no failure is shown.
                 			if (getSiteModel().getOperationalState() != 42) {  // state = test dedicated
                                		currentState = State.Exception;
						resetToTestDedicatedScenario = null;
 						StaticInfo.addEvent("TestDedicatedResetTimedOut_Event", null, false);
                                    		intErrorCode= 34;
                                		view.stopResetStep(false, isBTSResetNeeded);
		                            	view.finishEnterTestState();
						String headLine;
						String message;
                				// While connected, the dialog says the state cannot be entered.
                				// While disconnected, it reports a timeout, and pressing Close
                				// posts a DisconnectState that does not save.
                				if (isConnected()) {
							headLine = myResourceBundle.getString("CannotEnterTestState_Text");
							message = myResourceBundle.getString("TestResetFailedTimeout_Text2");						
						} else {
							headLine = myResourceBundle.getString("TestResetErrorHeadLine_Text");
							message = myResourceBundle.getString("TestReset_Timeout_Text");
						}
						if ((StaticDialogs.getErrorDialog(myResourceBundle.getString("TestResetTitle_Text"), headLine, message, null)).equals("CloseButton")) {
						    if(!isConnected()) {							
							PStateManager sm = (PStateManager) PoseidonRuntime.getRuntime().getService(PStateManager.class);
							DisconnectState state = new DisconnectState();
			                		state.setShouldSave(false);
							sm.notifyStateChanged(new PStateEvent(this, state, StaticInfo.getBTSApplication().getCurrentSession()));
						    }
						}
					}												
			   	    }
	    });
	}
	
	/**
	 * Serves both workflows. The error code is stored first so getErrorDescription can use it, and
	 * menu actions are re-enabled, because exitTestState disabled them.
	 */
	public final void resetFailed(int error) {
	        intErrorCode= error;
	        enableMenuActions();
	        if (timerReset != null) {
	            timerReset.stop();
	        }
                // noResponseFromBTS reads currentState to decide which step failed, so it must run
                // before currentState is set to Exception below.
                if (error == 68){// RESPONSE_TIMEOUT
                    noResponseFromBTS();
                } 
                else if(isExitTestState) {
				view.finishExitTestState();
				view.showExitTestStateFailureMsgBox();
			// The exit failure event carries getErrorText of the raw code, while the entry dialog
			// uses the interpreter text from getErrorDescription.
			StaticInfo.addEvent("TestExitResetError_Event", new EventExtraInfo("Failure Reason", getErrorText(error)), false);
		    } else {
                        StaticInfo.addEvent("TestDedicatedUnableToReset_Event", null, false);
                        view.stopResetStep(false, isBTSResetNeeded);
		        view.finishEnterTestState();
                        view.showEnterTestStateFailedAsOMNack(getErrorDescription());
                }
                currentState = State.Exception;
      	}

	/**
	 * Maps a few site reset codes to bundle text; for example 30 gives
	 * BU.SiteResetExecutionError_Text, and a code outside the cases, such as 99, stays "Unknown".
	 */
	private String getErrorText(int code) {
		String failureText = "Unknown";
               
                switch (code) {
		    case 27:
		        failureText = myResourceBundle.getString("BU.SiteResetBusy_Text"); 
		        break;
                    case 28:
                        failureText = myResourceBundle.getString("BU.SiteResetInvalidMessage_Text");
                        break;
                    case 29:
                        failureText = myResourceBundle.getString("BU.SiteResetBadValue_Text");
                        break;
                    case 30:
                        failureText = myResourceBundle.getString("BU.SiteResetExecutionError_Text");
                        break;
                    case 31:
                        failureText = myResourceBundle.getString("BU.SiteResetUnknownObject_Text");
                        break;
		    case 37:
                        failureText = myResourceBundle.getString("BU.SiteResetUnknownFailure_Text");
		    default:
                 	break;
		    }
		 return failureText;
	}

	/**
	 * State 51 means a reset is needed and moves to Resetting, 52 starts the initialise step in
	 * the view, and 53 clears the reset-needed flag; other values change nothing.
	 */
	public void initializingCompleted(int operationalState) {
		if (operationalState == 51) {
			isBTSResetNeeded = true;
			view.stopInitializeStep(true);
	                StaticInfo.addEvent("TestDedicatedReseting_Event", null, false);

			currentState = State.Resetting;
		} else if (operationalState == 52) {
			view.startInitializeStep();
			StaticInfo.addEvent("TestDedicatedInitializing_Event", null, false);
		} else if (operationalState == 53) {
			isBTSResetNeeded = false;
		}
	}

        /**
         * Stops the timer on either outcome. Code 68 goes to noResponseFromBTS; any other code
         * aborts and drops the entry scenario and marks initialise and completed as failed.
         */
        public final void initializingFailed(int errorCode) {
            	if (timerReset != null) {
            		timerReset.stop();
            	}
            	if (errorCode == 68) { // RESPONSE_TIMEOUT 
			noResponseFromBTS();
		} else {
	        		StaticInfo.addEvent("TestDedicatedResetFailed_Event", null, false);
		
            		if (null != resetToTestDedicatedScenario) {
                		resetToTestDedicatedScenario.abort();
		        	resetToTestDedicatedScenario = null;
            		}
            		view.stopInitializeStep(false);
		        view.stopCompletedStep(false);
		        view.finishEnterTestState();		
		}
        	// Set last, so noResponseFromBTS still sees the earlier Initialising or Resetting
        	// state.
        	currentState = State.Exception;
        }


	/**
	 * Clears the connection flag first, so a later timeout chooses the disconnected message;
	 * returns false only during entry in Resetting and true otherwise.
	 */
	public boolean connectionInterrupted(ConnectionProgressNotifier connectionProgressNotifier) throws Exception {
	        this.isBTSConnected = false;
		if(isExitTestState) {
			return true;
		}		
		if(currentState == State.Resetting) {
			return false;
		}
		return true;
    	}

    	/**
    	 * Re-adds the operationalState listener and reads the current state. During Resetting,
    	 * exit ends as OK, 42 ends entry as OK and 41 ends entry as failed; other values wait for
    	 * propertyChange or the timer. Outside Resetting, the flags are reset.
    	 */
    	public void connectionResumed() throws Exception {
  		this.isBTSConnected = true;
                getSiteModel().addPropertyChangeListener("operationalState", this);
                int operationalState = getSiteModel().getOperationalState(); 
		if(currentState == State.Resetting) {
			if (isExitTestState) {
				exitTestStateOK();
			} else if (operationalState == 42) { // test dedicated
				enterTestStateOK();
			} else if (operationalState == 41) { // On-Air
				enterTestStateFailed(true);
			}
		} else {
			resetToInitialState();
		}
    	}

    	/**
    	 * Only the exit workflow resets its flags on abort; an aborted entry keeps its state.
    	 */
    	public void connectionAborted() throws Exception {
		if(isExitTestState) {
			resetToInitialState();
		}	
    	}

    	/**
    	 * Flags are reset and the connection listener removed before the base class destroys the
    	 * controller.
    	 */
    	public void destroy() {
		resetToInitialState();
		StatusListenerHandler.removeConnectionListener(this);
		super.destroy();
    	}
	
	/**
	 * Ignores the event's values and rereads the model. 42 completes entry on either workflow. For
	 * 41, entry in Resetting becomes Exception with the scenario aborted, exit becomes Finish, and
	 * the timer is stopped in both cases.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		int operationalState = getSiteModel().getOperationalState();	
	
		
		if (operationalState == 42) { // state = test dedicated
			enterTestStateOK();

		} else if (operationalState == 41) { // On-Air
			if(!isExitTestState) {
				if(currentState == State.Resetting) {
					currentState = State.Exception;
					if (resetToTestDedicatedScenario != null) {
						resetToTestDedicatedScenario.abort();
						resetToTestDedicatedScenario = null;
					}
					view.finishEnterTestState();
				}											
			} else {
				currentState = State.Finish;
				view.finishExitTestState();
				enableMenuActions();
			}

			if (timerReset != null) {
				timerReset.stop();
			}
		}
	}

	/**
	 * Marks the reset and completed steps successful and re-enables the menu actions that
	 * exitTestState disabled.
	 */
	private void exitTestStateOK() {
		currentState = State.Finish;
		view.stopResetStep(true, isBTSResetNeeded);				
		view.stopCompletedStep(true);
		view.finishExitTestState();
		enableMenuActions();
	}

	/**
	 * Reached from connectionResumed, which passes true, so the On-Air message box is shown.
	 */
	private void enterTestStateFailed(boolean showMessageInDialogBox) {
		currentState = State.Exception;
		resetToTestDedicatedScenario = null;
		if (null != timerReset) {
			timerReset.stop();
		}
		view.stopResetStep(true, isBTSResetNeeded);
		view.stopCompletedStep(false);
		view.finishEnterTestState();
		if(showMessageInDialogBox) {
			view.showEnterTestStateFailedAsOnAirMsgBox();
		}
	}
	
	/**
	 * Marks initialise and reset done even when the view never saw those steps start. It removes
	 * the listener, so later operationalState changes no longer reach propertyChange. If the 18
	 * minute timeout already fired, it tells the user the state was entered late.
	 */
	private void enterTestStateOK() {
		StaticInfo.addEvent("TestDedicatedResetOk_Event", null, false);
		view.stopInitializeStep(true);
		view.startResetStep();
		view.stopResetStep(true, isBTSResetNeeded);
		
                view.finishEnterTestState();
                currentState = State.Finish;
                resetToTestDedicatedScenario = null;

		getSiteModel().removePropertyChangeListener("operationalState", this);
		if (timerReset != null) {
			timerReset.stop();
		}
		if (isResetTimedout) {
                        StaticDialogs.getInformationDialog(myResourceBundle.getString("TestResetTitle_Text"), myResourceBundle.getString("TestReset_Entered_Headline_Text"), myResourceBundle.getString("TestReset_Entered_Text"), null).setVisible(true);
                        isResetTimedout = false;
                }
	}

    	/**
    	 * Must run before enterTestState, exitTestState or any callback, since those use myLogger
    	 * and myResourceBundle.
    	 */
    	public void start(){ 
		myLogger = Logger.getLogger(this.getClass());
        	myResourceBundle = I18n.getI18n().getBundle(this.getClass());
		resetToInitialState();
    	}

    	public void stop(){}

	/**
	 * Fails the step that matches currentState (Resetting or Initialising), then the completed
	 * step, and shows the not-responding dialog titled for exit or entry.
	 */
	private void noResponseFromBTS() {
		if (currentState == State.Resetting) {
			view.stopResetStep(false, isBTSResetNeeded);
		} else if (currentState == State.Initialising) {
			view.stopInitializeStep(false);
		} 
		view.stopCompletedStep(false);

                if (isExitTestState) {
                        view.finishExitTestState();
                	StaticInfo.addEvent("TestExitResetError_Event", null, false);
			StaticDialogs.showBTSNotRespondError(myResourceBundle.getString("TestExitTitle_Text"));
                } else {
                        view.finishEnterTestState();
                	StaticInfo.addEvent("TestDedicatedResetFailed_Event", null, false);
                        StaticDialogs.showBTSNotRespondError(myResourceBundle.getString("TestResetTitle_Text"));
                }
	}

}
