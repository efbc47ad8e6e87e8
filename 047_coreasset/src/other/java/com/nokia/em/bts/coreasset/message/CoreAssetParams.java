/*
 * Builds a message holding a text, a numeric code and a level, either straight from caller values
 * or by scanning the child nodes of a DOM node. The parsing constructor compares child names and
 * trimmed child text against the lookupKeys table. The static initializer fills that table through
 * decode when the class is initialized. Fields that no child supplies keep the defaults of
 * lookupKeys[6] for text and -1 for code and level.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetParams extends MasterMessage {

    /**
     * When parsed, this holds the trimmed text of the last child named lookupKeys[2]. Otherwise it
     * holds lookupKeys[6].
     */
    private String text;
    /**
     * Parsing sets this to 72, 73 or 74, or leaves it at -1. The caller-value constructor stores
     * any int unchecked.
     */
    private int code;
    private int level;

    public CoreAssetParams(int messageType, String newText, int newCode,
            int newLevel) {

        super(messageType);
        text = newText;
        code = newCode;
        level = newLevel;

    }

    /**
     * Defaults are set before the loop, so a node with no matching children still gives text
     * lookupKeys[6], code -1 and level -1.
     */
    public CoreAssetParams(int messageType, Node nodeWithId) throws Exception {

        super(messageType);
        
        text = lookupKeys[6];
        code = -1;
        level = -1;

        NodeList list = nodeWithId.getChildNodes();

        // Children are checked in document order and each match overwrites its field, so the last
        // matching child wins. A later unrecognised code or level value keeps the number mapped
        // earlier.
        for (int i = 0; i < list.getLength(); i++) {

            // A matching child with no first child is skipped, so the text read below has a node
            // to read from.
            if (list.item(i).getNodeName().compareTo(lookupKeys[2]) == 0
                    && list.item(i).getFirstChild() != null) {

                text =
                        list.item(i).getFirstChild().getNodeValue().trim();
            }

            if (list.item(i).getNodeName().compareTo(lookupKeys[8]) == 0
                    && list.item(i).getFirstChild() != null) {

                String codeString =
                        list.item(i).getFirstChild().getNodeValue().trim();

                // For example, a child whose trimmed text equals lookupKeys[0] gives code 73. Text
                // matching none of the three keys leaves code unchanged.
                if (codeString.compareTo(lookupKeys[4]) == 0) {
                    code = 72;
                } else if (codeString.compareTo(lookupKeys[0]) == 0) {
                    code = 73;
                } else if (codeString.compareTo(lookupKeys[1]) == 0) {
                    code = 74;
                }
            }

            if (list.item(i).getNodeName().compareTo(lookupKeys[3]) == 0
                    && list.item(i).getFirstChild() != null) {

                String levelString =
                        list.item(i).getFirstChild().getNodeValue().trim();

                // Only two level strings are recognised, mapping to 36 and 37. Any other text
                // keeps the current level.
                if (levelString.compareTo(lookupKeys[7]) == 0) {
                    level = 36;
                } else if (levelString.compareTo(lookupKeys[5]) == 0) {
                    level = 37;
                }
            }
        }
    }

    public final int getLevel() {
        return level;
    }

    public final int getCode() {
        return code;
    }

    public final String getText() {
        return text;
    }

    private static final String keyGamma;
    private static final String keyTheta;
    private static final String keyAlpha;
    private static final String keyDelta;
    private static final String keyEpsilon;
    private static final String keyBeta;
    private static final String keyEta;
    private static final String keyZeta;

    private static final String[] lookupKeys;

    // Decodes an XOR-obfuscated string constant.
    private static String decode(String encoded) {
        // Each character is XORed with one of five keys chosen by its index modulo 5. For example,
        // index 7 gives 7 % 5 = 2 and so key 87. Applying the same pass twice restores the input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 90;
                    break;
                case 2:
                    key = 87;
                    break;
                case 3:
                    key = 105;
                    break;
                default:
                    key = 35;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the pooled instance, so equal results share one object.
        return new String(chars).intern();
    }

    static {

        keyAlpha = decode("");
        keyZeta = decode("");
        keyGamma = decode("");
        keyDelta = decode("");
        keyEpsilon = decode("");
        keyTheta = decode("");
        keyEta = decode("");
        keyBeta = decode("");

        // The table is filled during class initialization, before any constructor can index it.
        // The parsing constructor reads all nine slots.
        lookupKeys = new String[9];

        lookupKeys[0] = decode("");
        lookupKeys[1] = decode("");
        lookupKeys[2] = decode("");
        lookupKeys[3] = decode("");
        lookupKeys[4] = decode("");
        lookupKeys[5] = decode("");
        lookupKeys[6] = decode("");
        lookupKeys[7] = decode("");
        lookupKeys[8] = decode("");
    }
}
