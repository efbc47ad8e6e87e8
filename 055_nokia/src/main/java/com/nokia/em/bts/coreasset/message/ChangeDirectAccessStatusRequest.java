package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * Message for changing the direct access status.
 *
 *
 */
public class ChangeDirectAccessStatusRequest extends BTSMessage
{
    /**
     * Holds the wanted enabled state of the direct access
     */
    private boolean myEnableState;

    /**
     * The constructor.
     *
     * @param intSeqNbr
     *            Sequence number
     */
    public ChangeDirectAccessStatusRequest(int intSeqNbr, boolean enableState)
    {
        // The wanted state is kept as a boolean primitive, so it can never be absent.
        super(intSeqNbr);
        myEnableState = enableState;
    }

    /**
     * The constructor.
     *
     * @param intSeqNbr
     *            Sequence number
     * @param type
     *            Type of the source module of the message.
     */
    public ChangeDirectAccessStatusRequest(int intSeqNbr, boolean enableState, Type type)
    {
        super(intSeqNbr, type);
        myEnableState = enableState;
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
        sb.append("ChangeDirectAccessStatusRequest");
        // The boolean is written as the text true or false. Unlike the Ethernet request, it is not
        // turned into enabled or disabled.
        sb.append("><_accessEnabled>");
        sb.append(myEnableState);
        sb.append("</_accessEnabled>");
        sb.append("</");
        sb.append("ChangeDirectAccessStatusRequest");
        sb.append(">");

        return sb.toString();
    }
}
