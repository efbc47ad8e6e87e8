/*
 * Activates one software build on a network element through a single SOAP call. The constructor
 * stores the software id. sendCommand puts that id and the session id into an ActivateSoftwareMsg,
 * builds an Axis port for the target URL and calls activateSoftware. Nothing is read back, so a
 * successful call returns null, and each service or transport error becomes a PException.
 */
package com.nokia.em.elm.comm.soap.mwr;

import com.nokia.em.elm.comm.soap.SoapCommand;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.www.schemas.em.elm.swm.basic.v1.ActivateSoftwareMsg;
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

/**
 * This command activates the software for the network element
 * 
 * Parameter:	String softwareId
 */
public class MWRSwmActivateSoftware extends SoapCommand
{
	/**
	 * Sent unchanged as the software id of the request; no check is made here.
	 */
	private String softwareId;
	
	/**
	 * @param softwareId Software identifier
	 */
	public MWRSwmActivateSoftware(String softwareId)
	{
		super();
		
		this.softwareId = softwareId;
	}
	
	protected Object sendCommand() throws PException
	{
		Object returnValue = null;
		ActivateSoftwareMsg input = new ActivateSoftwareMsg();
		
		// Axis PositiveInteger rejects values below 1, so a zero or negative session id fails
		// here, before any network traffic.
		input.setSessionId(new PositiveInteger(getSessionId()));
		input.setSoftwareId(softwareId);
		
		URL url = null;			
		MWRSWMBasicOperationsPort port = null;
		
		try {
			url = new URL(getTarget());
		} catch (MalformedURLException mue) {
			throw new PException("SOAPComm.NoSuchTarget", 2,
					mue);
		}
		
		MWRSWMBasicOperationsLocator mwrBasSWM=new MWRSWMBasicOperationsLocator();
		// The same configuration drives both the locator and the AxisClient engine, so the port
		// built below uses the settings from createClientConfig.
		EngineConfiguration config = createClientConfig();		
		mwrBasSWM.setEngineConfiguration(config);
		mwrBasSWM.setEngine(new AxisClient(config));
		
		try {
			port= mwrBasSWM.getMWRSWMBasicOperations(url);
		} catch (ServiceException se) {
			throw new PException("SOAPComm.OperationUnavailable", 2,se);
		}
		
		try {
			port.activateSoftware(input);
				
		} catch (MethodNotImplementedException mnf) {
			throw new PException("SOAPComm.MethodNotImplemented", 2);
		} catch (GeneralException ge) {	
			// Error code 1010 also marks the command for a forced reconnect and rerun; the
			// PException is thrown in every case.
			if (ge.getErrorCode().intValue() == 1010) {
				myReconnect = ReconnectionState.FORCED_RECONNECT_RERUN;
			}
			
			throw new PException(getResourceFromError(ge),
					2);
		} catch (AxisFault af) {				
			// A null from handleAxisFault means the fault is not fatal: it is dropped and the
			// method returns null, just like a successful call.
			PException pe = handleAxisFault(af);
			if (pe != null) {
				// Fatal fault, reconnection state depends on the fault
				myReconnect = handleReconnectFromAxisFault(af);
				throw pe;
			}		
		} catch (RemoteException re) {			
			List<String> params = new ArrayList<String>();
			params.add(re.getLocalizedMessage());
			
			throw new PException("SOAPComm.AxisFault", 2, re,
					params);
		}
	
		return returnValue;
	}

	protected void sendCancelCommand()
	{
		
	}
	protected void remapManagedObjects()
	{
	}

}
