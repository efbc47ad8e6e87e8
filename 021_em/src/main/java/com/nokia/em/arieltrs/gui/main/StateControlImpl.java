package com.nokia.em.arieltrs.gui.main;

import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.main.StateControl;
import com.nokia.em.bts.trs.gui.main.TrsIntermediateState;
import com.nokia.em.bts.trs.gui.views.login.LoginInfo;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.state.Mode;
import com.nokia.em.poseidon.services.state.PBlockEvent;
import com.nokia.em.poseidon.services.state.PPlugin;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateHolder;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;
import com.nokia.em.sitemgr.services.state.ConnectState;
import com.nokia.em.sitemgr.services.state.DisconnectState;
import com.nokia.em.sitemgr.services.state.ExitState;
import com.nokia.em.sitemgr.services.state.FileModeState;
import com.nokia.em.sitemgr.services.state.InterruptState;
import com.nokia.em.sitemgr.services.state.SEMStateEvent;
import com.nokia.em.sitemgr.services.state.SaveChangesState;
import com.nokia.em.sitemgr.services.state.SnapshotState;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * Contains all GUI functionality related to State changes. Sending of state change
 * requests to {@link PStateService}, handling of requests that arrive from the <code>PStateService</code>,
 * state lifecycle management ({@link ConnectingState}, {@link DisconnectingState}, {@link OpenSnapshotState}, {@link InterruptingState}) etc.
 * Reconnection handling - request repeating when connection breaks. Reporting of state changes to <code>PStateService</code>.
 * Handling of authentication involved in connecting related state changes.
 */
public class StateControlImpl implements StateControl, PStateHolder {

	/** Whether TRS runs as a standalone application */
	public static boolean standAloneTrsApplication = false;

	/** Flag for knowing is the connect information used in embedded TRS command line given parameters or the one given by <code>com.nokia.em.sitemgr.services.CLCommunication</code> */
	private boolean firstConnectRequestFromCLCommStubHasArrived = false; //Only in standalone mode, initial connection info from cmd line

	/** Reference to main control, has access to model etc */
	protected EmMainControlImpl myController;

	/** Reference to State service <code>com.nokia.em.poseidon.services.state.PStateService</code>,
	 * where state change requests are sent
	 */
	protected PStateManager myStateService;

	/** Received and actual state change requests received from <code>PStateService</code> */
	private ConcurrentLinkedQueue<PState> myRequestsFromStateService = new ConcurrentLinkedQueue<PState>();


	/** Control of the state of main gui, the current state */
	protected PState myState;

	/** Request from SEM (State Service) to change the state of Trs GUI
	 * e.g. disconnect, interrupt*/
	private PState myTargetStateFromSem;

	/** Last state, used as a state to return when returned from connecting*/
	private PState myLastPermanentState;

	/** Holder of the previous state*/
	private PState myPreviousState;

	/** GUI elements blocking was made due to change to another plug-in */
	private boolean myIsBlockCausedBySem = false;

	/** Last gui state before GUI was blocked by SEM */
	private int myLastGuiStateDuringBlock = 1;

	/** Control who is blocking gui elements */
	private Object myBlocker;


	/** Stores the state listeners. */
	private List<PropertyChangeListener> myStateListeners = new CopyOnWriteArrayList<PropertyChangeListener>();


	// The fields myLastConnectParameters, myBrokenConnectionDetected and
	// myIsReconnectingEnabled, is used for reconnection mechanism. Other
	// connection information is save in trs connection info object (in EmMainControl).

	/** Parameters of the last connect request */
	protected PState myLastConnectParameters;

	/** Flag for knowing that there has been broken connection of trs conection */
	protected boolean myBrokenConnectionDetected;

	/** Flag used to indicate that trs is about to reconnect to ne */
	protected boolean myIsReconnectingEnabled;

	/** Time between repeared connection retrials when connection is broken */
	private int DELAY_BETWEEN_RETRIALS = 10000;

	/** Time until re-connect dialog is shown, used when reconnecting */
	private int DELAY_BEFORE_RECONNECTDIALOG = 360000;

	/** Timer used for delaying the connection retrial when connection has been broken*/
	private Timer myReconnectDelayTimer;

	/** Timer used for showing re-connect dialog when re-connecting before it becomes too late for canceling reconnection */
	private Timer myReconnectDialogTimer;

	/** Flag used to decide shall reconnection dialog be shown or not, after dialog has been shown this flag is set to false*/
	protected boolean myShowReconnectDialog;

	/** Component specific logger */
	protected Logger myLogger;

	/** Flag for knowing is authentication handled by BTS or by TRS*/
	private boolean myBtsDoesAuthentication;

	/** Flag used in case of BTS handling of authentication. State changes that happened during authentication are processed when authentication ends. */
	private boolean myAuthenticationDoneByBts;



	/**
	 * Constructor
	 * @param controller
	 * @param stateService
	 */
	public StateControlImpl(EmMainControlImpl controller, PStateManager stateService) {
		myController = controller;
		myStateService = stateService;

		myLogger = Logger.getLogger(this.getClass());

		myLastPermanentState = new DisconnectState();
		myState = myLastPermanentState;

		myLogger.debug("State Control created");
		myStateService.addStateHolder(this);
		setState(myState, false);

		// One-shot retry after a broken connection. It refreshes the saved connect parameters with
		// the current user and password, makes them SEM's target again, and re-queues the connect
		// request.
		myReconnectDelayTimer = new Timer(DELAY_BETWEEN_RETRIALS, new ActionListener(){
			public void actionPerformed(ActionEvent e){
					if (myBrokenConnectionDetected) {		//ClientMode
						myBrokenConnectionDetected = false;
						if (getLastConnectParameters() != null){
							if (myController.getConnectionInfo() != null) {
								((ConnectState)myLastConnectParameters).setUserName(myController.getConnectionInfo().getUser());
								((ConnectState)myLastConnectParameters).setPassWord(myController.getConnectionInfo().getPassword());
							}
							setTargetState(myLastConnectParameters);
						}
					}

					repeateConnectRequest();
			}
		});
		myReconnectDelayTimer.setRepeats(false);

		myReconnectDialogTimer = new Timer(DELAY_BEFORE_RECONNECTDIALOG, new ActionListener(){
			public void actionPerformed(ActionEvent e){
			}
		});
		myReconnectDialogTimer.setRepeats(false);

		// set general level standalone trs application mode
		myController.getSettings().set("StandAloneTrsApplication", standAloneTrsApplication);
		// Authentication is awaited from BTS only when TRS runs embedded. Standalone mode never
		// waits for it.
		myBtsDoesAuthentication = !isStandaloneApplication();
	}

