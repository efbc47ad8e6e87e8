/*
 * Parses a file activation acknowledgement from the child elements of one XML node into a cause
 * code, a reset coverage code and the operation feedback as a string. Each child is looked at
 * once. Elements with text are matched by exact name against _cause and _resetCoverage, and their
 * trimmed text is translated through fixed string tables; a _operationFeedback child is captured
 * whatever its content. The getters only return what the constructor stored, so fields absent from
 * the message keep their defaults.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.CoreAsset;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FileActivationAck extends BTSMessage {
    
    /**
     * Stays -1 when no _cause element with text was seen; otherwise holds one of the codes chosen
     * in the constructor.
     */
    private int             myCause             = -1;
    /**
     * Stays -1 when the element is missing or its text is not one of the five known scopes.
     */
    private int             myResetCoverage     = -1;
    /**
     * Empty string until a _operationFeedback child is found.
     */
    private String          myOperationFeedback = "";
    
    
    private static final String   CAUSE_NODENAME                            = "_cause";
    private static final String   CAUSE_SUCCESSFUL_NODEVALUE                = "successful";     
    private static final String   CAUSE_FAILED_NODEVALUE                    = "failed";
    private static final String   CAUSE_FILENOTFOUND_NODEVALUE              = "fileNotFound";
    private static final String   CAUSE_VALIDATIONFAILURE_NODEVALUE         = "validationFailure";
    private static final String   CAUSE_FILEACTIVATIONFAILURE_NODEVALUE     = "fileActivationFailure";
    private static final String   CAUSE_BUSY_NODEVALUE                      = "busy";
    
    private static final String   RESETCOVERAGE_NODENAME                    = "_resetCoverage";
    private static final String   RESETCOVERAGE_SITE_NODEVALUE              = "site";
    private static final String   RESETCOVERAGE_BS_NODEVALUE                = "bs";
    private static final String   RESETCOVERAGE_CELL_NODEVALUE              = "cell";
    private static final String   RESETCOVERAGE_UNIT_NODEVALUE              = "unit";
    private static final String   RESETCOVERAGE_NONE_NODEVALUE              = "none";
    
    private static final String   OPERATIONFEEDBACK_NODENAME                = "_operationFeedback";
    
    public FileActivationAck(
            int             aTransactionId,
            Node            aItemNode ) throws Exception {
        
        super(aTransactionId);
        
        Node        lNode       = null;       
        NodeList    lNodeList   = aItemNode.getChildNodes();
        
        for (int lIndex = 0; lIndex < lNodeList.getLength(); lIndex++) {
            lNode = lNodeList.item(lIndex);
            
            // Requiring a text first child keeps the getFirstChild().getNodeValue().trim() calls
            // in the branches below from meeting a null.
            if (lNode.hasChildNodes() == false || lNode.getFirstChild() == null || lNode.getFirstChild().getNodeValue() == null) {
                // no text value; only the feedback check below applies
            } else if (lNode.getNodeName().equals(CAUSE_NODENAME)) {
                String      lTemp   = lNode.getFirstChild().getNodeValue().trim();
                
                // Matching is exact and case-sensitive on trimmed text, and an unknown cause still
                // sets a value, 28. For example "Busy" gives 28 while "busy" gives 27.
                if (lTemp.equals(CAUSE_SUCCESSFUL_NODEVALUE)) {
                    myCause = 36;
                    
                } else if (lTemp.equals(CAUSE_FAILED_NODEVALUE)) {
                    myCause = 37;
                    
                } else if (lTemp.equals(CAUSE_FILENOTFOUND_NODEVALUE)) {
                    myCause = 66;
                    
                } else if (lTemp.equals(CAUSE_VALIDATIONFAILURE_NODEVALUE)) {
                    myCause = 88;
                    
                } else if (lTemp.equals(CAUSE_FILEACTIVATIONFAILURE_NODEVALUE)) {
                    myCause = 89;
                    
                } else if (lTemp.equals(CAUSE_BUSY_NODEVALUE)) {
                    myCause = 27;
                    
                } else {
                    myCause = 28;
                }
            } else if (lNode.getNodeName().equals(RESETCOVERAGE_NODENAME)) {
                String      lTemp   = lNode.getFirstChild().getNodeValue().trim();
                
                // Unlike the cause, an unrecognised coverage string assigns nothing, so the
                // earlier value remains, -1 by default.
                if (lTemp.equals(RESETCOVERAGE_SITE_NODEVALUE)) {
                    myResetCoverage = 90;
                    
                } else if (lTemp.equals(RESETCOVERAGE_BS_NODEVALUE)) {
                    myResetCoverage = 91;
                    
                } else if (lTemp.equals(RESETCOVERAGE_CELL_NODEVALUE)) {
                    myResetCoverage = 92;
                    
                } else if (lTemp.equals(RESETCOVERAGE_UNIT_NODEVALUE)) {
                    myResetCoverage = 93;
                    
                } else if (lTemp.equals(RESETCOVERAGE_NONE_NODEVALUE)) {
                    myResetCoverage = 94;
                }
            }
            
            // This test sits outside the if-else chain so the feedback element is captured even
            // when its first child has no text value, for instance when it holds nested elements.
            // A later feedback element replaces an earlier one.
            if (lNode.getNodeName().equals(OPERATIONFEEDBACK_NODENAME)) {
                myOperationFeedback = CoreAsset.xmlToString(lNode);
            }
        }
    }
 
    public int getCause() {
        return myCause;
    }

    public int getResetCoverage() {
        return myResetCoverage;
    }

    public String getOperationFeedback() {
        return myOperationFeedback;
    }
}
