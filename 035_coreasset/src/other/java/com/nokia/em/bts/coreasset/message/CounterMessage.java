/*
 * Carries one long counter value, either passed in directly or read from the children of an XML
 * node. The parsing constructor scans the node's direct children for tags matching texts[1] and
 * parses each one's first-child text as a long. Any parse failure is wrapped in an Exception whose
 * message embeds the raw text. Tag names and message fragments come from the texts table filled in
 * the static initializer.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/**
 * Parse the XML response which contains counter value
 */
public class CounterMessage extends MasterMessage {

    private long value;
    private static final String SPARE_TEXT;
    /**
     * Length of packed attributes: 4
     * using java/lang/String.intern
     */
    private static final String[] texts;


    public CounterMessage(final int messageId, final long counterValue) {
        super(messageId);
        value = counterValue;
    }

    public CounterMessage(final int messageId, final Node node) throws Exception {
        super(messageId);

        // value_temp starts as texts[0], so the error message has text even if the failure happens
        // before the node value is read.
        String value_temp = texts[0];

        // -1 stays in place when no matching child with content exists.
        value = -1;

        final NodeList returnedList = node.getChildNodes();

        try {
            for (int i = 0; i < returnedList.getLength(); i++) {
                // Children without a first child, such as empty elements, are skipped before the
                // name check.
                if (returnedList.item(i).getFirstChild() != null) {
                    if (returnedList.item(i).getNodeName().equals(texts[1])) {
                        try {
                            value_temp = returnedList.item(i).getFirstChild().getNodeValue().trim();
                            // Every matching child is parsed, so the last one wins. Text such as
                            // "42" gives 42, while "12x" or a number beyond the long range fails
                            // to parse.
                            value = Long.parseLong(value_temp);
                        } catch (Exception e) {
                            // The message is texts[3], then the raw text, then texts[2]; the
                            // original exception is not attached as a cause.
                            throw new Exception(new StringBuilder(texts[3]).append(value_temp).append(texts[2]).toString());
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw e;
        }
    }

    public final long getValue() {
        return value;
    }

    static {
        SPARE_TEXT = decode("");
        texts = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode("")
        };
    }

    /**
     * Undoes the XOR masking of the string constants
     */
    private static String decode(String text) {
        // Keys cycle by position modulo 5; for example, position 9 gives 9 % 5 = 4 and falls to
        // the default key 20.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 74;
                break;
            case 1:
                key = 124;
                break;
            case 2:
                key = 40;
                break;
            case 3:
                key = 30;
                break;
            default:
                key = 20;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
