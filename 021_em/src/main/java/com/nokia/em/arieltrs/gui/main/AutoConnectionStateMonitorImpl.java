/*
 * Tracks three values reported by the BTS (the operational status and the IP and DHCP
 * auto-connection states) and derives a single running flag from them. Outside standalone mode,
 * the constructor queries the three values synchronously with message types 70, 71 and 74. It then
 * registers as a comm-path listener, so later updates arrive in processMessage as types 72, 73 and
 * 75. The FTM setters and reset write the same fields directly. Every change goes through
 * checkStateChange, which recomputes the flag and fires "autoconnection_state" on the main control
 * only when the flag changes.
 */
package com.nokia.em.arieltrs.gui.main;

import com.nokia.em.bts.trs.gui.main.AutoConnectionStateMonitor;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.appcomm.PCommPathListener;
import com.nokia.em.poseidon.services.appcomm.PMessage;
import com.nokia.em.sitemgr.services.appcom.AppCommMessageIdDefinitions.AutoconnectionState;
import com.nokia.em.sitemgr.services.appcom.AppCommMessageIdDefinitions.BtsOperationalStatus;
import com.nokia.em.sitemgr.services.semui.SemUI;

import java.awt.EventQueue;

import org.apache.log4j.Logger;

/**
 * Monitors the auto-connection state of the BTS.
 */
public final class AutoConnectionStateMonitorImpl implements AutoConnectionStateMonitor, PCommPathListener {
	
	/**
	 * These starting values stay in place in standalone mode until reset or an FTM setter runs.
	 * With them calculateRunningState yields false: NOT_COMMISSIONED is not commissioned, nothing
	 * is unknown, and NOT_STARTED is not ongoing.
	 */
	private BtsOperationalStatus myBtsStatus = BtsOperationalStatus.NOT_COMMISSIONED;
	
	private AutoconnectionState myDhcpState = AutoconnectionState.NOT_STARTED;
	
	private AutoconnectionState myIpState = AutoconnectionState.NOT_STARTED;
	
	/**
	 * Used for comm-path queries, listener registration, state-change events, dialog and subview
	 * access, and model refresh.
	 */
	private final EmMainControlImpl myMainControl;
        

	/**
	 * Written only by checkStateChange. It starts false, so if the first check computes true, the
	 * OFF-to-ON handling in checkUnsavedGuiChanges runs.
	 */
	private boolean myRunning;
	
