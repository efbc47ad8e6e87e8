/*
 * A BTS message whose payload is one fixed string, computed once when the class loads and returned
 * unchanged by every buildPayload call, so every instance sends the same content under its own
 * scenario id.
 */
package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class ConfigDataMessage extends BtsMessage {

    private static final String CONTENT = decode("");

    public ConfigDataMessage(int scenarioId) {
        super(scenarioId);
    }

    @Override
    protected String buildPayload() {
        return CONTENT;
    }

    // Undoes the XOR masking of the string literal.
    private static String decode(String encoded) {
        // Each char is XORed with a key chosen by its position modulo 5, so the five keys repeat
        // in a cycle, e.g. index 7 uses the key for case 2; because XOR is its own inverse,
        // applying the same cycle again gives back the input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 11;
                    break;
                case 1:
                    key = 117;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 102;
                    break;
                default:
                    key = 110;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // The result is interned, so equal decoded strings share one instance.
        return new String(chars).intern();
    }
}
