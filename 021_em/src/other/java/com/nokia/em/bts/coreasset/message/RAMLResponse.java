package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RAMLResponse extends BTSMessage {
	
	private Node ramlMessage;
	/**
	 * Determines whether
	 * this one is the last message from the bulk response or not.
	 * True, if bulk message
	 * is not used.
	 * 
	 * Default value is true, in case there is no bulk sending
	 */
	private boolean lastMessage = true;

    /** XML node names */
    private static final String RAML_LAST_MESSAGE_NODENAME = "_lastMsg";

	/**
	 * lastMessage stays true unless a direct _lastMsg child is present. Then only the text "true",
	 * in any case, keeps it true.
	 */
	public RAMLResponse(int aSeqNbr, Node aNode){
		super(aSeqNbr);
		this.ramlMessage = aNode;
	
		// check is this the last raml message from
        // the bulk message (_lastMsg)
        NodeList children = aNode.getChildNodes();

        Node tmpNode;
        for(int i=0; i<children.getLength(); i++){
            tmpNode = children.item(i);
            if(tmpNode.getNodeName().equals(RAML_LAST_MESSAGE_NODENAME) && tmpNode.hasChildNodes()){
            	// If several _lastMsg children exist, the last one wins.
            	this.lastMessage = Boolean.valueOf(tmpNode.getFirstChild().getTextContent());
            }
        }
	}
	
	public Node getRAMLResponse(){
		return this.ramlMessage;
	}
	
	public boolean isLastMessage(){
		return this.lastMessage;
	}

}
