/*
 * A message type whose single label text is produced once when the class loads and shared by every
 * instance; the constructors only forward the id, and optionally a target, to the parent, and
 * getText hands back the shared value unchanged.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

public class LabelTextMessage
    extends BtsMessage
{
    private final static String text;
    static {
        // each character is XOR-ed with a five-character key, by position
        char[] chars = "".toCharArray();
        int len = chars.length;
        int i = 0;
        do {
            int ch;
            // The key character depends on position modulo 5, so i = 5 uses the same key as i = 0.
            switch (i % 5) {
                case 0:
                    ch = chars[i] ^ '\033';
                    break;
                case 1:
                    ch = chars[i] ^ 'S';
                    break;
                case 2:
                    ch = chars[i] ^ 'P';
                    break;
                case 3:
                    ch = chars[i] ^ '7';
                    break;
                default:
                    ch = chars[i] ^ '\024';
                    break;
            }
            chars[i] = (char)ch;
            i++;
        } while (i < len);
        text = new String(chars).intern();
    };

    public LabelTextMessage(int messageId) {
        super(messageId);
    }

    public LabelTextMessage(int messageId, MessageTarget target) {
        super(messageId, target);
    }

    /**
     * No per-instance state is involved, so every instance returns the same String object.
     */
    public String getText() {
        return text;
    }
}
