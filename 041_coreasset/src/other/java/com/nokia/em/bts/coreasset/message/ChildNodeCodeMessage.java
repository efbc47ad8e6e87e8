/*
 * Derives a numeric code from an XML node's children: each child whose name matches one table
 * entry and that has a first child has its trimmed text compared against five other entries, which
 * map to codes 27 through 31. The static initializer builds the table once by XOR-decoding string
 * literals, so every comparison uses those decoded, interned strings. The shared default code from
 * XmlConfigMessage sets the matching mode: zero moves on to the next child after the first match,
 * while any other value lets every comparison run so the last match wins. Callers read the outcome
 * through getCode and isFound after construction.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ChildNodeCodeMessage extends BaseMessage {
    public ChildNodeCodeMessage(int messageType, Node node) throws Exception {
        super(messageType);
        int flag = XmlConfigMessage.defaultCode;
        NodeList nodeList = node.getChildNodes();
        // with a non-zero flag the first pass skips the bound check and every comparison runs
        boolean checkBound = flag == 0;
        // Children are visited in document order and code is not reset for each child, so a later
        // matching child overrides an earlier one; for example, children mapping to 28 and then 30
        // leave code at 30.
        for (int i = 0; !checkBound || i < nodeList.getLength(); ++i) {
            checkBound = true;
            if (nodeList.item(i).getNodeName().compareTo(ChildNodeCodeMessage.tagNames[1]) == 0) {
                if (nodeList.item(i).getFirstChild() != null) {
                    // found is cleared as soon as any child with the matching name has text, even
                    // when that text matches none of the five entries.
                    found = false;
                    String value = nodeList.item(i).getFirstChild().getNodeValue().trim();
                    if (value.compareTo(ChildNodeCodeMessage.tagNames[5]) == 0) {
                        code = 27;
                        if (flag == 0) {
                            continue;
                        }
                    }
                    if (value.compareTo(ChildNodeCodeMessage.tagNames[0]) == 0) {
                        code = 28;
                        if (flag == 0) {
                            continue;
                        }
                    }
                    if (value.compareTo(ChildNodeCodeMessage.tagNames[2]) == 0) {
                        code = 29;
                        if (flag == 0) {
                            continue;
                        }
                    }
                    if (value.compareTo(ChildNodeCodeMessage.tagNames[4]) == 0) {
                        code = 30;
                        if (flag == 0) {
                            continue;
                        }
                    }
                    if (value.compareTo(ChildNodeCodeMessage.tagNames[3]) == 0) {
                        code = 31;
                    }
                }
            }
        }
    }
    
    public boolean isFound() {
        return found;
    }
    
    public int getCode() {
        return code;
    }
    
    private boolean found = true;
    private static final String[] tagNames;
    /**
     * Stays -1 when no child's text matches any entry.
     */
    private int code = -1;
    
    static {
        final String[] tagTexts = { "", "", "", "", "", "" };
        String[] array = new String[6];
        // each entry is XOR-decoded with a repeating five-value key
        for (int n = 0; n < tagTexts.length; n++) {
            char[] charArray = tagTexts[n].toCharArray();
            int index = 0;
            do {
                int n2;
                switch (index % 5) {
                    case 0: {
                        n2 = 27;
                        break;
                    }
                    case 1: {
                        n2 = 109;
                        break;
                    }
                    case 2: {
                        n2 = 101;
                        break;
                    }
                    case 3: {
                        n2 = 49;
                        break;
                    }
                    default: {
                        n2 = 59;
                        break;
                    }
                }
                charArray[index] = (char)(charArray[index] ^ n2);
                ++index;
            } while (index < charArray.length);
            array[n] = new String(charArray).intern();
        }
        tagNames = array;
    }
}
