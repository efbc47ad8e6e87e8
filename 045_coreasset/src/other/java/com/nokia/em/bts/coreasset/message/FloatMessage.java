/*
 * Reads one float from the child elements of a DOM node and exposes it through getValue. The
 * constructor scans the children for an element whose name equals lookupKeys[1], ignoring case,
 * and passes its trimmed text to parseValue. A value that cannot be parsed is logged rather than
 * thrown. lookupKeys is built by decode in the static initializer.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FloatMessage
extends BaseMessage {
    /**
     * Starts at 0.0f, so it stays zero when no matching child is found or the text cannot be
     * parsed.
     */
    private float value;
    private static final String tagName;
    private static final String[] lookupKeys;

    /**
     * When singlePass is true, only the first child is examined. Otherwise every child is checked,
     * and a later matching child replaces the value from an earlier one.
     */
    public FloatMessage(int id, Node node) throws Exception {
        super(id);
        boolean singlePass = ConstantsHolder.singlePass;
        this.value = 0.0f;
        NodeList nodeList = node.getChildNodes();
        int i = 0;
        while (i < nodeList.getLength()) {
            Node child = nodeList.item(i);
            if (child.hasChildNodes() && child.getNodeName().equalsIgnoreCase(lookupKeys[1])) {
                this.parseValue(child.getFirstChild().getNodeValue().trim());
            }
            ++i;
            if (singlePass) break;
        }
    }

    public final float getValue() {
        return this.value;
    }

    /**
     * For " 3.5 " the trimmed "3.5" gives 3.5f. For "abc" parseFloat throws, the error is logged
     * with lookupKeys[0] before the input, and value keeps its previous content.
     */
    private void parseValue(String string) {
        try {
            this.value = Float.parseFloat(string);
        }
        catch (Exception e) {
            Logger.getLogger(this.getClass()).error(lookupKeys[0] + string, e);
        }
    }

    // Strings are stored XOR-encoded with a five-character key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // The key cycles through 81, 13, 96, 64 and 16 by index modulo 5, so index 6 uses 13.
        // Applying the same XOR again gives back the input.
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 81;
                    break;
                case 1:
                    key = 13;
                    break;
                case 2:
                    key = 96;
                    break;
                case 3:
                    key = 64;
                    break;
                default:
                    key = 16;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    static {
        tagName = decode("");
        String[] keys = new String[2];
        keys[0] = decode("");
        keys[1] = decode("");
        lookupKeys = keys;
    }
}
