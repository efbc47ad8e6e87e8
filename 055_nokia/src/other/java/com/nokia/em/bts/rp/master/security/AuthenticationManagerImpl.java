/*
 * Logs in to the BTS on a CoreAssetThread worker, so logIn returns at once and every result
 * reaches the caller only through the AuthenticationListener. The worker opens a scenario on the
 * BTSConnection, sends a LoginRequest and waits for the reply with that sequence number. A
 * LoginResponse sets the active connection and user profile that the getters return. Success code
 * 34 grants login, after an optional file transfer protocol query. Timeouts, lost connections and
 * unexpected replies are reported as failure or denial.
 */
package com.nokia.em.bts.rp.master.security;

import com.nokia.em.bts.rp.master.RPMaster;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.ActiveConnection;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.FileTransferProtocolRequest;
import com.nokia.em.bts.rp.master.message.FileTransferProtocolResponse;
import com.nokia.em.bts.rp.master.message.LoginRequest;
import com.nokia.em.bts.rp.master.message.LoginResponse;
import com.nokia.em.bts.rp.master.message.LoginUserProfile;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * This class takes care of authentication with BTS.
 *
 */
public class AuthenticationManagerImpl implements AuthenticationManager {

	public AuthenticationManagerImpl(BTSConnection aBtsConnection) {
		myBtsConnection = aBtsConnection;
	}

	@Override
	public void destroy() {
		// Only the connection reference is dropped; the stored active connection and profile stay
		// readable through the getters.
		myBtsConnection = null;
	}

	private BTSConnection myBtsConnection;

	/** Our logger. */
	private final Logger myLogger = Logger.getLogger(getClass());

	/** Flag stating whether a login request is in progress. */
	private static boolean myLoginOngoing = false;

	/** Active connection of this client. <code>null</code> if not logged on. */
	private ActiveConnection myActiveConnection = null;

	/**
	 * Set from every LoginResponse, including denied ones; it keeps the previous value when the
	 * reply is not a LoginResponse.
	 */
	private LoginUserProfile myLoginUserProfile;

	/**
	 * The wait limit passed to receiveFromBTS for the login reply; the protocol query uses its own
	 * limit of 30000.
	 */
	private static final int LOGIN_RETRY_INTERVAL = 60000;

	@Override
	public void logIn(AuthenticationListener aListener, String aUserName,
			char[] aPassword) {
		// The shorter overloads delegate here with no new password.
		logIn(aListener, aUserName, aPassword, null, false);
	}

	@Override
	public void logIn(AuthenticationListener aListener, String aUserName,
			char[] aPassword, boolean aReadOnly) {
		logIn(aListener, aUserName, aPassword, null, aReadOnly);
	}

	@Override
	public void logIn(final AuthenticationListener aListener, final String aUserName,
			final char[] aPassword, final char[] aNewPassword,
			final boolean aReadOnly) {

		CoreAssetThread worker = new CoreAssetThread() {

			@Override
			protected Object construct() {

				// In snapshot open mode no request is sent and the listener is granted straight
				// away.
				if (RPMaster.isSnapshotOpening()) {
					myLogger.debug("Not supported in snapshot open mode.");
					aListener.loginGranted();
					return true;
				}

				myLoginOngoing = true;

				// The sequence number ties the reply to this request; the scenario is deleted
				// right after the wait, whatever came back.
				int seqNumber = myBtsConnection.createScenario();

				LoginRequest loginRequest =
						new LoginRequest(seqNumber, aUserName, aPassword, aNewPassword,
								aReadOnly);
				myBtsConnection.sendToBTS(loginRequest);
				loginRequest = null;

				BTSMessage response =
						myBtsConnection.receiveFromBTS(seqNumber, LOGIN_RETRY_INTERVAL);

				myBtsConnection.deleteScenario(seqNumber);

				if (response instanceof LoginResponse) {
					LoginResponse loginResponse = (LoginResponse) response;
					myActiveConnection = loginResponse.getActiveConnection();
					myLoginUserProfile = ((LoginResponse) response).getLoginUserProfile();

					if (loginResponse.getSuccessCode() == 34) {

						// request file transfer protocol from BTS
						if(RPMaster.getNeedsQueryFileTransferProtocol()){
							// The protocol query uses its own scenario; if the reply is not a
							// FileTransferProtocolResponse, the factory's protocol is left
							// unchanged.
							int seqNbr = myBtsConnection.createScenario();
							FileTransferProtocolRequest request = new FileTransferProtocolRequest(seqNbr);
							myBtsConnection.sendToBTS(request);
							BTSMessage fileTransferResponse =
									myBtsConnection.receiveFromBTS(seqNbr, 30000L);
							if (fileTransferResponse instanceof FileTransferProtocolResponse) {
								myBtsConnection.getFileTransferFactory()
									.setUsedProtocol(((FileTransferProtocolResponse)fileTransferResponse)
											.getUsedFileTransferProtocol());
							}
						}

						// Write access mirrors the profile, e.g. a read-only profile gives
						// setWriteAccess(false).
						myBtsConnection.setWriteAccess(!myLoginUserProfile.isReadOnly());
						aListener.loginGranted();
					} else {
						myLogger.debug("BTS replied Nack to LoginRequest with reason "
								+ loginResponse.getSuccessCode());
						aListener.loginDenied(loginResponse.getSuccessCode());
					}
				} else if (response instanceof Timeout) {
					myLogger.error("Login timeout reached.");
					aListener.loginFailed();
				} else if (response == null) {
					myLogger.error("LoginResponse expected but connection lost.");
					// A lost connection and an unexpected reply both report denial code 30, while
					// a timeout calls loginFailed instead.
					aListener.loginDenied(30);
				} else {
					myLogger.error("Wrong reply received from BTS. "
							+ "LoginResponse expected but got " + response);
					aListener.loginDenied(30);
				}

				return true;
			}

			@Override
			protected void finished() {
				// The flag is static, so it is shared by all instances and isLoginOngoing reflects
				// whichever worker last set or cleared it.
				myLoginOngoing = false;
			}
		};
		worker.start();
	}

	@Override
	public final ActiveConnection getActiveConnection() {
		return myActiveConnection;
	}

	@Override
	public LoginUserProfile getUserProfile() {
		return myLoginUserProfile;
	}

	public static boolean isLoginOngoing() {
		return myLoginOngoing;
	}
}
