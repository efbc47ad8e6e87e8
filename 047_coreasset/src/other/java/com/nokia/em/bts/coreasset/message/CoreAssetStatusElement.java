/*
 * Parses a status code from a DOM element. Each direct child named tagNames[0] has its trimmed
 * first-child text compared with three stored strings, giving 36, 114 or 113. The code stays -1
 * when no such child exists or its text matches none of the strings. Unlike the other parsing
 * constructors, this one declares no checked exception.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetStatusElement extends MasterMessage {

    private int code = -1;

    public CoreAssetStatusElement(int message, final Node parentNode) {
        super(message);
        NodeList nodes = parentNode.getChildNodes();
        for (int index = 0; index < nodes.getLength(); index++) {
            // Each child with this name must have a first child, because its value is read
            // directly.
            if (nodes.item(index).getNodeName().compareTo(tagNames[0]) == 0) {
                String nodeValue = nodes.item(index).getFirstChild()
                        .getNodeValue().trim();
                // The tests run in the order tagNames[1], tagNames[3], tagNames[2]. A later
                // matching child with recognized text overwrites an earlier result.
                if (nodeValue.compareTo(tagNames[1]) == 0) {
                    code = 36;
                } else if (nodeValue.compareTo(tagNames[3]) == 0) {
                    code = 113;
                } else if (nodeValue.compareTo(tagNames[2]) == 0) {
                    code = 114;
                }
            }
        }
    }

    public int getCode() {
        return code;
    }

    private static final String keyAlpha, keyBeta, keyGamma, keyDelta;

    private static final String[] tagNames;

	static {
		keyBeta = decode("");
		keyAlpha = decode("");
		keyDelta = decode("");
		keyGamma = decode("");
		tagNames = new String[] { decode(""), decode(""), decode(""), decode("") };
	}

    // Strings are stored XOR-masked with a five-step repeating mask
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 46;
                    break;
                case 1:
                    mask = 95;
                    break;
                case 2:
                    mask = 50;
                    break;
                case 3:
                    mask = 42;
                    break;
                default:
                    mask = 14;
                    break;
            }
            // For example, index 9 gives 9 % 5 = 4, so the default mask 14 is used.
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

}
