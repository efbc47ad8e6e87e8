/*
 * Derives an integer code from the children of a DOM node. The constructor starts at -1 and looks
 * for child elements with one stored name. It compares each one's trimmed text with three other
 * stored constants and assigns 36, 113 or 114 for the match. getCode returns the result. decode
 * builds the constants when the class loads, using its own five-key XOR cycle.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LevelCodeMessage extends BaseMessage
{
    private int code;
    
    private static final String nodeNames[] = 
    {
        decode(""), 
        decode(""), 
        decode(""), 
        decode("")
    };
    private static final String labelOne = decode("");
    private static final String labelTwo = decode("");
    private static final String labelThree = decode("");
    private static final String labelFour = decode("");
    
    // Reverses the XOR encoding of the stored string constants.
    private static String decode(final String value) {
        final char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 57;
                    break;
                case 1:
                    key = 114;
                    break;
                case 2:
                    key = 88;
                    break;
                case 3:
                    key = 56;
                    break;
                default:
                    key = 90;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    public LevelCodeMessage(final int type, final Node node) {
        super(type);
        // -1 remains when no child has the expected name and a recognized value. A later matching
        // child overwrites an earlier code, so the last match wins.
        this.code = -1;
        final NodeList nodeList = node.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); ++i) {
            if (nodeList.item(i).getNodeName().compareTo(LevelCodeMessage.nodeNames[1]) == 0) {
                // A child with the expected name must have a first child. Otherwise
                // getFirstChild() returns null, and the constructor throws NullPointerException.
                if (nodeList.item(i).getFirstChild().getNodeValue().trim().compareTo(LevelCodeMessage.nodeNames[3]) == 0) {
                    this.code = 36;
                    // When the flag is clear, continue moves to the next child and skips the
                    // remaining comparisons and the break below.
                    if (!ConstantsHolder.controlFlag) {
                        continue;
                    }
                }
                if (nodeList.item(i).getFirstChild().getNodeValue().trim().compareTo(LevelCodeMessage.nodeNames[2]) == 0) {
                    this.code = 113;
                    if (!ConstantsHolder.controlFlag) {
                        continue;
                    }
                }
                if (nodeList.item(i).getFirstChild().getNodeValue().trim().compareTo(LevelCodeMessage.nodeNames[0]) == 0) {
                    this.code = 114;
                }
            }
            // With the flag set, the loop stops after the first child.
            if (ConstantsHolder.controlFlag) {
                break;
            }
        }
    }
    
    public int getCode() {
        return this.code;
    }
}
