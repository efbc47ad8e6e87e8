/*
 * Sends user-management and login requests to a BTS over a BTSConnection, each on its own
 * CoreAssetThread, and reports the outcome to an AuthenticationListener. The public user
 * operations all go through modifyUser and differ only in which old and new usernames and
 * passwords they pass, with empty values used where a side is absent. logIn sends a LoginRequest,
 * waits up to 30 seconds for the reply through a second background thread, may then query the file
 * transfer protocol, and keeps a static login-in-progress flag that its finished() hook clears. An
 * auth-enable modify request that succeeds is followed by an automatic login with the new
 * credentials through AuthEnableAdapter; that adapter and the modify failure paths switch the
 * connection's auth-enable block off, which createUser switches on beforehand.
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

/**
*	This is a front for the central implementation of Authentication in a BTS.
*/
public class AuthenticationManagerImpl implements AuthenticationManager
{
    /** Reference to connection */
    private final BTSConnection myBtsConnection;
    /** log4j logger */
    private final Logger myLogger = Logger.getLogger(getClass());
    private static final String EMPTY_STRING = "";
    /**
     * Shared zero-length array passed as the old or new password when a side is absent; being
     * empty, sharing it across calls has nothing to alter.
     */
    private static final char[] EMPTY_CHAR_BUFFER = EMPTY_STRING.toCharArray();
    /**
     * Timeout in milliseconds (30 * 1000 = 30 seconds), used both for the login reply and for the
     * file transfer protocol query.
     */
    private static final int LOGIN_RETRY_INTERVAL = 30 * 1000;

    /**
     * Static, so one flag covers every instance; it is written by login worker threads and read
     * through isLoginOngoing.
     */
    private static boolean myLoginOngoing = false;

	/**
	*	Constructor.
	*/
	public AuthenticationManagerImpl(final BTSConnection btsConnection)
	{
        myBtsConnection = btsConnection;
	}

    /**
     * Method query if login is ongoing.
     * @return true if ongoing, else false.
     */
    public static boolean isLoginOngoing()
    {
        return myLoginOngoing;
    }

    /**
     * Listener for the automatic login after an auth-enable modify succeeds; every outcome
     * releases the connection's auth-enable block, so the block does not stay on whatever the
     * login result. The casts require the connection to be a BTSConnectionImpl.
     */
    private class AuthEnableAdapter extends AuthenticationAdapter
    {
        /**
         * {@inheritDoc}
         */
        public void loginFailed()
        {
            myLogger.debug("Login failed.");
            ((BTSConnectionImpl) myBtsConnection).setAuthEnableBlockOff();
        }

        /**
         * {@inheritDoc}
         */
        public void loginDenied(final int reasonCode)
        {
            myLogger.debug("Login denied with reason " + reasonCode);
            ((BTSConnectionImpl) myBtsConnection).setAuthEnableBlockOff();
        }

        /**
         * {@inheritDoc}
         */
        public void loginGranted()
        {
            myLogger.debug("Login OK");
            ((BTSConnectionImpl) myBtsConnection).setAuthEnableBlockOff();
        }
    }

