package com.nokia.em.bts.rp.master.security;

import com.nokia.em.bts.rp.master.RPMaster;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.ActiveConnection;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.FileTransferProtocolRequest;
import com.nokia.em.bts.rp.master.message.FileTransferProtocolResponse;
import com.nokia.em.bts.rp.master.message.LoginHistory;
import com.nokia.em.bts.rp.master.message.LoginRequest;
import com.nokia.em.bts.rp.master.message.LoginResponse;
import com.nokia.em.bts.rp.master.message.LoginUserProfile;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/*
 * This class handles BTS login and post-login methods
 */
public class AuthenticationManagerImpl implements AuthenticationManager {

    /**
     * Set to null by destroy(); a login started after that fails with NullPointerException.
     */
    private BTSConnection       myBtsConnection;

    private final Logger        myLogger = Logger.getLogger(getClass());

    /**
     * Logs into the BTS through the given connection. Login runs on a worker thread and the result
     * is reported to an AuthenticationListener.
     */
    public AuthenticationManagerImpl(final BTSConnection btsConnection) {
        myBtsConnection = btsConnection;
    }

    @Override
    public void destroy() {
        this.myBtsConnection = null;
    }

    /**
     * Static, so it covers every instance. It is a plain unsynchronized flag that is written on
     * worker threads.
     */
    public static boolean isLoginOngoing() {
        return myLoginOngoing;
    }

    /**
     * Milliseconds to wait for the login response.
     */
    private static final int LOGIN_RETRY_INTERVAL = 60000;
    private static boolean myLoginOngoing = false;
    private ActiveConnection myActiveConnection = null;
    private LoginUserProfile myLoginUserProfile;
    private LoginHistory myLoginHistory;

    /**
     * Performs login to BTS using specified credentials and access type (view or modify)
     * @param loginListener notified of the login result
     * @param strUserName user name
     * @param password password
     */
    @Override
    public void logIn(final AuthenticationListener loginListener, final String strUserName, final char[] password) {
        logIn(loginListener, strUserName, password, null, false);
    }

    /**
     * Performs login to BTS using specified credentials and access type (view or modify)
     * @param loginListener notified of the login result
     * @param strUserName user name
     * @param password password
     * @param viewOnly if user wants to use view-only login
     */
    @Override
    public void logIn(final AuthenticationListener loginListener, final String strUserName, final char[] password, final boolean viewOnly) {
        logIn(loginListener, strUserName, password, null, viewOnly);
    }

    /**
     * Performs login to BTS using specified credentials and access type (view or modify)
     * @param loginListener notified of the login result
     * @param strUserName user name
     * @param password password
     * @param newPassword if BTS requests to set a new password specify new password value.
     * @param viewOnly if user wants to use view-only login
     */
    @Override
    public void logIn(final AuthenticationListener loginListener, final String strUserName, final char[] password, final char[] newPassword, final boolean viewOnly) {
        // The login runs on a CoreAssetThread, so this method returns at once. The listener is
        // called from the worker thread, and the result fields below are only filled once the
        // response has arrived.
        CoreAssetThread worker = new CoreAssetThread() {
            @Override
            protected Object construct() {
                // Make sure we are not opening previously saved snapshot.
                if (RPMaster.isSnapshotOpening()){
                    myLogger.debug("Not supported in snapshot open mode.");
                    // While a snapshot is opening nothing is sent to the BTS; login is reported as
                    // granted straight away and the profile fields are left unchanged.
                    loginListener.loginGranted();
                    return true;
                }

                myLoginOngoing = true;
                BTSMessage response;

                // Create the login request message
                int seqNumber = myBtsConnection.createScenario();
                LoginRequest loginRequest = new LoginRequest(seqNumber, strUserName, password, newPassword, viewOnly);

                // Send the login request
                myBtsConnection.sendToBTS(loginRequest);
                loginRequest = null; // Drop the reference to the request holding the password.

                // Wait for the login response
                response = myBtsConnection.receiveFromBTS(seqNumber, LOGIN_RETRY_INTERVAL);
                // The scenario is freed whatever the response was. The file transfer scenario at
                // line 364 is never deleted.
                myBtsConnection.deleteScenario(seqNumber); // Free the allocated sequence number

                // Handle the login response
                if (response instanceof LoginResponse) {
                    LoginResponse loginResponse = (LoginResponse) response;
                    // The profile and history are stored before the success code is checked, so a
                    // denied login still replaces the earlier values.
                    myActiveConnection = loginResponse.getActiveConnection();
                    myLoginUserProfile = ((LoginResponse) response).getLoginUserProfile();
                    myLoginHistory = ((LoginResponse) response).getLoginHistory();

                    // Only code 34 means success; every other code is passed to loginDenied
                    // unchanged.
                    if (loginResponse.getSuccessCode() == 34) { // Login success
                        if (RPMaster.getNeedsQueryFileTransferProtocol()){
                            // Detect the file transfer protocol
                            int seqNbr = myBtsConnection.createScenario();
                            myBtsConnection.sendToBTS(new FileTransferProtocolRequest(seqNbr));
                            // Waits up to 30 seconds. On a timeout or any other reply the file
                            // transfer protocol is left unchanged and login is still granted.
                            BTSMessage fileTransferResponse = myBtsConnection.receiveFromBTS(seqNbr, 30000L);
                            if (fileTransferResponse instanceof FileTransferProtocolResponse) {
                                myBtsConnection.getFileTransferFactory().setUsedProtocol(((FileTransferProtocolResponse)fileTransferResponse).getUsedFileTransferProtocol());
                            }
                        }
                        // Assumes a successful LoginResponse always carries a user profile; a null
                        // profile throws here, before loginGranted is called.
                        myBtsConnection.setWriteAccess(!myLoginUserProfile.isReadOnly());
                        loginListener.loginGranted();
                    } else {
                        myLogger.debug("BTS replied Nack to LoginRequest with reason " + loginResponse.getSuccessCode());
                        loginListener.loginDenied(loginResponse.getSuccessCode());
                    }
                } else if (response instanceof Timeout) {
                    myLogger.error("Login timeout reached.");
                    loginListener.loginFailed();
                } else if (response == null) { // Connection loss
                    myLogger.error("LoginResponse expected but connection lost.");
                    // Loss of the connection and an unexpected reply are both reported to the
                    // listener as denial code 30.
                    loginListener.loginDenied(30);
                } else { // Unknown message
                    myLogger.error("Wrong reply received from BTS. LoginResponse expected but got " + response);
                    loginListener.loginDenied(30);
                }

                return true;
            }

            @Override
            protected void finished() {
                // Clears the shared login flag once the worker has completed.
                myLoginOngoing = false;
            }
        };
        worker.start();
    }

    /**
     * Returns the active connection information of the server that 
     * the client has logged into
     * @return ActiveConnection
     */
    @Override
    public final ActiveConnection getActiveConnection() {
        return myActiveConnection;
    }

    /**
     * @return User's login profile obtained at login
     */
    @Override
    public LoginUserProfile getUserProfile() {
        return myLoginUserProfile;
    }

    /**
     * @return User's current login history obtained at login
     */
    @Override
    public LoginHistory getLoginHistory() {
        return myLoginHistory;
    }

}
