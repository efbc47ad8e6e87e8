package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * Message for changing the electric tilt angle of the cell.
 *
 *
 */
public class ChangeDACWordRequest extends BTSMessage
{
    /**
     * Holds the wanted tilt angle in DAC Word numbers.
     */
    private int myDACWord;

    /**
     * The constructor.
     *
     * @param intSeqNbr
     *            Sequence number
     */
    public ChangeDACWordRequest(int intSeqNbr, int intDACWord)
    {
        // The DAC word is stored as given, with no range check. Negative values are sent as is.
        super(intSeqNbr);
        myDACWord = intDACWord;
    }

    /**
     * The constructor.
     *
     * @param intSeqNbr
     *            Sequence number
     * @param type
     *            Type of the source module of the message.
     */
    public ChangeDACWordRequest(int intSeqNbr, int intDACWord, Type type)
    {
        super(intSeqNbr, type);
        myDACWord = intDACWord;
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
        sb.append("ChangeDACWordRequest");
        // The int is written in decimal. For example, 120 gives <_dacWord>120</_dacWord>.
        sb.append("><_dacWord>");
        sb.append(myDACWord);
        sb.append("</_dacWord>");
        sb.append("</");
        sb.append("ChangeDACWordRequest");
        sb.append(">");

        return sb.toString();
    }
}
