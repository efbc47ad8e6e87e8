/*
 * Reads a boolean setting from the children of a DOM node. The constructor starts with enabled set
 * to true and scans the node's child nodes for elements with a given name. It clears the flag when
 * such an element's trimmed text equals a second stored constant, and getEnabled reports the
 * result. decode builds the constants when the class loads, so they exist before any constructor
 * runs.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FlagMessage extends BaseMessage
{
    /**
     * True unless the constructor found a matching child. Once cleared it is never set back, so
     * one match among several children is enough.
     */
    private boolean enabled;
    
    private static final String nodeNames[] = 
    {
        decode(""), 
        decode("")
    };
    private static final String labelOne = decode("");
    private static final String labelTwo = decode("");
    
    // Reverses the XOR encoding of the stored string constants.
    private static String decode(final String value) {
        final char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            final int key;
            // The key repeats every five characters, so index 7 uses key 69 (7 % 5 = 2). XOR with
            // the same key again restores each char.
            switch (i % 5) {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 91;
                    break;
                case 2:
                    key = 69;
                    break;
                case 3:
                    key = 48;
                    break;
                default:
                    key = 113;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    public FlagMessage(final int type, final Node node) throws Exception {
        super(type);
        this.enabled = true;
        final NodeList nodeList = node.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); ++i) {
            try {
                // A child with no first child is skipped here, so getNodeValue is only reached on
                // an existing node.
                if (nodeList.item(i).getNodeName().compareTo(FlagMessage.nodeNames[1]) == 0 && nodeList.item(i).getFirstChild() != null) {
                    final String nodeValue = nodeList.item(i).getFirstChild().getNodeValue();
                    if (nodeValue.trim().equals(FlagMessage.nodeNames[0])) {
                        this.enabled = false;
                    }
                }
            }
            catch (Exception ex) {
                throw ex;
            }
            // With the flag set, only the first child is examined.
            if (ConstantsHolder.controlFlag) {
                break;
            }
        }
    }
    
    public final boolean getEnabled() {
        return this.enabled;
    }
}
