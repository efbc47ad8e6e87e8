/*
 * Uploads a RAML plan to the network element as a SOAP attachment and waits for provisioning to
 * finish. sendCommand packs the stored attachments, calls provision on the bulk operations port,
 * then polls requestOperationStatus on the operation port at the same URL. It polls with the same
 * operation identifier until the element reports the operation finished. Uncompressed status
 * attachments are collected as feedback on the response, and a single feedback is parsed so that a
 * failed operation becomes a PException. The fallback id is held in a field and passed with the
 * provision call.
 */
package com.nokia.em.elm.comm.soap.ne3s;

import com.nokia.em.elm.comm.soap.AttachmentArchiveHelper;
import com.nokia.em.elm.comm.soap.SoapCommandWithAttachment;
import com.nokia.em.elm.comm.xc.NE3SXCCommandResponse;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.AttachmentProperties;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Compression;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.ContentType;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.ProgressFeedback;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders.AttachmentPropertiesHolder;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders.ExtensionArrayHolder;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders.ObjectCountHolder;
import com.jalrorio.www.schemas.ne3s.wsdl.common._1_0.NE3SBulkOperationsBindingStub;
import com.jalrorio.www.schemas.ne3s.wsdl.common._1_0.NE3SBulkOperationsPort;
import com.jalrorio.www.schemas.ne3s.wsdl.common._1_0.NE3SBulkOperationsServiceLocator;
import com.jalrorio.www.schemas.ne3s.wsdl.common._1_0.NE3SOperationBindingStub;
import com.jalrorio.www.schemas.ne3s.wsdl.common._1_0.NE3SOperationPort;
import com.jalrorio.www.schemas.ne3s.wsdl.common._1_0.NE3SOperationServiceLocator;

import java.io.ByteArrayInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.rpc.ServiceException;
import javax.xml.rpc.holders.BooleanHolder;
import javax.xml.rpc.holders.ByteArrayHolder;
import javax.xml.rpc.holders.StringHolder;

import org.apache.axis.AxisFault;
import org.apache.axis.EngineConfiguration;
import org.apache.axis.attachments.AttachmentPart;
import org.apache.axis.client.AxisClient;
import org.apache.axis.holders.PositiveIntegerHolder;
import org.apache.axis.holders.URIHolder;
import org.apache.axis.types.PositiveInteger;
import org.apache.axis.types.URI;
import org.apache.log4j.Logger;

/**
 * Implementation for the Provision command of the Ne3s Provision command.
 *
 *
 */
public class NE3SProvisionRequest extends SoapCommandWithAttachment {

    /** ID of the fallback. */
    protected String myFallbackId;

    /** ID of the plan. */
    protected String myPlanId;
    
