/*
 * Builds a status message by reading a type and a name from the child nodes of a DOM node. Child
 * names and trimmed values are compared against a lookupKeys table, which the static initializer
 * fills through decode. The type starts at 28 and the name stays null unless a matching child
 * supplies it.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetStatus extends MasterMessage {

    /**
     * Holds 28 by default. A lookupKeys[2] child whose text matches lookupKeys[3] or lookupKeys[1]
     * sets it to 36 or 37.
     */
    private int type;
    /**
     * Remains null when no child named lookupKeys[0] carries text.
     */
    private String name;
    
    public CoreAssetStatus(int reqId, Node nodeWithId)
            throws Exception{

        super(reqId);
        type = 28;

        NodeList list = nodeWithId.getChildNodes();

        for (int i = 0; i < list.getLength(); i++) {

            org.w3c.dom.Node currentNode = list.item(i);

            // Skips children whose first child is missing or has a null value, so both trim calls
            // below always get a string.
            if (!currentNode.hasChildNodes()
                    || currentNode.getFirstChild() == null
                    || currentNode.getFirstChild().getNodeValue() == null) {
                continue;
            }

            // Matching uses equals, so comparison is exact and case-sensitive after trimming. A
            // later matching child can overwrite an earlier type.
            if (currentNode.getNodeName().equals(lookupKeys[2])) {

                String content =
                        currentNode.getFirstChild().getNodeValue().trim();

                // If the type was not found here,
                // the default will be used.

                if (content.equals(lookupKeys[3])) {
                    type = 36;
                } else if (content.equals(lookupKeys[1])) {
                    type = 37;
                }
            }

            // If several children match, the last one's trimmed text becomes the name.
            if (currentNode.getNodeName().equals(lookupKeys[0])) {
                
                name = currentNode.getFirstChild().getNodeValue().trim();
            }
        }
    }

    public int getType() {

        return type;
    }

    public String getName() {
        return name;
    }

    private static final String keyAlpha;
    private static final String keyDelta;
    private static final String keyGamma;
    private static final String keyBeta;

    private static final String[] lookupKeys;

    // Decodes an XOR-obfuscated string constant.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // Uses the same five-step key cycle with different keys. For example, index 3 gives 3 % 5
        // = 3 and so key 83.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 12;
                    break;
                case 1:
                    key = 78;
                    break;
                case 2:
                    key = 24;
                    break;
                case 3:
                    key = 83;
                    break;
                default:
                    key = 45;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    static {

        keyBeta = decode("");
        keyGamma = decode("");
        keyAlpha = decode("");
        keyDelta = decode("");

        // Filled at class initialization, before any constructor indexes slots 0 through 3.
        lookupKeys = new String[4];

        lookupKeys[0] = decode("");
        lookupKeys[1] = decode("");
        lookupKeys[2] = decode("");
        lookupKeys[3] = decode("");
    }
}
