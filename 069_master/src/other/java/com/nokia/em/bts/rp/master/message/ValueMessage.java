package com.nokia.em.bts.rp.master.message;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Message containing typically scalar value.
 */
public class ValueMessage extends DefaultMessage
{
    //Encoded string constant.
    private static final String STRING_CONSTANT;
    //Representing scalar value.
    private String value;
    //Tag strings from string pool.
    private static final String[] tagNames;

    /**
     * Decode strings from string pool.
     */
    static
    {
        STRING_CONSTANT = decode("");

        String[] names = new String[2];
        names[0] = decode("");
        names[1] = decode("");
        tagNames = names;
    }

    /**
     * Decode pooled string by xor with a five value key.
     * @param text encoded string.
     * @return decoded and interned string.
     */
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();
        int index = 0;
        do
        {
            int key;
            switch (index % 5)
            {
                case 0:
                {
                    key = 18;
                    break;
                }
                case 1:
                {
                    key = 7;
                    break;
                }
                case 2:
                {
                    key = 30;
                    break;
                }
                case 3:
                {
                    key = 121;
                    break;
                }
                default:
                {
                    key = 111;
                    break;
                }
            }
            chars[index] = (char)(chars[index] ^ key);
            index++;
        }
        while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Tag IDs.
     */
    private static final int ID_VALUE = 0;

    /**
     * Constructor.
     * @param messageId code from message id's.
     * @param node xml DOM node.
     */
    public ValueMessage(int messageId, Node node)
    {
        super(messageId);
        NodeList list = node.getOwnerDocument().getElementsByTagName(tagNames[ID_VALUE]);
        if (list.getLength() == 0)
        {
            Logger.getLogger(getClass()).error(tagNames[1]);
            if (!skipChecks)
            {
                return;
            }
        }
        value = list.item(0).getFirstChild().getNodeValue();
    }

    /**
     * Get value.
     * @return scalar value
     */
    public String getValue()
    {
        return value;
    }
}
