package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

public class ClockOperationRequest extends BTSMessage{
    /**
     * Holds the value of the wanted operation type.
     */
    private String myOperationType;

    private static final String OPERATION_TYPE_NORMAL_NODEVALUE = "normal";
    private static final String OPERATION_TYPE_FAST_TUNING_NODEVALUE = "fastTuning";

    /**
     * The constructor.
     *
     * @param intSeqNbr
     *            Sequence number
     */
    public ClockOperationRequest(int intSeqNbr, int intOperationType)
    {
        super(intSeqNbr);
        // Only the codes 32 and 33 are mapped. For example, 33 gives fastTuning.
        if (intOperationType == 32)
        {
            myOperationType = OPERATION_TYPE_NORMAL_NODEVALUE;
        }
        else if (intOperationType == 33)
        {
            myOperationType = OPERATION_TYPE_FAST_TUNING_NODEVALUE;
        }
        else
        {
            // An unmapped code is not rejected. It is sent as the literal Coreasset_Unknown.
            myOperationType = "Coreasset_Unknown";
        }
    }

    /**
     * The constructor
     *
     * @param intSeqNbr
     *            Sequence number
     * @param intOperationType
     *            The operation type
     * @param type
     *            Type of the source module of the message
     */
    public ClockOperationRequest(int intSeqNbr, int intOperationType, Type type)
    {
        // myType is set after the delegated constructor has run the code mapping.
        this(intSeqNbr, intOperationType);
        myType = type;
    }
    
    /**
     * Gets the clock operation type
     *
     * @return The operation type.
     */
    public final String getOperationType()
    {
        return myOperationType;
    }

    /**
     * Gets the content of the message.
     *
     * @return The message snippet.
     */
    @Override
    public String getContent()
    {
        StringBuilder sb = new StringBuilder();

        sb.append("<");
        sb.append("ClockOperationRequest");
        sb.append("><_operationType>");
        sb.append(myOperationType);
        sb.append("</_operationType>");
        sb.append("</");
        sb.append("ClockOperationRequest");
        sb.append(">");

        return sb.toString();
    }
}
