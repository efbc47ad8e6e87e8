/*
 * A BtsMessage that carries one fixed text. The text is decoded once at class load and shared by
 * every instance. Both constructors only pass the id, and optionally the origin, to the
 * superclass.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class CoreAssetTextMessage extends BtsMessage {
    /**
     * Static, so getText hands every instance the same interned string.
     */
    private static final String text = decode("");

    public CoreAssetTextMessage(final int messageId) {
        super(messageId);
    }

    public CoreAssetTextMessage(final int messageId, final MessageOrigin origin) {
        super(messageId, origin);
    }

    public String getText() {
        return text;
    }

    // constant strings are stored XOR-ed with a five-value key
    private static String decode(final String encoded) {
        // Uses the same scheme as the other message classes, but with its own five keys.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 74;
                    break;
                case 1:
                    key = 50;
                    break;
                case 2:
                    key = 90;
                    break;
                case 3:
                    key = 47;
                    break;
                default:
                    key = 113;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
