package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.rp.master.message.BTSInboundMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * In such case that the BTS was unable to reset some part of the network, the BTS autonomously performs
 * the file activation and after that supplies the decision in the FILE ACTIVATION ACK message to the EM.
 * This message is used also as acknowledge (to be sent only) in the normal file activation procedure (in case 
 * of successful file activation) and also indicates any exceptional situation on the activation procedure.
 */
public class FileActivationAck extends BTSInboundMessage {

    
    /**
     * Constructor for the FileActivationAck.
     */
    public FileActivationAck(int intSeqNbr, Node node) throws Exception{
        super(intSeqNbr);
    
        // Children are read in document order, so a repeated element overwrites the earlier value.
        NodeList nList = node.getChildNodes();    
        
        for (int i = 0; i < nList.getLength(); i++) {

            Node n = nList.item(i);

            if (n.hasChildNodes()) {
                // Only elements whose first child carries a value are decoded; empty elements
                // leave the defaults unchanged.
                if (n.getFirstChild() != null && n.getFirstChild().getNodeValue() != null) {
                    if (n.getNodeName().equals(CAUSE_NODENAME)) {
                        String v = n.getFirstChild().getNodeValue().trim();
                        // cause codes; 28 for an unrecognized cause
                        if (v.equals(CAUSE_SUCCESSFUL_NODEVALUE)) {
                            // Known causes map to fixed codes: successful 36, failed 37,
                            // fileNotFound 66, validationFailure 88, fileActivationFailure 89 and
                            // busy 27.
                            myCause = 36;
                        } else if (v.equals(CAUSE_FAILED_NODEVALUE)) {
                            myCause = 37;
                        } else if (v.equals(CAUSE_FILENOTFOUND_NODEVALUE)) {
                            myCause = 66;
                        } else if (v.equals( CAUSE_VALIDATIONFAILURE_NODEVALUE)) {
                            myCause = 88;
                        } else if (v.equals(CAUSE_FILEACTIVATIONFAILURE_NODEVALUE)) {
                            myCause = 89;
                        } else if (v.equals(CAUSE_BUSY_NODEVALUE)) {
                            myCause = 27;
                        } else {
                            myCause = 28;
                        }
                    } else if (n.getNodeName().equals(RESETCOVERAGE_NODENAME)) {
                        String v = n.getFirstChild().getNodeValue().trim();
                        
                        // reset coverage codes
                        if (v.equals(RESETCOVERAGE_SITE_NODEVALUE)) {
                            // Reset coverage maps site 90, bs 91, cell 92, unit 93 and none 94; an
                            // unknown value leaves the previous value, -1 by default.
                            myResetCoverage = 90;
                        } else if (v.equals(RESETCOVERAGE_BS_NODEVALUE) ) {
                            myResetCoverage = 91;
                        } else if (v.equals(RESETCOVERAGE_CELL_NODEVALUE)) {
                            myResetCoverage = 92;
                        } else if (v.equals(RESETCOVERAGE_UNIT_NODEVALUE)) {
                            myResetCoverage = 93;
                        }  else if (v.equals(RESETCOVERAGE_NONE_NODEVALUE)) {
                            myResetCoverage = 94;
                        }
                    }
                }
            }
            // This check is outside the content guard, so feedback is kept as serialized XML even
            // when its structure is nested.
            if (n.getNodeName().equals(OPERATIONFEEDBACK_NODENAME)) {
                myOperationFeedback = CoreAsset.xmlToString(n);
            }
        }
    }    
     
    /**
     * @return received cause value of the message
     */
    public int getCause() {
        return myCause;
    }
    
    /**
     * @return received reset coverage value of the message
     */
    public int getResetCoverage() {
        return myResetCoverage;
    }
    
    /**
     * @return received operation feedback value of the message
     */
    public String getOperationFeedback() {
        return myOperationFeedback;
    }
    
    /**
     * -1 means the element was absent; an empty string means no feedback was sent.
     */
    private int myCause = -1;
    private int myResetCoverage = -1;
    private String myOperationFeedback = "";
    
    private static final String CAUSE_NODENAME                          = "_cause";
    
    private static final String CAUSE_SUCCESSFUL_NODEVALUE              = "successful";
    private static final String CAUSE_FAILED_NODEVALUE                  = "failed";
    private static final String CAUSE_FILENOTFOUND_NODEVALUE            = "fileNotFound";
    private static final String CAUSE_VALIDATIONFAILURE_NODEVALUE       = "validationFailure";
    private static final String CAUSE_FILEACTIVATIONFAILURE_NODEVALUE   = "fileActivationFailure";
    private static final String CAUSE_BUSY_NODEVALUE                    = "busy";
    
    private static final String RESETCOVERAGE_NODENAME                  = "_resetCoverage";
    private static final String RESETCOVERAGE_SITE_NODEVALUE            = "site";
    private static final String RESETCOVERAGE_BS_NODEVALUE              = "bs";
    private static final String RESETCOVERAGE_CELL_NODEVALUE            = "cell";
    private static final String RESETCOVERAGE_UNIT_NODEVALUE            = "unit";
    private static final String RESETCOVERAGE_NONE_NODEVALUE            = "none";
    
    private static final String OPERATIONFEEDBACK_NODENAME              = "_operationFeedback";
}
