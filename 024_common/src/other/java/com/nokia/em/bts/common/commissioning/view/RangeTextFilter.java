/*
 * Number filter that accepts empty text or a number inside the inherited minimum and maximum.
 * validate reads the whole document, lets blank text pass, rejects text that won't parse, and for
 * out-of-range numbers throws a ValidationException. That exception's message shows the text and
 * both bounds, formatted with a pattern built from precision.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.text.DecimalFormat;
import java.text.MessageFormat;

import javax.swing.text.BadLocationException;

import com.jalsalor.widgets.text.NumberTextFilter;
import com.jalsalor.widgets.text.TextValidationContext;
import com.jalsalor.widgets.text.ValidationException;
import com.jalsalor.widgets.util.WidgetMessages;

public class RangeTextFilter extends NumberTextFilter {

    /**
     * Decimal places used only to format the bounds in error messages; setPrecision keeps it at
     * zero or above.
     */
    private int precision;
    
    public RangeTextFilter(double minValue, double maxValue) {
        // Defaults to one decimal place.
        this(minValue, maxValue, 1);
    }
        
    public RangeTextFilter(double minValue, double maxValue, int precision) {
        super(minValue, maxValue);
        setPrecision(precision);
    }
        
    public void validate(TextValidationContext context) throws ValidationException {
        String text = "";
        try {
            // A BadLocationException while reading the text is reported as a validation failure
            // with no message.
            text = context.getDocument().getText(0, context.getDocument().getLength());
        } catch (BadLocationException e) {
            throw new ValidationException();
        }

        // Whitespace-only text also counts as empty.
        if (text.trim().length() == 0) {
            return; // Allow to clear the field
        }
        
        try {
            double value = Double.parseDouble(text);
            // Both bounds are inclusive, so with min 0 and max 10 the value 10 passes and 10.5
            // fails.
            if (value < getMinimum() || value > getMaximum()) {
                String pattern = WidgetMessages.get(errorMessage);
                DecimalFormat formatter = new DecimalFormat(buildPattern(precision));
                // MessageFormat arguments are, in order, the typed text, the formatted minimum and
                // the formatted maximum.
                String message = MessageFormat.format(pattern, text, "" + formatter.format(getMinimum()), "" + formatter.format(getMaximum()));
                throw new ValidationException(message);
            }
        } catch (NumberFormatException e) {
            // Text such as "1,5" or "abc" fails to parse and is rejected with no message.
            throw new ValidationException();
        }
    }   

    private String buildPattern(int precision) {
        // Appends one piece when precision is positive and one piece per decimal place.
        StringBuilder formatExpression = new StringBuilder("");
        if (precision > 0) {
            formatExpression.append("");
        }
        for (int i = 0; i < precision; i++) {
            formatExpression.append("");
            if (BalloonValidationView.breakFlag != 0) {
                break;
            }
        }
        return formatExpression.toString();
    }

    public int getPrecision() {
        return precision;
    }

    /**
     * Sets precision for Validation purpose. If precision is negative it will be set to 1
     * @param precision number of decimal places
     */
    public void setPrecision(int precision) {
        // For example, -3 becomes 1 while 0 and 2 are kept.
        this.precision = (precision >= 0? precision: 1);
    }

    private static final String errorMessage = decode("");

    /** Restores a string constant that is stored in scrambled form. */
    private static String decode(String encoded) {
        // Same XOR scheme as in CommissioningTable, with different masks per position modulo 5.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 11;
                    break;
                case 1:
                    mask = 81;
                    break;
                case 2:
                    mask = 80;
                    break;
                case 3:
                    mask = 20;
                    break;
                default:
                    mask = 34;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