    /**
    *	Common code for all user manipulations.
    */
    private void modifyUser(final AuthenticationListener listener,
                            final char[] oldPassword,
                            final char[] newPassword,
                            final String oldUsername,
                            final String newUsername)
    {
        final CoreAssetThread coreAssetThread = new CoreAssetThread()
        {
            // Runs on the worker thread, so the send and the blocking receive below do not hold up
            // the caller.
            protected Object construct()
            {
                // In snapshot-opening mode nothing is sent and the listener gets failure code 85.
                if (CoreAsset.isSnapshotOpening())
                {
                    myLogger.debug("Not supported in snapshot open mode.");
                    listener.superUserActionFailed(85);
                    return new Boolean(true);
                }
                // The copy taken here, before the request is built, is what the follow-up
                // auth-enable login uses as its password.
                final char[] clonedNewPwd = newPassword.clone();
                // Each request gets its own scenario sequence number, which pairs it with its
                // reply; the scenario is deleted once the reply has been taken, whatever it is.
                final int seqNo = myBtsConnection.createScenario();
                final ModifyUserRequest request = new ModifyUserRequest(seqNo,
                                                                        oldPassword,
                                                                        newPassword,
                                                                        oldUsername,
                                                                        newUsername);
                myBtsConnection.sendToBTS(request);
                final BTSMessage response = myBtsConnection.receiveFromBTS(seqNo);
                myBtsConnection.deleteScenario(seqNo);
                if (response instanceof ModifyUserResponse)
                {
                    final ModifyUserResponse responseMessage = (ModifyUserResponse) response;
                    // Only success code 34 counts as success; any other code is passed unchanged
                    // to superUserActionFailed.
                    if (responseMessage.getSuccessCode() == 34)
                    {
                        listener.superUserActionSucceeded();
                        // The follow-up login runs as a further background thread through logIn,
                        // after the listener has already been told the modify succeeded.
                        if (request.isAuthEnableMessage())
                        {
                            logIn(new AuthEnableAdapter(),
                                  newUsername,
                                  clonedNewPwd);
                        }
                    }
                    else
                    {
                        myLogger.debug("Operation failed, reason: " + responseMessage.getSuccessCode());
                        // A failed auth-enable request releases the block here, because no
                        // follow-up login will run to release it.
                        if (request.isAuthEnableMessage())
                        {
                            ((BTSConnectionImpl) myBtsConnection).setAuthEnableBlockOff();
                        }
                        listener.superUserActionFailed(responseMessage.getSuccessCode());
                    }
                }
                else
                {
                    myLogger.error("Wrong reply received from BTS. ModifyUserResponse expected.");
                    // Code 28 is reported when the reply is not a ModifyUserResponse, including
                    // when none is received. The auth-enable block is released here as well.
                    if (request.isAuthEnableMessage())
                    {
                        ((BTSConnectionImpl) myBtsConnection).setAuthEnableBlockOff();
                    }
                    listener.superUserActionFailed(28);
                }
                return new Boolean(true);
            }
        };
        // Returns at once; all outcomes reach the listener from the worker thread.
        coreAssetThread.start();
    }

    /**
    * {@inheritDoc}
    */
    public void logIn(final AuthenticationListener listener, final String user, final char[] password)
    {
        final CoreAssetThread coreAssetThread = new CoreAssetThread()
        {
            protected Object construct()
            {
                // In snapshot-opening mode login is reported as granted without contacting the
                // BTS, and the ongoing flag is never set.
                if (CoreAsset.isSnapshotOpening())
                {
                    myLogger.debug("Not supported in snapshot open mode.");
                    listener.loginGranted();
                    return new Boolean(true);
                }
                // Set before anything is sent, so isLoginOngoing is true for the whole exchange,
                // including the optional protocol query.
                myLoginOngoing = true;
                final int seqNo = myBtsConnection.createScenario();
                final LoginRequest request = new LoginRequest(seqNo,
                                                              user,
                                                              password);
                myBtsConnection.sendToBTS(request);
                BTSMessage response = null;
                // Holds the one reply received by the inner thread and also serves as the monitor
                // for waiting on it.
                final List incomingMessage = new ArrayList();
                CoreAssetThread internalThread = null;
                // The lock is taken before the inner thread starts; its notifyAll must acquire the
                // same lock, which wait releases, so a notify cannot be sent before this thread is
                // waiting.
                synchronized(incomingMessage)
                {
                    // Receives the login response in the background so that waiting can time out.
                    internalThread = new CoreAssetThread()
                    {
                        @Override
                        public Object construct()
                        {
                            incomingMessage.add(myBtsConnection.receiveFromBTS(seqNo));
                            synchronized (incomingMessage)
                            {
                                myLogger.debug("Logging in, incoming message, notify.");
                                incomingMessage.notifyAll();
                            }
                            return null; // Not used.
                        }
                    };
                    try
                    {
                        internalThread.start();
                        // Waits at most 30 seconds; waking because of a notify, the timeout or an
                        // interrupt all lead to the same emptiness check below.
                        incomingMessage.wait(LOGIN_RETRY_INTERVAL);
                    }
                    catch (InterruptedException e)
                    {
                        myLogger.debug("Waiting for incoming loginresponse, interrupted.", e);
                    }
                    // An empty list after waking means no reply arrived within the interval, so
                    // the login is reported as failed and the method returns null.
                    if (incomingMessage.isEmpty())
                    {
                        myLogger.debug("Login timeout.");
                        listener.loginFailed();
                        return null;
                    }
                }
                response = (BTSMessage) incomingMessage.get(0);
                myBtsConnection.deleteScenario(seqNo);
                if (response instanceof LoginResponse)
                {
                    final LoginResponse responseMessage = (LoginResponse) response;
                    // An existing active connection is checked before the success code and takes
                    // precedence, so the listener gets the IP address and user name from the reply
                    // instead of a grant or a denial.
                    if (responseMessage.isActiveConnection())
                    {
                        final String ipAddress = responseMessage.getIPAddress();
                        final String user = responseMessage.getUserName();
                        myLogger.debug("Had active connection with ip:" + ipAddress + " user:" + user);
                        listener.loginActiveConnectionExist(ipAddress, user);
                    }
                    else if (responseMessage.getSuccessCode() == 34)
                    {
                        // The protocol query happens only when CoreAsset asks for it, and it has
                        // its own scenario and a 30-second timeout.
                        if (CoreAsset.getNeedsQueryFileTransferProtocol())
                        {
                            final int fileTransferProtocolSeqNo = myBtsConnection.createScenario();
                            myBtsConnection.sendToBTS(new FileTransferProtocolRequest(fileTransferProtocolSeqNo));
                            final BTSMessage fileTransferProtocolResponse =
                                    myBtsConnection.receiveFromBTS(fileTransferProtocolSeqNo, LOGIN_RETRY_INTERVAL);
                            // If the reply is missing or of another type, the protocol setting is
                            // left unchanged and login is still granted.
                            if (fileTransferProtocolResponse instanceof FileTransferProtocolResponse)
                            {
                                myBtsConnection.getFileTransferFactory().setUsedProtocol(((FileTransferProtocolResponse)
                                    fileTransferProtocolResponse).getUsedFileTransferProtocol());
                            }
                        }
                        listener.loginGranted();
                    }
                    else
                    {
                        myLogger.debug("BTS replied Nack to LoginRequest with reason " + responseMessage.getSuccessCode());
                        // The denial reason is passed on unchanged as the BTS success code.
                        listener.loginDenied(responseMessage.getSuccessCode());
                    }
                }
                else
                {
                    myLogger.error("Wrong reply received from BTS. LoginResponse expected.");
                    listener.loginFailed();
                }
                return (new Boolean(true));
            }

            /**
             * {@inheritDoc}
             */
            protected void finished()
            {
                // Clears the flag that was set at the start of construct.
                myLoginOngoing = false;
            }

        };
        coreAssetThread.start();
    }

