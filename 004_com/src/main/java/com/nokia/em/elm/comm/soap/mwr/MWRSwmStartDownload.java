package com.nokia.em.elm.comm.soap.mwr;

import com.nokia.em.elm.comm.soap.SoapCommand;
import com.nokia.em.elm.comm.soap.SoapCommandWithAttachment;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.www.schemas.em.elm.swm.basic.v1.AttachmentProperties;
import com.nokia.www.schemas.em.elm.swm.basic.v1.Compression;
import com.nokia.www.schemas.em.elm.swm.basic.v1.ContentType;
import com.nokia.www.schemas.em.elm.swm.basic.v1.MWRSWMBasicOperationsLocator;
import com.nokia.www.schemas.em.elm.swm.basic.v1.MWRSWMBasicOperationsPort;
import com.nokia.www.schemas.em.elm.swm.basic.v1.StartDownloadMsg;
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
import org.apache.axis.attachments.OctetStream;
import org.apache.axis.client.AxisClient;
import org.apache.axis.types.PositiveInteger;

/**
 * Initiates the software download into local system.
 * 
 * Parameter:	server address, server username, server password, server path,
 * 		data for the NE
 * 		String serverAddr, String serverUser, String serverPW, String serverPath,
 * 		String dataForNe
 * 
 * - serverAddress, IPv4/IPv6/FQDN form, e.g. 203.0.113.1, 203.0.113.2 or server.example
 * - serverUsername , user name in server addressed
 * - serverPassword , user password in server addressed
 * - serverPath , path to software build, no file name!, e.g. /swDrop/build56;
 * 				a leading and a trailing '/' are added if missing
 * - dataForNe , String which is sent to the NE as the message attachment
 * 
 * Response empty 
 */
public class MWRSwmStartDownload extends SoapCommandWithAttachment
{
	private String serverAddr;
	private String serverUser;
	private String serverPW;
	private String serverPath;
	
	/**
	 * @param serverAddr Server address, IPv4/IPv6/FQDN form, 
	 * 	    e.g. 203.0.113.1, 203.0.113.2 or server.example
	 * @param serverUser , user name in server addressed
	 * @param serverPW , user password in server addressed
	 * @param serverPath , path to server image.
	 * @param dataForNe, String which contains all the data needed by NE
	 */
	public MWRSwmStartDownload(String serverAddr, String serverUser,
			String serverPW, String serverPath, String dataForNe)
	{
		super();
		
		this.serverAddr = serverAddr;
		this.serverUser = serverUser;
		this.serverPW = serverPW;
		this.serverPath = serverPath;
		
		// These steps normalise the path to begin and end with '/', e.g. "swDrop/build56" becomes
		// "/swDrop/build56/". A null serverPath throws NullPointerException here.
		if (!this.serverPath.startsWith("/"))
			this.serverPath = "/" + this.serverPath;
		
		if (!this.serverPath.endsWith("/"))
			this.serverPath = this.serverPath + "/";
		
		// The attachment is fixed here, which is why buildMessageAttachment does nothing.
		setMessageAttachment(dataForNe);
	}
	
	protected void buildMessageAttachment()
	{
		// Message attachment is set in constructor, so we do not
		// need to build anything here.
	}
	
	/**
	 * Sends the server credentials and path together with the attachment, declared as uncompressed
	 * BUILD content, and returns null.
	 */
	protected Object sendCommand() throws PException
	{
		Object returnValue = null;
		StartDownloadMsg input = new StartDownloadMsg();
		
		input.setSessionId(new PositiveInteger(getSessionId()));
		input.setServerAddr(serverAddr);
		input.setServerPath(serverPath);
		input.setServerPW(serverPW);
		input.setServerUser(serverUser);
		
		// Set attachment properties
		input.setAttachmentProperties(new AttachmentProperties(
				Compression.no, ContentType.BUILD));
		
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
		
		OctetStream stream = 
			new OctetStream(getMessageAttachment().getBytes());
		
		try {
			port.startDownload(input, stream);
				
		} catch (MethodNotImplementedException mnf) {
			throw new PException("SOAPComm.MethodNotImplemented", 2);
		} catch (GeneralException ge) {	
			if (ge.getErrorCode().intValue() == 1010) {
				myReconnect = ReconnectionState.FORCED_RECONNECT_RERUN;
			}
			
			throw new PException(getResourceFromError(ge),
					2);
		} catch (AxisFault af) {				
			PException pe = handleAxisFault(af);
			// A non-fatal fault is swallowed and the command returns null like a success.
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
