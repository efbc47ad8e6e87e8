/*
 * Fetches software information from the network element with one getSoftwareInfo SOAP call and
 * turns the two returned octet streams into strings. sendCommand builds the request, creates an
 * Axis port for the target URL and passes three holders for the call to fill. The text is kept
 * only when the attachment properties report uncompressed BUILD content. It is then returned as
 * the response list of an XCCommandResponse, and null is returned when nothing usable came back.
 * Service and transport errors become PExceptions, and some of them also set the reconnection
 * state.
 */
package com.nokia.em.elm.comm.soap.mwr;

import com.nokia.em.elm.comm.soap.SoapCommand;
import com.nokia.em.elm.comm.xc.XCCommandResponse;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.www.schemas.em.elm.swm.basic.v1.AttachmentProperties;
import com.nokia.www.schemas.em.elm.swm.basic.v1.Compression;
import com.nokia.www.schemas.em.elm.swm.basic.v1.ContentType;
import com.nokia.www.schemas.em.elm.swm.basic.v1.GetSoftwareInfoMsg;
import com.nokia.www.schemas.em.elm.swm.basic.v1.MWRSWMBasicOperationsLocator;
import com.nokia.www.schemas.em.elm.swm.basic.v1.MWRSWMBasicOperationsPort;
import com.nokia.www.schemas.em.elm.swm.basic.v1.holders.AttachmentPropertiesHolder;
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
import org.apache.axis.holders.OctetStreamHolder;
import org.apache.axis.types.PositiveInteger;

/**
 * Retrieves the list of software information files. Software info is
 * returned in list object of XCCommandResponse (in
 * Collection<String> getResponseList() method).
 * 
 * Parameter:	none
 */
public class MWRSwmGetSoftwareInfo extends SoapCommand
{

	/**
	 * Returns an XCCommandResponse with no response string and one or two list entries, or null;
	 * any error raised by the service becomes a PException.
	 */
	protected Object sendCommand() throws PException
	{
		XCCommandResponse returnValue = null;
		GetSoftwareInfoMsg input = new GetSoftwareInfoMsg();
		
		input.setSessionId(new PositiveInteger(getSessionId()));
		
		// The session id is overridden with the one of the managed object info.
		input.setSessionId(new PositiveInteger(myInfo.getSessionId()));
		
		// The threshold goes to the service unchanged; a reply that reports compression is not
		// read below, so it yields null.
		input.setCompressionThreshold(100000);
		
		URL url = null;			
		MWRSWMBasicOperationsPort port = null;
		
		try {
			url = new URL(getTarget());
		} catch (MalformedURLException mue) {
			throw new PException("SOAPComm.NoSuchTarget", 2,
					mue);
		}
		
		MWRSWMBasicOperationsLocator mwrBasSWM=new MWRSWMBasicOperationsLocator();
		EngineConfiguration config = createClientConfig();		
		mwrBasSWM.setEngineConfiguration(config);
		mwrBasSWM.setEngine(new AxisClient(config));
		
		try {
			port= mwrBasSWM.getMWRSWMBasicOperations(url);
		} catch (ServiceException se) {
			throw new PException("SOAPComm.OperationUnavailable", 2,se);
		}
		
		// These holders stay empty until getSoftwareInfo returns; the call writes the attachment
		// properties and the two streams into their value fields.
		AttachmentPropertiesHolder attachmentPropertiesHl = 
			new AttachmentPropertiesHolder();
		OctetStreamHolder statusTypeResp = new OctetStreamHolder();
		OctetStreamHolder statusResp = new OctetStreamHolder();
		
		try {
			port.getSoftwareInfo(input,attachmentPropertiesHl,statusTypeResp,statusResp);
			AttachmentProperties responseProps = 
				attachmentPropertiesHl.value;
			
			List<String> res = new ArrayList<String>();
			// Any other compression or content type skips reading the streams, which leaves res
			// empty and the result null.
			if (	responseProps.getCompressed().equals(Compression.no) &&
					responseProps.getContentType().equals(ContentType.BUILD)) {
				
				returnValue = new XCCommandResponse(null);
				
				// Each non-null stream becomes one string decoded with the platform default
				// charset, status type first; if only statusResp is filled, the list has one
				// element.
				if (statusTypeResp.value != null)
					res.add(new String(statusTypeResp.value.getBytes()));
				if (statusResp.value != null)
					res.add(new String(statusResp.value.getBytes()));
			} 
			
			// An empty list is turned into null rather than an empty response, so callers must
			// handle a null result.
			if (res.size() > 0) {
				returnValue = new XCCommandResponse(null);
				returnValue.setResponseList(res);
			} else {
				returnValue = null;
			}
		} catch (MethodNotImplementedException mnf) {
			throw new PException("SOAPComm.MethodNotImplemented", 2);
		} catch (GeneralException ge) {	
			if (ge.getErrorCode().intValue() == 1010) {
				myReconnect = ReconnectionState.FORCED_RECONNECT_RERUN;
			}
			
			throw new PException(getResourceFromError(ge),
					2);
		} catch (AxisFault af) {				
			// A null from handleAxisFault means the fault is not fatal; it is dropped and null is
			// returned, because the fault arrives before returnValue is assigned.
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
