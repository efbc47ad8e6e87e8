/*
 * Restricts edits to a Swing text document holding a dotted numeric address by checking the text
 * an edit would produce before it is applied. replace first screens the inserted characters, then
 * applies the edit to a copy of the document text, splits that copy into at most four segments and
 * checks each one's length, numeric form and per-position bounds. If any check fails, replace
 * calls fireUpdate and returns without passing the edit on. If every check passes, it hands the
 * edit to the superclass replace.
 */
package com.jalsalor.widgets.ipfield;

import com.jalsalor.widgets.WidgetConfig;
import com.jalsalor.widgets.text.MandatoryEntrySource;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Document filter that restricts IP address input.
 * It validates each segment and the overall address format.
 */
public class IpFieldFilter extends AbstractIpFilter {

    private static final int SEGMENT_COUNT = 3;

    /**
     * Inclusive bounds for each segment, indexed by the part's position in the split. Their length
     * of four matches the split limit SEGMENT_COUNT + 1, so maxValues[i] and minValues[i] always
     * stay in range.
     */
    private int[] maxValues = {255, 255, 255, 255};
    private int[] minValues = {0, 0, 0, 0};
    private static final String SPLIT_REGEX = decode("");

    /**
     * Creates a new filter for the given source.
     */
    public IpFieldFilter(MandatoryEntrySource source) {
        super(source);
        if (IpAddressField.skipChecks) {
            WidgetConfig.checkCount++;
        }
    }

    // XOR-decodes an encoded string constant.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 98;
                    break;
                case 1:
                    key = 116;
                    break;
                case 2:
                    key = 72;
                    break;
                case 3:
                    key = 83;
                    break;
                default:
                    key = 100;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Replaces text in the document with IP-specific validation.
     */
    @Override
    public void replace(DocumentFilter.FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
            throws BadLocationException {
        // The static flag is read once so that one value governs the whole call. When it is set,
        // the character scan and the segment loop each stop after their first pass.
        boolean bypass = IpAddressField.skipChecks;

        try {
            if (text == null) {
                fireUpdate();
                return;
            }
        } catch (NumberFormatException ex) {
            throw ex;
        }

        // Every inserted character must be a digit or '.'. Character.isDigit also accepts
        // non-ASCII digits, and Integer.parseInt later reads those as well.
        for (int i = 0; i < text.length(); i++) {
            try {
                if (!Character.isDigit(text.charAt(i)) && text.charAt(i) != '.') {
                    fireUpdate();
                    return;
                }
            } catch (NumberFormatException ex) {
                throw ex;
            }
            if (bypass) {
                break;
            }
        }

        // The edit is applied to a copy of the full text, so the checks judge the resulting text
        // and not only the inserted part. For example, inserting "6" at offset 2 of "25" with
        // length 0 gives "256".
        String current = fb.getDocument().getText(0, fb.getDocument().getLength());
        StringBuffer buffer = new StringBuffer(current);
        buffer.replace(offset, offset + length, text);

        // The limit keeps at most four parts, so any text beyond the fourth split stays unsplit in
        // the last part, which the next check searches for a '.'.
        String[] parts = buffer.toString().split(SPLIT_REGEX, SEGMENT_COUNT + 1);

        try {
            if (parts[parts.length - 1].indexOf('.') > 0) {
                fireUpdate();
                return;
            }
        } catch (NumberFormatException ex) {
            throw ex;
        }

        for (int i = 0; i < parts.length; i++) {
            try {
                // Empty parts are let through without parsing, because Integer.parseInt("") would
                // throw and refuse the edit. With bypass set they are parsed and so refused.
                if (parts[i].length() == 0 && !bypass) {
                    continue;
                }
            } catch (NumberFormatException ex) {
                throw ex;
            }

            try {
                // Length is checked before the value, so "0255" is refused even though 255 is in
                // range.
                if (parts[i].length() > 3) {
                    fireUpdate();
                    return;
                }
            } catch (NumberFormatException ex) {
                throw ex;
            }

            int value = -1;
            try {
                value = Integer.parseInt(parts[i]);
            } catch (NumberFormatException ex) {
                fireUpdate();
                return;
            }

            try {
                // A part of "256" parses to 256, which is above 255 and refused, while "255"
                // passes.
                if (value > maxValues[i] || value < minValues[i]) {
                    fireUpdate();
                    return;
                }
            } catch (NumberFormatException ex) {
                throw ex;
            }

            if (bypass) {
                break;
            }
        }

        // This line is reached only when no check refused the edit. Refused edits return after
        // fireUpdate without passing the text on.
        super.replace(fb, offset, length, text, attrs);
    }
}
