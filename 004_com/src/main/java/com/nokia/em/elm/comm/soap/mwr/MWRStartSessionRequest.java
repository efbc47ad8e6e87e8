/*
 * Opens a CM session on a network element and records its settings in the shared
 * SoapConnectionInfo. The constructor writes a default timeout and key into that object, and the
 * setters overwrite them. sendCommand reads id, key, timeout and target from it to build the start
 * request, so any change must come before sendCommand runs. On success the same info object is
 * returned with its version set to 2.1.
 */
package com.nokia.em.elm.comm.soap.mwr;

import com.nokia.em.elm.comm.soap.SoapCommand;
import com.nokia.em.elm.comm.soap.SoapConnectionInfo;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.www.schemas.ne3s.cmTypes.v2.OperationStatus;
import com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException;
import com.nokia.www.schemas.ne3s.wsdl.cm.session.v1.NE3SCMSessionLocator;
import com.nokia.www.schemas.ne3s.wsdl.cm.session.v1.NE3SCMSessionPort;
import com.nokia.www.schemas.ne3s.wsdl.cm.session.v1.StartSessionRequestMsg;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.EngineConfiguration;
import org.apache.axis.client.AxisClient;
import org.apache.axis.types.Duration;
import org.apache.axis.types.PositiveInteger;

public class MWRStartSessionRequest extends SoapCommand
{

	public MWRStartSessionRequest(SoapConnectionInfo myInfo)
	{
		// The connection info is held by reference, so the defaults below overwrite whatever
		// timeout and key the caller had stored in it.
		this.myInfo = myInfo;

		/* Set defaults... */
		this.myInfo.setSessionTimeout(60);
		// The timeout is in seconds, as passed to Duration.setSeconds below; the key differs
		// between calls made in different milliseconds.
		this.myInfo.setSessionKey("key" + System.currentTimeMillis());
	}

	protected void sendCancelCommand()
	{

	}
	
	protected void remapManagedObjects()
	{
		
	}

	protected Object sendCommand() throws PException
	{
		/* create an initial request message */
		StartSessionRequestMsg request = new StartSessionRequestMsg();
		request.setSessionId(new PositiveInteger(this.myInfo.getSessionId()));
		request.setSessionKey(this.myInfo.getSessionKey());

		Duration sessionTimeout = new Duration();
		sessionTimeout.setSeconds(this.myInfo.getSessionTimeout());

		request.setSessionTimeout(sessionTimeout);
		request.setOperationStatus(OperationStatus.disabled);

		URL endpoint = null;

		try
		{
			endpoint = new URL(this.myInfo.getTarget());
		}
		catch (MalformedURLException e)
		{
			throw new PException("SOAPComm.NoSuchTarget", 2);
		}

		/* Craft session locator */
		NE3SCMSessionLocator cmLoc = new NE3SCMSessionLocator();

		// construct client configuration
		EngineConfiguration config = this.createClientConfig();
		cmLoc.setEngineConfiguration(config);
		cmLoc.setEngine( new AxisClient( config ) );

		NE3SCMSessionPort cmSess = null;
		try
		{
			cmSess = cmLoc.getNE3SCMSession(endpoint);
		}
		catch (ServiceException e)
		{
			throw new PException("SOAPComm.OperationUnavailable", 2);
		}

		/* Send the request */
		try
		{
			cmSess.start(request);
		}
		catch (com.nokia.www.schemas.ne3s.commonTypes.v2.IllegalArgumentException e)
		{
			throw new PException("SOAPComm.IllegalCommand", 2);
		}
		catch (GeneralException g)
		{
			throw new PException(getResourceFromError(g), 2);
		}
		catch (AxisFault af)
		{
			/* Check to see if the fault has to be reported */
			PException p = handleAxisFault(af);
			// A null from handleAxisFault means the fault is ignored; the method then carries on
			// as if the start had succeeded and stores the version.
			if (p != null)
			{
				/* No reconnection or retries available! */
				this.myReconnect = SoapCommand.ReconnectionState.NORECONNECT;
				throw p;
			}
		}
		catch (RemoteException re)
		{
			List<String> parms = new ArrayList<String>();
			parms.add(re.getLocalizedMessage());
			// The remote message travels as the text parameter; no cause is attached.
			throw new PException("SOAPComm.AxisFault", 2, null, parms);
		}

		/* Store with the connection info: */
		this.myInfo.setVersion("2.1");

		return this.myInfo;
	}

	/**
	 * These accessors go straight through to myInfo, so they read and change the shared connection
	 * info.
	 */
	public String getSessionKey()
	{
		return this.myInfo.getSessionKey();
	}

	public void setSessionKey(String key)
	{
		this.myInfo.setSessionKey(key);
	}

	public int getSessionTimeout()
	{
		return this.myInfo.getSessionTimeout();
	}

	public void setSessionTimeout(int sessionTimeout)
	{
		this.myInfo.setSessionTimeout(sessionTimeout);
	}

}
