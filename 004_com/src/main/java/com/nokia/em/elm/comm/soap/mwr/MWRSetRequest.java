/*
 * Sends a caller-supplied RAML2 document to a network element as the attachment of a CM set
 * operation and returns the element's RAML reply as an XCCommandResponse. Before any SOAP traffic,
 * sendCommand parses the attachment. If SoapResponseHandlerFactory has a handler for one of its
 * managed objects, that handler produces the whole result instead. Otherwise sendCommand builds an
 * Axis client for the basic-operations port at the target and sends the session id with the
 * attachment. Each SOAP fault type is mapped to a PException whose text key names the failure. The
 * request is written to the comm log before the call, the error or reply after it.
 */
package com.nokia.em.elm.comm.soap.mwr;

import com.nokia.em.elm.comm.soap.SoapCommand;
import com.nokia.em.elm.comm.soap.SoapCommandWithAttachment;
import com.nokia.em.elm.comm.soap.SoapResponseHandlerFactory;
import com.nokia.em.elm.comm.xc.XCCommandResponse;
import com.nokia.em.elm.model.cm.xc.RamlReader;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.www.schemas.ne3s.cmTypes.v2.AttachmentProperties;
import com.nokia.www.schemas.ne3s.cmTypes.v2.Compression;
import com.nokia.www.schemas.ne3s.cmTypes.v2.ContentType;
import com.nokia.www.schemas.ne3s.cmTypes.v2.holders.AttachmentPropertiesHolder;
import com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException;
import com.nokia.www.schemas.ne3s.commonTypes.v2.MethodNotImplementedException;
import com.nokia.www.schemas.ne3s.commonTypes.v2.OperationOngoingException;
import com.nokia.www.schemas.ne3s.wsdl.cm.basic.v1.NE3SCMBasicOperationsLocator;
import com.nokia.www.schemas.ne3s.wsdl.cm.basic.v1.NE3SCMBasicOperationsPort;
import com.nokia.www.schemas.ne3s.wsdl.cm.basic.v1.SetRequestMsg;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.EngineConfiguration;
import org.apache.axis.MessageContext;
import org.apache.axis.attachments.OctetStream;
import org.apache.axis.client.AxisClient;
import org.apache.axis.client.Stub;
import org.apache.axis.holders.OctetStreamHolder;
import org.apache.axis.transport.http.HTTPConstants;
import org.apache.axis.types.PositiveInteger;
import org.apache.log4j.Logger;

public class MWRSetRequest extends SoapCommandWithAttachment
{

