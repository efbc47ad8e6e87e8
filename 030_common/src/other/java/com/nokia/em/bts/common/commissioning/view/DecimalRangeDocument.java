/*
 * Validates decimal text against an inclusive minimum and maximum. validate reads the whole
 * document, accepts blank text, and rejects unparsable text with a bare ValidationException. For
 * an out-of-range number it throws an exception whose message is a bundle pattern filled with the
 * text and both bounds, each formatted with a DecimalFormat whose pattern is built from the
 * precision.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.widgets.text.RangeValidator;
import com.nokia.widgets.text.ValidationContext;
import com.nokia.widgets.text.ValidationException;
import com.nokia.widgets.util.Messages;

import java.text.DecimalFormat;
import java.text.MessageFormat;

import javax.swing.text.BadLocationException;

public class DecimalRangeDocument extends RangeValidator {

    public DecimalRangeDocument(double d, double d1) {
        // Uses DEFAULT_PRECISION, which is one decimal place.
        this(d, d1, 1);
    }

    public DecimalRangeDocument(double d, double d1, int i) {
        super(d, d1);
        setPrecision(i);
    }

    /**
     * Builds the DecimalFormat pattern for error messages. The loop appends once for each decimal
     * place of precision.
     */
    private String buildPattern(int i) {
        boolean flag = ValidatingPanel.flag;
        StringBuilder stringbuilder = new StringBuilder("");
        try {
            if (i > 0)
                stringbuilder.append("");
        } catch (NumberFormatException numberformatexception) {
            throw numberformatexception;
        }
        for (int j = 0; j < i; j++) {
            stringbuilder.append("");
            if (flag)
                break;
        }
        return stringbuilder.toString();
    }

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int i) {
        // Only negative values are replaced: -3 becomes 1, while 0 and 4 are kept as given.
        precision = i < 0 ? 1 : i;
    }

    public void validate(ValidationContext context) throws ValidationException {
        String text;
        try {
            // Reading from offset 0 up to the current length stays inside the document. Any
            // BadLocationException is still turned into a ValidationException.
            text = context.getDocument().getText(0, context.getDocument().getLength());
        } catch (BadLocationException badlocationexception) {
            throw new ValidationException();
        }
        // Blank or whitespace-only text passes, so the field can be cleared. Range checks apply
        // only once something is typed.
        if (text.trim().length() == 0)
            return;

        try {
            double value = Double.parseDouble(text);
            // Both bounds are inclusive. With a minimum of 0 and a maximum of 10, "10" passes and
            // "12.5" throws.
            if (value < getMinimum() || value > getMaximum()) {
                String pattern = Messages.getString(lookupString);
                DecimalFormat decimalformat = new DecimalFormat(buildPattern(precision));
                // The pattern receives its arguments in this order: the raw text, the formatted
                // minimum, then the formatted maximum.
                String message = MessageFormat.format(pattern, new Object[] {
                    text, decimalformat.format(getMinimum()), decimalformat.format(getMaximum())
                });
                throw new ValidationException(message);
            }
        } catch (NumberFormatException numberformatexception) {
            throw new ValidationException();
        }
    }

    private static final int DEFAULT_PRECISION = 1;
    private int precision;
    private static final String lookupString;

    // The message key is stored XOR-encoded and decoded once at class load
    static {
        char[] chars = "".toCharArray();
        for (int position = 0; position < chars.length; position++) {
            int key;
            switch (position % 5) {
                case 0:
                    key = 15;
                    break;
                case 1:
                    key = 35;
                    break;
                case 2:
                    key = 39;
                    break;
                case 3:
                    key = 112;
                    break;
                default:
                    key = 117;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
        }
        lookupString = new String(chars).intern();
    }
}
