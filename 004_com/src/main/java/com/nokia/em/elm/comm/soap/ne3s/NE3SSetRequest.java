/*
 * Sends one NE3S set operation whose payload is an XML message carried as a SOAP attachment, and
 * gathers the feedback documents the element attaches to its reply. sendCommand gets the
 * basic-operations port and adds an attachment part under a fixed content id, marked raml21 and
 * uncompressed. It then calls set with the registration id, key and session id kept in the shared
 * connection info. The reply's attachment properties come back in the same holder. Only
 * uncompressed feedback attachments whose content id matches the returned identity are collected
 * into an NE3SXCCommandResponse. Errors are written to the comm log before they are thrown as
 * PExceptions.
 */
package com.nokia.em.elm.comm.soap.ne3s;

import com.nokia.em.elm.comm.soap.SoapCommandWithAttachment;
import com.nokia.em.elm.comm.soap.SoapConnectionInfo;
import com.nokia.em.elm.comm.xc.NE3SXCCommandResponse;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.AttachmentProperties;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Compression;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.ContentType;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders.AttachmentPropertiesHolder;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders.ExtensionArrayHolder;
import com.jalrorio.www.schemas.ne3s.wsdl.common._1_0.NE3SBasicOperationsBindingStub;
import com.jalrorio.www.schemas.ne3s.wsdl.common._1_0.NE3SBasicOperationsPort;
import com.jalrorio.www.schemas.ne3s.wsdl.common._1_0.NE3SBasicOperationsServiceLocator;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.rpc.ServiceException;
import javax.xml.rpc.holders.ByteArrayHolder;
import javax.xml.rpc.holders.StringHolder;

import org.apache.axis.AxisFault;
import org.apache.axis.EngineConfiguration;
import org.apache.axis.attachments.AttachmentPart;
import org.apache.axis.client.AxisClient;
import org.apache.axis.holders.URIHolder;
import org.apache.axis.types.PositiveInteger;
import org.apache.axis.types.URI;
import org.apache.log4j.Logger;

public class NE3SSetRequest extends SoapCommandWithAttachment {

    /**
     * This method constructs the NE3SBasicOperationsServiceLocator, and uses it
     * to get a proxy reference to the ne3sBasicOperations port. It then invokes 
     * the set operation on the proxy object.
     */

