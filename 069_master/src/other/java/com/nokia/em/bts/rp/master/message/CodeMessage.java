package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Message for generating or decoding messages containing just code.
 */
public class CodeMessage extends DefaultMessage
{
    //Result code of request.
    private int code;
    //Encoded string constants.
    private static final String STRING_CONSTANT_1;
    private static final String STRING_CONSTANT_2;
    private static final String STRING_CONSTANT_3;
    private static final String STRING_CONSTANT_4;
    //Tag strings from string pool.
    private static final String[] tagNames;

    /**
     * Decode strings from string pool.
     */
    static
    {
        STRING_CONSTANT_4 = decode("");
        STRING_CONSTANT_2 = decode("");
        STRING_CONSTANT_3 = decode("");
        STRING_CONSTANT_1 = decode("");

        String[] names = new String[5];
        names[0] = decode("");
        names[1] = decode("");
        names[2] = decode("");
        names[3] = decode("");
        names[4] = decode("");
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
                    key = 56;
                    break;
                }
                case 1:
                {
                    key = 86;
                    break;
                }
                case 2:
                {
                    key = 10;
                    break;
                }
                case 3:
                {
                    key = 76;
                    break;
                }
                default:
                {
                    key = 29;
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
    private static final int ID_MASTER_NOT_CONNECTED = 2;
    private static final int ID_SLAVE_ALREADY_CONNECTED = 1;
    private static final int ID_SLAVE_NOT_CONNECTED = 3;
    private static final int ID_FAILING_OPERATION = 0;
    private static final int ID_PROCESS_STATUS = 4;

    /**
     * Constructor allowing generating message with predefined code.
     * @param messageId message id to be sent.
     * @param code result code.
     */
    public CodeMessage(int messageId, int code)
    {
        //Pass message id to base class.
        super(messageId);
        //Store code.
        this.code = code;
    }

    /**
     * Constructor for parsing message with code.
     * @param messageId message id.
     * @param msgBody xml DOM node.
     */
    public CodeMessage(int messageId, Node msgBody) throws Exception
    {
        //Pass message id to base class.
        super(messageId);
        this.code = -1;

        //Pick tag and parse.
        NodeList list = msgBody.getOwnerDocument().getElementsByTagName(tagNames[ID_PROCESS_STATUS]);
        //Check if zero lenght list.
        {
            if (list.getLength() == 0)
            {
                code = 34;
                if (!skipChecks)
                {
                    return;
                }
            }

            //Compare status value against known values.
            {
                if (list.item(0).getFirstChild().getNodeValue().trim().compareTo(tagNames[ID_MASTER_NOT_CONNECTED]) == 0)
                {
                    code = 65;
                    if (!skipChecks)
                    {
                        return;
                    }
                }
                if (list.item(0).getFirstChild().getNodeValue().trim().compareTo(tagNames[ID_SLAVE_ALREADY_CONNECTED]) == 0)
                {
                    code = 66;
                    if (!skipChecks)
                    {
                        return;
                    }
                }
                if (list.item(0).getFirstChild().getNodeValue().trim().compareTo(tagNames[ID_FAILING_OPERATION]) == 0)
                {
                    code = 67;
                    if (!skipChecks)
                    {
                        return;
                    }
                }

                //Unknown status value.
                {
                    throw new InstantiationException(tagNames[ID_SLAVE_NOT_CONNECTED]);
                }
            }
        }
    }

    /**
     * Get result code from this message.
     * @return result code.
     */
    public int getCode()
    {
        return code;
    }
}