	public AutoConnectionStateMonitorImpl(final EmMainControlImpl mainControl) {		
		myMainControl = mainControl;
                // In standalone mode nothing is queried, and the field defaults above stay in
                // place.
                if(!StateControlImpl.isStandaloneApplication()) {
                    try {
                        // Each reply is the synchronous return value of the send. A null reply
                        // becomes INFO_NOT_AVAILABLE or UNDEFINED, and calculateRunningState
                        // treats those as running.
                        Object ipAutoConnectionMessage = mainControl.sendCommPathMessage(new PMessage(
                                "TRS", 70, null), "BTS");
                        myIpState = ipAutoConnectionMessage != null ? (AutoconnectionState) ipAutoConnectionMessage :
                            AutoconnectionState.INFO_NOT_AVAILABLE;

                        Object dhcpAutoConnectionMessage = mainControl.sendCommPathMessage(new PMessage(
                                "TRS", 71, null), "BTS");
                        myDhcpState = dhcpAutoConnectionMessage != null ? (AutoconnectionState) dhcpAutoConnectionMessage :
                            AutoconnectionState.INFO_NOT_AVAILABLE;

                        Object btsOperStateMessage = mainControl.sendCommPathMessage(new PMessage(
                                "TRS", 74, null), "BTS");
                        myBtsStatus = btsOperStateMessage != null ? (BtsOperationalStatus) btsOperStateMessage :
                            BtsOperationalStatus.UNDEFINED;
                    } catch (Throwable e) {
                        // Any failure, including a reply of an unexpected type failing its cast,
                        // sets all three values to unknown. calculateRunningState then returns
                        // true, because UNDEFINED is not a commissioned status.
                        Logger.getLogger(getClass()).warn("auto-connection state query from BTS failed", e);
                        myBtsStatus = BtsOperationalStatus.UNDEFINED;
                        myIpState = AutoconnectionState.INFO_NOT_AVAILABLE;
                        myDhcpState = AutoconnectionState.INFO_NOT_AVAILABLE;
                    }
                }

		// listen to future updates from BTS:
		mainControl.addCommPathListener(this);

		// verify, on EDT, that GUI is in state, which fits to computed running state:
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				// This runs later on the event thread, after the listener is registered. It is the
				// first recomputation of myRunning, so it may trigger the OFF-to-ON GUI cleanup.
				checkStateChange();
			}
		});
	}
	
	public BtsOperationalStatus getBtsStatus() {
		return myBtsStatus;
	}
	
	public AutoconnectionState getDhcpState() {
		return myDhcpState;
	}
	
	public String getDhcpStateAsString() {
		return mapToAutoConnectionState(myDhcpState);
	}
	
	public AutoconnectionState getIpState() {
		return myIpState;
	}
	
	public String getIpStateAsString() {
		return mapToAutoConnectionState(myIpState);
	}
	
	public boolean isRunning() {
		return myRunning;
	}
	
	/**
	 * Handles auto-connection notifications received from the BTS via AppCommPath.
	 * 
	 * @return null
	 */
	public Object processMessage(final PMessage message) {
		// Snapshot of the flag before the update, compared with the recomputed field to detect
		// that probing has just ended.
		final boolean myRunning = this.myRunning;

		if (message.getMessageTypeId() == 72) {
			// The local keeps the previous IP state for the log line and for the probing check in
			// checkAndPerformRefresh.
			final AutoconnectionState myIpState = this.myIpState;
			this.myIpState = (AutoconnectionState) message.getMessage();
			if (message.getMessage() == null) {
				Logger.getLogger(getClass()).error("auto-connection IP state/AppComm: NULL!");
				this.myIpState = AutoconnectionState.INFO_NOT_AVAILABLE;
			}
			Logger.getLogger(getClass()).debug("auto-connection IP state/AppComm: " + myIpState + " => " + this.myIpState);
			checkStateChange();
			// Refreshes only when this message turned running from true to false and the previous
			// IP state was PROBING. Example: BTS NOT_COMMISSIONED, DHCP NOT_STARTED, IP PROBING to
			// SUCCEEDED gives true before and false after, so the model is refreshed.
			this.checkAndPerformRefresh(myRunning, this.myRunning, myIpState);
		} else if (message.getMessageTypeId() == 73) {
			final AutoconnectionState myDhcpState = this.myDhcpState;
			this.myDhcpState = (AutoconnectionState) message.getMessage();
			if (message.getMessage() == null) {
				Logger.getLogger(getClass()).error("auto-connection DHCP state/AppComm: NULL!");
				this.myDhcpState = AutoconnectionState.INFO_NOT_AVAILABLE;
			}
			Logger.getLogger(getClass())
					.debug("auto-connection DHCP state/AppComm: " + myDhcpState + " => " + this.myDhcpState);
			checkStateChange();
			this.checkAndPerformRefresh(myRunning, this.myRunning, myDhcpState);
		} else if (message.getMessageTypeId() == 75) {
			final BtsOperationalStatus myBtsStatus = this.myBtsStatus;
			this.myBtsStatus = (BtsOperationalStatus) message.getMessage();
			if (message.getMessage() == null) {
				Logger.getLogger(getClass()).error("auto-connection BTS op status/AppComm: NULL!");
				this.myBtsStatus = BtsOperationalStatus.UNDEFINED;
			}
			Logger.getLogger(getClass()).debug(
					"auto-connection BTS op status/AppComm: " + myBtsStatus + " => " + this.myBtsStatus);
			// BTS status updates only recompute the flag; they never start a model refresh.
			checkStateChange();
		}

		return null;
	}
	
	public void reset() {
            // Only standalone mode resets. When connected, the last BTS-reported values stay.
            if(StateControlImpl.isStandaloneApplication()) {
		Logger.getLogger(getClass()).debug("auto-connection state reset");
		myBtsStatus = BtsOperationalStatus.NOT_COMMISSIONED;
		myIpState = AutoconnectionState.NOT_STARTED;
		myDhcpState = AutoconnectionState.NOT_STARTED;
		checkStateChange();
            }
	}
	
	/** Fault-Tolerance-Mode (FTM). */
	public void setDhcpState(final AutoconnectionState dhcpState) {
		// The FTM setters skip checkAndPerformRefresh, so an end of probing set here triggers no
		// model refresh.
		myDhcpState = dhcpState;
		checkStateChange();
	}
	
	/** Fault-Tolerance-Mode (FTM). */
	public void setDhcpState(final String dhcpStateAsString) {
		// Any string other than the four known names, including null, maps to INFO_NOT_AVAILABLE,
		// which counts as running.
		final AutoconnectionState dhcpState = mapToAutoConnectionState(dhcpStateAsString);
		Logger.getLogger(getClass())
				.debug("auto-connection DHCP/FTM: " + myDhcpState + " => " + dhcpState + " (\"" + dhcpStateAsString
						+ "\")");
		setDhcpState(dhcpState);
	}
	
	/** Fault-Tolerance-Mode (FTM). */
	public void setIpState(final AutoconnectionState ipState) {
		myIpState = ipState;
		checkStateChange();
	}
	
	/** Fault-Tolerance-Mode (FTM). */
	public void setIpState(final String ipStateAsString) {
		final AutoconnectionState ipState = mapToAutoConnectionState(ipStateAsString);
		Logger.getLogger(getClass()).debug(
				"auto-connection IP state/FTM: " + myIpState + " => " + ipState + " (\"" + ipStateAsString + "\")");
		setIpState(ipState);
	}
	
	protected void checkStateChange() {
		final boolean myRunning = this.myRunning;
		this.myRunning = calculateRunningState();
		// Listeners are notified only on an actual transition, with the old and new values.
		if (myRunning != this.myRunning) {
			if( !myRunning && this.myRunning ){
				/* TRS was inactive but now becomes active. 
				 * Check if GUI contains unsaved changes and,
				 * if it's the case, issue a warning to user.
				 * */
				checkUnsavedGuiChanges();
			}
			Logger.getLogger(getClass()).info(
					"auto-connection was turned " + (this.myRunning ? "ON." : "OFF.")
			);
			// Fired after checkUnsavedGuiChanges has returned, so on an OFF-to-ON change the
			// dialogs are already closed.
			myMainControl.fireStateChanged("autoconnection_state",
					myRunning, this.myRunning);
		}
	}
	
	/**
	 * Runs only when the flag goes from false to true. If the active subview or the TRS dialogs
	 * hold unsaved data, the user is notified and the subview changes are cancelled. The dialogs
	 * are closed either way, and outside standalone mode four view items lead to HWViewAction.
	 */
	private void checkUnsavedGuiChanges() {
            
            // Check whether the active subview or the TRS dialogs contain unsaved changes:
            if((null != myMainControl.myActiveSubviewControl 
                            && myMainControl.hasUnsavedDataChanges()) 
                    || myMainControl.hasUnsavedDataChangesInTrsDialogs()) {
                // The user is notified before the subview cancels its changes, and cancelling
                // needs an active subview.
                myMainControl.notifyUser(EmMainControl.NotifyReason.AUTOCONNECTION_RESTART);
                if(null != myMainControl.myActiveSubviewControl) {
                    myMainControl.myActiveSubviewControl.cancelChangesRequest();
                }
            }
        
            //Close all visible dialogs
            myMainControl.closeAllVisibleTrsDialogsWhenACRestart();
            // A null item name skips the navigation step.
            String menuItemName = PoseidonRuntime.getRuntime().getService(SemUI.class).getCurrentNavigationItemName();
            //When AC is started, navigate to HWViewAction
            if (!StateControlImpl.isStandaloneApplication() && null != menuItemName) {
                if ( (menuItemName.equals("ShowAtmViewAction")) || (menuItemName.equals("ShowHwViewAction")) || (menuItemName.equals("ShowIpViewAction")) || (menuItemName.equals("ShowPmViewAction")) ) {
                    PoseidonRuntime.getRuntime().getService(SemUI.class).invokeNavigationItem("HWViewAction");
                }
            }
            
	}
	
	/**
	 * Calculates the auto-connection running state from the received information:
	 * not running while the BTS is commissioned, running while any state is still
	 * unknown, otherwise running while IP or DHCP auto-connection is ongoing.
	 */
	private boolean calculateRunningState() {
		// A commissioned status overrides everything, even unknown IP or DHCP states.
		if (isBtsCommissioned()) {
			// explicitly not running while BTS already in in-service mode:
			return false;
		}
		
		// Any unknown value counts as running, so the GUI treats the BTS as busy until real states
		// arrive.
		if (myBtsStatus == BtsOperationalStatus.UNDEFINED
				|| myIpState == AutoconnectionState.INFO_NOT_AVAILABLE
				|| myDhcpState == AutoconnectionState.INFO_NOT_AVAILABLE) {
			// possible state if not initialized after connection build-up:
			return true;
		}

		// Example: IP SUCCEEDED and DHCP PROBING give false or true, which is true.
		return isOngoing(myIpState) || isOngoing(myDhcpState);
	}
	
	private boolean isBtsCommissioned() {
		// NOTE: all states are explicitly listed here, so there is no
		// confusion with states, which might be added later.

		switch (myBtsStatus) {
		case COMMISSIONED:
		case CONFIGURED:
		case INTEGRATED_TO_RAN:
		case ON_AIR:
		case TEST_DEDICATED:
			return true;

		case NOT_COMMISSIONED:
		case UNDEFINED:
			return false;

		default:
			// A status constant not listed here makes checkStateChange throw to its caller.
			throw new IllegalStateException("unhandled BTS operational state: " + myBtsStatus);
		}
	}
	
	private boolean isOngoing(final AutoconnectionState autoconnectionState) {
		// NOTE: all states are explicitly listed here, so there is no
		// confusion with states, which might be added later.

		switch (autoconnectionState) {
		case PROBING:
		// INFO_NOT_AVAILABLE already returns true in calculateRunningState before this switch is
		// reached.
		case INFO_NOT_AVAILABLE:
			return true;

		case FAILED:
		case NOT_STARTED:
		case SUCCEEDED:
			return false;

		default:
			throw new IllegalStateException("unhandled auto-connection state: " + autoconnectionState);
		}
	}
	
	/**
	 * INFO_NOT_AVAILABLE and null both map to an empty string.
	 */
	private String mapToAutoConnectionState(final AutoconnectionState autoconnectionState) {
		if (AutoconnectionState.FAILED == autoconnectionState) {
			return "failed";
		}
		if (AutoconnectionState.NOT_STARTED == autoconnectionState) {
			return "notStarted";
		}
		if (AutoconnectionState.PROBING == autoconnectionState) {
			return "probing";
		}
		if (AutoconnectionState.SUCCEEDED == autoconnectionState) {
			return "succeeded";
		}

		return "";
	}
	
	/**
	 * Inverse of the method above. The empty string for INFO_NOT_AVAILABLE maps back to
	 * INFO_NOT_AVAILABLE through the fallback.
	 */
	private AutoconnectionState mapToAutoConnectionState(final String autoconnectionState) {
		if ("failed".equals(autoconnectionState)) {
			return AutoconnectionState.FAILED;
		}
		if ("notStarted".equals(autoconnectionState)) {
			return AutoconnectionState.NOT_STARTED;
		}
		if ("probing".equals(autoconnectionState)) {
			return AutoconnectionState.PROBING;
		}
		if ("succeeded".equals(autoconnectionState)) {
			return AutoconnectionState.SUCCEEDED;
		}

		return AutoconnectionState.INFO_NOT_AVAILABLE;
	}
	
	/** Utility method to check if AC has just stopped probing, then
	 * starts a refresh operation on the whole model, thus keeping UI 
	 * in sync with BTS internal state. 
	 * Errors are logged.
	 */
	private void checkAndPerformRefresh(final boolean myRunning, final boolean isRunning, final AutoconnectionState acConnectionState){
		// The first argument is the flag before the message and the second is after it. Both must
		// differ, and the state replaced by the message must be PROBING.
		if(myRunning && !isRunning && acConnectionState == AutoconnectionState.PROBING){
			//Autoconnection just stopped, starting the expected refresh operation
			try{
				Logger.getLogger(getClass()).debug("Autoconnection state changed from probing to stopped. Starting refresh all operation.");
				final ModelRoot modelRoot = myMainControl.getModelRoot();
				// No refresh happens without a model or a connection. Exceptions are only logged,
				// so processMessage still returns null.
				if(modelRoot != null && myMainControl.isConnected()){
					modelRoot.refresh(null);
				}
			}
			catch(Exception e){
				Logger.getLogger(getClass()).error("Failed to start refresh operation.\n"+e);
			}
		}		
	}

}
