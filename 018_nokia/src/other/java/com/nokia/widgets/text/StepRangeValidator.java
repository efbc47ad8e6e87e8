/*
 * Extends the range check with a step rule. A value passes only if it lies within the inclusive
 * bounds and its distance from the minimum is an exact multiple of the step. Both the subtraction
 * and the remainder run on BigDecimal, so decimal steps are tested on their shortest decimal form
 * rather than on binary doubles. On failure the message carries the text, the minimum, the next
 * allowed value after the minimum and the maximum.
 */
package com.nokia.widgets.text;

import java.math.BigDecimal;
import java.text.MessageFormat;

import javax.swing.text.BadLocationException;

import com.nokia.widgets.util.Messages;

/**
 * A <code>InputValidator</code> for checking numbers and decimals within a range but also checking step count.
 *
 */
public class StepRangeValidator extends RangeValidator {

    /**
     * Step between allowed values; the constructor rejects zero, since the remainder in validate
     * would otherwise divide by zero.
     */
    protected double step;
    protected int precision = -1;

    /**
     * Creates a step range validator.
     *
     * @param minimum The lower bound.
     * @param maximum The upper bound.
     * @param step    The step between values.
     */
    public StepRangeValidator(double minimum, double maximum, double step) {
        super(minimum, maximum);

        // Comparing as BigDecimal treats 0.0 and -0.0 alike, so both are rejected.
        if (BigDecimal.valueOf(step).compareTo(BigDecimal.ZERO) == 0) {
            throw new IllegalArgumentException(strings[0]);
        }

        this.step = step;
    }

    /**
     * Creates a step range validator.
     *
     * @param minimum The lower bound.
     * @param maximum The upper bound.
     * @param step    The step between values.
     * @param precision Decimal precision.
     */
    public StepRangeValidator(double minimum, double maximum, double step, int precision) {
        this(minimum, maximum, step);

        this.precision = precision;
    }

    public void setStep(double step) {
        this.step = step;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    @Override
    public void validate(ValidationContext context) throws InvalidInputException {
        String text = null;

        try {
            text = context.getDocument().getText(0, context.getDocument().getLength());
        } catch (BadLocationException ble) {
            throw new InvalidInputException();
        }

        if (text.trim().length() == 0) {
            return;
        }

        try {
            // BigDecimal.valueOf goes through the double's string form, so with a minimum of 0.1
            // and text "0.7" the difference is exactly 0.6.
            BigDecimal temp = BigDecimal.valueOf(Double.parseDouble(text)).subtract(BigDecimal.valueOf(getMinimum()));

            // With a minimum of 0 and a step of 0.5, "1.5" leaves remainder 0 and passes. "1.2"
            // leaves 0.2 and fails, even though it is within range.
            if (isOutOfRange(Double.parseDouble(text)) ||
                temp.remainder(BigDecimal.valueOf(step)).compareTo(BigDecimal.ZERO) != 0) {
                String msg = Messages.getString(strings[1]);

                if (context.getDocument() != null &&
                    (context.getDocument() instanceof BoundedIntDocument ||
                     context.getDocument() instanceof BoundedLongDocument)) {
                    // Integer and long documents get rounded numbers, with the next allowed value
                    // shown as the rounded minimum plus the rounded step.
                    msg = MessageFormat.format(msg, text, String.valueOf(Math.round(getMinimum())),
                                               String.valueOf(Math.round(getMinimum()) + Math.round(step)),
                                               String.valueOf(Math.round(getMaximum())));
                }

                String stepStr = String.valueOf(step);
                String minStr = String.valueOf(getMinimum());

                int stepPrecision = stepStr.substring(stepStr.indexOf("")).length() - 1;
                int minPrecision = minStr.substring(minStr.indexOf("")).length() - 1;
                // new BigDecimal(double) keeps the full binary expansion of minimum plus step.
                // setScale, using the larger of the two computed precisions and half-up rounding,
                // turns it into a short decimal for the message.
                BigDecimal nextValue = new BigDecimal(getMinimum() + step);

                msg = MessageFormat.format(msg, text, String.valueOf(getMinimum()), String.valueOf(nextValue.setScale(Math.max(stepPrecision, minPrecision), BigDecimal.ROUND_HALF_UP)), String.valueOf(getMaximum()));

                throw new InvalidInputException(msg);
            }
        } catch (NumberFormatException nfe) {
            // Unparseable text fails without a message, as in the parent class.
            throw new InvalidInputException();
        }
    }

    static {
        String[] encoded = { "", "" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int index = 0;
            // Each character is XORed with one of five key values in turn
            do {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 119;
                        break;
                    case 1:
                        key = 23;
                        break;
                    case 2:
                        key = 81;
                        break;
                    case 3:
                        key = 2;
                        break;
                    default:
                        key = 53;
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
