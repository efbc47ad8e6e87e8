/*
 * Ends a CM session on a network element by sending a graceful stop for the session id held in the
 * shared SoapConnectionInfo. sendCommand builds an Axis client for the session port at the stored
 * target, sends the stop and turns each kind of SOAP fault into a PException. On success it
 * returns null, as there is no reply data.
 */
package com.nokia.em.elm.comm.soap.mwr;

import com.nokia.em.elm.comm.soap.SoapCommand;
import com.nokia.em.elm.comm.soap.SoapConnectionInfo;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.www.schemas.ne3s.cmTypes.v2.StopType;
import com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException;
import com.nokia.www.schemas.ne3s.wsdl.cm.session.v1.NE3SCMSessionLocator;
import com.nokia.www.schemas.ne3s.wsdl.cm.session.v1.NE3SCMSessionPort;
import com.nokia.www.schemas.ne3s.wsdl.cm.session.v1.StopSessionRequestMsg;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.EngineConfiguration;
import org.apache.axis.client.AxisClient;
import org.apache.axis.types.PositiveInteger;

public class MWRStopSessionRequest extends SoapCommand
{

	/**
	 * The connection info is kept by reference; its session id and target are read only when
	 * sendCommand runs.
	 */
	public MWRStopSessionRequest(SoapConnectionInfo myInfo)
	{
		this.myInfo = myInfo;
	}
	
	protected void remapManagedObjects()
	{
		
	}

	protected void sendCancelCommand()
	{

	}

	protected Object sendCommand() throws PException
	{
		/* create an initial request message */
		StopSessionRequestMsg request = new StopSessionRequestMsg();
		request.setSessionId(new PositiveInteger(this.myInfo.getSessionId()));
		request.setStopType(StopType.graceful);

		URL endpoint = null;
		try
		{
			endpoint = new URL(this.myInfo.getTarget());
		}
		catch (MalformedURLException e)
		{
			// An unparsable target URL fails before any client is built.
			throw new PException("SOAPComm.NoSuchTarget", 2, e);
		}

		/* Craft session locator */
		NE3SCMSessionLocator cmSessLoc = new NE3SCMSessionLocator();

		// construct client configuration
		EngineConfiguration config = this.createClientConfig();
		cmSessLoc.setEngineConfiguration(config);
		cmSessLoc.setEngine(new AxisClient(config));

		NE3SCMSessionPort cmSess = null;

		/* initiate NE3SCMSession on target */
		try
		{
			cmSess = cmSessLoc.getNE3SCMSession(endpoint);
		}
		catch (ServiceException e)
		{
			throw new PException("SOAPComm.OperationUnavailable", 2, e);
		}

		/* Send the request */
		try
		{
			cmSess.stop(request);
		}
		catch (com.nokia.www.schemas.ne3s.commonTypes.v2.IllegalArgumentException e)
		{
			// A rejected stop request maps to the IllegalCommand text key, without the original
			// exception as cause.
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
			// When handleAxisFault returns null the fault is dropped and the stop counts as
			// successful.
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
			// The remote exception's localized message is the single text parameter, and the
			// exception itself is kept as the cause.
			throw new PException("SOAPComm.AxisFault", 2, re, parms);
		}

		/* Successful completion (no return data) */
		return null;
	}

}
