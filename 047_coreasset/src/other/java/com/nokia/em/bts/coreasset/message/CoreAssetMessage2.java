/*
 * Builds a reply object from a DOM data node by scanning the node's direct children for the
 * element named by the sixth tag name. If that element has content, the reply is marked as failed,
 * and its trimmed text is matched against the other five tag names to pick a numeric status code.
 * Callers read the result through isSuccess and getStatusCode. The tag names are unmasked once,
 * when the class initialises.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetMessage2 extends MasterMessage
{
    private boolean success = true;
    /**
     * Stays -1 when no failure element is found or its text matches no known name; otherwise it
     * holds one of 27 to 31.
     */
    private int statusCode = -1;
    private static final String firstLabel = decode("");

    private static final String secondLabel = decode("");

    private static final String thirdLabel = decode("");

    private static final String fourthLabel = decode("");

    private static final String fifthLabel = decode("");

    private static final String sixthLabel = decode("");

    /**
     * The order here matters: index 5 is matched against element names, and indexes 0 to 4 are
     * matched against the element's text.
     */
    private static final String[] tagNames = {firstLabel, secondLabel, thirdLabel, fourthLabel, fifthLabel, sixthLabel};

    // Removes the repeating five-value XOR mask from a stored tag name.
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            // The key cycles with the position, so chars 0 and 5 use 30 and char 6 uses 80. Since
            // XOR undoes itself, masking the result again gives back the input.
            switch (i % 5)
            {
                case 0:
                    key = 30;
                    break;
                case 1:
                    key = 80;
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = 21;
                    break;
                default:
                    key = 15;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }


    public CoreAssetMessage2(int messageId, Node dataNode) throws Exception
    {
        super(messageId);
        // Only direct children are examined, not deeper descendants.
        NodeList nList = dataNode.getChildNodes();
        for (int i = 0; i < nList.getLength(); i++)
        {
            try
            {
                if (nList.item(i).getNodeName().compareTo(tagNames[5]) == 0)
                {
                    // An empty failure element leaves success true.
                    if (nList.item(i).getFirstChild() != null)
                    {
                        success = false;
                        String methodName = nList.item(i).getFirstChild().getNodeValue().trim();
                        try {
                            // Names are tried in the order 0, 3, 4, 2, 1, giving 27 to 31.
                            // Unmatched text leaves success false with statusCode unchanged, and a
                            // later matching element overwrites an earlier code.
                            if (methodName.compareTo(tagNames[0]) == 0) {
                                statusCode = 27;
                            }

                            else if (methodName.compareTo(tagNames[3]) == 0) {
                                statusCode = 28;
                            }

                            else if (methodName.compareTo(tagNames[4]) == 0) {
                                statusCode = 29;
                            }

                            else if (methodName.compareTo(tagNames[2]) == 0) {
                                statusCode = 30;
                            }

                            else if (methodName.compareTo(tagNames[1]) == 0) {
                                statusCode = 31;
                            }
                        } catch (Exception eVal) {
                            throw eVal;
                        }
                    }
                }
            } catch (Exception eVal) {
                // Any exception aborts construction unchanged.
                throw eVal;
            }
        }
    }

    public boolean isSuccess()
    {
        return success;
    }

    public int getStatusCode()
    {
        return statusCode;
    }
}
