/*
 * Builds one display line for a parsed SFP item by formatting its name and value, each followed by
 * an optional message. formatMessage places them into one of three MessageFormat patterns, chosen
 * by which of the two fields are non-blank. formatField and withLeadingSpace produce the per-field
 * text, and a single space is returned when no pattern applies.
 */
package com.nokia.em.bts.coreasset.application.sfp;

import com.nokia.em.bts.coreasset.application.sfp.parser.SfpItem;
import com.nokia.em.bts.coreasset.application.tools.ToolBase;

import java.text.MessageFormat;

public class SfpMessageFormatter {

    private static final String NAME_VALUE = decode("");
    private static final String NAME = decode("");
    private static final String VALUE = decode("");

    /* Reverses the XOR encoding of the string constants */
    private static String decode(final String text) {
        final char[] chars = text.toCharArray();
        int index = 0;
        do {
            final int key;
            switch (index % 5) {
                case 0:
                    key = 37;
                    break;
                case 1:
                    key = 98;
                    break;
                case 2:
                    key = 102;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 46;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    public String formatMessage(final SfpItem sfpItem, final String msg) {
        final int switchMode = SfpSwitch.mode;
        String result = " ";

        final String name = sfpItem.getName();
        final String value = sfpItem.getValue();

        // Both fields are formatted up front even when only one is used; a blank field becomes a
        // single space.
        final String formatedName = formatField(name, msg);
        final String formatedValue = formatField(value, msg);

        if (name != null && !name.trim().isEmpty() && value != null && !value.trim().isEmpty()) {
            result = MessageFormat.format(NAME_VALUE, formatedName, formatedValue);
            return result;
        }

        // Reached when name or value is blank. Example: name "Temp" with value "" uses NAME; name
        // and value both null return " "; a blank name with a non-null value falls through to
        // VALUE.
        if (name != null && !name.trim().isEmpty() || value == null) {
            if (name != null && (value == null || value.trim().isEmpty())) {
                result = MessageFormat.format(NAME, formatedName);
                return result;
            }
            if (switchMode != 0) {
                ToolBase.flagCount++;
            }
            return result;
        }

        result = MessageFormat.format(VALUE, formatedValue);
        return result;
    }

    public String formatField(final String name, final String msg) {
        String result = " ";
        // Example: name "Temp" and msg "dBm" give "Temp dBm"; a null or blank msg gives "Temp"; a
        // null or blank name gives " " regardless of msg.
        if (name != null && !name.trim().isEmpty()) {
            final String value = withLeadingSpace(msg);
            result = name + value;
        }
        return result;
    }

    private String withLeadingSpace(final String msg) {
        String result = "";
        if (msg != null && !msg.trim().isEmpty()) {
            result = " " + msg;
        }
        return result;
    }

}
