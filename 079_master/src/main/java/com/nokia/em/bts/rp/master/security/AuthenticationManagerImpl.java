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

/**
 * Implementation of user login; the login itself runs on a worker thread. 
 */
public class AuthenticationManagerImpl implements AuthenticationManager
{
	public AuthenticationManagerImpl(BTSConnection p_btsConnection)
	{
		this.myBtsConnection = p_btsConnection;
	}
	
	/* (non-Javadoc)
	 * @see com.nokia.em.bts.rp.master.security.AuthenticationManager#destroy()
	 */
	public void destroy()
	{
		this.myBtsConnection = null;
	}
	
	/**
	 * Method for checking whether user's login in progress
	 * @return true - login in progress; false - otherwise
	 */
	public static boolean isLoginOngoing()
	{
		// Static, so it reports a login on any instance; it is set when the worker starts and
		// cleared in finished().
		return myLoginOngoing;
	}
	
	/**
	 * Flag for determining user login in progress
	 */
	private static boolean myLoginOngoing = false;

	/**
	 * Method that includes user login not with new password and not in read-only mode
	 * 
	 * @param p_listener listener for authentication listener interested in this login
	 * @param p_strUserName user name for this user account
	 * @param p_szUserPassword user password for this user account
	 */
	@Override
	public void logIn(AuthenticationListener p_listener, String p_strUserName, 
			char[] p_szUserPassword)
	{
		// No new password and not read-only.
		this.logIn(p_listener, p_strUserName, p_szUserPassword, null, false);
	}
	
	/**
	 * Method that includes user login not with new password
	 * 
	 * @param p_listener listener for authentication listener interested in this login
	 * @param p_strUserName user name for this user account
	 * @param p_szUserPassword user password for this user account
	 * @param p_blnReadOnly if openAssetStatusLoginRequest is sent with read-only mode
	 */
	@Override
	public void logIn(AuthenticationListener p_listener, String p_strUserName, 
			char[] p_szUserPassword, boolean p_blnReadOnly)
	{
		this.logIn(p_listener, p_strUserName, p_szUserPassword, null, p_blnReadOnly);
	}

	/**
	 * The active user information that we use login with.
	 */
	private ActiveConnection myActiveConnection = null;
	
	/**
	 * Method that gets the active user information that we use login with.
	 * 
	 * @return ActiveConnection for this connection.
	 */
	public final ActiveConnection getActiveConnection()
	{
		return this.myActiveConnection;
	}
	
	/**
	 * The login profile properties which has the commands available to the user login,
	 * and default access right for this user account (read-only or read-write).
	 */
	private LoginUserProfile myLoginUserProfile;
	/**
	 * The login history.
	 */
	private LoginHistory myLoginHistory;
	
	/**
	 * Method that gets the commands available for the user login profile and access right
	 * for BTS.
	 * 
	 * @return LoginUserProfile all information inside node UserProfile.
	 */
	@Override
	public LoginUserProfile getUserProfile()
	{
		return this.myLoginUserProfile;
	}
	
	/**
     * Method that returns all login history.
     * 
     * @return login history.
     */
	
	@Override
    public LoginHistory getLoginHistory()
    {
        return this.myLoginHistory;
    }

	private boolean myLoginRetry = false;
	private volatile boolean myLoginRetryOngoing = false;
	/**
	 * Also used as the login response timeout: 60000 ms is 60 seconds per attempt.
	 */
	private static final int LOGIN_RETRY_INTERVAL = 60000; //in ms. 60 seconds.
	/**
	 * Method that sets whether login retry is needed (true) or not (false).
	 * 
	 * @param p_blnLoginRetry
	 */
	@Override
	public void setLoginRetry(boolean p_blnLoginRetry) {
		this.myLoginRetry = p_blnLoginRetry;
	}

	@Override
	public boolean isLoginRetryOngoing()
	{
		return this.myLoginRetryOngoing;
	}

