/*
 * Asks the network element for the delivery status of its software packages with one getStatus
 * SOAP call. sendCommand builds a GetStatusMsg from the session id and a compression threshold,
 * creates an Axis port for the target URL and lets the call fill a response holder and an
 * octet-stream holder. When the attachment properties report uncompressed DLSTATUS content, the
 * status type becomes the response string and the report text becomes the single list element of
 * an XCCommandResponse. The private helpers read such a report into a RAMLFile and collect its
 * managed objects across all CM data blocks.
 */
package com.nokia.em.elm.comm.soap.mwr;

import com.nokia.em.elm.comm.soap.SoapCommand;
import com.nokia.em.elm.comm.xc.XCCommandResponse;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.www.schemas.em.elm.swm.basic.v1.AttachmentProperties;
import com.nokia.www.schemas.em.elm.swm.basic.v1.Compression;
import com.nokia.www.schemas.em.elm.swm.basic.v1.ContentType;
import com.nokia.www.schemas.em.elm.swm.basic.v1.GetStatusMsg;
import com.nokia.www.schemas.em.elm.swm.basic.v1.GetStatusResponseMsg;
import com.nokia.www.schemas.em.elm.swm.basic.v1.MWRSWMBasicOperationsLocator;
import com.nokia.www.schemas.em.elm.swm.basic.v1.MWRSWMBasicOperationsPort;
import com.nokia.www.schemas.em.elm.swm.basic.v1.holders.GetStatusResponseMsgHolder;
import com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException;
import com.nokia.www.schemas.ne3s.commonTypes.v2.MethodNotImplementedException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.EngineConfiguration;
import org.apache.axis.client.AxisClient;
import org.apache.axis.holders.OctetStreamHolder;
import org.apache.axis.types.PositiveInteger;
import org.apache.log4j.Logger;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.SAXException;

/**
 * Retrieves the list of vsw packages and it's delivery status
 * 
 * The status type is returned in the response of the XCCommandResponse
 * object and the software status XML report (a serial raml-file) as the
 * single element of its response list:
 * <pre>
 * XCCommandResponse result;
 * ...
 * result.getResponse()
 * result.getResponseList()
 * </pre>
 * 
 * Parameter: none
 */
