/*
 * Holds an integer code, either given directly or derived from the children of a DOM node. The
 * node constructor starts at -1 and tests each child element that has a stored name and a first
 * child. It compares that child's trimmed text with seven stored constants and maps a match to a
 * fixed code. Any other child must be a text node, or construction fails with
 * InstantiationException. getCode returns whichever code the chosen constructor set. decode builds
 * the constants when the class loads.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ModeCodeMessage extends BaseMessage
{
    /**
     * -1 marks that the node constructor found no recognized value. The int constructor stores
     * whatever value it is given.
     */
    private int code;
    
    private static final String nodeNames[] = 
    {
        decode(""), 
        decode(""), 
        decode(""), 
        decode(""), 
        decode(""), 
        decode(""), 
        decode(""), 
        decode(""), 
        decode("")
    };
    private static final String labelOne = decode("");
    private static final String labelTwo = decode("");
    private static final String labelThree = decode("");
    private static final String labelFour = decode("");
    private static final String labelFive = decode("");
    private static final String labelSix = decode("");
    private static final String labelSeven = decode("");
    private static final String labelEight = decode("");
    
    // Reverses the XOR encoding of the stored string constants.
    private static String decode(final String value) {
        final char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 51;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 7;
                    break;
                case 3:
                    key = 49;
                    break;
                default:
                    key = 19;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    /**
     * Stores the code without parsing, so no range check applies.
     */
    public ModeCodeMessage(final int type, final int code)
    {
        super(type);
        this.code = code;
    }
    
    public ModeCodeMessage(final int type, final Node node) throws Exception
    {
        super(type);
        this.code = -1;
        final NodeList nodeList = node.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); ++i) {
            try {
                // Only a child with the expected name and a first child enters the value checks.
                // Every other child goes to the node-type check below.
                if (nodeList.item(i).getNodeName().compareTo(ModeCodeMessage.nodeNames[5]) == 0 && nodeList.item(i).getFirstChild() != null) {
                    final String nodeValue = nodeList.item(i).getFirstChild().getNodeValue();
                    // The constants are tested in this order and map to 36, 77, 79, 80, 82, 83 and
                    // 139. For example, text equal to nodeNames[4] gives 79. Text matching none
                    // leaves code unchanged, and a later matching child overwrites an earlier one.
                    if (nodeValue.trim().compareTo(ModeCodeMessage.nodeNames[2]) == 0) {
                        this.code = 36;
                        if (!ConstantsHolder.controlFlag) {
                            continue;
                        }
                    }
                    if (nodeValue.trim().compareTo(ModeCodeMessage.nodeNames[7]) == 0) {
                        this.code = 77;
                        if (!ConstantsHolder.controlFlag) {
                            continue;
                        }
                    }
                    if (nodeValue.trim().compareTo(ModeCodeMessage.nodeNames[4]) == 0) {
                        this.code = 79;
                        if (!ConstantsHolder.controlFlag) {
                            continue;
                        }
                    }
                    if (nodeValue.trim().compareTo(ModeCodeMessage.nodeNames[6]) == 0) {
                        this.code = 80;
                        if (!ConstantsHolder.controlFlag) {
                            continue;
                        }
                    }
                    if (nodeValue.trim().compareTo(ModeCodeMessage.nodeNames[1]) == 0) {
                        this.code = 82;
                        if (!ConstantsHolder.controlFlag) {
                            continue;
                        }
                    }
                    if (nodeValue.trim().compareTo(ModeCodeMessage.nodeNames[3]) == 0) {
                        this.code = 83;
                        if (!ConstantsHolder.controlFlag) {
                            continue;
                        }
                    }
                    if (nodeValue.trim().compareTo(ModeCodeMessage.nodeNames[0]) == 0) {
                        this.code = 139;
                    }
                    // With the flag clear, a child with the expected name skips the type check
                    // even when its text matched nothing.
                    if (!ConstantsHolder.controlFlag) {
                        continue;
                    }
                }
                // Type 3 is the DOM TEXT_NODE constant, so whitespace text between elements
                // passes. A comment, another element, or a named element with no child stops
                // construction with an InstantiationException whose message is nodeNames[8].
                if (nodeList.item(i).getNodeType() != 3) {
                    throw new InstantiationException(ModeCodeMessage.nodeNames[8]);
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
    
    public final int getCode() {
        return this.code;
    }
}
