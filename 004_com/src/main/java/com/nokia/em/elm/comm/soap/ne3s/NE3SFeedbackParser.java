/*
 * Parses an NE3S feedback XML string and sorts each managedObject element into a success list or a
 * failure list by its status attribute. Parsing runs once, in the constructor, and the list
 * getters then read the results. A status of ok, ignoring case, counts as success. Any other
 * status is a failure, and the object's errorCode and errorText child texts are copied into its
 * descriptor. Any exception while parsing sets a flag that makes wasOperationSuccessfull return
 * false.
 */
package com.nokia.em.elm.comm.soap.ne3s;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NE3SFeedbackParser {

	/**
	 * Filled in document order; the getters return these list instances themselves, so callers
	 * share them.
	 */
	protected ArrayList<FeedbackObjectDescriptor> successfullObjects = new ArrayList<FeedbackObjectDescriptor>();
	protected ArrayList<FeedbackObjectDescriptor> failedObjects = new ArrayList<FeedbackObjectDescriptor>();
	private boolean parseFailed;
	
	/**
	 * errorCode and errorMessage stay null for successful objects and when the matching child
	 * element is absent.
	 */
	public class FeedbackObjectDescriptor{
		public String objectName;
		public String objectStatus;
		public String errorCode;
		public String errorMessage;
	}
	
	public NE3SFeedbackParser(String feedback){
		parseFeedback(feedback);
	}
	
	protected void parseFeedback(String feedback){		
		// getBytes uses the platform default charset to turn the feedback into bytes for the
		// parser.
		ByteArrayInputStream  	bis 	= new ByteArrayInputStream(feedback.getBytes());		
		Document 				doc		= null;
		NodeList 				nodes;
		NodeList 				objNodes;
		Node					objNode;
		
        DocumentBuilderFactory 	dbf 	= DocumentBuilderFactory.newInstance();
        try{
        	//do not resolve external entities
        	dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        	dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        	dbf.setExpandEntityReferences(false);
        	DocumentBuilder db 	= dbf.newDocumentBuilder();
        	doc = db.parse(bis);        	        	
        	//ok, lets parse       	
        	nodes = doc.getElementsByTagName("managedObject");
        	for(int i=0;i<nodes.getLength();i++){
        		objNode = nodes.item(i);
        		FeedbackObjectDescriptor objDesc = new FeedbackObjectDescriptor();
        		NamedNodeMap attributes = objNode.getAttributes();
        		// distName and status are required. A missing one throws inside the try, which
        		// marks the parse as failed and keeps the objects already added.
        		objDesc.objectName = attributes.getNamedItem("distName").getNodeValue();
        		objDesc.objectStatus = attributes.getNamedItem("status").getNodeValue();
        		
        		if(objDesc.objectStatus.equalsIgnoreCase("ok")){
        			//the object was successfull
        			successfullObjects.add(objDesc);
        		}else{
        			//operation failed
        			//lets find out why
        			objNodes = objNode.getChildNodes();
        			
        			for(int j=0;j<objNodes.getLength();j++){
        				if(objNodes.item(j).getNodeName().equalsIgnoreCase("errorCode")){
        					// Takes the value of the first child only, which is the text when the
        					// element holds plain text; an empty element has no child, and the
        					// exception path then marks the parse as failed.
        					objDesc.errorCode = objNodes.item(j).getFirstChild().getNodeValue();
        				}else if(objNodes.item(j).getNodeName().equalsIgnoreCase("errorText")){
        					objDesc.errorMessage = objNodes.item(j).getFirstChild().getNodeValue();
        				}
        			}
        			failedObjects.add(objDesc);
        		}        		
        	}       	
        }catch(Exception e){
        	// A malformed document leaves both lists empty or partly filled; the operation is
        	// then reported as not successfull.
        	parseFailed = true;
        	Logger.getLogger(this.getClass()).error("Error in feedback parsing", e);
        }        	
	}
	
	/**
	 * True when parsing completed and no failed object was recorded.
	 */
	public boolean wasOperationSuccessfull(){
		return !parseFailed && failedObjects.size()==0;
	}
	
	public List<FeedbackObjectDescriptor> getSuccessfullObjects(){
		return successfullObjects;
	}
	
	public List<FeedbackObjectDescriptor> getFailedObjects(){
		return failedObjects;
	}
}
