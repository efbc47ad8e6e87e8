/*
 * Keeps the GUI plugin's view of the application state for a state service: the current and
 * previous state, the last permanent state, and the object blocking the GUI. State changes go
 * through the private setState, which records the old state, informs each registered
 * PropertyChangeListener and, unless the static byPassCLCommunication flag is set, reports the new
 * state to the service. While that flag is true, as it is initially, blocking and progress reports
 * never reach the service. In that mode a connect request from the service is answered by
 * announcing a current ConnectState and switching to it. The mode queries read the last permanent
 * state, which only storeLastPermanentState updates.
 */
package com.nokia.em.elm.gui.elmmain;

import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.services.state.PBlockEvent;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateException;
import com.nokia.em.poseidon.services.state.PStateHolder;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.trs.gui.main.EmMainControl;
import com.nokia.em.poseidon.trs.gui.main.StateControl;
import com.nokia.em.sitemgr.services.state.ConnectState;
import com.nokia.em.sitemgr.services.state.DisconnectState;
import com.nokia.em.sitemgr.services.state.ExitState;
import com.nokia.em.sitemgr.services.state.FileModeState;
import com.nokia.em.sitemgr.services.state.InterruptState;
import com.nokia.em.sitemgr.services.state.SaveChangesState;
import com.nokia.em.sitemgr.services.state.SnapshotState;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class StateControlImpl implements StateControl, PStateHolder {

	private static final String STATE_CONTROL = "ELM_STATE_CTRL";
	/**
	 * Public, static and mutable, so it is shared by every instance; true skips the service round
	 * trips in block, setBlocked, both setState methods and notifyStateProgressToStateService.
	 */
	public static boolean byPassCLCommunication = true;
	
	private EmMainControlImpl mainController;
	private PStateManager stateService;

	/**
	 * state is the current state and desiredState the target taken from the last bypassed connect
	 * request.
	 */
	private PState state;
	private PState desiredState;

	/**
	 * Holds only DisconnectState, ConnectState, FileModeState or SnapshotState instances, and
	 * starts as a DisconnectState.
	 */
	private PState lastPermanentState;
	private PState previousState;

	private PStateEvent lastStateEvent;

	/**
	 * Non-null means the GUI is blocked; isBlocked and all the blocking logic test only this
	 * reference.
	 */
	private Object blocker;

	private List<PropertyChangeListener> stateListeners;
	private boolean masterPlugin;

	public StateControlImpl(EmMainControlImpl mainController, PStateManager stateService) {
		stateListeners = new ArrayList<PropertyChangeListener>();
		this.mainController = mainController;
		this.stateService = stateService;
		this.lastPermanentState = new DisconnectState();
		this.state = lastPermanentState;
		// Reference comparison: true only when the service's master is this very controller
		// instance.
		this.masterPlugin = (stateService.getMaster() == this.mainController);
		Logger.getLogger(this.getClass()).debug("State Control created initializing");
	}

	public void addStateListener(PropertyChangeListener listener) {
		stateListeners.add(listener);
	}

	public void removeStateListener(PropertyChangeListener listener) {
		stateListeners.remove(listener);
	}

	public boolean isMasterPlugin() {
		return masterPlugin;
	}

	// =================================================
	// PStateHolder interface
	// =================================================
	public boolean canChangeState(PState desiredState) {
		// Every requested state is accepted; nothing is vetoed.
		return true;
	}

	public void changeState(PStateEvent event) throws PStateException {
		PState givenDesiredState = event.getDesiredState();

		Logger.getLogger(this.getClass()).debug("State change request from State Service"+event.getSource().toString() + event.getDesiredState().toString());

		// Only connect requests under the bypass are acted on; any other request is logged and
		// otherwise ignored.
		if (byPassCLCommunication && givenDesiredState instanceof ConnectState) {
			desiredState = givenDesiredState;
			ConnectState connected = new ConnectState(PState.Status.CURRENT);
			PStateEvent stateEvent = new PStateEvent(this, connected, mainController);
			// The service hears of the new state before the listeners do. setState then skips its
			// own report because of the bypass, so the service is told once, and
			// lastPermanentState stays unchanged.
			stateService.notifyStateChanged(stateEvent);
			setState(connected,true);
			return;
		}

	}

	public void stateChanged(PStateEvent event) {
		Logger.getLogger(this.getClass()).debug("State notification from State Service"+event.getSource().toString() + event.getDesiredState().toString());
	}

	public void cancelStateChange(PStateEvent event) {
		PState toCancel = event.getDesiredState();
		Logger.getLogger(this.getClass()).debug("State change cancel from State Service" + event.getSource().toString() + toCancel.toString());
	}

	public void block(PBlockEvent event) throws PStateException {
		// With the bypass on, block requests from the service are ignored and never fail.
		if (byPassCLCommunication) {
			return;
		}
		Object source = event.getSource();
		boolean failure = false;
		if (event.shouldBlock()) {
			if (isBlocked()) {
				// blocking again fails, whoever the source is
				failure = true;
			} else {
				blocker = source;
				mainController.setBlockingForGui(source);
			}
		} else /* Unblock */ {
			if (!isBlocked()) {
				Logger.getLogger(this.getClass()).debug("Unblockig Gui Trs was alreay ublocked");
			} else if (source != mainController) {
				failure = true;
			} else /* source == mainController */{
				blocker = null;
				mainController.setBlockingForGui(null);
			}
		}

		if (failure) {
			throw new PStateException(this, "blocking failure");
		}

	}

	public PState getPluginState() {
		// Transient save-changes and interrupt states are reported as they are; any other current
		// state is reported as the last permanent one.
		if (state instanceof SaveChangesState || state instanceof InterruptState) {
			return state;
		}
		return getLastPermanentState();
	}

	public EmMainControl getEmMainControl() {
		return mainController;
	}

	public PStateManager getStateService() {
		return stateService;
	}

	// =================================================
	// StateControl interface
	// =================================================

	public PState getState() {
		return state;
	}

	public void setState(PState state) {
		setState(state, true);
	}

	public PState getPreviousState() {
		return previousState;
	}

	public PState getTargetState() {
		return this.desiredState;
	}

	public void notifyStateProgressToStateService(PState state) {
		if (!byPassCLCommunication) {
			stateService.notifyStateChanged(new PStateEvent(this, state, mainController));
		}
	}

	public void setTargetState(PState state) {

	}

	public boolean isPermanentState(PState state) {
		boolean yep = false;
		// Permanence is decided by class alone: instances of these four types count, whatever
		// their status.
		if (state instanceof DisconnectState || state instanceof ConnectState|| state instanceof FileModeState || state instanceof SnapshotState)  {
			yep = true;
		}
		return yep;
	}

	public PState getLastPermanentState() {
		return lastPermanentState;
	}

	public void returnToLastPermanentState() {
		// Switches back only when the current state is transient and of a different class. For
		// example, from a SaveChangesState with a ConnectState stored, setState gets the stored
		// ConnectState instance, and listeners see the save state as the old value.
		if (!lastPermanentState.getClass().equals(state.getClass()) && !isPermanentState(state)) {
			setState(lastPermanentState);
		}
	}

	public boolean isInPermanentState() {
		return isPermanentState(state);
	}

	public Object getBlocker() {
		return blocker;
	}

	public boolean isBlocked() {
		return blocker != null;
	}

	public boolean isModifyingAllowed() {
		// Modifying needs an unblocked GUI in connect or offline mode; in snapshot mode it is
		// refused.
		if ( ! isBlocked() && (isConnect() || isOffline())) {
			return true;
		}
		return false;
	}

	public boolean isInitializing() {

		return false;
	}

	public boolean isConnecting() {
		return false;
	}

	public boolean isSavingChanges() {
		if (state instanceof SaveChangesState) {
			return true;
		}
		return false;
	}

	public boolean isExiting() {
		if (state instanceof ExitState) {
			return true;
		}
		return false;
	}

	public boolean isLeavingOffline() {
		return false;
	}

	public boolean isExitingOnError() {
		return false;
	}

	public boolean isDisconnected() {
		if (state instanceof DisconnectState) {
			return true;
		}
		return false;
	}

	public boolean isDisconnecting() {
		return false;
	}

	public boolean isConnectMode() {
		return isConnecting() || isConnect();
	}

	public boolean isConnect() {
		// Checks the stored permanent state, not the current one. The exiting-on-error and
		// disconnecting checks return false in this class, so only a current ExitState vetoes.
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
		return false;
	}

	public boolean isReadOnly() {
		return isSnapshot();
	}

	private void setState(PState newState, boolean notify) {
		// previousState must be taken before state is overwritten, so that listeners receive both
		// the old and the new value.
		previousState = state;
		state = newState;

		PropertyChangeEvent changeEvent = new PropertyChangeEvent(this, STATE_CONTROL, previousState, newState);
		// Listeners run synchronously in registration order, even under the bypass; a listener
		// that adds or removes listeners here makes the ArrayList iterator throw
		// ConcurrentModificationException.
		for (PropertyChangeListener listener : stateListeners) {
			listener.propertyChange(changeEvent);
		}

		if (byPassCLCommunication) {
			return;
		}

		if (notify) {
			notifyStateProgressToStateService(newState);
		}
	}

	public void abortState(Throwable t, boolean interrupt) {
		// nothing to do
	}

	protected void storeLastPermanentState() {
		// The only place lastPermanentState changes; call it after setState so that isConnect,
		// isOffline and isSnapshot follow a move into a permanent state.
		if (isPermanentState(state)) {
			lastPermanentState = state;
		}
	}

    @Override
    public void setState(int newState) throws PStateException {
        // Compares against the controller's current integer state; an unchanged value does
        // nothing.
        int oldState = mainController.getStateOld();
        if (newState != oldState) {
            try {
                // Leaving STATE_BLOCKED clears the blocker before the GUI gets the new state, and tells
                // the service the GUI is unblocked.
                if (oldState == EmMainControl.STATE_BLOCKED) {
                    blocker = null;
                    if (!byPassCLCommunication) {
                        // blocker was just set to null, so this always reports an unblock.
                        stateService.block(new PBlockEvent(mainController, blocker != null));
                    }
                }
                
                mainController.setStateForGui(newState);
            } catch (Exception e) {
                Logger.getLogger(this.getClass()).error("State change coming from Trs failed", e);
                throw new PStateException(this, "state change coming from Trs failed");
            }
        }
    }

    @Override
    public boolean setBlocked(Object blocker) throws PException {
        // Identity test: asking for the current blocker again, or unblocking when already
        // unblocked, succeeds without any change.
        if (this.blocker == blocker) {
            if (this.blocker != null) {
                Logger.getLogger(this.getClass()).debug("GUI Blocking Failed Cannot block the GUI for " + blocker + ". GUI is already blocked by " + this.blocker + "!");
            } else {
                Logger.getLogger(this.getClass()).debug("GUI Unblocking Failed GUI is already unblocked!");
            }
            return true;
        }

        // A second, different blocker is refused while one is held; clearing with null is allowed
        // from any caller, unlike in block.
        if (this.blocker != null && blocker != null) {
            Logger.getLogger(this.getClass()).debug("GUI Blocking Failed Cannot block the GUI for " + blocker + ". GUI is already blocked by " + this.blocker);
            return false;
        }
        
        this.blocker = blocker;
        if (!byPassCLCommunication) {
            try {
                stateService.block(new PBlockEvent(mainController, this.blocker != null));
            } catch(RuntimeException e) {
                Logger.getLogger(this.getClass()).error("State exception", e);
            }
        }
        mainController.setBlockingForGui(this.blocker);
        return true;
    }

    @Override
    public boolean isStateChangeActivatedFromSem() {
        return false;
    }

}
