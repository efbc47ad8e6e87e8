/*
 * Checks text typed into an InputField against RangeDocument's minimum and maximum. Empty or
 * whitespace-only text passes. Text that is not a number raises a ValidationException with no
 * message. An out-of-range number raises one whose message is a localized pattern filled with the
 * input and both bounds, the bounds formatted by a DecimalFormat pattern built from the decimals
 * count.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.text.DecimalFormat;
import java.text.MessageFormat;

import javax.swing.text.BadLocationException;

import com.nokia.widgets.text.InputField;
import com.nokia.widgets.text.RangeDocument;
import com.nokia.widgets.text.ValidationException;
import com.nokia.widgets.util.Messages;

public class RangeInputVerifier extends RangeDocument
{
    /**
     * Never negative, because setDecimals replaces negative values with DEFAULT_DECIMALS.
     */
    private int decimals;
    private static final String messageKey;
    private static final int DEFAULT_DECIMALS = 1;

    // XOR-decodes the stored message key
    static
    {
        char[] chars = "".toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 6;
                    break;
                case 1:
                    key = 52;
                    break;
                case 2:
                    key = 41;
                    break;
                case 3:
                    key = 96;
                    break;
                default:
                    key = 39;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        messageKey = new String(chars).intern();
    }

    public RangeInputVerifier(double min, double max) {
        this(min, max, DEFAULT_DECIMALS);
    }

    public RangeInputVerifier(double min, double max, int decimals) {
        super(min, max);
        this.setDecimals(decimals);
    }

    public void verify(InputField input) throws ValidationException {
        String textFieldString;
        try {
            textFieldString = input.getDocument().getText(0, input.getDocument().getLength());
        }
        catch (BadLocationException ble) {
            // A read failure is reported as a plain validation failure, with no message.
            throw new ValidationException();
        }

        // Blank input counts as valid here.
        if (textFieldString.trim().length() == 0) {
            return;
        }

        try {
            // Double.parseDouble ignores leading and trailing whitespace. Example: with bounds 0
            // and 10, "12.5" parses but fails the range check, so the message gets "12.5" and the
            // two formatted bounds.
            double numberValue = Double.parseDouble(textFieldString);

            // Both bounds are inclusive; a value equal to the minimum or maximum passes.
            if (numberValue < getMinimum() || numberValue > getMaximum()) {
                String pattern = Messages.getString(messageKey);
                DecimalFormat rangeFormat = new DecimalFormat(buildPattern(decimals));

                String errorMessage = MessageFormat.format(pattern,
                    textFieldString,
                    rangeFormat.format(getMinimum()),
                    rangeFormat.format(getMaximum()));

                throw new ValidationException(errorMessage);
            }
        }
        catch (NumberFormatException nfe) {
            throw new ValidationException();
        }
    }

    /**
     * Adds one fragment when decimals is positive, then one more for each decimal place, so 0
     * gives only the starting text.
     */
    private String buildPattern(int decimals) {
        StringBuilder pattern = new StringBuilder("");

        try {
            if (decimals > 0) {
                pattern.append("");
            }

            for (int i = 0; i < decimals; i++) {
                pattern.append("");
            }
        } catch (NumberFormatException nfe) {
            throw nfe;
        }

        return pattern.toString();
    }

    public int getDecimals() {
        return decimals;
    }

    public void setDecimals(int decimals) {
        // Zero is kept as given; only negative input falls back to 1.
        this.decimals = (decimals >= 0) ? decimals : DEFAULT_DECIMALS;
    }
}
