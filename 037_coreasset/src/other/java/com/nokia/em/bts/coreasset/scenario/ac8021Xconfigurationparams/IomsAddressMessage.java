/*
 * Builds a BTS message payload by wrapping the content of a ConfigSource between two fixed
 * strings. The static block fills STRINGS when the class loads, before any instance exists.
 * buildPayload reads config at call time, so the payload reflects the source's content when it is
 * built, not when the message was created.
 */
package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class IomsAddressMessage extends BtsMessage {

    private static final String[] STRINGS;

    static {
        String[] encoded = { "", "" };
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            // Uses this class's own five keys, so a string is only restored correctly if it was
            // masked with the same cycle.
            STRINGS[i] = decode(encoded[i]);
        }
    }

    private ConfigSource config;

    public IomsAddressMessage(int scenarioId, ConfigSource config) {
        super(scenarioId);
        this.config = config;
    }

    @Override
    protected String buildPayload() {
        StringBuilder sb = new StringBuilder();
        // Element 1 goes before the content and element 0 after it, so the array order is the
        // reverse of the output order.
        sb.append(STRINGS[1]);
        // A null config makes this throw NullPointerException, since the constructor stores it
        // without checking.
        sb.append(config.getContent());
        sb.append(STRINGS[0]);
        return sb.toString();
    }

    // Undoes the XOR masking of the string literals.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 46;
                    break;
                case 1:
                    key = 20;
                    break;
                case 2:
                    key = 37;
                    break;
                case 3:
                    key = 35;
                    break;
                default:
                    key = 67;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
