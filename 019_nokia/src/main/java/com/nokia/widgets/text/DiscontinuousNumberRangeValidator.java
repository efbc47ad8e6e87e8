package com.nokia.widgets.text;

import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.text.BadLocationException;

/**
 * A {@link NumberRangeValidator} that also accepts only multiples of a step. When a number of
 * decimals is given, the value and the step are compared at that precision.
 */
public class DiscontinuousNumberRangeValidator extends NumberRangeValidator {

    protected double myStep;
    /**
     * -1 means no rounding: the value and the step are compared at their exact decimal values.
     */
    protected int myDecimals = -1;

    public DiscontinuousNumberRangeValidator(double minValue, double maxValue, double stepValue) {
        super(minValue, maxValue);
        setStep(stepValue);
    }

    public DiscontinuousNumberRangeValidator(double minValue, double maxValue, double stepValue, int decimals) {
        this(minValue, maxValue, stepValue);
        myDecimals = decimals;
    }

    /** The step; 0 is refused. */
    public void setStep(double stepValue) {
        // With a zero step the remainder below would divide by zero and throw ArithmeticException.
        if (stepValue == 0) {
            throw new IllegalArgumentException();
        }
        myStep = stepValue;
    }

    public double getStep() {
        return myStep;
    }

    public void validate(PValidationEvent event) throws PValidationException {
        // The range check runs first, and its refusal ends the check.
        super.validate(event);
        String value;
        try {
            value = event.getDocument().getText(0, event.getDocument().getLength());
        } catch (BadLocationException e) {
            throw new PValidationException();
        }
        if (value.trim().length() == 0) {
            return;
        }
        try {
            BigDecimal number = new BigDecimal(value.trim());
            // BigDecimal.valueOf goes through the double's shortest decimal text, so a step of 0.1
            // is exactly 0.1 and not its binary approximation.
            BigDecimal step = BigDecimal.valueOf(myStep);
            if (myDecimals >= 0) {
                // With 2 decimals, 0.305 rounds to 0.31. Against a step of 0.05 that leaves 0.01,
                // so it is refused, while 0.3 passes.
                number = number.setScale(myDecimals, RoundingMode.HALF_UP);
                step = step.setScale(myDecimals, RoundingMode.HALF_UP);
            }
            // compareTo ignores scale, so a remainder of 0.00 counts as zero. The multiples are
            // counted from 0, not from the minimum.
            if (number.remainder(step).compareTo(BigDecimal.ZERO) != 0) {
                throw new PValidationException();
            }
        } catch (NumberFormatException e) {
            throw new PValidationException();
        }
    }
}
