/*
 * Holds a duration as a long, either passed in directly or parsed from the text of the node's
 * child elements named keys[0]. When no such child is found, the duration stays -1.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.BaseMessage;

public class DurationMessage extends BaseMessage {

    private long duration;

    public DurationMessage(final int messageId, final long duration) {
        super(messageId);
        this.duration = duration;
    }

    public DurationMessage(final int messageId, final Node node) throws Exception {
        super(messageId);

        // string starts as keys[2], so the error message still has text if the first value cannot
        // be read.
        String string = keys[2];
        this.duration = -1;
        final NodeList list = node.getChildNodes();

        for (int i = 0; i < list.getLength(); i++) {
            // Children with no content or another name are skipped; if several children match, the
            // last parsed value wins.
            if ((list.item(i).getFirstChild() == null) || !list.item(i).getNodeName().equals(keys[0])) {
                continue;
            }
            try {
                string = list.item(i).getFirstChild().getNodeValue().trim();
                duration = Long.parseLong(string);
            } catch (final Exception e) {
                // Any failure, including a non-numeric value, becomes one exception whose message
                // places the offending text between keys[1] and keys[3].
                throw new Exception(keys[1] + string + keys[3]);
            }
        }
    }

    public final long getDuration() {
        return this.duration;
    }

    private static final String key;

    private static final String[] keys;
    static {
        // XOR-obfuscated string table, decoded with a repeating five-value key
        final String[] encoded = new String[] { "", "", "", "", "" };
        final String[] decoded = new String[encoded.length];

        for (int n = 0; n < encoded.length; n++) {
            final char[] chars = encoded[n].toCharArray();
            int i = 0;
            while (i < chars.length) {
                chars[i] ^= (char) ((i % 5 == 0) ? 5 : (i % 5 == 1) ? 19 : (i % 5 == 2) ? 105 : (i % 5 == 3) ? 5
                        : 45);
                i++;
            }
            decoded[n] = new String(chars).intern();
        }

        key = decoded[0];

        // decoded[0] goes to key, and decoded[1] to decoded[4] become keys[0] to keys[3]; for
        // example, character index 3 is XORed with 5.
        final String[] table = new String[4];
        System.arraycopy(decoded, 1, table, 0, table.length);
        keys = table;
    }
}