public class MWRSwmGetStatus extends SoapCommand
{
	/**
	 * Returns null when the call fails non-fatally or the content is not uncompressed DLSTATUS. It
	 * returns an XCCommandResponse with neither field set when the report stream is empty, and a
	 * filled one otherwise.
	 */
	protected Object sendCommand() throws PException
	{
		XCCommandResponse returnValue = null;		
		GetStatusMsg input = new GetStatusMsg();		
		input.setSessionId(new PositiveInteger(getSessionId()));
		// Passed to the service unchanged; a reply marked as compressed is not read below.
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
		
		// Filled by getStatus: the message holder gives the attachment properties and the status
		// type, and the octet stream carries the report itself.
		GetStatusResponseMsgHolder responseMsgHl = new GetStatusResponseMsgHolder();
		OctetStreamHolder statusReportHolder = new OctetStreamHolder();
		
		try {
			port.getStatus(input, responseMsgHl, statusReportHolder);
			GetStatusResponseMsg resp = responseMsgHl.value;
			AttachmentProperties responseProps = resp.getAttachmentProperties();
			// Only uncompressed DLSTATUS content is read; any other combination leaves returnValue
			// null.
			if (	responseProps.getCompressed().equals(Compression.no) &&
					responseProps.getContentType().equals(ContentType.DLSTATUS)) {
				
				// Created before the report check, so a matching reply without a report still
				// returns a non-null but empty response.
				returnValue = new XCCommandResponse(null);
				
				if (statusReportHolder.value != null) {
					// The status type is copied only when a report is present, so the response
					// string and the list are always set together.
					returnValue.setResponse(new String(resp.getStatusType().getValue()));
					List<String> res = new ArrayList<String>();
					// The report bytes are decoded with the platform default charset into the one
					// list element.
					res.add(new String(statusReportHolder.value.getBytes()));
					returnValue.setResponseList(res);
				}			
			}
			
		} catch (MethodNotImplementedException mnf) {
			throw new PException("SOAPComm.MethodNotImplemented", 2);
		} catch (GeneralException ge) {	
			// Code 1010 also forces a reconnect and rerun before the PException is thrown.
			if (ge.getErrorCode().intValue() == 1010) {
				myReconnect = ReconnectionState.FORCED_RECONNECT_RERUN;
			}
			
			throw new PException(getResourceFromError(ge),
					2);
		} catch (AxisFault af) {				
			// A null from handleAxisFault means a non-fatal fault; it is dropped and the method
			// returns null, since the fault came before returnValue was set.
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

	private Collection parseStatus(String response){
		Collection statusColl = new ArrayList();
		RAMLFile input = getRamlFileFromString(response);
		Collection mos = getMOs(input);
		Iterator moIt = mos.iterator();
		while(moIt.hasNext()){
			RAMLManagedObject mo = (RAMLManagedObject)moIt.next();
			Iterator moListsIt = mo.getLists().iterator();
			while(moListsIt.hasNext()){
				Object rListO = moListsIt.next();
				if(rListO instanceof RAMLItemList){
					RAMLItemList rList = (RAMLItemList)rListO;
					Iterator rItemIt = rList.getItems().iterator();
					while(rItemIt.hasNext()){
						RAMLItem rItem = (RAMLItem)rItemIt.next();
						rItem.getParameter("time").getValue();
					}
				}
			}
		}
		InputStream is = new ByteArrayInputStream(response.getBytes());
		SAXBuilder builder = new SAXBuilder();
		try {
			// Do not resolve external entities or DTDs
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			org.jdom.Document doc = builder.build(is);
			doc.getRootElement();
		} catch (IOException e) {
			Logger.getLogger(this.getClass()).error("IO exception", e);
		} catch (JDOMException e) {
			Logger.getLogger(this.getClass()).error("JDOM exception", e);
		} catch (Exception e) {
			Logger.getLogger(this.getClass()).error("Exception", e);
		}
		return statusColl;
	}
	
	/**
	 * Flattens the managed objects of every CM data block into one list in iteration order, so an
	 * empty file yields an empty list. The raw iterators are cast, so an element of another type
	 * would raise a ClassCastException.
	 */
	private List<RAMLManagedObject> getMOs(RAMLFile rFile){
		List<RAMLManagedObject> moList = new ArrayList<RAMLManagedObject>();
		Iterator cmDataIt = rFile.getCMData().iterator();
		while(cmDataIt.hasNext()){
			RAMLCMData rcmData = (RAMLCMData)cmDataIt.next();
			Iterator moIt = rcmData.getMOs().iterator();
			while(moIt.hasNext()){
				RAMLManagedObject mo = (RAMLManagedObject)moIt.next();
				moList.add(mo);
			}
		}
		
		return moList;
	}
	
	/**
	 * Parses the string into a RAMLFile via readFrom, with the bytes taken in the platform default
	 * charset. Parse errors are only logged, so the returned file may be empty or partly filled,
	 * and the result does not show whether parsing failed. A null string fails before the try
	 * block with a NullPointerException.
	 */
	private RAMLFile getRamlFileFromString(String data){
		InputStream is = new ByteArrayInputStream(data.getBytes());
		RAMLFile rFile = new RAMLFile();
		try {
			rFile.readFrom(is);
		} catch (SAXException e) {
			Logger.getLogger(this.getClass()).error("SAX exception", e);
		} catch (IOException e) {
			Logger.getLogger(this.getClass()).error("IO exception", e);
		} catch (Exception e) {
			Logger.getLogger(this.getClass()).error("Exception", e);
		}
		return rFile;
	}
	
	protected void sendCancelCommand()
	{
		
	}
	protected void remapManagedObjects()
	{
	}

}