	/**
	*	{@inheritDoc}
	*/
	public void disableAuthentication(final AuthenticationListener listener,
                                      final String username,
                                      final char[] password)
	{
        // Disabling sends the current credentials as the old values and an empty username and
        // empty password as the new ones.
        modifyUser(listener, password, EMPTY_CHAR_BUFFER, username, EMPTY_STRING);
	}

	/**
	*	{@inheritDoc}
	*/
	public void createUser(final AuthenticationListener listener,
                           final String newUsername,
                           final char[] newPassword)
	{
        // A failure to set the block, such as a connection that is not a BTSConnectionImpl, is
        // only logged, and the create request is still sent.
        try
        {
            ((BTSConnectionImpl) myBtsConnection).setAuthEnableBlockOn();
        }
        catch (Exception e)
        {
            myLogger.error("Cannot set auth block on.", e);
        }
        modifyUser(listener, EMPTY_CHAR_BUFFER, newPassword, EMPTY_STRING, newUsername);
	}

	/**
	*	{@inheritDoc}
	*/
	public void changePassword(final AuthenticationListener listener,
                               final String username,
                               final char[] oldPassword,
                               final char[] newPassword)
	{
        // The same username is passed as both old and new, so only the password changes.
        modifyUser(listener, oldPassword, newPassword, username, username);
	}

	/**
	*	{@inheritDoc}
	*/
	public void changeUserName(final AuthenticationListener listener,
                               final String oldUsername,
                               final char[] password,
                               final String newUsername)
	{
        // The same password is passed as both old and new, so only the username changes.
        modifyUser(listener, password, password, oldUsername, newUsername);
	}

	/**
    *	{@inheritDoc}
    */
    public void changeSuperUserAccount(final AuthenticationListener listener,
                              final String oldUsername,
                              final char[] oldPassword,
                              final String newUsername,
                              final char[] newPassword)
    {


        // Both the username and the password may change in a single request.
        modifyUser(listener, oldPassword, newPassword, oldUsername, newUsername);
    }



}
