package com.nokia.em.bts.common.commissioning.view;

import com.nokia.widgets.text.NumberRangeValidator;
import com.nokia.widgets.text.PValidationEvent;
import com.nokia.widgets.text.PValidationException;
import com.nokia.widgets.util.WidgetResources;

import java.text.DecimalFormat;
import java.text.MessageFormat;

import javax.swing.text.BadLocationException;

/**
 * Number range validator for number that has fractional part.
 */
public class DoubleNumberRangeValidator extends NumberRangeValidator {
    private static final int DEFAULT_PRECISION = 1;

    private int myPrecision;

    /**
     * Constructor of validator.
     *
     * @param minValue
     *            minimum allowed value of number
     * @param maxValue
     *            maximum allowed value of number
     */
    public DoubleNumberRangeValidator(final double minValue, final double maxValue) {
        this(minValue, maxValue, DEFAULT_PRECISION);
    }

    /**
     * Constructor of validator.
     *
     * @param minValue
     *            minimum allowed value of number
     * @param maxValue
     *            maximum allowed value of number
     * @param precision
     *            precision of number (count of digits in fractional part)
     */
    public DoubleNumberRangeValidator(final double minValue, final double maxValue, final int precision) {
        super(minValue, maxValue);

        setPrecision(precision);
    }

    @Override
    public void validate(final PValidationEvent e) throws PValidationException {
        String strText = "";
        try {
            // The whole document is checked, not just the inserted part, so the full resulting
            // value is validated.
            strText = e.getDocument().getText(0, e.getDocument().getLength());
        } catch (final BadLocationException ble) {
            throw new PValidationException();
        }

        // Empty or blank text passes, so a cleared field is not reported as out of range.
        if (strText.trim().length() == 0) {
            return;
        }

        try {
            double inputValue = Double.parseDouble(strText);
            // Both bounds are inclusive; only values strictly outside them are rejected.
            if (inputValue < getMinValue() || inputValue > getMaxValue()) {

                String message = WidgetResources.getString("OutOfRange_Text");

                // Builds the pattern from the precision, so precision 2 gives "0.00" and the
                // bounds 0 and 5 show as "0.00" and "5.00".
                DecimalFormat decimalFormat = new DecimalFormat(generateDecimalFormatString(myPrecision));
                message = MessageFormat.format(message, strText, decimalFormat.format(getMinValue()), decimalFormat
                        .format(getMaxValue()));
                throw new PValidationException(message);
            }
        } catch (final NumberFormatException nfe) {
            throw new PValidationException();
        }
    }

    /**
     * Generate decimal format string from given precision.
     * 
     * @param precision
     *            precision of number
     * @return decimal format string
     */
    private String generateDecimalFormatString(final int precision) {
        // Always keeps at least one integer digit; precision 0 gives "0", with no decimal point,
        // and precision 3 gives "0.000".
        StringBuilder decimalFormatString = new StringBuilder("0");
        if (precision > 0) {
            decimalFormatString.append(".");
        }
        for (int i = 0; i < precision; i++) {
            decimalFormatString.append("0");
        }
        return decimalFormatString.toString();
    }

    public int getPrecision() {
        return myPrecision;
    }

    /**
     * Negative precision falls back to DEFAULT_PRECISION, so the pattern builder never gets a
     * negative count.
     */
    public void setPrecision(final int precision) {
        if (precision >= 0) {
            myPrecision = precision;
        } else {
            myPrecision = DEFAULT_PRECISION;
        }
    }
}
