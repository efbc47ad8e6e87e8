package com.nokia.em.elm.comm.soap;

import com.nokia.em.elm.gui.views.commlog.CommLogControl;
import com.nokia.em.elm.gui.views.commlog.SoapLogHandler;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException;

import java.net.ConnectException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.axis.AxisFault;
import org.apache.axis.EngineConfiguration;
import org.apache.axis.SimpleChain;
import org.apache.axis.SimpleTargetedChain;
import org.apache.axis.configuration.SimpleProvider;
import org.apache.axis.transport.http.HTTPSender;
import org.apache.axis.utils.XMLUtils;
import org.apache.log4j.Logger;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;

/**
 * Main base class for all SOAP requests.
 * <p>
 * Workflow of SoapCommand is as follows:
 * 1. call to <code>send</code>
 * 2. remapping of object ID's to node specific ID's on node
 * 3. sending command
 * 4. waiting for reply
 * </p>
 * 
 * @see SoapCommandFactory
 * @see SoapLogHandler
 * @see TimeoutTask
 */
public abstract class SoapCommand
{
	/**
	 * Possible reconnection behaviors.
	 */
	public enum ReconnectionState
	{
		/**
		 * No reconnection is done.
		 */
		NORECONNECT,

		/**
		 * Disconnect and reconnect after the command.
		 */
		RECONNECT,

		/**
		 * Force a disconnect and reconnect after the command.
		 */
		FORCED_RECONNECT,

		/**
		 * Disconnect, reconnect and rerun the command.
		 */
		RECONNECT_RERUN,

		/**
		 * Force a disconnect, reconnect and rerun the command.
		 */
		FORCED_RECONNECT_RERUN
	}

	/** SOAP Content Type for Octet-stream MIME type **/
	protected static String MIME_TYPE_APP_OCTET = "application/octet-stream";

	/** SOAP Content Type for Text/xml MIME type **/
	protected static String MIME_TYPE_TEXT_XML = "text/xml";

	/** SOAP Client error constants received from EMs on SOAP Exception **/
	public static final int GENERAL_ERROR_AUTHFAILED = 1000;
	public static final int GENERAL_ERROR_SESSIONACTIVE = 1005;
	public static final int GENERAL_ERROR_NOSESSIONACTIVE = 1010;
	public static final int GENERAL_ERROR_VALIDATIONFAILED = 1015;
	public static final int GENERAL_ERROR_RAMLINVALID = 1020;
	public static final int GENERAL_ERROR_CONFIGINVALID = 1021;
	public static final int GENERAL_ERROR_NODEERROR = 1030;

	/**
	 * SOAP Stack.
	 * 
	 * @see SoapStack
	 */
	protected SoapStack myComm;

	/**
	 * Target address (can be EM).
	 */
	protected String myTarget;

	/**
	 * New parameters for SOAP Connection.
	 */
	protected Map<SoapConnectionInfo.ConnectionParameter, Object> myNewConnectionParameters;

	/**
	 * Command timestamp.
	 */
	protected long myTimestamp;

	/**
	 * Timeout value in seconds for sending the request.
	 * Default: 30 seconds.
	 */
	protected int myRequestTimeout = 30;

	/**
	 * Flag to indicate whether we should wait for the reply or not.
	 * Default: yes, we expect a reply.
	 */
	protected boolean myWaitReply = true;

	/**
	 * Timeout value in seconds for receiving the reply.
	 * Default: 90 seconds.
	 */
	protected int myReplyTimeout = 90;

	/**
	 * Indicate that we need to send a cancel command.
	 */
	protected boolean mySendCancelCmd = false;

	/**
	 * Timeout value in seconds for sending the cancel request.
	 * Default: 5 seconds.
	 */
	protected int myCancelRequestTimeout = 5;

	/**
	 * Flag to indicate whether we wait for the reply of the cancel operation or not.
	 * Default: no, we expect no reply.
	 */
	protected boolean myWaitCancelReply = false;

