package com.nokia.em.arieltrs.gui.main;

import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.model.ModelConnectionInfo;
import com.nokia.em.bts.trs.model.ModelProgressEvent;
import com.nokia.em.bts.trs.model.security.SecurityModelGroup;
import com.nokia.em.bts.trs.model.security.UserAccount;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.services.appcomm.PMessage;
import com.nokia.em.poseidon.services.userauthentication.UserAuthenticationMediator;
import com.nokia.em.poseidon.services.userauthentication.event.AddListenerEvent;
import com.nokia.em.poseidon.services.userauthentication.event.CurrentStateEvent;
import com.nokia.em.poseidon.services.userauthentication.event.EventInterceptor;
import com.nokia.em.poseidon.services.userauthentication.event.GetCurrentStateEvent;
import com.nokia.em.poseidon.services.userauthentication.event.SendRequestEvent;
import com.nokia.em.poseidon.services.userauthentication.event.StatusEvent;
import com.nokia.em.sitemgr.gui.userauthentication.SitemgrUAMsgKeys;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.EventObject;
import java.util.Iterator;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * TrsUserAuthenticationMediator provides service UserAuthenticationMediator
 * for Poseidon. TRS hooks for Poseidon are provided by this class.
 */
public final class UserAuthenticationMediatorImpl implements
        UserAuthenticationMediator, PProgressListener, PropertyChangeListener {

	//
	// INSTANCE VARIABLES
	//

	protected final Logger myLogger;

	/**
	 * Stays null until an AddListenerEvent arrives; the request handlers and propertyChange
	 * check it, but operationCompleted calls it without a check.
	 */
	protected EventInterceptor myAuthServiceListener;

	// Local reference to view model object.
	private SecurityModelGroup mySecurityModelGroup;

	// Local reference to TRS main control.
	private EmMainControlImpl myEmMainControl;

	// Is sending of account information in progress.
	private boolean myIsSending = false;

	// Resource bundle for the view.
	private ResourceBundle myResourceBundle;

	// Is TRS authentication itself available.
	private boolean myPrevAuthAvailable;

	// New latest changed account info
	private String mySendUserName;
	private char[] mySendPassword;

	// Is TRS connected using local account. It is needed to update the
	// connection info after account change has succeeded.
	private boolean myIsConnectedUsingLocalAccount;

	//
	// CONSTRUCTOR
	//

	/**
	 * Creates TRS User Authentication Mediator object.
	 * 
	 * @param emMainControlImpl
	 *            Instance object for EM main control.
	 */
	public UserAuthenticationMediatorImpl(EmMainControlImpl emMainControlImpl) {
		super();

		// Get local references to view model.
		myEmMainControl = emMainControlImpl;
		// The model group is looked up once; later account changes go through this cached
		// reference.
		mySecurityModelGroup = myEmMainControl
				.getModelRoot().getModelGroup(
						com.nokia.em.bts.trs.model.security.SecurityModelGroup.class);

		// Init logger.
		myLogger = Logger.getLogger(this.getClass());

		// Initialize the resource bundle and i18n
		myResourceBundle = I18n.getI18n().getBundle(this.getClass());

		// Set state of authentication service (available in states 3 and 8).
		int permState = myEmMainControl.getPermanentState();
		// The same test runs in propertyChange, and this seeds the previous value so the first
		// state change after construction counts as a transition.
		myPrevAuthAvailable = permState == 3 || permState == 8;

		// Registered after all fields are set, so a status callback cannot see a half-built
		// object.
		myEmMainControl.addStatusListener(this);
	}

	/**
	 * Request TRS current state.
	 * 
	 * @param event
	 *            GetCurrentStateEvent.
	 */
	protected void processStateRequest(GetCurrentStateEvent event) {
		myLogger.debug("State request.");

		// The state reply carries the active local username but always an empty password, never
		// the stored one.
		UserAccount loginAccount = getLocalUserAccount();
		String username = "";
		char[] password = new char[0];

		if (loginAccount != null && loginAccount.getUsername() != null) {
			username = loginAccount.getUsername();
		}

		// A snapshot counts as available even without a connection; the send path rejects snapshot
		// state separately.
		if (!myEmMainControl.isConnected() && !myEmMainControl.isSnapshotMode()) {
			myLogger.debug("TRS authentication state request: NOT AVAILABLE.");
			myAuthServiceListener.processEvent(new CurrentStateEvent(this,
					StatusEvent.STATUS.NOT_AVAILABLE, username, password));
		} else if (myIsSending) {
			// Waiting result from main view model..
			myLogger.debug("TRS authentication state request: SENDING IN PROGRESS.");
			myAuthServiceListener.processEvent(new CurrentStateEvent(this,
					StatusEvent.STATUS.SENDING_IN_PROGRESS, username, password));
		} else {
			myLogger.debug("TRS authentication state request: AVAILABLE.");
			myAuthServiceListener.processEvent(new CurrentStateEvent(this,
					StatusEvent.STATUS.AVAILABLE, username, password));
		}
	}

	/**
	 * Request TRS to send new user account information.
	 * 
	 * @param event
	 *            SendRequestEvent from Poseidon.
	 */
	protected void processSendRequest(SendRequestEvent event) {
		// Set before the snapshot check so a state request arriving meanwhile would report
		// SENDING_IN_PROGRESS; every early exit must clear it again.
		myIsSending = true;

		// Check if Ariel is in Snapshot mode (state 8), won't allow to save.
		if (myEmMainControl.getPermanentState() == 8) {
			myLogger.debug("Changing local account failed because of snapshot mode.");
			myAuthServiceListener.processEvent(new StatusEvent(this,
					StatusEvent.STATUS.SENDING_FAILED,
					SitemgrUAMsgKeys.SNAPSHOT_MODE));
			myIsSending = false;
			return;
		}

		// Change local account.
		myAuthServiceListener.processEvent(new StatusEvent(this,
				StatusEvent.STATUS.SENDING_IN_PROGRESS));

		// Store new user account information.
		mySendUserName = event.getUserName();
		mySendPassword = event.getPassword();

		myLogger.debug("Changing local account information.");

		// Start updating account information to model group.
		try {
			// Reset on each send so a match from an earlier request cannot trigger a connection
			// info update.
			myIsConnectedUsingLocalAccount = false;
			ModelConnectionInfo mmc = myEmMainControl.getConnectionInfo();
			if (mmc != null) {
				String connectionUserName = mmc.getUser();
				for (Iterator i = mySecurityModelGroup.getAccountManager()
						.getUserAccounts().iterator(); i.hasNext();) {
					UserAccount tempAccount = (UserAccount) i.next();
					String userName = tempAccount.getUsername();
					// An account matches only on exact, case-sensitive name equality with the
					// connection user; a null username never matches.
					if (userName != null && userName.equals(connectionUserName)) {
						myIsConnectedUsingLocalAccount = true;
						break;
					}
				}
			}
			// The result comes back asynchronously through operationCompleted, which clears
			// myIsSending; on PException no callback is expected, so it is cleared here instead.
			mySecurityModelGroup.changeLocalAccountUsernameAndPassword(
					mySendUserName, String.valueOf(mySendPassword), this);
		} catch (PException e) {
			// A SENDING_FAILED status is sent on this path, since no callback will follow.
			myIsSending = false;
			myAuthServiceListener.processEvent(new StatusEvent(this,
					StatusEvent.STATUS.SENDING_FAILED));
			myLogger.error("Changing local account information for security model group failed");
		}
	}

	/**
	 * Returns the active local user account in TRS.
	 * 
	 * @return Active local user account, or null if none.
	 */
	private UserAccount getLocalUserAccount() {
		// A null account manager or account list is caught here and treated as no active account.
		try {
			for (Iterator i = mySecurityModelGroup.getAccountManager()
					.getLocalUserAccounts().iterator(); i.hasNext();) {
				UserAccount account = (UserAccount) i.next();
				if (account.isActive()) {
					// The first active local account wins if several are active.
					return account;
				}
			}
		} catch (NullPointerException e) {
			;
		}
		return null;
	}

	/**
	 * Sending of changed account information to BTS.
	 */
	private void notifyChangedAccountToBts() {
		myLogger.debug("Sending changed account info to BTS by using appcomm.");
		com.nokia.em.sitemgr.services.appcom.UserAccount account = new com.nokia.em.sitemgr.services.appcom.UserAccount(
				mySendUserName, mySendPassword);
		// Uses the credentials stored by the last processSendRequest, so it must run before
		// another send overwrites them.
		PMessage message = new PMessage("TRS", 12, account);
		myEmMainControl.sendCommPathMessage(message, "BTS");
	}

	//
	// PUBLIC METHODS
	//

	// Handle all events from Poseidon.
	public void processEvent(final EventObject e) {
		if (e != null) {
			// Handle events on EDT to avoid thread safety issues.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					if (e instanceof AddListenerEvent) {
						// A later AddListenerEvent replaces the listener; only one is kept.
						myAuthServiceListener = ((AddListenerEvent) e)
								.getListener();
					} else if (e instanceof GetCurrentStateEvent) {
						// If authentication service listener not available,
						// nothing can be done..
						if (myAuthServiceListener == null) {
							return;
						}

						processStateRequest((GetCurrentStateEvent) e);
					} else if (e instanceof SendRequestEvent) {
						// If authentication service listener not available,
						// nothing can be done..
						if (myAuthServiceListener == null) {
							return;
						}

						processSendRequest((SendRequestEvent) e);
					}
				}
			});
		}
	}

	//
	// Implement PProgressListener.
	//

	public void operationCompleted(PProgressEvent event) {
		ModelProgressEvent progressEvent = (ModelProgressEvent) event;
		Throwable error = progressEvent.getError();

		// Cleared before notifying so a state request triggered by the status event already sees
		// sending as finished.
		myIsSending = false;

		String localizedMsg = null;

		if (error != null) {
			// The error message is used as a resource key; it is looked up only for the log line.
			String errorMessage = myResourceBundle.getString(error.getMessage());
			myLogger.error("Sending of local account information failed. Cause: "
					+ errorMessage);

			myAuthServiceListener.processEvent(new StatusEvent(this,
					StatusEvent.STATUS.SENDING_FAILED));

			localizedMsg = myResourceBundle
					.getString("UserAuthenticationMediatorImpl.accountChangeFailedEvent_Text");

		} else {
			myLogger.debug("Sending of local account information finished.");

			myAuthServiceListener.processEvent(new StatusEvent(this,
					StatusEvent.STATUS.SENDING_FINISHED));

			localizedMsg = myResourceBundle
					.getString("UserAuthenticationMediatorImpl.accountChangeSucceedEvent_Text");

			// Connection info and the BTS are updated only when the current connection user
			// matched one of the accounts at send time.
			if (myIsConnectedUsingLocalAccount) {
				// Update the connection info with the new account credentials
				// when connected using the account whose details have changed.
				ModelConnectionInfo mmc = myEmMainControl.getConnectionInfo();
				if (mmc != null) {
					mmc.setUser(mySendUserName);
					mmc.setPassword(String.valueOf(mySendPassword));
					myLogger.debug("Connection info updated to main controller.");
				}

				// Send account info to BTS through AppCom.
				notifyChangedAccountToBts();
			}
		}

		// Send notification to Poseidon by appcomm.
		PMessage message = new PMessage("TRS", 11, localizedMsg);
		// Sent on both success and failure, carrying the localized result text.
		myEmMainControl.sendCommPathMessage(message, "BTS");
	}

	public void operationUpdated(PProgressEvent event) {

	}

	// Implement PropertyChangeListener.
	public void propertyChange(PropertyChangeEvent evt) {
		// Only "state" property changes matter; all others are ignored.
		if (evt == null || !evt.getPropertyName().equals("state")) {
			return;
		}

		int permState = myEmMainControl.getPermanentState();
		boolean authAvailable = permState == 3 || permState == 8;

		// Status is sent only on a transition between available and not available, not on every
		// state change.
		if (authAvailable == myPrevAuthAvailable) {
			// Nothing to send.
			return;
		}

		if (myAuthServiceListener == null) {
			myLogger.debug("TRS permanent state changed. No listener registered, status not sent.");
		} else if (authAvailable) {
			myLogger.debug("TRS permanent state changed. Sending AVAILABLE status to Poseidon.");
			myAuthServiceListener.processEvent(new StatusEvent(this,
					StatusEvent.STATUS.AVAILABLE));
		} else {
			myLogger.debug("TRS permanent state changed. Sending NOT AVAILABLE status to Poseidon.");
			myAuthServiceListener.processEvent(new StatusEvent(this,
					StatusEvent.STATUS.NOT_AVAILABLE));
		}

		// Updated after sending so the next change compares against what the listener was last
		// told.
		myPrevAuthAvailable = authAvailable;
	}

}
