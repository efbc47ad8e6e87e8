/*
 * Holds a numeric code that is either passed in directly or parsed from a DOM element. The parsing
 * constructor starts at -1 and looks among direct children for one named tagNames[3]. It compares
 * that child's trimmed text against seven stored strings, each mapped to a fixed code, and
 * unmatched text leaves -1. Any child that is neither that element nor a text node makes the
 * constructor throw, so whitespace between elements is accepted but extra elements are not.
 * getCode returns whatever the chosen constructor stored.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetCodeElement extends MasterMessage {

    private int code;

    /**
     * The value is stored as the code without any check, and no DOM or string table is involved.
     */
    public CoreAssetCodeElement(int message, int applicationFlag) {
        super(message);
        code = applicationFlag;
    }

    public CoreAssetCodeElement(int message, final Node parentNode)
            throws Exception {
        super(message);
        // -1 marks that no recognized value was found. It remains if no code element exists or its
        // text matches none of the stored strings.
        code = -1;
        NodeList nodes = parentNode.getChildNodes();
        for (int index = 0; index < nodes.getLength(); index++) {
            try {
                String debugNodeName = nodes.item(index).getNodeName();

                // The first-child test is part of the same condition, so a code element with no
                // content falls through to the else branch. Because it is not a text node, it is
                // rejected too.
                if (debugNodeName.compareTo(tagNames[3]) == 0
                        && nodes.item(index).getFirstChild() != null) {
                    String nodeValue = nodes.item(index).getFirstChild()
                            .getNodeValue().trim();
                    // The tests run in a fixed order and the first equal string wins. If several
                    // code elements appear, the last one with recognized text decides, because
                    // each match overwrites code.
                    if (nodeValue.compareTo(tagNames[5]) == 0) {
                        code = 36;
                    } else if (nodeValue.compareTo(tagNames[8]) == 0) {
                        code = 77;
                    } else if (nodeValue.compareTo(tagNames[4]) == 0) {
                        code = 79;
                    } else if (nodeValue.compareTo(tagNames[7]) == 0) {
                        code = 80;
                    } else if (nodeValue.compareTo(tagNames[1]) == 0) {
                        code = 82;
                    } else if (nodeValue.compareTo(tagNames[0]) == 0) {
                        code = 83;
                    } else if (nodeValue.compareTo(tagNames[6]) == 0) {
                        code = 139;
                    }
                } else if (nodes.item(index).getNodeType() != Node.TEXT_NODE) {
                    // Any other element beside the code element is rejected
                    throw new InstantiationException(tagNames[2]);
                }

            } catch (Exception e) {
                // The exception is rethrown unchanged, so a rejected child aborts construction.
                throw e;
            }
        }
    }

    public final int getCode() {
        return code;
    }

    private static final String keyAlpha, keyBeta, keyGamma, keyDelta, keyEpsilon, keyZeta, keyEta, keyTheta;

    private static final String[] tagNames;

	static {
		keyDelta = decode("");
		keyEpsilon = decode("");
		keyZeta = decode("");
		keyAlpha = decode("");
		keyGamma = decode("");
		keyTheta = decode("");
		keyEta = decode("");
		keyBeta = decode("");
		tagNames = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode("") };
	}

    // Strings are stored XOR-masked with a five-step repeating mask
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 98;
                    break;
                case 1:
                    mask = 45;
                    break;
                case 2:
                    mask = 79;
                    break;
                case 3:
                    mask = 18;
                    break;
                default:
                    mask = 63;
                    break;
            }
            // For example, index 6 gives 6 % 5 = 1, so mask 45 is used. Applying the same mask
            // again restores the char.
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

}
