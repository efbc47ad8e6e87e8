package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * BTSMessage Ack object.
 */
public class Ack extends BTSMessage {
    private boolean myAck;
    private int myNackEnum;
    private String myNackReason;
    
    private static final String NACKREASON_NODENAME = "_nackReason";
    
    private static final String NACKREASON_BUSY_NODEVALUE = "busy";
    private static final String NACKREASON_INVALID_MESSAGE_NODEVALUE = "invalidMessage";
    private static final String NACKREASON_BAD_VALUE_NODEVALUE = "badValue";
    private static final String NACKREASON_EXECUTION_ERROR_NODEVALUE = "executionError";
    private static final String NACKREASON_UNKNOWN_OBJECT_NODEVALUE = "unknownObject";
    
    /**
     * Creates an acknowledging Ack.
     *
     * @param theSeqNbr the sequence number
     */
    public Ack(final int theSeqNbr) {
        this(theSeqNbr, true);
    }
    
    /**
     * Creates an Ack with the given acknowledgement status.
     *
     * @param theSeqNbr the sequence number
     * @param ack true or false for acknowledging or non-acknowledging the reception
     *        of an event.
     */
    public Ack(final int theSeqNbr, final boolean ack) {
        super(theSeqNbr);
        myAck = ack;
        // -1 means no nack reason; "Unknown" is the default text.
        myNackEnum = -1;
        myNackReason = "Unknown";
    }
    
    /**
     * Parses an Ack from the given XML node.
     * @param aSeqNbr
     * @param theSrc
     */
    public Ack(final int aSeqNbr, final Node theSrc) throws Exception {
    	super(aSeqNbr);
        // The parsed Ack is positive unless a non-empty _nackReason child is found.
        myAck = true;
        myNackEnum = -1;
        myNackReason = "Unknown";
        
        NodeList allChildren = theSrc.getChildNodes();
        
        //search for nackreason
        int i = 0;
        while (i < allChildren.getLength()) {
            // A _nackReason element with no child content is ignored, leaving the Ack positive.
            if (allChildren.item(i).getNodeName().compareTo(NACKREASON_NODENAME) == 0 && allChildren.item(i).getFirstChild() != null) {
                //the procedure was not successfully executed!
            	myAck = false;
                
                // The trimmed text is kept as the reason string even when it matches none of the
                // known values, in which case the code stays -1.
                myNackReason = allChildren.item(i).getFirstChild().getNodeValue().trim();
                
                if (myNackReason.compareTo(NACKREASON_BUSY_NODEVALUE) == 0) {
                    // Known reasons map to codes 27 to 31 in the order busy, invalidMessage,
                    // badValue, executionError, unknownObject.
                    myNackEnum = 27;
                } else if (myNackReason.compareTo(NACKREASON_INVALID_MESSAGE_NODEVALUE) == 0) {
                    myNackEnum = 28;
                } else if (myNackReason.compareTo(NACKREASON_BAD_VALUE_NODEVALUE) == 0) {
                    myNackEnum = 29;
                } else if (myNackReason.compareTo(NACKREASON_EXECUTION_ERROR_NODEVALUE) == 0) {
                    myNackEnum = 30;
                } else if (myNackReason.compareTo(NACKREASON_UNKNOWN_OBJECT_NODEVALUE) == 0) {
                    myNackEnum = 31;
                }
            } else if (allChildren.item(i).getNodeType() != Node.TEXT_NODE
                    && allChildren.item(i).getNodeName().compareTo(NACKREASON_NODENAME) != 0) {
                throw (new InstantiationException(" instantiation failed: Ack"));
            }
            i++;
        }
        
        // The stored coded message always has the positive Ack form with only sequence number and
        // BTS id, whatever nack reason was parsed.
        String theSrcKey = getXMLVersion() + "<BTSMessage><Ack><BTSMessageHdr><_seqNumber>";
        theSrcKey += getSeqNbr();
        theSrcKey += "</_seqNumber><_btsId>";
        theSrcKey += getBtsId();
        theSrcKey += "</_btsId></BTSMessageHdr></Ack></BTSMessage>";
        this.setCodedMessage(theSrcKey);
    }

    /**
     * Gets the acknowledgement status. 
     * @return true, if the procedure was acknowledged, false if not
     */
    public final boolean getAck() {
        return myAck;
    }

    /**
     * Returns the numeric code corresponding to the nack reason,
     * or -1 if there is none or it is not recognized.
     */
    public final int getNackReason() {
        return myNackEnum;
    }

    /**
     * Returns a string corresponding to the nack result enumeration code
     * as specified in the XML files. See {@link #getNackReason getNackReason}.
     */
    public final String getNackReasonString() {
        return myNackReason;
    }
}