    @Override
    protected Object sendCommand() throws PException {                
        URL ne3sPortUrl = null;
        NE3SBulkOperationsServiceLocator ne3sLocator = null;
        NE3SBulkOperationsPort ne3sPort = null;
        ExtensionArrayHolder ne3sExtensions = null;
        StringHolder outputMessage = null;
        ByteArrayHolder messageAttachment = null;
        URI attachmentId = null;
        PositiveIntegerHolder freshness = null;
        PositiveInteger expireTime = null;
        ProgressFeedback nesStatus = null;
        AttachmentPart attachmentPart = null;
        AttachmentProperties attachmentProperties = null;

        // The same content id names both the attachment part and the attachment id URI sent in the
        // call, so the reference in the request points at that part.
        myAttachmentId = "cid:default_314159";
        
        NE3SXCCommandResponse response = null;
        
        try {
            ne3sPortUrl = new URL(getTarget());
            // The logged URL is rebuilt from protocol, host, port and file, so any user-info or
            // fragment of the target is left out of the log.
            Logger.getLogger(this.getClass()).debug("Target: " + new URL(ne3sPortUrl.getProtocol(), ne3sPortUrl.getHost(), ne3sPortUrl.getPort(), ne3sPortUrl.getFile()));
            // A content id that is not a valid URI is reported with the same error as a bad
            // target.
            attachmentId = new URI(myAttachmentId);
        } catch (URI.MalformedURIException err) {
            throw new PException("SOAPComm.NoSuchTarget", 2);
        } catch (MalformedURLException e) {
            throw new PException("SOAPComm.NoSuchTarget", 2);
        }
        
        ne3sLocator = new NE3SBulkOperationsServiceLocator();
        EngineConfiguration config = createClientConfig();
        ne3sLocator.setEngineConfiguration(config);
        AxisClient engine = new AxisClient(config);
        ne3sLocator.setEngine(engine);
        
        ne3sPort = null;
        try {
            ne3sPort = ne3sLocator.getne3sBulkOperations(ne3sPortUrl);
        } catch (ServiceException e) {
            throw new PException("SOAPComm.OperationUnavailable", 2);
        }
        
        ne3sExtensions = new ExtensionArrayHolder();
        outputMessage = new StringHolder();
        messageAttachment = new ByteArrayHolder();
        freshness = new PositiveIntegerHolder();
        // Freshness, expire time and progress values are fixed. The same expire value is sent
        // again on every status poll below.
        freshness.value = new PositiveInteger("30");
        expireTime = null;
        nesStatus = null;
        attachmentPart = null;
        attachmentProperties = new AttachmentProperties();
        // Content type and primary document are the same for a single attachment and for a packed
        // one; only the compression set below differs.
        attachmentProperties.setContentType(ContentType.raml21);
        attachmentProperties.setPrimaryDocument("raml.xml");        
        
        // The millisecond timestamp makes identifiers from calls at different times differ. The
        // status poll must send this exact identifier to ask about this operation.
        String operationIdentifier = "testOperationId" + System.currentTimeMillis();
        expireTime = new PositiveInteger("100000");
        nesStatus = new ProgressFeedback(new PositiveInteger("1"), new PositiveInteger("1"));
        
        attachmentPart = null;
        attachmentPart = new AttachmentPart();
        attachmentPart.setContentId(myAttachmentId);
        // Example: two stored attachments are tarred into one octet-stream part with tar
        // compression. One attachment is sent as text/xml with no compression. None ends the
        // command with a logged error and a null return before any request goes out.
        Map currentAttachments = getMessageAttachments();
        if (currentAttachments.size() > 1) {
            // several attachments, pack them
            byte[] content = AttachmentArchiveHelper.tar(currentAttachments);
            attachmentPart.setContent(new ByteArrayInputStream(content), MIME_TYPE_APP_OCTET);
            attachmentProperties.setCompression(Compression.tar);
        } else if (currentAttachments.size() == 1) {
            attachmentPart.setContent(getMessageAttachment(), MIME_TYPE_TEXT_XML);
            attachmentProperties.setCompression(Compression.none);
        } else {
            // error handling
            Logger.getLogger(this.getClass()).error("Attachment missing, cannot provision");
            return response;
        }                
        ((NE3SBulkOperationsBindingStub)ne3sPort).addAttachment(attachmentPart);
        myPlanId = "planNumber9FromOuterSpace";
        
        try {
            ne3sPort.provision(myInfo.getRegistrationId(), 
                               myInfo.getRegistrationKey(), 
                               myInfo.getSessionId(),
                               operationIdentifier,
                               freshness,
                               expireTime,
                               nesStatus,
                               attachmentProperties,
                               myPlanId, 
                               Boolean.TRUE,
                               myFallbackId, 
                               Boolean.FALSE,
                               ne3sExtensions, attachmentId, 
                               outputMessage, messageAttachment);
        } catch (AxisFault af) {
            // A null from handleAxisFault lets execution go on to status polling as if the call
            // had succeeded.
            PException pe  = handleAxisFault(af);
            if (pe != null) {
                myReconnect = handleReconnectFromAxisFault(af);
                throw pe;
            }
        } catch (RemoteException re) {
            List<String> parameters = new ArrayList<String>();
            parameters.add(re.getLocalizedMessage());
            // The remote error's localized message becomes the only parameter of the PException.
            throw new PException("SOAPComm.AxisFault", 2, null, parameters);
        }                
              
        // The response exists only when a SOAP stack is set. Every later use of it sits behind the
        // same null check, and the method returns null otherwise.
        if (myComm != null) {
            response = new NE3SXCCommandResponse(myComm.getReplaceMap());
        }

        // Status is read through a separate operation service with its own Axis engine, but at the
        // same URL as the provision call.
        NE3SOperationServiceLocator ne3sLocator2 = new NE3SOperationServiceLocator();
        EngineConfiguration config2 = createClientConfig();
        ne3sLocator2.setEngineConfiguration(config2);
        AxisClient engine2 = new AxisClient(config2);
        ne3sLocator2.setEngine(engine2);
        
        NE3SOperationPort ne3sPort2 = null;
        try {
            ne3sPort2 = ne3sLocator2.getne3sOperation(ne3sPortUrl);
        } catch (ServiceException e) {
            throw new PException("SOAPComm.OperationUnavailable", 2);
        }
        
        ExtensionArrayHolder ne3sExtensions2 = new ExtensionArrayHolder();
        URIHolder attachmentId2 = new URIHolder();
        ByteArrayHolder messageAttachment2 = new ByteArrayHolder();
        // Starts false so the loop runs until a status reply sets it. The holders are reused
        // across polls, so a poll that fails before filling them leaves the earlier values in
        // place.
        BooleanHolder operationFinished = new BooleanHolder(false);
        StringHolder outputMessage2 = new StringHolder();
        PositiveIntegerHolder nextFreshness = new PositiveIntegerHolder();
        ObjectCountHolder objectCount = new ObjectCountHolder();
        AttachmentPropertiesHolder nextAttachmentProperties2 = new AttachmentPropertiesHolder();
        
        // The delay halves after each sleep using integer division: 3000, 1500, 750, 375, 187 ms
        // and so on down to 0. From then on polls follow each other with no pause.
        int waitTime = 3000;
        do {
            try {
                Thread.sleep(waitTime);
                waitTime = waitTime / 2;
            } catch (Exception e) {
                Logger.getLogger(this.getClass()).error("Exception", e);
            }

            try {
                
                ne3sPort2.requestOperationStatus(myInfo.getRegistrationId(), 
                        myInfo.getRegistrationKey(),
                        myInfo.getSessionId(), operationIdentifier,
                        new PositiveInteger("100000"), ne3sExtensions2, outputMessage2, 
                        messageAttachment2, operationFinished, nextFreshness, objectCount,
                        nextAttachmentProperties2, attachmentId2);
            } catch (AxisFault af) {
                // continue jumps to the loop condition. operationFinished keeps its earlier value,
                // so polling goes on.
                if (af.getFaultString().contains("java.lang.NumberFormatException")) {
                    // ignore this fault and poll the status again
                    continue;
                }
                // Other faults end polling only when handleAxisFault returns a PException;
                // otherwise the reply is processed as usual.
                PException pe  = handleAxisFault(af);
                if (pe != null) {
                    myReconnect = handleReconnectFromAxisFault(af);
                    throw pe;
                }
            } catch (RemoteException re) {
                List<String> parameters = new ArrayList<String>();
                parameters.add(re.getLocalizedMessage());
                throw new PException("SOAPComm.AxisFault", 2, null, parameters);
            }

            /* Handle the operation status response as soon as it arrives.
             */
            if (nextAttachmentProperties2.value != null && nextAttachmentProperties2.value.getCompression().equals(Compression.none)) {
            // handle UL attachments as soon as those arrive         
               try {
                   // This runs only when the reply reports uncompressed attachment properties. Of
                   // the stub's attachments, only those whose content id equals the id returned by
                   // this poll count as feedback.
                   Object[] receivedAttachments = ((NE3SOperationBindingStub) ne3sPort2).getAttachments();
                      for (Object attachment : receivedAttachments) {
                    AttachmentPart ap = (AttachmentPart) attachment;
                    if (ap.getContentId().equals(attachmentId2.value.toString())) {
                        if (myComm != null) {
                            Logger.getLogger(this.getClass()).debug("Feedback: " + (String)ap.getDataHandler().getContent());
                            // Each matching attachment is added as a string, so several polls can
                            // add several feedbacks.
                            response.addFeedback((String)ap.getDataHandler().getContent());
                        } else {
                            Logger.getLogger(this.getClass()).debug((String)ap.getDataHandler().getContent());
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure while reading attachments, such as content that is not a String, is
                // logged and polling continues.
                Logger.getLogger(this.getClass()).error("Something blew up", e);
            }
           }
        } while (!operationFinished.value);
        
        if (myComm != null) {
            List<String> feedbacks = response.getFeedbacks();
            // An outcome check needs exactly one feedback. A failed operation with no failed
            // objects counts as corrupt feedback; otherwise the first failed object's error
            // message is reported.
            if (feedbacks.size() == 1) {
                NE3SFeedbackParser parser = new NE3SFeedbackParser(feedbacks.get(0));
                if (!parser.wasOperationSuccessfull()) {
                    if (parser.getFailedObjects().isEmpty()) {
                        throw new PException("SOAPComm.FeedbackMissingOrCorrupted", 2);
                    }
                    throw new PException("Problem installing licence: "
                            + parser.getFailedObjects().get(0).errorMessage, 2);
                }
            }
            else if (feedbacks.size() == 0) {
                // With no feedback, or with several, the problem is only logged and the response
                // is still returned as a success.
                Logger.getLogger(this.getClass()).error("No feedback received, cannot show results to the user");
            }
            else {
                Logger.getLogger(this.getClass()).error("Cannot process more than one feedback.");
            }
        }

        // Null when no SOAP stack was set; otherwise it holds the collected feedbacks.
        return response;
    }
        
    @Override
    protected void remapManagedObjects() {
        // Not needed for this command
    }

    @Override
    protected void sendCancelCommand() {
        // this command does not support cancel
    }

    @Override
    protected void buildMessageAttachment() {
        // Not used in provisioning
    }
    
    /**
     * Set the ID of the plan.
     *
     * @param planId    The ID of the plan.
     */
    protected void setPlanId(String planId) {
        myPlanId = planId;
    }
    
    /**
     * Set the ID of the fallback. 
     * 
     * @param fallbackId    ID of the fallback.
     */
    protected void setFallbackId(String fallbackId) {
        // Sent unchanged as the fallback argument of the provision call, and null if never set.
        myFallbackId = fallbackId;
    }

}