	/**
	 * Most complicated method that handles user login with new password and with read-only mode.
	 * Use other methods with less parameters instead of this one.
	 * 
	 * @param p_listener listener for authentication listener interested in this login
	 * @param p_strUserName user name for this user account
	 * @param p_szUserPassword user password for this user account
	 * @param p_szNewPassword new password
	 * @param p_blnReadOnly use sends open connection with read-only access
	 */
	@Override
	public void logIn(final AuthenticationListener p_listener, final String p_strUserName, 
			final char[] p_szUserPassword, final char[] p_szNewPassword, final boolean p_blnReadOnly)
	{

		CoreAssetThread worker = new CoreAssetThread()
		{
			@Override
			protected Object construct() 
			{
				// In snapshot open mode no request is sent and login is granted at once.
				if (RPMaster.isSnapshotOpening())
				{
					myLogger.debug("Not supported in snapshot open mode.");
					p_listener.loginGranted();
					return true;
				}
				
				// Login Progress
				myLoginOngoing = true;

				// Without retry there is a single attempt, and it counts as the last one, so a
				// lost connection is reported as denied with code 30.
				if (myLoginRetry == false)
				{
					// If retry is not considered, try login once
					this.loginProcess(p_listener, p_strUserName,
							p_szUserPassword, p_szNewPassword, p_blnReadOnly, true);
				}
				else
				{
					// If retry is considered, try login for max. 3 times
					myLoginRetryOngoing = false;
					// With retry there are at most 3 attempts; only the third, i == 2, is the
					// last, so only it reports a lost connection as a denial.
					for (int i = 0;i < 3;i++)
					{
						boolean blnRetry = this.loginProcess(p_listener, p_strUserName, 
								p_szUserPassword, p_szNewPassword, p_blnReadOnly, i == 2);

						// Login success, or login fail that is not to be retried
						if (blnRetry == false)
						{
							myLoginRetryOngoing = false;
							break;
						}

						// Login fail, and retry is needed
						myLoginRetryOngoing = true;
						myLogger.error("retry for the " + (i+1) + " time(s).");

						// Indicate login in progress again once login is retried
						myLoginOngoing = true;

						// Retry to reconnect
						boolean blnOk = myBtsConnection.reEstablishConnectionForWBTSAfterLoginException();
						// If the connection cannot be restored, the listener gets code 30 and no
						// further attempt is made.
						if (blnOk == false)
						{
							// Stop retrying when reconnect fails
							myLoginRetryOngoing = false;
							p_listener.loginDenied(30);
							break;
						}
					}
				}
				
				return true;
			}
			
		    // Sends one login request and informs the listener unless a retry follows; returns
		    // true only when the connection was lost and this is not the last attempt.
		    protected boolean loginProcess(AuthenticationListener p_listener, String p_strUserName, 
		    		char[] p_szUserPassword, char[] p_szNewPassword, boolean p_blnReadOnly, boolean p_blnIsLastRetry) 
			{

			    // Request for login with timeout 60 seconds
				
			    boolean blnRetry = false;

			    int seqNumber = myBtsConnection.createScenario();
				LoginRequest loginRequest = new LoginRequest (seqNumber, p_strUserName, 
						p_szUserPassword, p_szNewPassword, p_blnReadOnly);
				myBtsConnection.sendToBTS(loginRequest);
		        loginRequest = null;
		        // The scenario is deleted right after the reply so its sequence number is not left
		        // open, whatever the outcome.
		        BTSMessage response = myBtsConnection.receiveFromBTS(seqNumber, LOGIN_RETRY_INTERVAL);		        
		        myBtsConnection.deleteScenario(seqNumber);

				if (response instanceof LoginResponse) 
		        {
		            LoginResponse loginResponse = (LoginResponse)response;
		            // Profile, history and active connection are taken from any LoginResponse,
		            // success or NACK, replacing those of the earlier attempt.
		            myActiveConnection = loginResponse.getActiveConnection();
		            myLoginUserProfile = ((LoginResponse)response).getLoginUserProfile();
		            myLoginHistory = ((LoginResponse)response).getLoginHistory();
		            	 
		            // 34 - login successful
		            if (loginResponse.getSuccessCode() == 34)
		            {
		                // Query which file transfer protocol the BTS uses
		                if (RPMaster.getNeedsQueryFileTransferProtocol())
		                {
		                	int iSn = myBtsConnection.createScenario();
		                	myBtsConnection.sendToBTS(new FileTransferProtocolRequest(iSn));
		                	// Waits up to 30 seconds, 30 * 1000 ms; any other reply leaves the
		                	// transfer protocol as it was.
		                	BTSMessage objResponse = myBtsConnection.receiveFromBTS(iSn, 30 * 1000); // 30 seconds
		                	
		                	if (objResponse instanceof FileTransferProtocolResponse)
		                	{
		                		myBtsConnection.getFileTransferFactory().setUsedProtocol(
		                			((FileTransferProtocolResponse)objResponse).getUsedFileTransferProtocol());
		                	}
		                }
		                
		       	 	    // Default: read-only, now setting the write flag
		       	 	    myBtsConnection.setWriteAccess( !myLoginUserProfile.isReadOnly());

		            	p_listener.loginGranted();
		            }
		            else
		            {
		            	myLogger.debug("BTS replied Nack to LoginRequest with reason " + loginResponse.getSuccessCode());
		            	p_listener.loginDenied(loginResponse.getSuccessCode());
		            }
		        } 
		        else if (response instanceof Timeout)
		        {
		            myLogger.error("Login timeout reached.");
		            p_listener.loginFailed();
		        } 
		        else if (response == null)
		        {
		        	myLogger.error("LoginResponse expected but connection lost.");
		        	if (p_blnIsLastRetry == true)
		        	{
		        		// Reached the max retry
		        		p_listener.loginDenied(30);
		        	}
		        	else
		        	{
		        		// Another retry is needed
			        	myLogger.error("login retry.");
			        	blnRetry = true;
		        	}
		        }
		        else
		        {
		        	myLogger.error("Wrong reply received from BTS. LoginResponse expected but got " + response);
		        	p_listener.loginDenied(30);
		        }
				// Login Retry if needed
				return blnRetry;
			}
			
			@Override
			protected void finished()
			{

				// Runs after construct() returns, clearing the static flag once all attempts are
				// done.
				myLoginOngoing = false;
			}
		};
		
		worker.start();
	}
	
	/**
	 * The used BTS connection.
	 */
	private BTSConnection myBtsConnection;

	/**
	 * The class logger.
	 */
	private final Logger myLogger = Logger.getLogger(this.getClass());
}
