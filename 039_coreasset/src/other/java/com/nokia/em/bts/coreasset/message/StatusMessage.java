/*
 * Turns the root's status child into an int code and rejects any other kind of child element. A
 * recognised value sets one of three codes, unknown text keeps the current code, and text nodes
 * are ignored.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StatusMessage extends MasterMessage {

    private int status;

    public StatusMessage(int type, Node root) throws Exception {
        super(type);

        // The status stays at -1 when no recognised value appears.
        this.status = -1;
        NodeList list = root.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            // Only direct children are examined, and a later recognised status element overwrites
            // an earlier one.
            if (list.item(i).getNodeName().compareTo(lookupStrings[3]) == 0
                    && list.item(i).getFirstChild() != null) {
                String value = list.item(i).getFirstChild().getNodeValue().trim();
                // Text equal to index 1 gives 0x24 (36), index 0 gives 0x4d (77) and index 4 gives
                // 0x25 (37). Any other text leaves the status unchanged.
                if (value.compareTo(lookupStrings[1]) == 0)
                    this.status = 0x24;
                else if (value.compareTo(lookupStrings[0]) == 0)
                    this.status = 0x4d;
                else if (value.compareTo(lookupStrings[4]) == 0)
                    this.status = 0x25;
            } else if (list.item(i).getNodeType() == 3) {
                // Type 3 is Node.TEXT_NODE, so whitespace between elements is skipped.
                continue;
            } else {
                // Any other child, such as a status element with no content, a comment or a
                // different element, stops construction with this exception.
                throw new InstantiationException(lookupStrings[2]);
            }
        }
    }

    public final int getStatus() {
        return this.status;
    }

    private static final String lookupStrings[];

    // Decodes the XOR-obfuscated lookup strings.
    static {
        // Each string is decoded with the same five-key positional XOR cycle as in the other
        // message classes, here using keys 19, 80, 2, 6 and 45.
        String[] encoded = new String[] { "", "", "", "", "" };
        String[] decoded = new String[5];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            do {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 19;
                        break;
                    case 1:
                        key = 80;
                        break;
                    case 2:
                        key = 2;
                        break;
                    case 3:
                        key = 6;
                        break;
                    default:
                        key = 45;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            } while (position < chars.length);
            decoded[index] = new String(chars).intern();
        }
        lookupStrings = decoded;
    }
}
