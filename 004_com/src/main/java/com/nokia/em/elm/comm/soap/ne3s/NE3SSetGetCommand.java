/*
 * Sends a configuration set to a network element and then reads the affected objects back.
 * sendCommand copies its attachment, connection info, target, stack and any pending connection
 * parameters into an NE3SSetRequest, sends it, and checks the feedback XML that comes back.
 * getSuccessfulObjects turns that feedback into a comma-separated list of the distinguished names
 * whose status is ok, and getErrorMessages builds a message from the not_ok ones. Once the set
 * succeeds, any new connection parameters are applied to the shared stack and target. An
 * NE3SGetRequest for the configuration upload of the successful objects is then sent, and its
 * response is returned.
 */
package com.nokia.em.elm.comm.soap.ne3s;

import com.nokia.em.elm.comm.soap.SoapCommandWithAttachment;
import com.nokia.em.elm.comm.soap.SoapConnectionInfo;
import com.nokia.em.elm.comm.xc.NE3SXCCommandResponse;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.UploadType;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class NE3SSetGetCommand extends SoapCommandWithAttachment {
    protected Object sendCommand() throws PException {
        NE3SSetRequest nsr = new NE3SSetRequest();
        nsr.setContentType(getContentType());
        nsr.setMessageAttachment(getMessageAttachment());
        nsr.setConnectionInfo(myInfo);
        nsr.setTarget(getTarget());
        nsr.setSoapStack(myComm);
        // Pending connection parameters are passed on so that the set request carries the change
        // itself.
        if (myNewConnectionParameters != null) {
            Set<SoapConnectionInfo.ConnectionParameter> cpSet = myNewConnectionParameters.keySet();
            for (SoapConnectionInfo.ConnectionParameter cp : cpSet) {
                nsr.setNewConnectionParameter(cp, myNewConnectionParameters.get(cp));
            }
        }

        NE3SXCCommandResponse sddr = (NE3SXCCommandResponse)nsr.send();
        Throwable e;

        // PException errors are rethrown; any other error stored on the set request is reported
        // as a general failure.
        if ((e = nsr.getError()) != null && e instanceof PException) {
            throw ((PException)e);
        }
        if (e != null) {
            List<String> arguments = new ArrayList<String>();
            arguments.add(String.valueOf(e));
            throw new PException("SOAPComm.GeneralFailure", 2, arguments);
        }
        // A null response means no feedback arrived, so it is reported as missing or corrupted
        // feedback.
        if (sddr == null) {
            throw new PException("SOAPComm.FeedbackMissingOrCorrupted", 2);
        }
        	
        // null here means some feedback could not be parsed or had no managedObjects child. An
        // empty or blank string means no object reported ok.
        String sdnTag = getSuccessfulObjects(sddr.getFeedbacks());
        if (sdnTag == null) {
        	throw new PException("SOAPComm.FeedbackMissingOrCorrupted", 2);
        }
        // When nothing succeeded, the not_ok entries become a GeneralFailure. If there are none,
        // errMsg is null and the flow goes on with a blank object list.
        if (StringUtils.isBlank(sdnTag)) {
            String errMsg = getErrorMessages(sddr.getFeedbacks());
            if (errMsg != null) {
                List<String> arguments = new ArrayList<String>();
                arguments.add(errMsg);
                throw new PException("SOAPComm.GeneralFailure", 2, arguments);                    	
            }
        }
        
        // Connection parameters are applied only after the set succeeds. The target is refreshed
        // from myInfo so that the get below goes to the updated address.
        if (myNewConnectionParameters != null) {
        	myComm.updateConnectionInfo(myNewConnectionParameters);
        	setTarget(myInfo.getTarget());
        }

        // The get asks for the configuration upload of exactly the objects named in sdnTag.
        NE3SGetRequest ngr = new NE3SGetRequest();
        ngr.setUploadType(UploadType.configuration);
        ngr.setObjectSDN(sdnTag);
        ngr.setConnectionInfo(myInfo);
        ngr.setTarget(getTarget());
        ngr.setSoapStack(myComm);
        
        NE3SXCCommandResponse apr = (NE3SXCCommandResponse)ngr.send();
        // Only a PException stored by the get is thrown here, and the get response is returned as
        // it is.
        if ((e = ngr.getError()) != null && e instanceof PException) {
            throw ((PException)e);
        }
    	return apr;
    }
    
    /**
     * Parses each feedback document and collects the distName of every managedObjects child whose
     * status equals ok, ignoring case. It returns null for a null list and stops with null at any
     * feedback that fails to parse or has no managedObjects child. Example: children A ok, B
     * not_ok and C OK give "A,C,", trimmed to "A,C". An empty list gives "".
     */
    protected String getSuccessfulObjects(List<String> feedbacks) {
        String retVal = null;
        StringBuilder sb = new StringBuilder();
        SAXBuilder builder = new SAXBuilder();
        // Feedback comes from the network element; do not resolve external entities
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        Document doc = null;
        if (feedbacks == null) {
        	return null;
        }
        for (String xmlFb : feedbacks) {
        	try {
				// If parsing fails the error is logged and the feedback is treated as corrupted.
				doc = builder.build(new ByteArrayInputStream(xmlFb.getBytes("UTF-8")));
        	} catch (Exception e) {
				Logger.getLogger(getClass()).error("Exception", e);
				return null;
        	}
        	Element root = doc.getRootElement();
	        Element managedObjectsElement = root.getChild("managedObjects");
	        if (managedObjectsElement == null) {
	        	return null;
	        }
	        List<Element> managedObjects = managedObjectsElement.getChildren();        
	        for (Iterator moi = managedObjects.iterator(); moi.hasNext(); ) {
			    Element managedObject = (Element)moi.next();
			    if (managedObject.getAttributeValue("status").equalsIgnoreCase("ok")) {
		            sb.append(managedObject.getAttributeValue("distName") + ",");
			    }
		    }
        }
        retVal = sb.toString();
        // Removes the comma that was added after the last name.
        if (retVal != null && retVal.length() > 0) {
            retVal = retVal.substring(0, retVal.length() - 1);
        }
        return retVal;
    }
    
    /**
     * Parses the feedback the same way as getSuccessfulObjects but collects not_ok entries as
     * "distName - errorText, " after a fixed prefix. It returns null when the list is null, when a
     * feedback has no managedObjects child, or when no entry is not_ok. The trim drops one
     * character, so a single failure X with text bad gives "Could not send the following items: X
     * - bad,".
     */
    protected String getErrorMessages(List<String> feedbacks) {
        String retVal = null;
        boolean errorExists = false;
        StringBuilder sb = new StringBuilder();
        sb.append("Could not send the following items: ");
        SAXBuilder builder = new SAXBuilder();
        // Feedback comes from the network element; do not resolve external entities
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        Document doc = null;
        if (feedbacks == null) {
        	return null;
        }
        for (String xmlFb : feedbacks) {
        	try {
				doc = builder.build(new ByteArrayInputStream(xmlFb.getBytes("UTF-8")));
        	} catch (Exception e) {
				Logger.getLogger(getClass()).error("Exception", e);
        	}
        	Element root = doc.getRootElement();
	        Element managedObjectsElement = root.getChild("managedObjects");
	        if (managedObjectsElement == null) {
	        	return null;
	        }
	        List<Element> managedObjects = managedObjectsElement.getChildren();        
	        for (Iterator moi = managedObjects.iterator(); moi.hasNext(); ) {
	            Element managedObject = (Element)moi.next();
	            if (managedObject.getAttributeValue("status").equalsIgnoreCase("not_ok")) {
	            	errorExists = true;
	                String distName = managedObject.getAttributeValue("distName");
	                String errorText = managedObject.getChildTextTrim("errorText");
	                sb.append(distName + " - " + errorText + ", ");
	            }
	        }
        }	        
        // errorExists keeps the result null when nothing failed, so the prefix alone is never
        // returned.
        if (errorExists) {
            retVal = sb.toString();
            if (retVal != null && retVal.length() > 0) {
                retVal = retVal.substring(0, retVal.length() - 1);
            }
        }
        return retVal;
    }

	/**
	 * No attachment is built here; sendCommand passes on whatever getMessageAttachment returns.
	 */
	@Override
	protected void buildMessageAttachment() {		
	}

	@Override
	protected void remapManagedObjects() {		
	}
	
 	protected void sendCancelCommand() {
    	
    }
}
