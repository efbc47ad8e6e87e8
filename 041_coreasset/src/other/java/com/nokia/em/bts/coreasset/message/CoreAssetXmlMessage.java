/*
 * Reads the direct children of one DOM node and stores three results: a type code, a sub-type code
 * and a serialized value, all read back through the getters. The text of a child named
 * lookupKeys[5] is turned into typeCode by an if-chain, and the text of a child named
 * lookupKeys[13] is turned into subTypeCode. A child named lookupKeys[9] is stored whole through
 * XmlTool.nodeToString. Children are scanned in document order, so a later matching child
 * overwrites an earlier result. When nothing matches, the defaults of -1, -1 and an empty string
 * stay in place.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.XmlTool;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetXmlMessage
    extends BaseMessage {
    /**
     * Stays -1 only when no child named lookupKeys[5] has text, because any unmatched text there
     * maps to 28.
     */
    private int typeCode = -1;
    /**
     * Has no fallback, so this stays -1, or keeps an earlier child's result, when the text matches
     * none of the five keys.
     */
    private int subTypeCode = -1;
    private String value = "";


    public CoreAssetXmlMessage(int type, Node nodes) throws Exception {
        super(type);

        NodeList children = nodes.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node curNode = children.item(i);
            // Only children that have their own children are checked for codes; a first child with
            // a null node value, such as a nested element, is skipped by the next test.
            if (curNode.hasChildNodes()) {

                try {
                    if (curNode.getFirstChild() != null && curNode.getFirstChild().getNodeValue() != null) {

                        if (curNode.getNodeName().equals(lookupKeys[5])) {

                            // Trimming lets text surrounded by whitespace or line breaks still
                            // match a key exactly.
                            String tmp = curNode.getFirstChild().getNodeValue().trim();

                            if (tmp.equals(lookupKeys[10])) {
                                this.typeCode = 36;
                            }
                            else if (tmp.equals(lookupKeys[11])) {
                                this.typeCode = 37;
                            }
                            else if (tmp.equals(lookupKeys[12])) {
                                this.typeCode = 66;
                            }
                            else if (tmp.equals(lookupKeys[8])) {
                                this.typeCode = 88;
                            }
                            else if (tmp.equals(lookupKeys[2])) {
                                this.typeCode = 89;
                            }
                            else if (tmp.equals(lookupKeys[4])) {
                                this.typeCode = 27;
                            }
                            else {
                                // Any other text, including an empty string after trimming, falls
                                // through to 28.
                                this.typeCode = 28;
                            }
                        }
                        else if (curNode.getNodeName().equals(lookupKeys[13])) {

                            String tmp = curNode.getFirstChild().getNodeValue().trim();
                            if (tmp.equals(lookupKeys[1])) {
                                this.subTypeCode = 90;
                            }
                            else if (tmp.equals(lookupKeys[7])) {
                                this.subTypeCode = 91;
                            }
                            else if (tmp.equals(lookupKeys[6])) {
                                this.subTypeCode = 92;
                            }
                            else if (tmp.equals(lookupKeys[3])) {
                                this.subTypeCode = 93;
                            }
                            else if (tmp.equals(lookupKeys[0])) {
                                this.subTypeCode = 94;
                            }

                        }
                    }

                }
                catch (Exception e) {
                    // The exception is rethrown unchanged to the caller, which the constructor's
                    // throws clause allows.
                    throw e;
                }
            }
            // checked for every child, whether or not it carried a code value
            if (curNode.getNodeName().equals(lookupKeys[9])) {
                // Stores the string XmlTool.nodeToString returns for the whole child node, not
                // only its text.
                this.value = XmlTool.nodeToString(curNode);
            }
        }
    }

    private static final String[] lookupKeys;

    // Strings are stored XOR-masked and decoded once when the class is loaded.
    static {
        // Same decoding loop as for labels, with its own five masks chosen by position modulo
        // five.
        String[] encoded = new String[] {"", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 24;
                        break;
                    case 1:
                        mask = 50;
                        break;
                    case 2:
                        mask = 14;
                        break;
                    case 3:
                        mask = 83;
                        break;
                    default:
                        mask = 75;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
                pos++;
            }
            while (pos < chars.length);
            decoded[n] = new String(chars).intern();
        }
        lookupKeys = decoded;
    }

    public int getTypeCode() {
        return typeCode;
    }

    public int getSubTypeCode() {
        return subTypeCode;
    }

    public String getValue() {
        return value;
    }
}
