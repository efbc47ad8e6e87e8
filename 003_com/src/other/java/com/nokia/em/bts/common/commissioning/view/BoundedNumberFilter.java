package com.nokia.em.bts.common.commissioning.view;

import com.nokia.widgets.text.DocumentHolder;
import com.nokia.widgets.text.RangeFilter;
import com.nokia.widgets.text.ValidationException;
import com.nokia.widgets.util.WidgetMessages;

import java.text.DecimalFormat;
import java.text.MessageFormat;

import javax.swing.text.BadLocationException;

/**
 * Number filter that accepts only values within a range.
 */
public class BoundedNumberFilter extends RangeFilter {

    /**
     * Default precision, if no custom precision was specified 
     */
    private static final int DEFAULT_PRECISION = 1;

    private int precision;

    /**
     * Message key of the range error.
     * {0} is the erroneous value.
     * {1} and {2} are minimum and maximum values.
     */
    private static final String message = decode("");

    /**
     * Constructor taking values range and default precision
     * @param min minimum value
     * @param max maximum value
     */
    public BoundedNumberFilter(final double min, final double max) {
        this(min, max, DEFAULT_PRECISION);
    }

    /**
     * Constructor taking values range and precision
     * @param min minimum value
     * @param max maximum value
     * @param precis precision
     */
    public BoundedNumberFilter(final double min, final double max, final int precis) {
        super(min, max);
        setPrecision(precis);
    }

    /**
     * Reverses the XOR obfuscation of a string constant.
     * @param encoded obfuscated string
     * @return decoded string
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 10;
                    break;
                case 1:
                    key = 52;
                    break;
                case 2:
                    key = 63;
                    break;
                case 3:
                    key = 108;
                    break;
                default:
                    key = 19;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Validates that the text is empty or a number within the range.
     * @param object holder of the document to validate
     * @throws ValidationException if the text is not a number or out of range
     */
    public void validate(final DocumentHolder object) throws ValidationException {
        final String val;
        try {
            val = object.getDocument().getText(0, object.getDocument().getLength());
        } catch (BadLocationException e) {
            throw new ValidationException();
        }

        if (val.trim().length() == 0) {
            return;
        }

        try {
            final double value = Double.parseDouble(val);
            if (value < getMinimum() || value > getMaximum()) {
                final String msg = WidgetMessages.getString(message);
                
                final DecimalFormat df
                    = new DecimalFormat(buildZeroPattern(precision));
                final String errorMessage =
                    MessageFormat.format(msg, val, df.format(getMinimum()), df.format(getMaximum()));
                throw new ValidationException(errorMessage);
            }
        } catch (NumberFormatException e) {
            throw new ValidationException();
        }
    }

    private String buildZeroPattern(final int precision) {
    	int singleFlag = ValidatingBalloonPanel.singleFlag;
        final StringBuilder sb = new StringBuilder("");
        try{
        	if (precision > 0) {
                sb.append("");
            }
            for (int i = 0; i < precision; ++i) {
                sb.append("");
                if(singleFlag != 0){
                	break;
                }
            }
            
        }catch (NumberFormatException exception){
        	throw exception;
        }
        return sb.toString();
    }

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(final int precision) {
        if (precision < 0) { 
            this.precision = DEFAULT_PRECISION;
        } else {
        	this.precision = precision;
        }
    }

}