    protected Object sendCommand() throws PException {
        PException exception = null;
    	NE3SXCCommandResponse retVal = null;
    	// The same id labels the attachment part and is sent as the attachment reference in the
    	// call, so the two must stay equal.
    	myAttachmentId = "cid:FHM_Attachment1";

        URL address = null;
        NE3SBasicOperationsPort regPort = null;
        try {
            address = new URL(getTarget());
        }
        catch (MalformedURLException e) {
        	throw new PException("SOAPComm.NoSuchTarget", 2, e);
        }

        NE3SBasicOperationsServiceLocator regServiceLoc = new NE3SBasicOperationsServiceLocator();
        EngineConfiguration config = createClientConfig();
        regServiceLoc.setEngineConfiguration(config);
        regServiceLoc.setEngine(new AxisClient(config));
        URI attachId = null;
        try {
        	regPort = regServiceLoc.getne3sBasicOperations(address);
        	// A malformed id is only logged, which leaves attachId null for the call.
        	attachId = new URI(myAttachmentId);
        }
        catch (ServiceException e) {
        	throw new PException("SOAPComm.OperationUnavailable", 2, e);
        } catch (URI.MalformedURIException e) {
			Logger.getLogger(getClass()).error("MalformedURIException", e);
        }
        
        // This holder is both input and output: set replaces its value with the properties of the
        // reply.
        AttachmentPropertiesHolder attachProps = new AttachmentPropertiesHolder();
        AttachmentProperties attachPropsValue = new AttachmentProperties();
        attachPropsValue.setContentType(ContentType.raml21);
        attachPropsValue.setCompression(Compression.none);
        attachProps.value = attachPropsValue;
        AttachmentPart ap = new AttachmentPart();
        ap.setContentId(myAttachmentId);
        
        String xmlMessage = getMessageAttachment();
        try {
            // The message is encoded as UTF-8 and tagged with myContentType.
            ap.setContent(new ByteArrayInputStream(xmlMessage.getBytes("UTF-8")), myContentType);
        } catch (UnsupportedEncodingException e) {
            Logger.getLogger(getClass()).error("Exception occured", e);
        }
        ((NE3SBasicOperationsBindingStub)regPort).addAttachment(ap);
        insertIntoCommLog("--- NE3S SET REQUEST:", xmlMessage);
        
        ExtensionArrayHolder extensions = new ExtensionArrayHolder();
        URIHolder identity = new URIHolder();
        StringHolder disposition = new StringHolder();
        ByteArrayHolder content = new ByteArrayHolder();
        try {
            // The registration id, key and session id come from myInfo, so registration and
            // session start must already have filled them.
            regPort.set(myInfo.getRegistrationId(), myInfo.getRegistrationKey(), myInfo.getSessionId(),
                        new PositiveInteger("100000"), attachProps, extensions, attachId,
                        disposition, content, identity);

	        List<AttachmentPart> responses = new ArrayList<AttachmentPart>();

	    // After the call, the stub returns the reply's attachments.
	    Object[] attachments = ((NE3SBasicOperationsBindingStub)regPort).getAttachments();
	    for (Object attachment: attachments) {
	    	responses.add((AttachmentPart)attachment);
	    }
	
	        // A compressed reply produces only a log entry and a null result. An uncompressed
	        // reply with any other content type also leaves retVal null.
	        if (attachProps.value.getCompression().equals(Compression.none) &&
	            attachProps.value.getContentType().equals(ContentType.feedback)) {
	        	retVal = new NE3SXCCommandResponse(myComm.getReplaceMap());
	            for (AttachmentPart response : responses) {
	                // Each attachment is matched by content id against the identity that set
	                // returned. Any other attachment is skipped with a trace entry.
	                if (response.getContentId().equals(identity.value.toString())) {
	                	retVal.addFeedback((String)response.getDataHandler().getContent());
	                } else {
	                    Logger.getLogger(getClass()).trace("No match:");
	                }
	            }
	        } else if (!attachProps.value.getCompression().equals(Compression.none)) {
	            Logger.getLogger(getClass()).error("This version does not support compressed feedback");
	        }
        }
        catch (AxisFault af) {
            // AxisFault is a subclass of RemoteException, so it has to be caught first. A fault
            // mapped to a PException also sets the reconnect state from the fault. A fault mapped
            // to null leaves no exception, so retVal is returned and may be null.
            exception = handleAxisFault(af);
            if (exception != null) {
            	myReconnect  = handleReconnectFromAxisFault(af);
            }        	
        } catch (RemoteException e) {
        	List<String> arguments = new ArrayList<String>();
        	arguments.add(e.getLocalizedMessage());
        	exception = new PException("SOAPComm.AxisFault", 2, e, arguments);        	
        } catch (Exception e) {
	        // Any other failure, such as a bad cast or a failed content read, is logged and gives
	        // null instead of an exception.
	        insertIntoCommLog("--- Exception:", e.getLocalizedMessage());
	        Logger.getLogger(getClass()).error("Exception", e);
	        return null;
        }

        // A stored exception is thrown only after it has been written to the comm log.
        if (exception != null) {
        	insertIntoCommLog("--- Exception:", exception.getLocalizedMessage());
            throw exception;
        }
        // A non-feedback reply or a fault that maps to null leaves retVal null; no response is
        // logged then.
        if (retVal != null) {
        	insertIntoCommLog("--- Response:", "Feedbacks:" + retVal.getFeedbacks() + "\n" + retVal.getResponse());
        }
        // When the host address is being changed, the method pauses five seconds before returning,
        // so a follow-up request starts after that delay. An interrupt only ends the pause early.
        if (myNewConnectionParameters != null && myNewConnectionParameters.containsKey(SoapConnectionInfo.ConnectionParameter.HOST_ADDRESS)) {
        	try {
				Thread.sleep(5000);
			} catch (InterruptedException e) {				
			}
        }        
        return retVal;
    }

	@Override
	protected void buildMessageAttachment() {		
	}

	@Override
	protected void remapManagedObjects() {		
	}
	
    protected void sendCancelCommand() {
    	
    }
}
