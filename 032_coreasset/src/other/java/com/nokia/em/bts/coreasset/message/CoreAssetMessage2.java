/*
 * Builds a message from an XML element by scanning its direct children in document order. One
 * child's trimmed text picks a core code, another's picks a sub code, and a third child's text
 * becomes the label. Texts are compared against entries of a static table filled once when the
 * class loads. The results are read back through the getters, and each field keeps its default
 * when no matching child appears.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.XmlUtil;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetMessage2
        extends BaseMessage 
{
    /**
     * Stays -1 only when no child with the core tag and text is found.
     */
    private int coreCode = -1;
    /**
     * Stays -1 also when the text matches none of the five entries, because that chain has no else
     * branch.
     */
    private int subCode = -1;
    private String label = "";
    
    private static final String[] tags;
    
    public CoreAssetMessage2(int messageId, Node node)
            throws Exception 
    {
        super(messageId);
        NodeList childNodes = node.getChildNodes();
        // If a tag repeats, each later child overwrites the earlier result, so the last one wins.
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node child = childNodes.item(i);
            // The first child must carry a non-null node value, such as a text node. This skips
            // elements with no text for both code checks.
            if (child.hasChildNodes()
                    && child.getFirstChild() != null
                    && child.getFirstChild().getNodeValue() != null) {
                if (child.getNodeName().equals(tags[2])) {
                    String str = child
                            .getFirstChild().getNodeValue().trim();
                    // For example, text equal to tags[11] after trimming gives 36.
                    if (str.equals(tags[11])) {
                        this.coreCode = 36;
                    } else if (str.equals(tags[13])) {
                        this.coreCode = 37;
                    } else if (str.equals(tags[7])) {
                        this.coreCode = 66;
                    } else if (str.equals(tags[3])) {
                        this.coreCode = 88;
                    } else if (str.equals(tags[10])) {
                        this.coreCode = 89;
                    } else if (str.equals(tags[5])) {
                        this.coreCode = 27;
                    } else {
                        // Unmatched text falls through to 28, so once this child has text,
                        // coreCode is never -1.
                        this.coreCode = 28;
                    }
                } else if (child.getNodeName().equals(tags[1])) {
                    String str = child
                            .getFirstChild().getNodeValue().trim();
                    if (str.equals(tags[0])) {
                        this.subCode = 90;
                    } else if (str.equals(tags[9])) {
                        this.subCode = 91;
                    } else if (str.equals(tags[6])) {
                        this.subCode = 92;
                    } else if (str.equals(tags[4])) {
                        this.subCode = 93;
                    } else if (str.equals(tags[12])) {
                        this.subCode = 94;
                    }
                }
            }
            // This check sits outside the text guard, so it also runs for a child that has no
            // text.
            if (child.getNodeName().equals(tags[8])) {
                this.label = XmlUtil.getText(child);
            }
        }
    }
    
    public int getCoreCode()
    {
        return this.coreCode;
    }
    
    public int getSubCode() {
        return this.subCode;
    }
    
    public String getLabel() {
        return this.label;
    }
    
    // Strings are stored masked with a repeating five-value XOR key.
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        // The mask is chosen by i % 5. For example, index 7 gives 7 % 5 = 2 and mask 0x20. Because
        // XOR undoes itself, masking twice restores the input.
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5)
            {
            case 0: 
                mask = 0x8;
                break;
            case 1: 
                mask = 0xB;
                break;
            case 2: 
                mask = 0x20;
                break;
            case 3: 
                mask = 0x77;
                break;
            default: 
                mask = 0x7D;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
    
    static {
        // The table is filled at class initialisation, before any constructor runs. It holds
        // indices 0 to 13, which covers every index the constructor uses.
        String[] strings = new String[14];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        strings[7] = decode("");
        strings[8] = decode("");
        strings[9] = decode("");
        strings[10] = decode("");
        strings[11] = decode("");
        strings[12] = decode("");
        strings[13] = decode("");
        tags = strings;
    }
}
