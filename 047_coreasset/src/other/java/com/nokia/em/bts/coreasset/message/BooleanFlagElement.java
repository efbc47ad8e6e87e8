/*
 * Builds a message object from a DOM element by scanning its direct children for one whose name
 * equals tagNames[0] and reading that child's trimmed text. The flag starts true and becomes false
 * only when that text equals tagNames[1]; any other child or value leaves it as it is. All parsing
 * happens in the constructor, so isEnabled only returns the stored result, and the static block
 * must fill the string table before any instance is created.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BooleanFlagElement extends MasterMessage {

    private boolean enabled = true; // We assume default value is true

    public BooleanFlagElement(int messageNbr, final Node parentNode) throws Exception {
        super(messageNbr);

        NodeList nodes = parentNode.getChildNodes();
        // Only direct children are scanned, not deeper descendants. Once any matching child sets
        // the flag to false, a later child cannot set it back to true.
        for (int index = 0; index < nodes.getLength(); index++) {
            try {
                final String debugNodeName = nodes.item(index).getNodeName();

                if (debugNodeName.compareTo(tagNames[0]) == 0) {
                    // An element with no content has no first child, so it is skipped and the flag
                    // keeps its current value.
                    if (nodes.item(index).getFirstChild() != null) {
                        final String nodeValue = nodes.item(index).getFirstChild().getNodeValue().trim();
                        if (nodeValue.equals(tagNames[1])) {
                            enabled = false;
                        }
                    }
                }
            } catch (Exception e) {
                // The exception is rethrown unchanged, so any failure from the DOM calls leaves
                // the constructor and no instance is produced.
                throw e;
            }
        }
    }

    public final boolean isEnabled() {
        return enabled;
    }

    private static final String keyAlpha, keyBeta;

    private static final String[] tagNames;

	static {
		keyAlpha = decode("");
		keyBeta = decode("");
		tagNames = new String[] { decode(""), decode("") };
	}

    // Strings are stored XOR-masked with a five-step repeating mask
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 8;
                    break;
                case 1:
                    mask = 126;
                    break;
                case 2:
                    mask = 96;
                    break;
                case 3:
                    mask = 71;
                    break;
                default:
                    mask = 60;
                    break;
            }
            // The mask depends on the position modulo five, so index 7 uses the mask for index 2,
            // which is 96. XORing a char with the same mask twice gives back the original char.
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

}
