/*
 * Turns the reply to an input enable change into one integer success code. The code is either
 * taken directly from a caller or derived from the reply's nack reason: no reason gives 34, each
 * of four known reasons maps to its own code, and any other text leaves -1.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EACInputEnableChangeReply extends BTSMessage {
	private int mySuccessCode;


    private static final String NACKREASON_EAC_NODENAME                  = "_nackReasonEAC";
	private static final String NACKREASON_EAC_BAD_VALUE_NODEVALUE       = "badValue";
	private static final String NACKREASON_EAC_EXECUTION_ERROR_NODEVALUE = "executionError";
	private static final String NACKREASON_EAC_UNKNOWN_OBJECT_NODEVALUE  = "unknownObject";
	private static final String NACKREASON_EAC_NO_CHANGE_NODEVALUE       = "noChange";
	
	
	public EACInputEnableChangeReply(
			int				aTransactionId,
			int				aMessageCode ) {
	
		super(aTransactionId);
		
		mySuccessCode = aMessageCode;
	}


	public EACInputEnableChangeReply(
			int				aTransactionId,
            Node			aItemNode ) throws Exception {
		
		super(aTransactionId);
		
		mySuccessCode = -1;
		
        NodeList            lNodeList   = null;
        // The search covers the whole owner document rather than just the subtree under aItemNode,
        // so a matching element anywhere in the message counts, and only the first one in document
        // order is read.
        lNodeList = aItemNode.getOwnerDocument().getElementsByTagName(NACKREASON_EAC_NODENAME);
        if (lNodeList.getLength() == 0) {
            mySuccessCode = 34;
            
            return;
        }
        // Comparisons are exact and case-sensitive after trimming; for example " noChange " yields
        // 50, while "NoChange" leaves -1.
        if (lNodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(NACKREASON_EAC_BAD_VALUE_NODEVALUE) == 0) {
            mySuccessCode = 29;
                                    
        } else if (lNodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(NACKREASON_EAC_EXECUTION_ERROR_NODEVALUE) == 0) {
            mySuccessCode = 30;
            
        } else if (lNodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(NACKREASON_EAC_UNKNOWN_OBJECT_NODEVALUE) == 0) {
            mySuccessCode = 31;
            
        } else if (lNodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(NACKREASON_EAC_NO_CHANGE_NODEVALUE) == 0) {
            mySuccessCode = 50;
            
        }

	}

	public int getSuccessCode() {
		return mySuccessCode;
	}
}
