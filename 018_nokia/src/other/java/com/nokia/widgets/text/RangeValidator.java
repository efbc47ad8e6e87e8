/*
 * Checks that document text is either blank or a number between an inclusive minimum and maximum.
 * When the number falls outside, it throws InvalidInputException with a formatted message. The
 * bounds come from the constructor, the setters, or property change events carrying Number values,
 * so an instance registered as a listener follows bound changes made elsewhere.
 */
package com.nokia.widgets.text;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;

import javax.swing.text.BadLocationException;

import com.nokia.widgets.util.Messages;

/**
 * A <code>InputValidator</code> for checking numbers within a range.
 *
 */
public class RangeValidator implements InputValidator, PropertyChangeListener {

    private double minimum = Double.MIN_VALUE;
    private double maximum = Double.MAX_VALUE;

    /**
     * Creates a range validator.
     *
     * @param minimum The lower bound.
     * @param maximum The upper bound.
     */
    public RangeValidator(double minimum, double maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public void setMinimum(double minimum) {
        this.minimum = minimum;
    }

    public void setMaximum(double maximum) {
        this.maximum = maximum;
    }

    public double getMinimum() {
        return minimum;
    }

    public double getMaximum() {
        return maximum;
    }

    /**
     * Reads the whole document and accepts blank text; a read failure or unparseable text becomes
     * an InvalidInputException with no message.
     */
    @Override
    public void validate(ValidationContext context) throws InvalidInputException {
        String text = "";

        try {
            text = context.getDocument().getText(0, context.getDocument().getLength());
        } catch (BadLocationException ble) {
            throw new InvalidInputException();
        }

        if (text.trim().length() == 0) {
            return;
        }

        try {
            // Double.parseDouble ignores surrounding whitespace, so " 12 " is checked as 12.
            if (isOutOfRange(Double.parseDouble(text))) {
                String msg = Messages.getString(strings[0]);

                // For int and long documents the placeholders are filled with rounded bounds, so a
                // minimum of 1 and a maximum of 10 appear as "1" and "10". The general format
                // below would print them as "1.0" and "10.0".
                if (context.getDocument() != null &&
                    (context.getDocument() instanceof BoundedIntDocument ||
                     context.getDocument() instanceof BoundedLongDocument)) {
                    msg = MessageFormat.format(msg, text, String.valueOf(Math.round(minimum)),
                                               String.valueOf(Math.round(maximum)));
                }

                msg = MessageFormat.format(msg, text, String.valueOf(minimum),
                                           String.valueOf(maximum));

                throw new InvalidInputException(msg);
            }
        } catch (NumberFormatException nfe) {
            throw new InvalidInputException();
        }
    }

    /**
     * Number values of either watched property update the matching bound after conversion to
     * double; other property names and non-Number values, including null, leave both bounds
     * unchanged.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        String propertyName = evt.getPropertyName();
        Object newValue = evt.getNewValue();

        if (newValue instanceof Number) {
            Double number = ((Number)newValue).doubleValue();

            if (strings[2].equals(propertyName)) {
                minimum = number;
                return;
            }

            if (strings[1].equals(propertyName)) {
                maximum = number;
            }
        }
    }

    /**
     * Both bounds are inclusive: with a range of 1 to 10, the values 1 and 10 pass, while 0.5 and
     * 10.5 fail.
     */
    protected boolean isOutOfRange(double value) {
        if (value < minimum || value > maximum) {
            return true;
        } else {
            return false;
        }
    }

    static {
        // Builds the message key and the two property names by XORing each character of each entry
        // with five key values in rotation and interning the result. This runs at class load,
        // before any instance can read strings.
        String[] encoded = { "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int index = 0;
            // Each character is XORed with one of five key values in turn
            do {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 13;
                        break;
                    case 1:
                        key = 81;
                        break;
                    case 2:
                        key = 59;
                        break;
                    case 3:
                        key = 87;
                        break;
                    default:
                        key = 50;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            } while (index < chars.length);
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
    }

    private static final String[] strings;

}