	protected Object sendCommand() throws PException
	{
		XCCommandResponse response = null;
		SetRequestMsg requestMsg = new SetRequestMsg();
		// The session id comes from the session started earlier; Axis PositiveInteger rejects
		// values below one.
		requestMsg.setSessionId(new PositiveInteger(this.getSessionId()));
		// Declares the attachment as uncompressed RAML2, the same combination that is required of
		// the reply further down.
		AttachmentProperties attProp = new AttachmentProperties(Compression.no, ContentType.RAML2);
		requestMsg.setAttachmentProperties(attProp);

		// Only the managed objects of the first CM data block are checked for a handler.
		RAMLCMData data = RamlReader.getRamlFileFromString(this.getMessageAttachment()).getCMData().get(0);
		List<RAMLManagedObject> mops = data.getMOs();
		for (RAMLManagedObject object : mops)
		{
			// The first object whose distinguished name has a handler decides; that handler gets a
			// null response and the raw attachment, and no SOAP call is made.
			if (SoapResponseHandlerFactory.getInstance().getHandler(object.getDistName()) != null)
			{
				// delegate handling to a specific handler (from factory)
				response = SoapResponseHandlerFactory.getInstance().getHandler(object.getDistName())
						.handleSet(response, this.getMessageAttachment());
				insertResponseIntoCommLog(response.getResponse());
				return response;
			}
		}

		// construct target URL
		URL endpoint = null;
		try
		{
			endpoint = new URL(this.getTarget());
		}
		catch (MalformedURLException e)
		{
			throw new PException("SOAPComm.NoSuchTarget", 2, e);
		}
		NE3SCMBasicOperationsLocator cmLoc = new NE3SCMBasicOperationsLocator();

		// construct client configuration
		EngineConfiguration config = this.createClientConfig();
		cmLoc.setEngineConfiguration(config);
		cmLoc.setEngine(new AxisClient(config));

		NE3SCMBasicOperationsPort cmSess = null;
		try
		{
			cmSess = cmLoc.getNE3SCMBasicOperations(endpoint);
		}
		catch (ServiceException e)
		{
			throw new PException("SOAPComm.OperationUnavailable", 2, e);
		}
		// Sent chunked (HTTP/1.1): the Content-Length Axis 1.4 declares for a request with an
		// attachment is counted with another MIME boundary than the one it writes, so the node
		// would read the request cut short or reset the connection.
		Hashtable<String, String> chunked = new Hashtable<String, String>();
		chunked.put(HTTPConstants.HEADER_TRANSFER_ENCODING, HTTPConstants.HEADER_TRANSFER_ENCODING_CHUNKED);
		((Stub) cmSess)._setProperty(MessageContext.HTTP_TRANSPORT_VERSION, HTTPConstants.HEADER_PROTOCOL_V11);
		((Stub) cmSess)._setProperty(HTTPConstants.REQUEST_HEADERS, chunked);

		String attachmentXML = this.getMessageAttachment();
		byte[] messageAttachmentBytes = null;
		try
		{
			// A standard JVM must support UTF-8, so this does not fail there; if it did, the bytes
			// would stay null.
			messageAttachmentBytes = attachmentXML.getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException e2)
		{
			Logger.getLogger(this.getClass()).error("Attachment encoding failed - NO UTF-8 encoding on this system", e2);
		}
		/*
		 * XTICS Request
		 */
		OctetStream setRequest = new OctetStream(messageAttachmentBytes);
		AttachmentPropertiesHolder responseAttHolder = new AttachmentPropertiesHolder();
		OctetStreamHolder setResponse = new OctetStreamHolder();

		// Logged before sending so the request appears in the comm log even when the call throws.
		insertIntoCommLog("--- SET REQUEST:", attachmentXML);
		// Faults are collected here rather than thrown at once, so each is written to the comm log
		// in one place before being thrown.
		PException pEx = null;
		try
		{
			cmSess.set(requestMsg, setRequest, responseAttHolder, setResponse);

			AttachmentProperties prop = responseAttHolder.value;
			// Only an uncompressed RAML2 reply is kept; any other reply leaves response null and
			// no response is logged.
			if (prop.getCompressed().equals(Compression.no) && prop.getContentType().equals(ContentType.RAML2))
			{
				String responseString = new String(setResponse.value.getBytes(), "UTF-8");
				response = new XCCommandResponse(responseString, this.myComm.getReplaceMap());
			}
		}
		catch (UnsupportedEncodingException usee)
		{
			// A reply that cannot be decoded is only logged; response stays null and null is
			// returned.
			Logger.getLogger(this.getClass()).error("UTF-8 not supported");
		}
		catch (com.nokia.www.schemas.ne3s.commonTypes.v2.IllegalArgumentException e)
		{
			pEx = new PException("SOAPComm.IllegalCommand", 2, e);
		}
		catch (MethodNotImplementedException e)
		{
			pEx = new PException("SOAPComm.MethodNotImplemented", 2);
		}
		catch (OperationOngoingException e)
		{
			pEx = new PException("SOAPComm.OngoingOperation", 2);
		}
		catch (GeneralException e)
		{
			// Error code 1010 additionally marks the command for a forced reconnect and rerun; the
			// PException is still thrown.
			if (e.getErrorCode().intValue() == 1010)
			{
				this.myReconnect = SoapCommand.ReconnectionState.FORCED_RECONNECT_RERUN;
			}
			pEx = new PException(getResourceFromError(e), 2);
		}
		catch (AxisFault e)
		{
			// handleAxisFault returning null means the fault is not reported: no exception follows
			// and the method returns a null response.
			pEx = handleAxisFault(e);
			if (pEx != null)
			{
				this.myReconnect = handleReconnectFromAxisFault(e);
			}
		}
		catch (RemoteException e)
		{
			// Any other remote failure passes its localized message as the single parameter of the
			// SOAPComm.AxisFault text.
			List<String> parms = new ArrayList<String>();
			parms.add(e.getLocalizedMessage());
			pEx = new PException("SOAPComm.AxisFault", 2, e, parms);
		}

		if (pEx != null)
		{
			// log/set exception object thrown back.
			insertIntoCommLog("--- Exception:", pEx.getLocalizedMessage());
			throw pEx;
		}
		if (response != null)
		{
			insertIntoCommLog("--- Response:", response.getResponse());
		}

		return response;
	}

	@Override
	protected void buildMessageAttachment()
	{
		// Not implemented since the message attachment is always supplied to the command when invoked
	}

	@Override
	protected void remapManagedObjects()
	{
		// Not implemented since this command never sends objects that are part of the model
	}

	@Override
	protected void sendCancelCommand()
	{
		// Currently no cancel command implementation for this command type
	}
}
