package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * Request for resetting the configuration
 *
 *
 */
public class ConfigurationResetRequest extends BTSMessage
{
    /**
     * Holds the id, negative when no id is sent
     */
    private int myId = -1;

    /**
     * The constructor.
     *
     * @param intSeqNbr
     *            Sequence number
     */
    public ConfigurationResetRequest(int intSeqNbr)
    {
        super(intSeqNbr);
    }

    /**
     * The constructor.
     *
     * @param intSeqNbr
     *            Sequence number
     * @param type
     *            Type of the source module of the message.
     */
    public ConfigurationResetRequest(int intSeqNbr, Type type)
    {
        super(intSeqNbr, type);
    }

    /**
     * The constructor.
     *
     * @param intSeqNbr
     *            Sequence number
     * @param id
     *            The id
     */
    public ConfigurationResetRequest(int intSeqNbr, int id)
    {
        super(intSeqNbr);
        myId = id;
    }

    /**
     * The constructor.
     *
     * @param intSeqNbr
     *            Sequence number
     * @param id
     *            The id
     * @param type
     *            Type of the source module of the message.
     */
    public ConfigurationResetRequest(int intSeqNbr, int id, Type type)
    {
        super(intSeqNbr, type);
        myId = id;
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

    	// A negative id means none was given; -1 is the field default. Zero is a valid id and is
    	// sent.
    	if (myId >= 0)
        {
            sb.append("<");
            sb.append("ConfigurationResetRequest");
            sb.append("><_id>");
            sb.append(myId);

            sb.append("</_id></");
            sb.append("ConfigurationResetRequest");
            sb.append(">");
        }
        else
        {
            sb.append("<");
            sb.append("ConfigurationResetRequest");
            // With no id, the request is a self-closing element that has no children.
            sb.append("/>");
        }

        return sb.toString();
    }
}