	/**
	 * Timeout value in seconds for receiving the cancel reply.
	 * Default: 5 seconds.
	 */
	protected int myCancelReplyTimeout = 5;

	/**
	 * Error if any.
	 */
	protected Throwable myError;

	/**
	 * Response object from message sent to EM.
	 */
	protected Object myResponse;

	/**
	 * Handler to wait for the reply.
	 */
	protected AsyncHandler myReplyHandler;

	/**
	 * Timeout task to handle request sending.
	 */
	protected TimeoutTask myRequestTask;

	/**
	 * Indicate that the command was cancelled.
	 */
	protected boolean myIsCancelRequested;

	/**
	 * Indicate that the command is running.
	 */
	protected boolean myIsRunning;

	/**
	 * Reconnection behavior applied after sending.
	 */
	protected ReconnectionState myReconnect = ReconnectionState.NORECONNECT;

	/**
	 * SOAP Connection to EM.
	 */
	protected SoapConnectionInfo myInfo;

	/**
	 * Clean up resources used by command.
	 */
	public void destroy()
	{
		// Only the stack reference is dropped; the connection info, response and error stay set,
		// so getError and getConnectionInfo still answer after destroy.
		setSoapStack(null);
	}

	/**
	 * Returns a new instance of the class.
	 * 
	 * @return a new instance
	 */
	public SoapCommand getCopy()
	{
		SoapCommand command = null;

		try
		{
			// This makes a fresh object through the no-argument constructor, so it copies no
			// target, connection info or parameters. A subclass without a public no-argument
			// constructor gets null here, and the failure is only logged.
			command = getClass().newInstance();
		}
		catch (Throwable e)
		{
			Logger.getLogger(getClass()).error("New instance can't be created, " + e);
		}

		return command;
	}

	public SoapConnectionInfo getInfo()
	{
		return myInfo;
	}

	public void setInfo(SoapConnectionInfo info)
	{
		this.myInfo = info;
	}

	/**
	 * Returns error detail, if any.
	 * 
	 * @return the error, or null
	 */
	public Throwable getError()
	{
		return myError;
	}

	/** Returns the default textual representation followed by a newline. */
	@Override
	public String toString()
	{
		StringBuffer text = new StringBuffer();

		text.append(super.toString());
		text.append('\n');

		return text.toString();
	}

	/**
	 * Sets the target.
	 * 
	 * @param target
	 *        the target.
	 */
	public void setTarget(String target)
	{
		myTarget = target;
	}

	/**
	 * Returns the target.
	 * 
	 * @return the target.
	 */
	public String getTarget()
	{
		return myTarget;
	}

	/**
	 * Adds parameter to be updated after command has been sent.
	 * 
	 * @param key
	 *        parameter to be updated
	 * @param value
	 *        new value
	 */
	public void setNewConnectionParameter(SoapConnectionInfo.ConnectionParameter key, Object value)
	{
		if (null == myNewConnectionParameters)
		{
			myNewConnectionParameters = new HashMap<SoapConnectionInfo.ConnectionParameter, Object>();
		}

		// Later puts for the same key replace the earlier value. The map is applied only after a
		// sendCommand call that returns without throwing, and it is never cleared, so a resent
		// command applies it again.
		myNewConnectionParameters.put(key, value);
	}

	/**
	 * Sets the soap stack.
	 * 
	 * @see SoapStack
	 * 
	 * @param comm
	 *        SOAP stack
	 */
	public void setSoapStack(SoapStack comm)
	{
		myComm = comm;
	}

