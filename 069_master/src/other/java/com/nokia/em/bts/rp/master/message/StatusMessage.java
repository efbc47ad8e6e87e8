package com.nokia.em.bts.rp.master.message;

import java.util.Optional;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Notification message type.
 */
public class StatusMessage extends DefaultMessage
{
    //Code of this message, e.g error.
    private int code;
    //Status message of this message.
    private String message = "";
    //Status detail of this message.
    private String detail = "";
    //Encoded string constants.
    private static final String STRING_CONSTANT_1;
    private static final String STRING_CONSTANT_2;
    private static final String STRING_CONSTANT_3;
    private static final String STRING_CONSTANT_4;
    private static final String STRING_CONSTANT_5;
    private static final String STRING_CONSTANT_6;
    //Tag strings from string pool.
    private static final String[] tagNames;

    /**
     * Decode strings from string pool.
     */
    static
    {
        STRING_CONSTANT_5 = decode("");
        STRING_CONSTANT_3 = decode("");
        STRING_CONSTANT_1 = decode("");
        STRING_CONSTANT_4 = decode("");
        STRING_CONSTANT_2 = decode("");
        STRING_CONSTANT_6 = decode("");

        String[] names = new String[6];
        names[0] = decode("");
        names[1] = decode("");
        names[2] = decode("");
        names[3] = decode("");
        names[4] = decode("");
        names[5] = decode("");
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
                    key = 66;
                    break;
                }
                case 1:
                {
                    key = 27;
                    break;
                }
                case 2:
                {
                    key = 52;
                    break;
                }
                case 3:
                {
                    key = 86;
                    break;
                }
                default:
                {
                    key = 126;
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
    private static final int ID_STATUS_DESC = 0;
    private static final int ID_MASTER_NOT_CONNECTED = 1;
    private static final int ID_MODULE_OPERATION = 2;
    private static final int ID_SLAVE_NOT_CONNECTED = 3;
    private static final int ID_MESSAGE = 4;
    private static final int ID_PROCESS_STATUS_SUCCESS = 5;

    /**
     * Constructor for client side to recognize error message in server responses.
     * @param messageId message id.
     * @param msgBody message xml node to be processed.
     */
    public StatusMessage(int messageId, Node msgBody) throws Exception
    {
        //Pass message id to base class.
        super(messageId);
        //Get document of message.
        Document doc = msgBody.getOwnerDocument();

        //Get status tag of message.
        NodeList list = doc.getElementsByTagName(tagNames[ID_MASTER_NOT_CONNECTED]);

        if (list.getLength() == 0)
        {
            code = 34;
            if (!skipChecks)
            {
                return;
            }
        }

        Node child = list.item(0).getFirstChild();
        String status = "";
        if (child != null)
        {
            status = child.getNodeValue().trim();
        }

        //Define code based on status string in message.
        if (status.compareTo(tagNames[ID_PROCESS_STATUS_SUCCESS]) == 0)
        {
            code = 75;
            if (!skipChecks)
            {
                return;
            }
        }
        if (status.compareTo(tagNames[ID_MODULE_OPERATION]) == 0)
        {
            //Get message string.
            NodeList listT = doc.getElementsByTagName(tagNames[ID_MESSAGE]);
            if (listT.getLength() > 0)
            {
                child = listT.item(0).getFirstChild();
                //Read tag value.
                String value = "";
                if (child != null)
                {
                    value = child.getNodeValue().trim();
                }

                //Store tag value as message.
                message = value;
            }
            //Load detail string from whole message.
            loadDetail(doc);
            code = 138;
            if (!skipChecks)
            {
                return;
            }
        }
        if (status.compareTo(tagNames[ID_SLAVE_NOT_CONNECTED]) == 0)
        {
            code = 76;
            if (!skipChecks)
            {
                return;
            }
        }
        code = 28;
    }

    /**
     * Helper function to get detail of message.
     * @param doc message document.
     */
    private void loadDetail(Document doc)
    {
        //Load detail tag from message and store to local message.
        NodeList list2 = doc.getElementsByTagName(tagNames[ID_STATUS_DESC]);
        if (list2.getLength() != 0)
        {
            detail = extractText(list2);
        }
    }

    private String extractText(NodeList nodes)
    {
        return Optional.ofNullable(nodes)
                .map(n -> n.item(0))
                .map(Node::getFirstChild)
                .map(Node::getNodeValue)
                .map(String::trim)
                .orElse("");
    }

    /**
     * Get code of this message.
     * @return code of this message.
     */
    public final int getCode()
    {
        return code;
    }

    /**
     * Get message of this message.
     * @return message string.
     */
    public String getMessage()
    {
        return message;
    }

    /**
     * Get detail of message.
     * @return detail string.
     */
    public final String getDetail()
    {
        return detail;
    }
}
