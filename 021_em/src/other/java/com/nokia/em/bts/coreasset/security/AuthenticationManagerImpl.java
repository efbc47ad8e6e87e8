/*
 * Runs login and user-account changes against the BTS connection on background CoreAssetThread
 * workers, and reports each outcome to an AuthenticationListener. Each request takes a sequence
 * number from createScenario, is sent with sendToBTS, and its reply is read with receiveFromBTS
 * using that number. The five public account methods all pass into modifyUser with different pairs
 * of old and new passwords and names. When an auth-enable request succeeds, modifyUser chains a
 * logIn that uses AuthEnableAdapter, and that adapter clears the block which createUser sets.
 * Snapshot-opening mode skips the BTS on both paths.
 */
package com.nokia.em.bts.coreasset.security;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.connection.BTSConnectionImpl;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.FileTransferProtocolRequest;
import com.nokia.em.bts.coreasset.message.FileTransferProtocolResponse;
import com.nokia.em.bts.coreasset.message.LoginRequest;
import com.nokia.em.bts.coreasset.message.LoginResponse;
import com.nokia.em.bts.coreasset.message.ModifyUserRequest;
import com.nokia.em.bts.coreasset.message.ModifyUserResponse;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class AuthenticationManagerImpl implements AuthenticationManager {

	public AuthenticationManagerImpl(BTSConnection btsConnection) {

		myBtsConnection = btsConnection;
	}
	
	/**
	 * Is login currently ongoing
	 * @return true while a login request is being processed
	 */
	public static boolean isLoginOngoing() {
		return myLoginOngoing;
	}

	private static final String EMPTY_STRING = "";
	/**
	 * A zero-length array, used by disableAuthentication and createUser as the blank password on
	 * one side of the change.
	 */
	private static final char[] EMPTY_CHAR_BUFFER = EMPTY_STRING.toCharArray();

	private final BTSConnection myBtsConnection;

	private final Logger myLogger = Logger.getLogger(this.getClass());

	/**
	 * Milliseconds the login worker waits for the reply before it reports loginFailed.
	 */
	private static final int LOGIN_RETRY_INTERVAL = 30000;

	/**
	 * Shared by all instances. It is set once a login worker gets past the snapshot check and
	 * cleared in that worker's finished(), so it stays false for snapshot-mode logins.
	 */
	private static boolean myLoginOngoing = false;
	
	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.security.AuthenticationManager#logIn(com.nokia.em.bts.coreasset.security.AuthenticationListener, java.lang.String, char[])
	 */
	public void logIn(final AuthenticationListener listener,
			final String strUserName, final char[] password) {

		CoreAssetThread worker = new CoreAssetThread() {

			@Override
			protected Object construct() {
				if (CoreAsset.isSnapshotOpening()) {
					myLogger.debug("Not supported in snapshot open mode.");
					listener.loginGranted();
					return new Boolean(true);
				}
				myLoginOngoing = true;
				// The sequence number ties the reply read on the receive thread to this request.
				final int seqNumber = myBtsConnection.createScenario();
				LoginRequest loginRequest = new LoginRequest(seqNumber,
						strUserName, password);
				myBtsConnection.sendToBTS(loginRequest);
				loginRequest = null;
				final List<BTSMessage> incomingMessage = new ArrayList<BTSMessage>();
				// The receive runs on its own thread so that this worker can stop waiting after
				// LOGIN_RETRY_INTERVAL. The list is both the result holder and the monitor.
				CoreAssetThread receiveThread = new CoreAssetThread() {
					@Override
					public Object construct() {
						incomingMessage.add(myBtsConnection.receiveFromBTS(seqNumber));
						synchronized (incomingMessage) {
							myLogger.debug("Logging in, incoming message, notify.");
							incomingMessage.notifyAll();
						}
						return null;
					}
				};
				// The monitor is held from start() until wait() releases it, so the receive
				// thread's notifyAll cannot run before this thread is waiting.
				synchronized (incomingMessage) {	
					try {
						receiveThread.start();
						// Returns on notify, on interrupt, or after 30 s. In every case the empty
						// check below decides whether a reply arrived.
						incomingMessage.wait(LOGIN_RETRY_INTERVAL);
					} catch (InterruptedException e) {
							
						myLogger.debug("Waiting for incoming loginresponse, interrupted.", e);
					}
					if (incomingMessage.isEmpty()) {
						myLogger.debug("Login timeout.");
						listener.loginFailed();
						return null;
					}
				}
				BTSMessage response = incomingMessage.get(0);
				myBtsConnection.deleteScenario(seqNumber);
				if (response instanceof LoginResponse) {
					// log in handled here
					LoginResponse loginResponse = (LoginResponse) response;
					// This is checked before the success code, so a response marked
					// active-connection goes to loginActiveConnectionExist whatever its code.
					if (loginResponse.isActiveConnection()) {
						String ipAddress = loginResponse.getIPAddress();
						String userName = loginResponse.getUserName();
						myLogger
								.debug("Had active connection with ip:"
										+ ipAddress + " user:" + userName);
						listener.loginActiveConnectionExist(ipAddress, userName);
					} else if (loginResponse.getSuccessCode() == 34) {
						// The protocol query has its own scenario and a 30000 ms receive. The
						// protocol is set only when the reply has the expected type, and login is
						// granted either way.
						if (CoreAsset.getNeedsQueryFileTransferProtocol()) {
							int seqNbr = myBtsConnection.createScenario();
							myBtsConnection.sendToBTS(new FileTransferProtocolRequest(seqNbr));
							BTSMessage fileTransferResponse = myBtsConnection.receiveFromBTS(seqNbr, 30000L);
							if (fileTransferResponse instanceof FileTransferProtocolResponse) {
								myBtsConnection.getFileTransferFactory().setUsedProtocol(
										((FileTransferProtocolResponse)fileTransferResponse).getUsedFileTransferProtocol());
							}
						} 
						listener.loginGranted();
					} else {
						myLogger
								.debug("BTS replied Nack to LoginRequest with reason "
										+ loginResponse.getSuccessCode());
						// Any code other than 34 is passed on unchanged to loginDenied.
						listener.loginDenied(loginResponse.getSuccessCode());
					}
				} else {
					myLogger.error("Wrong reply received from BTS. "
							+ "LoginResponse expected.");
					listener.loginFailed();
				}
				return new Boolean(true);
			}
			@Override
			protected void finished() {
				myLoginOngoing = false;
			}
		};
		worker.start();
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.security.AuthenticationManager#disableAuthentication(com.nokia.em.bts.coreasset.security.AuthenticationListener, java.lang.String, char[])
	 */
	public void disableAuthentication(AuthenticationListener listener,
			String currentUserName, char[] currentPassword) {

		// Sends the current credentials as old and empty values as new.
		modifyUser(listener, currentPassword, EMPTY_CHAR_BUFFER,
				currentUserName, EMPTY_STRING);
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.security.AuthenticationManager#createUser(com.nokia.em.bts.coreasset.security.AuthenticationListener, java.lang.String, char[])
	 */
	public void createUser(AuthenticationListener listener, String userName, char[] password) {

		// The auth-enable block is set before the request. If setting it throws, for example on a
		// cast failure, the error is logged and the request is still sent.
		try	{
			((BTSConnectionImpl) myBtsConnection).setAuthEnableBlockOn();
		} catch (Exception e) {
			myLogger.error("Cannot set auth block on.", e);
		}
		// The old password and old name are empty, and only the new ones carry values.
		modifyUser(listener, EMPTY_CHAR_BUFFER, password, EMPTY_STRING,
				userName);
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.security.AuthenticationManager#changePassword(com.nokia.em.bts.coreasset.security.AuthenticationListener, java.lang.String, char[], char[])
	 */
	public void changePassword(AuthenticationListener listener,
			String currentUserName, char[] currentPassword,
			char[] newPassword) {

		modifyUser(listener, currentPassword, newPassword, currentUserName,
				currentUserName);
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.security.AuthenticationManager#changeUserName(com.nokia.em.bts.coreasset.security.AuthenticationListener, java.lang.String, char[], java.lang.String)
	 */
	public void changeUserName(AuthenticationListener listener,
			String currentUserName, char[] currentPassword, String newUserName) {
		
		// The current password goes as both old and new, so only the name changes.
		modifyUser(listener, currentPassword, currentPassword,
				currentUserName,newUserName);
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.security.AuthenticationManager#changeSuperUserAccount(com.nokia.em.bts.coreasset.security.AuthenticationListener, java.lang.String, char[], java.lang.String, char[])
	 */
	public void changeSuperUserAccount(AuthenticationListener listener,
			String currentUserName, char[] currentPassword,
			String newUserName, char[] newPassword) {

		modifyUser(listener, currentPassword, newPassword, currentUserName,
				newUserName);
	}

	/**
	 * Clears the auth-enable block when the follow-up login ends in failure, denial or a grant.
	 */
	private class AuthEnableAdapter extends AuthenticationAdapter {

		public void loginFailed() {
			myLogger.debug("Login failed.");
			((BTSConnectionImpl) myBtsConnection).setAuthEnableBlockOff();
		}
		
		public void loginDenied(int reason) {
			myLogger.debug("Login denied with reason " + reason);
			((BTSConnectionImpl) myBtsConnection).setAuthEnableBlockOff();
		}
		
		public void loginGranted() {
			myLogger.debug("Login OK");
			((BTSConnectionImpl) myBtsConnection).setAuthEnableBlockOff();
		}
	}

	/**
	 * Sends one ModifyUserRequest and reports success or a numeric failure code through
	 * superUserAction callbacks. For auth-enable requests it also releases or continues the
	 * auth-enable block.
	 */
	private void modifyUser(final AuthenticationListener listener,
			final char[] oldPassword, final char[] newPassword, final String strOldUserName,
			final String strNewUserName) {

		CoreAssetThread worker = new CoreAssetThread() {

			@Override
			protected Object construct() {
				// In snapshot mode nothing is sent, and the listener gets failure code 85.
				if (CoreAsset.isSnapshotOpening()) {
					myLogger.debug("Not supported in snapshot open mode.");
					listener.superUserActionFailed(85);
					return new Boolean(true);
				}
				// A copy of the new password is taken before the request is built. The copy is
				// what the follow-up login uses. newPassword must be non-null here.
				char[] newPasswordClone = newPassword.clone();
				int seqNumber = myBtsConnection.createScenario();
				ModifyUserRequest modifyUserRequest = new ModifyUserRequest(seqNumber,
						oldPassword, newPassword, strOldUserName, strNewUserName);
				myBtsConnection.sendToBTS(modifyUserRequest);
				// Uses the receive without a timeout argument, unlike logIn, which waits at most
				// 30 s.
				BTSMessage response = myBtsConnection.receiveFromBTS(seqNumber);
				myBtsConnection.deleteScenario(seqNumber);
				if (response instanceof ModifyUserResponse) {
					ModifyUserResponse modifyUserResponse = (ModifyUserResponse) response;
					if (modifyUserResponse.getSuccessCode() == 34) {
						listener.superUserActionSucceeded();
						// Logs in with the new name and password. The block is cleared only when
						// that login reports back through AuthEnableAdapter.
						if (modifyUserRequest.isAuthEnableMessage())
							logIn(new AuthEnableAdapter(), strNewUserName, newPasswordClone);
					} else {
						myLogger.debug("Operation failed, reason: " + modifyUserResponse.getSuccessCode());
						// On failure the block is cleared right away, because no follow-up login
						// will run.
						if (modifyUserRequest.isAuthEnableMessage())
							((BTSConnectionImpl) myBtsConnection).setAuthEnableBlockOff();
						listener.superUserActionFailed(modifyUserResponse.getSuccessCode());
					} 
				} else {
					myLogger.error("Wrong reply received from BTS. "
							+ "ModifyUserResponse expected.");
					// A reply of the wrong type is reported as code 28, and the auth-enable block
					// is cleared here as well.
					if (modifyUserRequest.isAuthEnableMessage())
						((BTSConnectionImpl) myBtsConnection).setAuthEnableBlockOff();
					listener.superUserActionFailed(28);
				}
				return new Boolean(true);
			}
		};
		worker.start();
	}
}
