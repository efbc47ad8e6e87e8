/*
 * A message type whose text is assembled from two character tables restored once when the class
 * loads; every instance shares those tables, so getText yields the same characters whatever id or
 * target the instance was built with.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

public class ComposedTextMessage
    extends BtsMessage
{
    /**
     * Filled once by the static block; getText places entry 1 before entry 0.
     */
    private final static String strings[];
    static {
        String[] encoded = { "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            // each character is XOR-ed with a five-character key, by position
            char[] chars = encoded[n].toCharArray();
            int len = chars.length;
            int i = 0;
            do {
                int ch;
                // The key slot repeats every five positions: for example, i = 6 gives 6 % 5 = 1,
                // so the seventh character uses the same key as the second.
                switch (i % 5) {
                    case 0:
                        ch = chars[i] ^ 'L';
                        break;
                    case 1:
                        ch = chars[i] ^ 'z';
                        break;
                    case 2:
                        ch = chars[i] ^ '\001';
                        break;
                    case 3:
                        ch = chars[i] ^ '\t';
                        break;
                    default:
                        ch = chars[i] ^ 'v';
                        break;
                }
                chars[i] = (char)ch;
                i++;
            } while (i < len);
            // Interning means equal results share a single String instance across the program.
            strings[n] = new String(chars).intern();
        }
    };

    public ComposedTextMessage(int messageId) {
        super(messageId);
    }

    public ComposedTextMessage(int messageId, MessageTarget target) {
        super(messageId, target);
    }

    /**
     * Each call builds a new String from the shared tables, so callers get a fresh object but
     * equal content every time.
     */
    public String getText() {
        StringBuilder sb = new StringBuilder();
        sb.append(strings[1]).append(strings[0]);
        return sb.toString();
    }
}
