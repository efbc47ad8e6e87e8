package com.jalsalor.widgets.spinner;

import java.math.BigDecimal;

import javax.swing.SpinnerNumberModel;

/**
 * {@link DecimalSpinnerModel} is a special SpinnerModel which is able to handle BigDecimal values. So it allows
 * calculations without rounding errors.
 * 
 */
public class DecimalSpinnerModel extends SpinnerNumberModel {
    /** Places values after the delimiter */
    private int decimalPlaces;
    /** BigDecimal value of spinner */
    private BigDecimal value;
    /** Set the spinner component in a carousel mode */
    private boolean wrapping =false;

    /**
     * Creates new Instance of {@link DecimalSpinnerModel}.
     * 
     * @param value
     *            Initial value of spinner
     * @param minimum
     *            Minimum spinner value
     * @param maximum
     *            Maximum spinner value
     * @param stepSize
     *            Step size of spinner
     * @param decimalPlaces
     *            Count of decimal places
     */
    public DecimalSpinnerModel(double value, double minimum, double maximum, double stepSize, int decimalPlaces) {
        
        this(value, minimum, maximum, stepSize, decimalPlaces, false);
    }
    
    /**
     * Creates new Instance of {@link DecimalSpinnerModel}.
     * 
     * @param value
     *            Initial value of spinner
     * @param minimum
     *            Minimum spinner value
     * @param maximum
     *            Maximum spinner value
     * @param stepSize
     *            Step size of spinner
     * @param decimalPlaces
     *            Count of decimal places
     * @param wrapping
     *            Flag if spinner should work in carousel mode or not
     */
    public DecimalSpinnerModel(double value, double minimum, double maximum, double stepSize, int decimalPlaces, boolean wrapping) {
        
        super(value, minimum, maximum, stepSize);
        this.value = BigDecimal.valueOf(value);
        this.decimalPlaces = decimalPlaces;
        this.wrapping = wrapping;
    }
    
    /**
     * Getter for decimal places
     * 
     * @return decimal places
     */
    public int getDecimalPlaces() {
        
        return this.decimalPlaces;
    }
    
    /**
     * Flag to indicate carousel operation
     * 
     * @return flag
     */
    public boolean isWrapping() {
        
        return this.wrapping;
    }

    /**
     * Setter for spinner value. Only {@link BigDecimal} and {@link Double} values are allowed.
     * 
     * @param value
     *            new value of Spinner
     */
    @Override
    public void setValue(Object value) {
        
        if (value == null && this.value == null)
            return;
        if (value != null && value.equals(this.value))
            return;
        if (value instanceof Double) {
            this.value = BigDecimal.valueOf((Double)value);
            fireStateChanged();
        }
        if (value instanceof BigDecimal) {
            this.value = (BigDecimal)value;
            fireStateChanged();
        }
        if (value == null) {
            this.value = (BigDecimal)null;
            fireStateChanged();
        }
    }

    /**
     * Getter for spinner value
     * 
     * @return spinner value
     */
    @Override
    public Object getValue() {
        
        return value;
    }

    /**
     * Getter for spinner value
     * 
     * @return spinner value
     */
    @Override
    public Number getNumber() {
        
        return value;
    }

    /**
     * Calculates next value of spinner and returns this value.
     * 
     * @return next spinner value
     */
    @Override
    public Object getNextValue() {
        
        // If value is null, set to minimum
        if (this.value == null) {
            return getMinimum();
        }

        return adjustValue(1);

    }

    /**
     * Calculates the previous value of spinner and returns this value.
     * 
     * @return previous spinner value
     */
    @Override
    public Object getPreviousValue() {
        
        // if value is null, return null
        if (this.value == null) {
            return null;
        }
        
        return adjustValue(-1);
    }

    /**
     * Calculates current value with regards to step size. If negative coef is passed the Value will be
     * decreased.
     * 
     * @param coef
     *            number of steps to move
     * @return the adjusted value, or null if it lies outside the allowed range
     */
    private BigDecimal adjustValue(int coef) {

        // Get current value
        BigDecimal currentValue = (BigDecimal)getValue();
        // Get stepsize
        BigDecimal stepSize = BigDecimal.valueOf((Double)getStepSize());
        // Get maximum
        BigDecimal maximum = BigDecimal.valueOf((Double)getMaximum());
        // Get minimum
        BigDecimal minimum = BigDecimal.valueOf((Double)getMinimum());
        
        // Calculate the next(previous) value with regrad to coef
        BigDecimal tempValue = currentValue.add(stepSize.multiply(BigDecimal.valueOf(coef)));
        
        // Modulo calculation to handle stepsize with regards to minimum.
        BigDecimal inter = tempValue.subtract(minimum).remainder(stepSize);
        // if the new value is not aligned to the step grid, the remainder is not zero
        int comp = inter.compareTo(BigDecimal.ZERO);
        if (comp != 0) {
           
            if (coef > 0) {
                // if the remainder is positive, subtract it from the new value
                if (comp > 0) {
                    tempValue = tempValue.subtract(inter);
                // if not, subtract step size and remainder from the new value
                } else {
                    tempValue = tempValue.subtract(stepSize.add(inter));
                }
            } else {
                // If value shall be decreased and the remainder is bigger than zero ->
                // add stepsize minus remainder to next value
                if (comp > 0) {
                    tempValue = tempValue.add(stepSize.subtract(inter));
                // remainder is smaller than zero and value shall be decreased -> subtract it from next value
                } else {
                    tempValue = tempValue.subtract(inter);
                }
            }

        }
                
        // set the decimal places
        tempValue = tempValue.setScale(decimalPlaces, BigDecimal.ROUND_HALF_DOWN);
        
        
        // if maximum is not null and smaller than new value
        if (maximum != null) {
            if (maximum.compareTo(tempValue) < 0) {
                // return null to keep current value
                return null;
            }
        }
        // if minimum is not null and bigger than new value
        if (minimum != null) {
            if (minimum.compareTo(tempValue) > 0) {
                // when decreasing keep the current value, otherwise snap to the minimum
                if (coef < 0)
                    return null;
                return minimum;
            }
        }

        // return new value
        return tempValue;
    }
}
