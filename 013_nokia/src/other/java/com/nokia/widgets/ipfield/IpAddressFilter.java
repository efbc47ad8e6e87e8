/*
 * Document filter for IPv4 text. Each replace builds the text as it would read after the edit and
 * splits it on the separator pattern into at most four groups. The edit is rejected through
 * handleInvalid unless every non-empty group has at most three characters, parses as an integer
 * and lies within its position's bounds. Only digits and '.' may be inserted at all, and an
 * accepted edit is passed unchanged to the superclass.
 */
package com.nokia.widgets.ipfield;

import com.nokia.widgets.text.InvalidInputNotifier;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class IpAddressFilter extends IpFieldFilter {
    private static final int MAX_DIGITS = 3;
    /**
     * Bounds are indexed by group position; minValues is zero-filled by default, so each group
     * must lie between 0 and 255.
     */
    private int[] maxValues = {255, 255, 255, 255};
    private int[] minValues = new int[4];
    private static final String separatorRegex;

    static {
        separatorRegex = decode("");
    }

    public IpAddressFilter(InvalidInputNotifier owner) {
        super(owner);
    }

    @Override
    public void replace(FilterBypass fb, int offset, int length, String text,
                        AttributeSet attr)
        throws BadLocationException {
        // A null replacement is treated as invalid, and the document is left unchanged.
        if (text == null) {
            handleInvalid();
            return;
        } else {
            for (int i = 0; i < text.length(); i++) {
                // Characters are checked before the candidate text is built; empty text passes
                // this loop.
                if (!Character.isDigit(text.charAt(i)) && text.charAt(i) != '.') {
                    handleInvalid();
                    return;
                }
            }
            String current = fb.getDocument().getText(0, fb.getDocument().getLength());
            StringBuffer currentBuffer = new StringBuffer(current);

            // The edit is applied to a copy, so the checks see the result. For example, inserting
            // "8" at offset 6 of "192.16" gives "192.168".
            currentBuffer.replace(offset, offset + length, text);
            // The limit of 4 leaves everything after the third split inside the last group.
            String[] numbers = currentBuffer.toString().split(separatorRegex, 4);
            // A '.' after the first character of the last group means a fifth group was attempted;
            // a '.' at its index 0 is not caught here.
            if (numbers[numbers.length - 1].indexOf('.') > 0) {
                handleInvalid();
                return;
            }

            for (int i = 0; i < numbers.length; i++) {
                // Empty groups are allowed, so a partly typed address is accepted.
                if (numbers[i].length() == 0) {
                    continue;
                }

                // A group longer than three characters, such as "0255", is rejected before
                // parsing.
                if (numbers[i].length() > MAX_DIGITS) {
                    handleInvalid();
                    return;
                }

                int value = -1;
                try {
                    // A group that is not a plain integer, such as one containing a '.', fails to
                    // parse and is rejected.
                    value = Integer.parseInt(numbers[i]);
                } catch (NumberFormatException ex) {
                    handleInvalid();
                    return;
                }
                // The index stays below 4 because of the split limit; for example, "300" exceeds
                // 255 and is rejected.
                if (value > maxValues[i] || value < minValues[i]) {
                    handleInvalid();
                    return;
                }
            }
        }
        // Reached only when every group passed, so the edit is applied to the real document.
        super.replace(fb, offset, length, text, attr);
    }

    /**
     * Reverses the XOR obfuscation of a string constant.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The same cycling XOR scheme as the other classes, with its own keys; for example,
            // index 3 gives key 31.
            switch (i % 5) {
                case 0:
                    key = 29;
                    break;
                case 1:
                    key = 70;
                    break;
                case 2:
                    key = 96;
                    break;
                case 3:
                    key = 31;
                    break;
                default:
                    key = 35;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