	/**
	 * This is the main public function of this class. It does the complete
	 * sending of the command and waiting for replies.
	 * 
	 * @return response object.
	 */
	public Object send()
	{
		remapManagedObjects();
		buildMessage();

		// This is set before the request task exists, so cancel can run in a window where
		// myRequestTask is still null. In that case it falls through to the reply handler, or
		// returns false when that handler is null too.
		myIsRunning = true;

		myRequestTask = new TimeoutTask(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					Logger.getLogger(getClass()).trace("SoapCommand - Sending");
					myResponse = sendCommand();

					if (null != myNewConnectionParameters)
					{
						// If in the reply message, the SOAP session
						// identifier has been assigned, add it to map to be
						// updated in SOAP connection info
						myComm.updateConnectionInfo(myNewConnectionParameters);
					}
				}
				catch (Throwable e)
				{
					myError = e;
					Logger.getLogger(getClass()).error("Soap error during run", e);
				}

				if (null != myComm)
				{
					// The reconnect branches run even when sendCommand failed. RECONNECT and
					// FORCED_RECONNECT keep a send failure unless the reconnect fails with an error of
					// its own; the rerun cases clear myError first and replace it with the outcome of
					// the reconnect or rerun. NORECONNECT matches no case and keeps any error.
					switch (myReconnect)
					{
					case RECONNECT:
						// Disconnect from NE3S
						Logger.getLogger(getClass()).trace("SoapCommand - Reconnecting");

						SoapConnectionInfo newInfo = (SoapConnectionInfo) myComm.disconnect();

						// Reconnect to NE3S to keep the session alive
						if (null == myComm.connect(newInfo) && null != myComm.getError())
						{
							myError = myComm.getError();
						}

						break;

					case RECONNECT_RERUN:
						// Disconnect from NE3S
						Logger.getLogger(getClass()).trace("SoapCommand - Reconnecting and rerunning");

						myError = null;

						newInfo = (SoapConnectionInfo) myComm.disconnect();

						// The cast assumes the stack returns SoapConnectionInfo from connect. A
						// null result means the reconnect failed, and the stack's own error
						// becomes the command error.
						SoapConnectionInfo connected = (SoapConnectionInfo) myComm.connect(newInfo);

						// Reconnect to NE3S to keep the session alive
						if (null == connected)
						{
							myError = myComm.getError();
						}
						else
						{
							try
							{
								Logger.getLogger(getClass()).trace("SoapCommand - Resetting session");

								// Only the session id is copied into the existing info, so the
								// other fields of the info passed in are kept for the rerun. The
								// forced variant below replaces the whole info instead.
								myInfo.setSessionId(connected.getSessionId());

								myResponse = sendCommand();

								if (null != myNewConnectionParameters)
								{
									// If in the reply message, the SOAP
									// session identifier has been assigned, add
									// it to map to be updated in SOAP
									// connection info
									myComm.updateConnectionInfo(myNewConnectionParameters);
								}
							}
							catch (Throwable e)
							{
								myError = e;
								// This is logged at trace level, unlike the error-level log for a
								// first-send failure.
								Logger.getLogger(getClass()).trace("SoapCommand - reconnection failed", e);
							}
						}

						break;

					case FORCED_RECONNECT:
						// Disconnect from NE3S
						Logger.getLogger(getClass()).trace("SoapCommand - Forced reconnection");

						newInfo = (SoapConnectionInfo) myComm.forceDisconnect();

						// Reconnect to NE3S to keep the session alive
						if (null == myComm.connect(newInfo) && null != myComm.getError())
						{
							myError = myComm.getError();
						}

						break;

					case FORCED_RECONNECT_RERUN:
						// Disconnect from NE3S
						Logger.getLogger(getClass()).trace("SoapCommand - Forced reconnection and rerun");

						myError = null;

						newInfo = (SoapConnectionInfo) myComm.forceDisconnect();

						connected = (SoapConnectionInfo) myComm.connect(newInfo);

						// Reconnect to NE3S to keep the session alive
						if (null == connected)
						{
							myError = myComm.getError();
						}
						else
						{
							try
							{
								// The command now holds the connection object that the stack
								// returned, not the one it was given.
								setInfo(connected);

								myResponse = sendCommand();

								if (null != myNewConnectionParameters)
								{
									// If in the reply message, the SOAP
									// session identifier has been assigned, add
									// it to map to be updated in SOAP
									// connection info
									myComm.updateConnectionInfo(myNewConnectionParameters);
								}
							}
							catch (Throwable e)
							{
								myError = e;
								Logger.getLogger(getClass()).trace("SoapCommand - Forced reconnection failed");
							}
						}

						break;
					}
				}
			}
		}, myRequestTimeout);

		try
		{
			// The request task runs with myRequestTimeout; TimeoutTask decides what happens when
			// that runs out. Clearing the field afterwards tells cancel that sending is over, so
			// later cancels stop the reply wait instead.
			myRequestTask.run();
			myRequestTask = null;
			waitForReply();
		}
		catch (Throwable o)
		{
			myError = o;
		}

		// The state is reset under the same lock that cancel uses, so a cancel that comes in after
		// this point returns false. The flag is cleared here, so the same instance can be sent
		// again.
		synchronized (this)
		{
			myIsRunning = false;
			myIsCancelRequested = false;
			myRequestTask = null;
			myReplyHandler = null;
		}

		return myResponse;
	}

	/**
	 * Waits for a reply.
	 * 
	 * If error has already occurred or we were instructed to not wait, don't
	 * try to wait.
	 */
	protected void waitForReply()
	{
		// A null handler means the command replied synchronously through sendCommand. The reply
		// handler's result overwrites myResponse and myError, even when it has none.
		if (null != myReplyHandler && null == myError && myWaitReply && !myIsCancelRequested)
		{
			logDebug("Waiting for reply", toString());
			myReplyHandler.waitForReply(myReplyTimeout);
			myResponse = myReplyHandler.getReply();
			myError = myReplyHandler.getError();
		}
	}

	/**
	 * Cancels executing task.
	 * <p>
	 * NOTE: Will NOT cancel AxisEngine execution.
	 * </p>
	 * 
	 * @return true if task cancelling was accepted, false if task was already
	 *         finished or cancelling could not be done.
	 */
	protected boolean cancel()
	{
		// If task is already finished or cancelling has been requested, don't
		// allow cancelling
		synchronized (this)
		{
			// This accepts one cancel per run. A second call, or a call when nothing is running,
			// returns false without sending anything.
			if (myIsCancelRequested || !myIsRunning)
			{
				return false;
			}
			else
			{
				myIsCancelRequested = true;
			}
		}

		if (mySendCancelCmd)
		{
			TimeoutTask cancelTask = new TimeoutTask(new Runnable()
			{

				@Override
                public void run()
				{
					try
					{
						sendCancelCommand();
					}
					catch (Throwable t)
					{
						Logger.getLogger(getClass()).error("Unhandled exception when cancelling", t);
					}

				}
			}, myCancelRequestTimeout);

			try
			{
				cancelTask.run();
			}
			catch (Throwable o)
			{
				// A failure of the cancel command becomes the command error, and that stops the
				// wait for a cancel reply below.
				myError = o;
			}

			AsyncHandler cancelReplyHandler = null;

			// If we expect a reply, do the waiting in this thread
			synchronized (this)
			{
				// The handler is copied under the lock because send clears it in its own lock when
				// it finishes. Waiting itself happens outside the lock, so send can still
				// complete.
				if (myWaitCancelReply && null != myReplyHandler && null == myError)
				{
					cancelReplyHandler = myReplyHandler;
				}
			}

			if (null != cancelReplyHandler)
			{
				try
				{
					cancelReplyHandler.waitForReply(myCancelReplyTimeout);
				}
				catch (Throwable o)
				{
					// Ignore if we got an unhandled exception here.
				}
			}
		}

		synchronized (this)
		{
			// Try to cancel current execution, if sending has already been
			// finished, we will cancel waiting of reply
			if (null != myRequestTask)
			{
				// The result of the TimeoutTask decides the return value; when the reply is still
				// pending, cancelling the wait always counts as accepted.
				return myRequestTask.cancel();
			}
			else if (null != myReplyHandler)
			{
				myReplyHandler.cancelWaiting();
				return true;
			}
			else
			{
				return false;
			}
		}
	}

	/**
	 * This is the main interface function that need to be implemented.
	 * It gets called when it is time to send the command.
	 * 
	 * @return response object.
	 * @throws PException
	 */
	protected abstract Object sendCommand() throws PException;

	/**
	 * This is called from cancel only when mySendCancelCmd is set, inside a task limited to
	 * myCancelRequestTimeout seconds. Any exception is logged and swallowed.
	 */
	protected abstract void sendCancelCommand();

	/**
	 * This function will be called to let command remap internal references to
	 * managed object ID's to node specific ID's used by SOAP interface.
	 */
	protected abstract void remapManagedObjects();

	/**
	 * Once mapping has been done, it is time to build the complete SOAP message.
	 * This function builds the SOAP body without any references left.
	 * 
	 * Default implementation does nothing.
	 */
	protected void buildMessage()
	{
	}

	protected void logDebug(String method, String message)
	{
		if (null != myComm)
		{
			myComm.logDebug(method, message);
		}
	}

	/**
	 * @param sessionId
	 *        SOAP Session Id
	 */
	public void setSessionId(String sessionId)
	{
		myInfo.setSessionId(sessionId);
	}

	/**
	 * @return SOAP Session Id
	 */
	public String getSessionId()
	{
		return myInfo.getSessionId();
	}

	/**
	 * @return connection information
	 */
	public SoapConnectionInfo getConnectionInfo()
	{
		return myInfo;
	}

	/**
	 * @param info
	 *        connection info to be set
	 * 
	 */
	public void setConnectionInfo(SoapConnectionInfo info)
	{
		this.myInfo = info;
	}

	/**
     * Returns a resource key according to the supplied error codes.
     * 
     * @param error
     *        SOAP General Exception
     * @return resource key
     */
    public String getResourceFromError(GeneralException error)
    {
        String resource = "";
       // The error code must be non-null, or intValue throws. An unknown code, for example 1001,
       // maps to the general failure key.
       switch (error.getErrorCode().intValue())
       {
           case GENERAL_ERROR_AUTHFAILED:
               resource = "SOAPComm.AuthorizationFailed";
               break;
           case GENERAL_ERROR_SESSIONACTIVE:
               resource = "SOAPComm.SessionAlreadyActive";
               break;
           case GENERAL_ERROR_NOSESSIONACTIVE:
               resource = "SOAPComm.NoSessionActive";
               break;
           case GENERAL_ERROR_VALIDATIONFAILED:
               resource = "SOAPComm.ValidationFailure";
               break;
           case GENERAL_ERROR_RAMLINVALID:
               resource = "SOAPComm.RAMLInvalid";
               break;
           case GENERAL_ERROR_CONFIGINVALID:
               resource = "SOAPComm.ConfigInvalid";
               break;
           case GENERAL_ERROR_NODEERROR:
               resource = "SOAPComm.NodeError";
               break;
           default:
               resource = "SOAPComm.GeneralFailure";
               break;
       }
        return resource;
    }
    
    /**
     * Returns the reconnection behavior for the fault code of the supplied fault.
     * 
     * @param error
     *        SOAP Axis Fault
     * @return reconnection behavior
     */
    public ReconnectionState handleReconnectFromAxisFault(AxisFault error)
    {
    	String code = error.getFaultCode().toString();

    	ReconnectionState reconnectionState = ReconnectionState.NORECONNECT;

    	// Two separate checks with the same result; any other fault code, in any letter case,
    	// gives no reconnect.
    	if (code.equalsIgnoreCase("Client.NoSessionActive"))
    	{
    		reconnectionState = ReconnectionState.FORCED_RECONNECT_RERUN;
    	}
    	if (code.equalsIgnoreCase("Client.NotRegistered"))
    	{
    		reconnectionState = ReconnectionState.FORCED_RECONNECT_RERUN;

    	}

    	return reconnectionState;
    }

    /**
     * Builds an exception with a resource key according to the supplied fault.
     * 
     * @param error
     *        SOAP Axis Fault
     * @return PException
     *         CGS Exception with specific error code and detail
     */
    public PException handleAxisFault(AxisFault error)
    {
        String code = error.getFaultCode().toString();

        String resource = "";
        List<String> details = new ArrayList<String>();
        // Every exception built here carries code 2 and no cause. The details list may be empty.
        int errorCode = 2;
        Throwable cause = null;
        
        // The checks run in order, and a later match overwrites the resource: fault codes override
        // the socket and connect checks, and a DOMException detail overrides everything. Details
        // added by earlier matches are kept.
        if (error.detail instanceof SocketException)
        {
        	resource = "SOAPComm.SocketException";
        }

        // ConnectException is a subclass of SocketException, so the key set just above is replaced
        // here.
        if (error.detail instanceof ConnectException)
        {
        	resource = "SOAPComm.GeneralFailure";

        	// The emptiness test is on the fault string, but the text added is the detail's
        	// message. A null fault string throws here.
        	if (!error.getFaultString().isEmpty())
        	{
        		details.add(error.detail.getLocalizedMessage());
        	}
        }

        if (code.equalsIgnoreCase("Server.Authorization") ||
            code.equalsIgnoreCase("Client.Authorization"))
        {
            resource = "SOAPComm.AuthorizationFailed";
        }
        if (code.equalsIgnoreCase("Server.General") ||
            code.equalsIgnoreCase("Client.General"))
        {
            resource = "SOAPComm.GeneralFailure";
            
            if (!error.getFaultString().isEmpty())
            {
            	details.add(error.getFaultString());
            }
        }
        if (code.equalsIgnoreCase("Server.General.Timeout") ||
            code.equalsIgnoreCase("Client.General.Timeout"))
        {
            resource = "SOAPComm.GeneralFailure";
            
            if (!error.getFaultString().isEmpty())
            {
            	details.add(error.getFaultString());
            }
        }
        if (code.equalsIgnoreCase("Client.IllegalArgument"))
        {
            resource = "SOAPComm.IllegalCommand";
        }
        if (code.equalsIgnoreCase("Client.InvalidFallbackId"))
        {
            resource = "SOAPComm.InvalidFallbackId";
        }
        if (code.equalsIgnoreCase("Client.InvalidPlanId"))
        {
            resource = "SOAPComm.InvalidPlanId";
        }
        if (code.equalsIgnoreCase("Client.NoOperationOngoing"))
        {
            resource = "SOAPComm.NoOperationOngoing";
        }
        if (code.equalsIgnoreCase("Client.NotLicensed"))
        {
            resource = "SOAPComm.NotLicenced";
        }
        if (code.equalsIgnoreCase("Client.NotValidated"))
        {
            resource = "SOAPComm.NotValidated";
        }
        if (code.equalsIgnoreCase("Server.OperationTimeout"))
        {
            resource = "SOAPComm.OperationTimeout";
        }
        if (code.equalsIgnoreCase("Client.Registration"))
        {
            resource = "SOAPComm.RegistrationFailed";
        }
        if (code.equalsIgnoreCase("Client.MethodNotImplemented"))
        {
            resource = "SOAPComm.MethodNotImplemented";
        }
        if (code.equalsIgnoreCase("Server.NoResources"))
        {
            resource = "SOAPComm.NoResources";
        }
        if (code.equalsIgnoreCase("Client.NoSessionActive"))
        {
            resource = "SOAPComm.NoSessionActive";
        }
        if (code.equalsIgnoreCase("Client.NotRegistered"))
        {
            resource = "SOAPComm.NotRegistered";
        }
        if (code.equalsIgnoreCase("Server.NumberOfConcurrentOperationsExceeded"))
        {
            resource = "SOAPComm.TooManyConcurrentOperations";
        }
        if (code.equalsIgnoreCase("Server.OperationOngoing"))
        {
        	resource = "SOAPComm.OngoingOperation";
        }
        
        if (error.detail instanceof DOMException)
        {
            resource = "SOAPComm.DOMParsingException";
        }
        
        // This fallback applies only when no rule matched. Its details are the raw XML of the
        // fault, built by parseAxisFault.
        if (resource.isEmpty())
        {
            resource = "SOAPComm.AxisFault";
            
           String faultDetails =  parseAxisFault(error);
           details.add(faultDetails);
        }
        
        return new PException(resource, errorCode, cause, details);
    }
    
    /**
     * The function takes an axisFault SOAP error and returns a string with all the XML details of the error that was returned from EM
     * 
     * @param error error returned from EM
     * @return A string with XML content with details of the error
     */
    public String parseAxisFault(AxisFault error)
    {
    	String faultDetail="Fault detail: ";
    	Element[] details = error.getFaultDetails();
    	
    	// Each detail element goes on its own line after the prefix. With no elements, only the
    	// prefix "Fault detail: " is returned.
    	for (int i = 0; i < details.length; i++)
		{
    		faultDetail += "\n" + XMLUtils.getInnerXMLString(details[i]); 
		}
		
		return faultDetail;
    }

    /**
     * Returns new client engine configuration.
     * 
     * @return client engine configuration
     */
    protected final EngineConfiguration createClientConfig()
    {
        // Create WSDD SimpleProvider for client
        SimpleProvider clientConfig = new SimpleProvider();

        // Create the client handlers
        
        // Log into CommLoggerControl window:
        // Create logging handler and attach it to the response chain
        SoapLogHandler clientLogHandler = new SoapLogHandler();

        // Prepare client chain:

        // Request-handler (related to request message right before sending)
        SimpleChain clientReqHandler = new SimpleChain();

        // Response-handler (related to response message, hits as first)
        SimpleChain clientRespHandler = new SimpleChain();

        // a) Log response
        clientRespHandler.addHandler(clientLogHandler);

        // Http-sender
        HTTPSender clientHttpSender = new HTTPSender();

        // Apply chain to client http-configuration
        clientConfig.deployTransport( "http", new SimpleTargetedChain( 
                clientReqHandler, clientHttpSender, clientRespHandler ));

        return clientConfig;
    }

    /**
     * Inserts the response message into the communication log.
     * 
     * @param response
     *        The response message
     */
    protected void insertResponseIntoCommLog(String response)
    {
        // Log into CommLoggerControl window:
        CommLogControl cc = CommLogControl.getInstance();
        // Nothing is logged when the window is missing or logging is off, and null messages are
        // dropped.
        if (cc != null && cc.isLogging())
        {
            if (response != null)
            {
                cc.logResponse(response);
            }
        }
    }
    
    /**
     * Inserts the request message into the communication log.
     * 
     * @param request
     *        The request message
     */
    protected void insertRequestIntoCommLog(String request)
    {
        // Log into CommLoggerControl window:
        CommLogControl cc = CommLogControl.getInstance();
        if (cc != null && cc.isLogging())
        {
            if (request != null)
            {
                cc.logRequest(request);
            }
        }
    }

    /**
     * Inserts a custom message into the communication log.
     * 
     * @param direction
     *        The message direction
     * @param message
     *        The message
     */
    protected void insertIntoCommLog(String direction, String message)
    {
        // Log into CommLoggerControl window:
        CommLogControl cc = CommLogControl.getInstance();
        if (cc != null && cc.isLogging())
        {
            if (message != null)
            {
                cc.log(direction, message);
            }
        }
    }
}
