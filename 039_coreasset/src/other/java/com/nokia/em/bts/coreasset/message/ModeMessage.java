/*
 * Reads a mode element into a numeric code and a name. Each child with non-null text is examined.
 * A child named keys[1] sets code to 36 when its trimmed text equals keys[2], and to 37 when it
 * equals keys[0]. A child named keys[3] supplies name. Code stays 28 when no such text is seen,
 * and name stays null when its element is absent. A later matching child overwrites what an
 * earlier one set.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ModeMessage extends MasterMessage
{
    private static final String[] keys;

    private int code;
    private String name;
    
    public ModeMessage (final int msgType, final Node modeNode) throws Exception
    {
        super( msgType );
        this.code = 28;
        final int validationMode = TypedMessage.validationMode;
        final NodeList list = modeNode.getChildNodes();
        for (int i = 0; i < list.getLength(); ++i) {
            final Node node = list.item(i);
            // Together these three guards make sure getFirstChild().getNodeValue() is non-null
            // before trim is called.
            if (!node.hasChildNodes()) {
                continue;
            }
            if (node.getFirstChild() == null) {
                continue;
            }
            if (node.getFirstChild().getNodeValue() == null) {
                continue;
            }
            if (node.getNodeName().equals(ModeMessage.keys[1])) {
                final String s = node.getFirstChild().getNodeValue().trim();
                // With validationMode 0, a match sets 36 and moves to the next child. Otherwise
                // the same text is also compared with keys[0], and unless it equals that, the
                // continue below skips the name check and code stays 36.
                if (s.equals(ModeMessage.keys[2])) {
                    this.code = 36;
                    if (validationMode == 0) {
                        continue;
                    }
                }
                if (!s.equals(ModeMessage.keys[0])) {
                    continue;
                }
                this.code = 37;
                // a non-zero validation mode goes on to the name check
                if (validationMode == 0) {
                    continue;
                }
            }
            // Reached for children not named keys[1], or in non-zero validation mode after code 37
            // is set.
            if (node.getNodeName().equals(ModeMessage.keys[3])) {
                this.name = node.getFirstChild().getNodeValue().trim();
            }
        }
    }
    
    static {
        // lookup names are stored XOR-masked and decoded once
        final String[] key = { "", "", "", "" };
        for (int n = 0; n < key.length; ++n) {
            final char[] chars = key[n].toCharArray();
            for (int i = 0; i < chars.length; ++i) {
                final int mask;
                // Same decoding scheme as the other messages, with this class's own five masks.
                switch (i % 5) {
                    case 0: {
                        mask = 94;
                        break;
                    }
                    case 1: {
                        mask = 106;
                        break;
                    }
                    case 2: {
                        mask = 83;
                        break;
                    }
                    case 3: {
                        mask = 120;
                        break;
                    }
                    default: {
                        mask = 93;
                        break;
                    }
                }
                chars[i] = (char)(chars[i] ^ mask);
            }
            key[n] = new String(chars).intern();
        }
        keys = key;
    }
    
    /**
     * Returns 28, 36 or 37.
     */
    public int getCode() {
        return this.code;
    }
    
    public String getName() {
        return this.name;
    }
}
