package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The Class ParseCommissionDataReply is a representation of the ParseCommissionDataReply message
 * (Commissioning data parsing reply) received from the BTS.
 */
public class ParseCommissionDataReply extends BTSMessage {


    /** data parsing NACK reason */
    private int myDataParsingNackReason;

    /** XML node name */
    private static final String DATA_PARSING_NACK_REASON_NODENAME = "_dataParsingNackReason";

    /** XML node values */
    private static final String DATA_PARSING_NACK_REASON_INVALID_DATA_NODEVALUE = "invalidData";
    private static final String DATA_PARSING_NACK_REASON_FILE_NOT_FOUND_NODEVALUE = "fileNotFound";
    private static final String DATA_PARSING_NACK_REASON_PARAM_UPDATE_FAILED_NODEVALUE = "paramUpdateFailed";

    /**
     * Instantiates a new ParseCommissionDataReply.
     * 
     * @param seqNumber
     *            the sequence number
     * @param dataParsingNackReason
     *            the data parsing nack reason
     */
    public ParseCommissionDataReply (int seqNumber, int dataParsingNackReason)
    {
        super(seqNumber);
        this.myDataParsingNackReason = dataParsingNackReason;
    }


    /**
     * Constructor of ParseCommissionDataReply.
     * 
     * @param seqNumber
     *            the sequence number
     * @param tmpNode
     *            the tmp node
     * 
     * @throws Exception
     *             the exception
     */
    public ParseCommissionDataReply (int seqNumber, Node tmpNode) throws Exception
    {
        // -1 is kept only if the code below throws. A successful construction always holds 34, 65,
        // 66 or 67.
        super(seqNumber);
        this.myDataParsingNackReason = -1;

        // get data parsing NACK reason node
        NodeList tmpChildren = tmpNode.getOwnerDocument().getElementsByTagName(DATA_PARSING_NACK_REASON_NODENAME);
        if(tmpChildren.getLength() == 0)
        {
            // parsing succeeded
            this.myDataParsingNackReason = 34;
        }
        else 
        {
            // Only the first NACK element is read. If it is empty, getFirstChild() returns null
            // and the call throws.
            if(tmpChildren.item(0).getFirstChild().getNodeValue().trim().compareTo(DATA_PARSING_NACK_REASON_INVALID_DATA_NODEVALUE) == 0)
            {
                // The mapping is invalidData to 65, fileNotFound to 66 and paramUpdateFailed to
                // 67.
                this.myDataParsingNackReason = 65;
            }
            else if(tmpChildren.item(0).getFirstChild().getNodeValue().trim().compareTo(DATA_PARSING_NACK_REASON_FILE_NOT_FOUND_NODEVALUE) == 0)
            {
                this.myDataParsingNackReason = 66;
            }
            else if(tmpChildren.item(0).getFirstChild().getNodeValue().trim().compareTo(DATA_PARSING_NACK_REASON_PARAM_UPDATE_FAILED_NODEVALUE) == 0)
            {
                this.myDataParsingNackReason = 67;
            }
            else
            {
                // An unrecognised reason string fails construction rather than leaving -1 in
                // place.
                throw new InstantiationException("Instantiation failed: ParseCommissionDataReply");
            }
        }
    }


    /**
     * Gets the data parsing nack reason.
     *
     * @return the data parsing nack reason
     */
    public int getDataParsingNackReason()
    {
        return this.myDataParsingNackReason;
    }

}