	public void addStateListener(PropertyChangeListener listener) {
		if (!myStateListeners.contains(listener)) {
			myStateListeners.add(listener);
		}
	}

	public void removeStateListener(PropertyChangeListener listener) {
		myStateListeners.remove(listener);
	}



	public boolean isMasterPlugin() {
		return myStateService.getMaster() == myController;
	}

	public static boolean isStandaloneApplication() {
		return standAloneTrsApplication;
	}

	public boolean isInterrupted() {
		return myStateService.getCurrentState() instanceof InterruptState;
	}

	/** Is the reason for blocking GUI the state control from SEM */
	public boolean isBlockCausedBySem() {
		return myIsBlockCausedBySem;
	}

	/** Set is the reason for blocking GUI the state control from SEM */
	public void setIsBlockCausedBySem(boolean blockBySem) {
		myIsBlockCausedBySem = blockBySem;
	}

	/**
	 * For arbitrating  plug-in
	 * NOT USED IN Java GUI SW
	 */
	public boolean canChangeState(PState newState) {
		return true;
	}

	/**
	 * Initiates state change of the GUI. Called by State Service
	 * @param event
	 */
	public void changeState(PStateEvent event) {
		if(event.getDesiredState() instanceof ConnectState) {
			String userName = ((ConnectState)event.getDesiredState()).getUserName();
			String passWord = ((ConnectState)event.getDesiredState()).getPassWord();

			boolean passwordNotNull = passWord != null ? !passWord.isEmpty() : false;
			myLogger.debug("Connection params from SERVICE, userName: " + userName + " password: " +
					(passwordNotNull ? "<set>" : "<not set>"));
		}
		// The state is copied here on the calling thread. The copy is then processed on the Swing
		// event thread, so processing does not share the event's state object.
		final PState desiredState = (PState)event.getDesiredState().getCopy();

		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				myLogger.debug("State change request from State Service: " + desiredState.toString());

				// Standalone snapshot start is reported before the request is processed, so plugin
				// GUI components begin initializing before the offline models are created.
				if (StateControlImpl.standAloneTrsApplication &&  desiredState instanceof SnapshotState) {
					// Start notification needs to be done here before fast MLM dump triggered by
					// modelDump event occurs. In this way plugin specific GUI components start
					// initializing before offline models are created and modified.
					notifyStateProgressToStateService(desiredState);
				}
				processChangeStateFromSem(desiredState);
			}
		});
	}

	/**
	 * Not used in Standalone TRS
	 * Always in the same state as the master plug-in, which is the only one who
	 * state change will be allowed
	 */
	public void stateChanged(PStateEvent event) {

		final PPlugin plugin = event.getPPlugin();
		final PState notifiedState = (PState)event.getDesiredState().getCopy();

		// Only a SEM event of type authenticationcompleted counts as authenticated. This releases
		// a connect request held back by processNextStateChangeRequest.
		final boolean  authenticated = event instanceof SEMStateEvent && ((SEMStateEvent)event).getEventType().equals("authenticationcompleted") ? true : false;

		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				myLogger.debug("State notification from State Service - " + notifiedState.toString());

				//If connection making fails, let's force disconnection.
				if (notifiedState instanceof ConnectState && notifiedState.getStatus() == PState.Status.ERROR &&
						plugin == myStateService.getMaster()) {
					myLogger.debug("failure reported in connection making of master plugin");
					// Authentication is reset after disconnection for the sake of safety
					// It should be always done by BTS, otherwise password is not needed in the connection process
					myAuthenticationDoneByBts = false;
					myLastConnectParameters = null;
					myIsReconnectingEnabled = false;

					if (myState instanceof ConnectState) {
						myController.disconnect();
					}
					else if (myState instanceof ConnectingState) {
						((ConnectingState)myState).cancel();
						resetConnectingTimers();
						setTargetState(null);
					}
				}
				// Notification from SEM side at the end of authentication
				if (authenticated) {
					myAuthenticationDoneByBts = true;
					processNextStateChangeRequest();
				}
			}
		});
	}

	/**
	 * Cancels existing request(s). May be called because request is timeouted.
	 * @param event state to be cancelled
	 */
	public void cancelStateChange(PStateEvent event) {
		// force returning to last regular state
		final PState stateToBeCancelled  = (PState)event.getDesiredState().getCopy();
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// Only an intermediate state can be cancelled. A permanent state just logs the
				// cancellation.
				if (myState instanceof TrsIntermediateState) {
					if(((TrsIntermediateState)myState).isCancellable() ) {
						((TrsIntermediateState)myState).cancelRequest(stateToBeCancelled);
					}
					resetConnectingTimers();
					returnToLastPermanentState();
					setTargetState(null);
				}
				myLogger.debug("State change cancel from State Service - " + stateToBeCancelled.toString());
			}
		});
	}

	/**
	 * Called in beginning of the file or model operation that lasts long time.
	 * Is not called in standalone mode as the it is not need.
	 *
	 * @param event Blocking event
	 */
	public void block(PBlockEvent event) {
		// to avoid the problem of misunderstood it is already unblocked
		if (standAloneTrsApplication) {
			return;
		}
		final boolean shouldBlock = event.shouldBlock();
		final Object blocker = event.getSource();
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				processBlock(blocker, shouldBlock);
			}
		});
	}

	/** Called when the GUI state is changed.
	 * This method can be called by the Java GUI SW.
	 */
	public void setState(int guiState) throws Throwable {

		 //Changes other than connect tab or logging (GUI_STATE_DISCONNECT, GUI_STATE_OFFLINE, GUI_STATE_SNAPSHOT)
		//during state change processing MUST NOT be allowed when doing state change to another plugin.
		if (guiState != myController.getGuiState()) {
			if (isBlocked() && isBlockCausedBySem()) {
				myLogger.debug("GUI state change while SEM is blocking - state: " + guiState);
			}

			if (isPermanentState(myState)) {
				reactToUserRequestOrConnectionBreaking(guiState);
			}
			else if (myState instanceof TrsIntermediateState) {
				setStateGui(((TrsIntermediateState)myState).stateChangeNotification(guiState));
			}
			else {
				setStateGui(guiState);
			}
		}
	}

	/**
	 * Called when gui elements are blocked.
	 * The method can be called before or after the real operation start but MUST be called before the
	 * real operation end.
	 * @param blocker Control who is blocking gui elements.
	 * @return true if successful, false if not
	 * @throws PException if blocking failed.
	 *
	 */
	public boolean setBlocked(Object blocker) throws PException {
		// Blocking with the current blocker, or unblocking when already unblocked, is logged and
		// reported as success without contacting the state service.
		if (myBlocker == blocker) {
			if (blocker != null) {
				myLogger.debug("GUI Blocking Failed: Cannot block the GUI for "  + blocker + ". GUI is already blocked by " + myBlocker + "!");
			} else {
				myLogger.debug("GUI Unblocking Failed: GUI is aleady unblocked!");
			}

			return true;
		}

		// When SEM already blocks, a local block only records 9 (blocked) as the GUI state to
		// restore, and the call returns false.
		if (isBlocked() && blocker != null) {
			if (isBlockCausedBySem()) {
				myLogger.debug("Recording GUI State: SEM block and GUI block");
				myLastGuiStateDuringBlock = 9;
			} else {
				myLogger.debug("GUI Blocking Failed2: Cannot block the GUI for " + blocker + ". GUI is already blocked by " + myBlocker);
			}
			return false;
		}

		// Unblocking while SEM still blocks does not free the GUI. It records the current
		// permanent state so that SEM's later unblock restores it.
		if (isBlocked() && blocker == null && isBlockCausedBySem()) {
			myLastGuiStateDuringBlock = myController.getPermanentState();
			return false;
		}

		try {
			// The state service is told first: true when blocking, false when unblocking. Any
			// failure is wrapped in a PException with a generic failure key.
			myStateService.block(new PBlockEvent(myController, blocker != null));

			setBlockingGui(blocker);
		} catch (Throwable t) {
			throw new PException("StateControl.(Un)BlockingFailed_Text", 2, t);
		}
		return true;
	}

	/**
	 * Returns plugin's current state in case of
	 * "SaveChanges" or "Interrupt". Otherwise the last permanent state.
	 */
	public PState getPluginState() {
		if (myState instanceof SaveChangesState || myState instanceof InterruptState) {
			return myState;
		}
		return getLastPermanentState();
	}

	@Override
	public EmMainControl getEmMainControl() {
		return myController;
	}

	@Override
	public PStateManager getStateService() {
		return myStateService;
	}

	/**
	 * Returns the current TRS GUI state.
	 * The state can be permanentState (isPermanentState(state) == true)
	 *   or intermediateState (myState instanceof TrsIntermediateState) or
	 *   freezingState (isBlocked() == true)
	 * @return  the current GUI state.
	 */
	public PState getState() {
		return myState;
	}

	/**
	 * Set the plugin's state according to the {@link PState}.
	 * @param newState New state for the plugin
	 */
	@Override
	public void setState(PState newState) {
		setState(newState, true);
	}

	/**
	 * Returns the Previous TRS GUI state.
	 * The state can be permanentState (isPermanentState(state) == true)
	 *   or intermediateState (myState instanceof TrsIntermediateState) or
	 *   freezingState (isBlocked() == true)
	 * @return  the previous GUI state.
	 */
	public PState getPreviousState() {
		return this.myPreviousState;
	}

	/** Flag for knowing if trs is under SEM state control*/
	public boolean isStateChangeActivatedFromSem() {
		return myTargetStateFromSem != null;
	}

	/** Get target state from SEM - other plugin.
	 *  if it is not null, trs is under SEM state control
	 */
	public PState getTargetState() {
		return myTargetStateFromSem;
	}

	public void setTargetState(PState targetState) {
		if (targetState instanceof SnapshotState) {
			((SnapshotState)targetState).setSnapshotState(new ConnectState(PState.Status.CURRENT));
		}
		myTargetStateFromSem = targetState;
	}

	/**
	 * Reports the progress of a state change to the state service
	 * @param state new state
	 */
	@Override
	public void notifyStateProgressToStateService(PState state) {
		// In standalone mode only a current connect and snapshot states are reported. Embedded
		// mode reports current and error states, plus every state while a master is under SEM
		// control.
		if (standAloneTrsApplication && state.getStatus() == PState.Status.CURRENT && state instanceof ConnectState) {
			// First modeldump event is sent to PStateServiceImpl. Service knows now to
			// ignore following disconnect events if any
			myStateService.notifyStateChanged(new PStateEvent(this, state, myController));
		}

		if (!standAloneTrsApplication) {
			if (state.getStatus() == PState.Status.CURRENT ||
					state.getStatus() == PState.Status.ERROR ||
					isMasterPlugin() && isStateChangeActivatedFromSem()) {

				myStateService.notifyStateChanged(new PStateEvent(this, state, myController));
			}
		}
		else if (state instanceof SnapshotState) {
			myStateService.notifyStateChanged(new PStateEvent(this, state, myController));
		}
	}


	/**
	 * Abort the current state
	 * @param exception The reason for aborting
	 * @param treatAsAuthError if true, no reconnecting is started
	 */
	@Override
	public void abortState(Throwable exception, boolean treatAsAuthError) {
		if (!(myState instanceof TrsIntermediateState)) {
			if (isMasterPlugin() && !(myState instanceof ExitState)) {
				getStateService().abortStateChange(new PStateEvent(this, myState, myController));
			}
			returnToLastPermanentState();
			setTargetState(null);
		} else {
			// A non-master plugin that fails to connect during reconnection schedules another
			// retry, unless the failure is treated as an authentication error.
			if (!isMasterPlugin() && !treatAsAuthError && !isStandaloneApplication() && myIsReconnectingEnabled) {
				// slave is not connected during interrupt, repeate connecting
				if (myState instanceof ConnectingState) {
					myReconnectDelayTimer.start();
				}
			}

			((TrsIntermediateState)myState).stopState(exception);

			// If SEM is driving an interrupt or disconnect, an aborted intermediate state proceeds
			// to that target instead of returning to the previous state.
			if (myTargetStateFromSem instanceof InterruptState || myTargetStateFromSem instanceof DisconnectState) {
				//Interrupt or disconnect was initiated from SEM - don't stay in current state, go further to disconnected/interrupted state
				setState(myTargetStateFromSem);
			} else {
				returnToLastPermanentState();
			}
		}
	}

	public boolean isPermanentState(PState state) {
		boolean answer = false;

		if (state instanceof DisconnectState || state instanceof ConnectState || state instanceof FileModeState ||
				state instanceof SnapshotState || state instanceof ExitState || state instanceof InterruptState) {
			answer = true;
		}
		return answer;
	}

	public PState getLastPermanentState() {
		return myLastPermanentState;
	}

	@Override
	public void returnToLastPermanentState() {
		// Nothing happens if already in a permanent state or in a state of the same class as the
		// last permanent one. If SEM's target is an interrupt, that state is entered instead, so
		// an interrupt received during connecting still ends in the interrupted state.
		if (!myLastPermanentState.getClass().equals(myState.getClass()) && !isPermanentState(myState)) {

			// Checking these conditions is for the double state change problem in which
			// interrupt happens after connecting has not finished, but after disconnect from SEM.
			// In this case interrupting state holds the interrupt state and this is used
			// so that application progresses to the disconnected state. In this case trs
			// can not get into interrupting state because it is already disconnected troug
			// disconnecting state.
			if (myTargetStateFromSem instanceof InterruptState) {
				setState(myTargetStateFromSem, true);
			}
			else {
				setState(myLastPermanentState, true);
			}
		}
	}

	public boolean isInPermanentState() {
		return isPermanentState(myState);
	}

	public Object getBlocker() {
		return myBlocker;
	}

	public boolean isBlocked() {
		return myBlocker != null;
	}

	public boolean isModifyingAllowed() {
		if (!isBlocked() && (isConnect() || isOffline()) ) {
			return true;
		}
		return false;
	}

	public boolean isInitializing() {
		return false;
	}

	public boolean isConnecting() {
		return myState instanceof ConnectingState;
	}

	public boolean isReadOnly() {
		return isSnapshot();
	}

	public boolean isSavingChanges() {
		return myState instanceof SaveChangesState;
	}

	public boolean isExiting() {
		return myState instanceof ExitState;
	}

	public boolean isLeavingOffline() {
		// no leaving offline in TRS client side GUI
		return false;
	}

	public boolean isExitingOnError() {
		// not used in client side Trs GUI
		return false;
	}

	public boolean isDisconnected() {
		return myState instanceof DisconnectState;
	}

	public boolean isDisconnecting() {
		return myState instanceof DisconnectingState;
	}

	public boolean isConnectMode() {
		return isConnecting() || isConnect();
	}

	public boolean isConnect() {
		if (getLastPermanentState() instanceof ConnectState && !isExiting() && !isExitingOnError() && !isDisconnecting()) {
			return true;
		}
		return false;
	}

	public boolean isOfflineMode() {
		return isOffline() || isGoingOffline();
	}

	public boolean isOffline() {
		if (getLastPermanentState() instanceof FileModeState && !isExiting() && !isExitingOnError() && !isLeavingOffline()) {
			return true;
		}
		return false;
	}

	public boolean isSnapshotMode() {
		return isSnapshot() || isGoingSnapshot();
	}

	public boolean isSnapshot() {
		if (getLastPermanentState() instanceof SnapshotState && !isExiting() && !isExitingOnError() && !isDisconnecting()) {
			return true;
		}
		return false;
	}

	public boolean isGoingOffline() {
		return false;
	}

	public boolean isGoingSnapshot() {
		return getState() instanceof OpenSnapshotState;
	}

	/**
	 * Save the state just verifying if the state corresponds
	 * to the permanent state.
	 * @param state The last permanent state.
	 */
	private void storeLastPermanentState(PState state) {
		if(isPermanentState(state)){
			myLastPermanentState = state;
		}
	}

	/**
	 * Order matters here. The previous and last permanent states are recorded before myState
	 * changes, so listeners receive the old and new values. Request end is checked after the GUI
	 * update, so the next queued request starts from the new state.
	 */
	private void setState(PState newState, boolean sendStateInfoToSem) {
		myPreviousState = myState;
		storeLastPermanentState(newState);
		myState = newState;

		// If SEM asked for interrupt or disconnect but the connection was completed anyway, the
		// connection is driven down at once. Notification, GUI update and the listener event are
		// skipped on this path, although the fields above have already been updated.
		if ((myTargetStateFromSem instanceof InterruptState || myTargetStateFromSem instanceof DisconnectState) && newState instanceof ConnectState ) {
			//cancelling of connection making did not succeed
			myLogger.debug("cancelling of connection making did not succeed: disconnecting...");
			myController.disconnect();
			return;
		}

		if (sendStateInfoToSem && !standAloneTrsApplication) {
			notifyStateService(newState);
		} else if (sendStateInfoToSem && (newState instanceof SnapshotState || newState instanceof DisconnectState)) {
			notifyStateService(newState);
		}

		if (newState instanceof ConnectState) {
			if (standAloneTrsApplication && !myController.isCltMode()) {
				myController.show(EmMainControl.ConfigurationView.IDENTIFICATIONS);
			}
			resetConnectingTimers();
			// GUI state codes used in this class: 1 for disconnected or interrupted, 3 for
			// connected, 6 for file mode, 8 for snapshot, and 9 for blocked.
			setStateGui(3);
		}
		else if (newState instanceof DisconnectState) {
			setStateGui(1);
		}
		else if (newState instanceof InterruptState) {
			setStateGui(1);
		}
		else if (newState instanceof FileModeState) {
			setStateGui(6);
		}
		else if (newState instanceof SnapshotState) {
			setStateGui(8);
		}
		// request handling and fire change to all holders is done after each state change.
		if (isRequestEnd(newState)) {
			setTargetState(null);
			processNextStateChangeRequest();
		}
		fireStateChanged(new PropertyChangeEvent (this, "state", myPreviousState, myState));
	}

	private void fireStateChanged(PropertyChangeEvent event) {
		for (PropertyChangeListener listener : myStateListeners) {
			listener.propertyChange(event);
		}
	}

	/** Report state change to SEM, except for certain state (see below)
	 */
	private void notifyStateService(PState newState) {
		// Intermediate states are never reported. Only permanent states reach the state service.
		if (!(newState instanceof TrsIntermediateState)) // For temporary states TRS does not report (an exception is Disconnect). Report sent by the stateservice or this class.
		{									// It is important to report the end of each request (abort is a special case of that) to the stateservice
			if (newState instanceof DisconnectState) {
				// A disconnect that TRS started on its own is reported on a later event-queue
				// turn, after the current state change has been passed. A disconnect requested by
				// SEM is reported immediately.
				if (isStateChangeActivatedFromSem()) {
					// Report disconnect, either because it is the destination state
					// or it is part of the sequence leading into destination state
					// The alternative is to wait some times. The problem is that this could
					// cause premature disconnecting with disturbing messages on GUI.
					if (isMasterPlugin()) {
						//SEM requests to interrupt, disconnect of slave
						notifyStateProgressToStateService(newState);
					}
					else {
						//SEM requests to disconnect after running interrupt
						notifyStateProgressToStateService(newState);
					}
				}
				else {
					// Disconnecting was originated by TRS GUI alone.
					// Send disconnect notification when current state has been passed
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							notifyStateProgressToStateService(new DisconnectState());
						}
					});
				}
			}
			else {
				notifyStateProgressToStateService(newState);
			}
		}
	}

	/** Is the given state a destination state for one of the requests received from SEM
	 */
	private boolean isRequestEnd(PState stateToSet) {
		boolean requestEnd = false;

		if (!(stateToSet instanceof TrsIntermediateState)) {
			if (myTargetStateFromSem instanceof ConnectState && stateToSet instanceof ConnectState) {
				requestEnd = true;
			} else if (myTargetStateFromSem instanceof DisconnectState && stateToSet instanceof DisconnectState) {
				requestEnd = true;
			} else if (myTargetStateFromSem instanceof FileModeState && stateToSet instanceof FileModeState) {
				requestEnd = true;
			} else if (myTargetStateFromSem instanceof InterruptState && (	stateToSet instanceof DisconnectState ||
					stateToSet instanceof InterruptState)) {
				requestEnd = true;
			} else if (myTargetStateFromSem instanceof SnapshotState && stateToSet instanceof SnapshotState) {
				requestEnd = true;
			}
		}
		return requestEnd;
	}

	/**
	 * Set the selected Gui state to button panel
	 * @param state
	 */
	private void setStateGui(int state) {
		// While blocked, GUI state changes are deferred. Under a SEM block the state is recorded
		// for restore, and only 9, 1 and 3 are applied immediately. Under a local block everything
		// except 9 and 10 is stored as the state to return to.
		if (!isBlocked()) {
			myController.setStateForGui(state);
		}
		// If we are blocked we do not allow the change, but
		// we record the target state for the case it gets unblocked later on
		else if (isBlockCausedBySem()) {
			myLogger.debug("GUI state change while SEM is blocking_2 - state " + state);

			myLastGuiStateDuringBlock = state;
			if (state == 9 || state == 1 || state == 3) {
				myController.setStateForGui(state);
			}
		}
		// In case of normal blocking the state is recorded as the last permanent state
		// rather than set, except for state 10.
		else {
			// Changing to "gui is blocked" state must be allowed in any case
			if (state == 9) {
				myController.setStateForGui(state);
			} else if (state != 10) {
				myController.storeLastPermanentState(state);
			}
		}
	}


	protected void processBlock(Object blocker, boolean shouldBlock) {
		try {
			// let's ignore events caused by us
			if (blocker == myController) {
				return;
			}

			if (shouldBlock) {
				// A new SEM blocker replaces the old one without re-blocking the GUI. The GUI
				// state saved at the first block is kept, so it is not overwritten with the
				// blocked state.
				if (isBlocked()) {

					myLogger.debug("SEM overrides blocking - old blocker: " + myBlocker + ", new blocker: " + blocker);
					myBlocker = blocker;
				}
				else {
					myLastGuiStateDuringBlock = myController.getGuiState();

					setBlockingGui(blocker);
				}
				setIsBlockCausedBySem(true);
			}
			else {
				if (isBlocked()) {
					if (blocker != myBlocker) {
						myLogger.debug("Unblockig Gui: blocker (" + myBlocker + ") is different from the freer (" + blocker + ")");
					}
					setBlockingGui(null);
					setIsBlockCausedBySem(false);
				}
				else {
					myLogger.debug("Unblockig Gui - Trs was alreay ublocked");
					setIsBlockCausedBySem(false);
				}
			}
		} catch (Throwable t) {
			myController.handleProgrammingError(t);
		}
	}

	/**
	 * Set GUI elements blocked or free.
	 *
	 */
	private void setBlockingGui(Object blocker) {
		myBlocker = blocker;
		if (blocker != null) {
			myLogger.debug("GUI Blocking Successfull - GUI is now blocked by " + blocker);
			myController.setState(9);
		}
		else {
			// Unblocking restores either the GUI state saved during the SEM block, or 4 when
			// disconnecting. Otherwise the controller returns to its last permanent state.
			if (isBlockCausedBySem()) {
				myLogger.debug("GUI Unblocking Successfull - GUI is now unblocked by SEM. Returning to State defined by TRS GUI");
				myController.setState(myLastGuiStateDuringBlock);
			}
			else {
				myLogger.debug("GUI Unblocking Successfull - GUI is now unblocked. Returning to previous (permanent) state");
				if (myState instanceof DisconnectingState) {
					myController.setState(4);
				}
				else {
					myController.returnToLastPermanentState();
				}

			}
		}
	}

	/**
	 * Queues the SEM connect request again when reconnecting is enabled and
	 * there is no connection yet.
	 * @return true if the request was queued again
	 */
	protected boolean repeateConnectRequest() {
		// A connect is queued again only if SEM's target is a connect, reconnecting is enabled,
		// and neither connected nor connecting. In every other case the reconnect timers are reset
		// and false is returned.
		if (isStateChangeActivatedFromSem() && myTargetStateFromSem instanceof ConnectState) {
			if ((myState instanceof ConnectState) || myState instanceof ConnectingState || !myIsReconnectingEnabled) {
				resetConnectingTimers();
				return false;
			}
			else if (myShowReconnectDialog) {
				myShowReconnectDialog = false;
				myLogger.debug(" creating TRS reconnecting dialog ");
				ResourceBundle bundle = I18n.getI18n().getBundle(this.getClass());
				PAppMessage errorReportMessage = new PAppMessage(bundle.getString("StateControl.ReconnectTitle_Text"),
						bundle.getString("StateControl.ReconnectHeader_Text"),
						bundle.getString("StateControl.ReconnectMessage_Text"), PAppMessage.MessageLevel.INFO);

				GuiHelper.showMessage (myController, errorReportMessage);
			}

			if (myTargetStateFromSem instanceof ConnectState && !(myState instanceof ConnectState) && !(myState instanceof ConnectingState) && myIsReconnectingEnabled) {

				PState clonedTargetState = (PState) myTargetStateFromSem.getCopy();
				myRequestsFromStateService.add(clonedTargetState);
				myLogger.debug("Repeated request( " + clonedTargetState.toString() + " added to queue");
				processNextStateChangeRequest();
				return true;
			}
		}
		resetConnectingTimers();
		return false;
	}

	/** Fills the login info from the given connection information.
	 *
	 * @param command String given as command line parameter for NE network address
	 * @param user String giver as command line parameter for user name
	 * @param pswrd String giver as command line parameter for password
	 * @param info Login info (structure) for connection information
	 * @return is command line parameters enough to be able to connect
	 */
	private boolean enoughConnectionInformationToConnect(String command, String user, String pswrd, LoginInfo info) {

		boolean address = false;
		boolean userName = false;
		boolean password = false;

		if ( command != null && command.length() != 0) {

			// The fixed local address is treated as a local connection; any other address is
			// remote. An empty address gives a local connection without an address entry.
			info.myRemoteConnect = command.equals("192.168.255.129") ? false : true;

			info.myAddressList.add(command);
			address = true;
			myLogger.debug("NE address given in cmd line: " + command + " \nIs Remote: " + info.myRemoteConnect );
		}
		else {
			// For BTS
			info.myRemoteConnect = false;
		}

		if (user != null) {
			myLogger.debug("User name given in cmd line");
			info.myUserName = user;
			userName = true;
		}
		else {
			info.myUserName = "";
		}

		if (pswrd != null) {
			myLogger.debug("Password given in cmd line");
			info.myPassword = pswrd;
			password = true;
		}
		else {
			info.myPassword = "";
		}

		// All three values are required. Empty strings count as given, only null does not; an
		// empty address does not count.
		if (address && userName && password) {
			return true;
		}
		return false;

	}

	/**
	 * Reconnection is done only if connection breaks, not when there is user or sem initiated disconnection
	 */
	private void reactToUserRequestOrConnectionBreaking(int guiState) {
		if (myState instanceof ConnectState) {
			// A disconnect of a connected non-master plugin with reconnecting enabled is treated
			// as a broken connection. Both reconnect timers are started for it.
			if (guiState == 1) {
				setState(new DisconnectState());

				// Reconnection is done only if connection breaks, not when there is user or sem initiated disconnection
				if (!isMasterPlugin() && !isStandaloneApplication() && myIsReconnectingEnabled) {
					myBrokenConnectionDetected = true;
					myReconnectDialogTimer.start();
					myReconnectDelayTimer.start();
				}
			}
			else {
				setStateGui(guiState);
			}
		}
		else {
			setStateGui(guiState);
		}
	}


	protected void resetConnectingTimers() {
		myReconnectDelayTimer.stop();
		myReconnectDialogTimer.stop();

		myShowReconnectDialog = false;
		myBrokenConnectionDetected = false;
	}



	/**
	 * Queues a state change request received from SEM and starts processing it.
	 */
	protected void processChangeStateFromSem(PState desiredState) {

		// Any connect still waiting in the queue is discarded before the new request is added, so
		// at most the newest connect can be pending.
		removePendingConnectRequests();

		if (desiredState instanceof ConnectState) {
			myAuthenticationDoneByBts = false;
		}

		myRequestsFromStateService.add(desiredState);
		myLogger.debug("Request( " + desiredState.toString() + " added to queue");

		if (desiredState instanceof ConnectState) {
			myLastConnectParameters = desiredState;
		}

		// Reconnecting is disabled while a fresh request is processed.
		// processNextStateChangeRequest turns it back on only when a connect is actually started.
		myIsReconnectingEnabled = false;

		processNextStateChangeRequest();
	}

	/**
	 * Takes the next request from the queue and starts the state change for it.
	 */
	private void processNextStateChangeRequest() {
		// In standalone mode requests are never held back for authentication or parameter checks;
		// each one is taken and handed straight to the standalone handler. A null from an empty
		// queue is passed on as well.
		if (standAloneTrsApplication) {
			PState requestFromSem = myRequestsFromStateService.poll();
			makeStandaloneApplication(requestFromSem);
			return;
		}

		// Peek rather than poll, so that a request that must wait for authentication or an
		// interrupt stays queued for a later call.
		PState desiredState = myRequestsFromStateService.peek();

		if (desiredState == null) {
			return;
		}

		//Waiting for authentication to end.
		if (desiredState instanceof ConnectState && myBtsDoesAuthentication && !myAuthenticationDoneByBts) {
			return;
		}

		if (desiredState instanceof ConnectState) {
			// A connect arriving while an interrupt is still in progress is left queued. It is
			// processed once the interrupt or disconnect has finished, when setState reaches a
			// request end and calls this method again.
			if (isInterrupted() && myState instanceof InterruptingState || myTargetStateFromSem instanceof InterruptState) {
				myLogger.debug("interrupting...connect request delayed, disconnect has not happened yet ");
				return;
			}

			// A queued connect whose parameters differ from the last received connect is dropped
			// as stale, and the queue is re-examined recursively. Because
			// processChangeStateFromSem stores each new connect as myLastConnectParameters, only
			// the newest connect survives this check. The comparison calls equals on the first
			// argument's IP address, password and user name, so those must be non-null here.
			if (myLastConnectParameters != null && !doConnectParametersEqual((ConnectState)myLastConnectParameters, (ConnectState)desiredState)) {
				myLogger.debug("connect request ignored - connect parameters are old");
				myLogger.debug("Request( " + desiredState.toString() + " removed from queue");
				myRequestsFromStateService.poll();
				myAuthenticationDoneByBts = false;
				processNextStateChangeRequest();
				return;
			}
		}

		if (!isStateChangeActivatedFromSem()) {
			if (desiredState instanceof ConnectState && myState instanceof ConnectState) {
				// Not all changing of connection parameters causes disconnection of the Trs
				if (doConnectParametersEqual((ConnectState)myState, (ConnectState)desiredState)) {
					myLogger.debug("Already connected with the current parameters, connect request ignored ");
					myLogger.debug("Request( " + desiredState.toString() + " removed from queue");

					myRequestsFromStateService.poll();

					// Authentication is reset after it has been done so that it is done again
					// when connection is remade.
					myAuthenticationDoneByBts = false;
					processNextStateChangeRequest();
					return;
				}
				myLogger.debug("new connect parameters given - old connection will be driven down");
				// Connected with different parameters: the queued connect stays at the head of the
				// queue. The current connection is driven down first, and the connect is picked up
				// again after the disconnect completes.
				desiredState = new DisconnectState();
			}
			else {
				myLogger.debug("Request( " + desiredState.toString() + " removed from queue");
				desiredState = myRequestsFromStateService.poll();
				if (desiredState instanceof ConnectState) {
					resetConnectingTimers();
					myReconnectDialogTimer.start();
				}
			}
		}
		else if (myTargetStateFromSem instanceof ConnectState) {

			if (desiredState instanceof ConnectState) {
				// While connecting or connected, a repeated connect is dropped. Parameters other
				// than those used to make the connection have no effect.
				if (myState instanceof ConnectingState || myState instanceof ConnectState) {
					// Other parameters than the ones used for making the connection have no effect.
					myLogger.debug("trying to connect, but connecting is already started or connection exits");
					myLogger.debug("Request( " + desiredState.toString() + " removed from queue");
					myRequestsFromStateService.poll();
					// Authentication is reset, because during connection possibly new authentication has been arrived.
					myAuthenticationDoneByBts = false;
					processNextStateChangeRequest();
					return;
				}
				else if (doConnectParametersEqual((ConnectState)myTargetStateFromSem, (ConnectState)desiredState)) {
					myLogger.debug("reconnecting with the old connect parameters");
					myLogger.debug("Request( " + desiredState.toString() + " removed from queue");
					desiredState = myRequestsFromStateService.poll();

				}
				else {
					myLogger.debug("reconnecting with different connect parameters");
					myLogger.debug("Request( " + desiredState.toString() + " removed from queue");
					desiredState = myRequestsFromStateService.poll();
					resetConnectingTimers();
					myReconnectDialogTimer.start();
				}
			}
			else {
				myLogger.debug("Request( " + desiredState.toString() + " removed from queue");
				desiredState = myRequestsFromStateService.poll();
			}
		}
		else {
			myLogger.debug("Request( " + desiredState.toString() + " removed from queue");
			desiredState = myRequestsFromStateService.poll();
		}

		// Every connect that is started clears the authentication flag, so the next connect waits
		// for a fresh authentication. It also re-enables the reconnect mechanism for this request.
		if (desiredState instanceof ConnectState) {
			myAuthenticationDoneByBts = false;
			//remotely started reconnecting is enabled
			myIsReconnectingEnabled = true;
		}
		// The target state must be set before processChangeState. setState and abortState consult
		// it to decide request end, forced disconnect and where to return.
		setTargetState(desiredState);
		processChangeState(desiredState);
	}

	/** Initiates state change of the TRS GUI
	 * @param desiredState
	 */
	private void processChangeState(PState desiredState) {

		if (desiredState instanceof ConnectState) {

			try {
				myReconnectDelayTimer.stop();

				// Stay disconnected
				if (myController.getConfigurableInfo().getMode() == Mode.INCOMPATIBLE && !isMasterPlugin()){
					// no message is shown
					return;
				}

				LoginInfo info = new LoginInfo();

				String userName = "";
				String password = "";

				if (((ConnectState)desiredState).getUserName() != null) {
					userName = ((ConnectState)desiredState).getUserName();
				}
				if (((ConnectState)desiredState).getPassWord() != null) {
					password = ((ConnectState)desiredState).getPassWord();
				}

				boolean passwordNotNull = password != null ? !password.isEmpty() : false;
				myLogger.debug("Connection params: " + userName + " password: " +
						(passwordNotNull ? "<set>" : "<not set>"));

				String ipAddress = "";
				if (isMasterPlugin()) {
					// Use specified address if this is a master plugin mode (BTS MODE)
					ipAddress = ((ConnectState)desiredState).getIPAddress();
				}
				else {
					if (((ConnectState)desiredState).isLocalIP()) {
						ipAddress = "192.168.255.129";
					}
					else {
						// Use the configured public address (NCS MODE)
						ipAddress = myController.getConfigurableInfo().getPublicIpAddress();
						// A missing, empty or all-zero configured public address falls back to the
						// address given in the request.
						if ( ipAddress == null || ipAddress.isEmpty() || ipAddress.equals("0.0.0.0") ) {
							Logger.getLogger(this.getClass()).error("SiteEM.xml is missing TRS element public IP address for remote connection. Using user given IP address...");
							ipAddress = ((ConnectState)desiredState).getIPAddress();
						}
					}
				}

				boolean enoughInfo = enoughConnectionInformationToConnect(
						ipAddress, userName, password, info);

				// A complete request connects directly. An incomplete one fails on a non-master
				// plugin, while a master falls back to the single-argument connect request.
				if (enoughInfo) {
					myController.connectRequest(info, null);
					return;
				}

				// Separate error for non-master plugins
				if (!isMasterPlugin()) {
					myLogger.error("Connection parameters missing: " + ((ConnectState)desiredState).getUserName());
					throw new PException("ConnectingState.ConnetionParametersMissing_Text", 2);
				}
				else {
					myController.connectRequest(info);
				}
			}
			catch (Throwable t) {
				myLogger.debug("ConnectState prosessing failed", t);

				this.abortState(t, true);
			}
		}
		else if (desiredState instanceof DisconnectState) { // New state is DisconnectState
			try {
				resetConnectingTimers();

				if (myState instanceof SnapshotState) {
					myLogger.debug("Leaving SnapshotMode");
					setState(desiredState, true);
				}
				else if (myState instanceof FileModeState) {
					myLogger.debug("Leaving FileModeState");
					setState(desiredState, true);
				}
				else if (myState instanceof DisconnectState || myState instanceof InterruptState) {
					myLogger.debug("Disconnecting although already disconnected or interrupted");
					myStateService.notifyStateChanged(new PStateEvent(this, desiredState, myController)); //set current state to SEM
					this.setTargetState(null);
				}
				else if (myState instanceof TrsIntermediateState) {
					((TrsIntermediateState)myState).cancel();
				}
				else if (myState instanceof ConnectState) {
					// Disconnect only from connected
					myController.disconnectRequest();
				}
			}
			catch (Throwable t) {
				myLogger.debug("DisconnectState prosessing failed", t);

				this.abortState(t, true);
			}
		}
		else if (desiredState instanceof InterruptState) {
			try {
				resetConnectingTimers();
				//Cancel of connecting

				if (myState instanceof TrsIntermediateState) {
					((TrsIntermediateState)myState).cancel();
				}

				else if (myState instanceof ConnectState) {
					InterruptingState interruptingState = new InterruptingState(this, null);
					this.setState(interruptingState); //Also sets state to GUI

					interruptingState.activateStateRelatedOperations();
				}
				else if (myState instanceof DisconnectState) {
					// trs gui stands in disconnected state, let's interrupt
					this.setState(new InterruptState());
				}
				else if (myState instanceof InterruptState) {
					// plugin stands in interrupting state due to double state change problem.
					// Only the target state is reset here.
					this.setTargetState(null);
				}
			}
			catch (Throwable t) {
				myLogger.debug("InterruptState prosessing failed", t);
				this.abortState(t, true);
			}
		}
		else if (desiredState instanceof FileModeState) {
			resetConnectingTimers();

			myLogger.debug("Entering FileMode");
			setState(desiredState, true);
		}
		else if (desiredState instanceof SnapshotState) {
			try {
				myReconnectDelayTimer.stop();

				myLogger.debug("Entering SnapshotMode");
				if(containsTrsSnapshotFiles((SnapshotState) desiredState)) {

					OpenSnapshotState oss = new OpenSnapshotState(myController, (SnapshotState) desiredState);
					this.setState(oss); //Also sets state to GUI

					oss.activateStateRelatedOperations();
				}
				else { //Snapshot file did not contain TRS; cancel.
					this.setTargetState(null);
				}

			} catch (Throwable t) {
				myLogger.debug("Snapshot opening failed", t);
				this.abortState(t, true);
			}
		}
	}

	/**
	 * @return is snapshot files included to SnapshotState
	 */
	private boolean containsTrsSnapshotFiles(SnapshotState snapState) {
		// True only if the snapshot maps this application's internal name; a null snapshot gives
		// false.
		if(snapState!=null && snapState.getSnapshotUrlMappings().containsKey(myController.getAppDescription().getProperty("internalName"))) {
			return true;
		} else {
			return false;
		}
	}

	protected PState getLastConnectParameters() {
		return myLastConnectParameters;
	}

	private boolean doConnectParametersEqual(ConnectState param1, ConnectState param2) {
		boolean equal = true;
		if (!param1.getIPAddress().equals(param2.getIPAddress())) {
			equal = false;
		}
		else if (!param1.getPassWord().equals(param2.getPassWord())) {
			equal = false;
		}
		else if (!param1.getUserName().equals(param2.getUserName())) {
			equal = false;
		}
		else if (param1.isLocalIP() != param2.isLocalIP()) {
			equal = false;
		}
		return equal;
	}


	private void removePendingConnectRequests() {
		Iterator<PState> iterator = myRequestsFromStateService.iterator();

		while (iterator.hasNext()) {
			PState state = iterator.next();
			// Only connect requests are removed; other pending requests keep their order.
			if (state instanceof ConnectState) {
				iterator.remove();
			}
		}
	}

	private void makeStandaloneApplication(PState desiredState) {
		setTargetState(null);
		if (desiredState instanceof ConnectState) {
			// The first standalone connect only announces a current connect and reads the
			// command-line parameters. Later connects come from the command-line communication
			// stub and perform the actual connect.
			if (firstConnectRequestFromCLCommStubHasArrived) {//If true, connection is coming from CLComm
				try {
					myController.resetCertificateValidation();
					setTargetState(desiredState);
					if (!myController.isCltMode()) {
						myController.connectRequest(null);
					}
				}
				catch (Throwable t) {
					myLogger.debug("ConnectState prosessing in standalone failed", t);

					this.abortState(t, true);
				}
				return;
			}
			else {
				//Did not get this service
				if (PoseidonRuntime.getRuntime().getService(CLCommunicationStubForTrsStandalone.class) == null) {
					myController.handleProgrammingError(new PException("StateControl.Standalone_MissingService_Text", 2));
				}
			}

			firstConnectRequestFromCLCommStubHasArrived = true;
			//Notify service that connection will be later coming from CLComm
			PState currentState = new ConnectState(PState.Status.CURRENT);
			myStateService.notifyStateChanged(new PStateEvent(this, currentState, myController));

			//Call to handle cmd line params for starting TRS
			myController.handleCmdLineParams();
		}
		else if (desiredState instanceof DisconnectState) {
			try {
				// Standalone disconnect while already disconnected reports the disconnect and then
				// requests a new connect, so the reload starts again.
				if (myState instanceof DisconnectState) {
					try {
						PState currentState = new DisconnectState(PState.Status.CURRENT);
						myStateService.notifyStateChanged(new PStateEvent(this, currentState, myController));
						// Reconnect coming after disconnect, resends the modeldump or reload event etc.
						myStateService.requestStateChange(new PStateEvent(this, new ConnectState(), myController));
					}
					catch (Throwable t) {
						myLogger.debug("standalone reconnect failed 2", t);
					}
				}
				else if (myState instanceof SnapshotState) {
					myController.getModelRoot().destroyOfflineModel();
					setState(desiredState);

					//Fake REload (reconnect) with the last connected params request
					ConnectState connectState = new ConnectState();
					changeState(new PStateEvent(this, connectState, myController));
				}
				else {
					setTargetState(desiredState);
					myController.disconnectRequest();
				}
			}
			catch (Throwable t) {
				myLogger.debug("DisconnectState prosessing in standalone failed", t);

				this.abortState(t, true);
			}
		}
	}
}
