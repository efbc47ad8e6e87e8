/*
 * Calls the abortDownload operation of the MWRSWMBasicOperations port at the target, within the
 * session whose id this command holds. sendCommand builds an Axis client for that port, sends the
 * request with only the session id and maps each SOAP fault to a PException. It returns null
 * whenever no exception is thrown.
 */
package com.nokia.em.elm.comm.soap.mwr;

import com.nokia.em.elm.comm.soap.SoapCommand;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.www.schemas.em.elm.swm.basic.v1.AbortDownloadMsg;
import com.nokia.www.schemas.em.elm.swm.basic.v1.MWRSWMBasicOperationsLocator;
import com.nokia.www.schemas.em.elm.swm.basic.v1.MWRSWMBasicOperationsPort;
import com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException;
import com.nokia.www.schemas.ne3s.commonTypes.v2.MethodNotImplementedException;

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

public class MWRSwmAbortDownload extends SoapCommand
{

	@Override
	protected void sendCancelCommand()
	{
		// Cancel not implemented
	}

	@Override
	protected void remapManagedObjects()
	{
		// Not implemented since this command never sends objects that are part of the model
	}

	@Override
	protected Object sendCommand() throws PException
	{
		// Never reassigned, so the command returns null.
		Object commandResponse = null;

		AbortDownloadMsg request = new AbortDownloadMsg();
		request.setSessionId(new PositiveInteger(this.getSessionId()));
		
		URL endpoint = null;
		try
		{
			endpoint = new URL(this.getTarget());
		}
		catch (MalformedURLException e)
		{
			throw new PException("SOAPComm.NoSuchTarget", 2, e);
		}

		MWRSWMBasicOperationsLocator cmLoc = new MWRSWMBasicOperationsLocator();

		// construct client configuration
		EngineConfiguration config = this.createClientConfig();
		cmLoc.setEngineConfiguration(config);
		cmLoc.setEngine(new AxisClient(config));

		MWRSWMBasicOperationsPort cmSess = null;
		try
		{
			cmSess = cmLoc.getMWRSWMBasicOperations(endpoint);
		}
		catch (ServiceException e)
		{
			throw new PException("SOAPComm.OperationUnavailable", 2, e);
		}
		/*
		 * XTICS Request
		 */
		PException pEx = null;
		try
		{
			cmSess.abortDownload(request);
		}
		catch (MethodNotImplementedException e)
		{
			throw new PException("SOAPComm.MethodNotImplemented", 2);
		}
		catch (GeneralException e)
		{
			// Error code 1010 also sets a forced reconnect and rerun before the PException is
			// thrown.
			if (e.getErrorCode().intValue() == 1010)
			{
				this.myReconnect = SoapCommand.ReconnectionState.FORCED_RECONNECT_RERUN;
			}
			throw new PException(getResourceFromError(e), 2);
		}
		catch (AxisFault e)
		{
			pEx = handleAxisFault(e);
			// A null from handleAxisFault leaves the fault unreported, so the method returns null
			// as if the call had succeeded; otherwise the reconnect state is taken from the fault.
			if (pEx != null)
			{
				this.myReconnect = handleReconnectFromAxisFault(e);
				throw pEx;
			}
		}
		catch (RemoteException e)
		{
			List<String> parms = new ArrayList<String>();
			parms.add(e.getLocalizedMessage());
			throw new PException("SOAPComm.AxisFault", 2, e, parms);
		}
		return commandResponse;
	}

}
