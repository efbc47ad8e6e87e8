package com.nokia.widgets.spinner;

import javax.swing.SpinnerNumberModel;

/**
 * SpinnerNumberModel holding {@link Long} values.
 * <p>
 * When setValue(Object) is used with a String parameter, the string is parsed to a {@link Long}; an empty string sets the
 * value to {@code null}.
 */
public class SpinnerLongModel extends SpinnerNumberModel {
    /**
     * This holds the model's real value, and getValue and getNumber return it instead of the
     * superclass value. Null stands for an empty field.
     */
    private Long myValue;
    private boolean myNonSequenceValuesAllowed = false;

    /**
     * Constructs a SpinnerLongModel with minimum and maximum limits. The value must be given and it must be within limits. Step
     * parameter must be between minimum and maximum difference.
     * 
     * @param value Initial value of the model.
     * @param minimum Minimum value of the model.
     * @param maximum Maximum value of the model.
     * @param stepSize Stepsize of the model.
     */
    public SpinnerLongModel(long value, long minimum, long maximum, long stepSize) {
        this(value, minimum, maximum, stepSize, false);
    }

    /**
     * Constructs a SpinnerLongModel with minimum and maximum limits. The value must be given and it must be within limits. Step
     * parameter must be between minimum and maximum difference.
     * 
     * @param value Initial value of the model.
     * @param minimum Minimum value of the model.
     * @param maximum Maximum value of the model.
     * @param stepSize Stepsize of the model.
     * @param allowNonSequenceValues If true allows non sequence values, other than minimum + n * stepSize.
     */
    public SpinnerLongModel(long value, long minimum, long maximum, long stepSize, boolean allowNonSequenceValues) {
        // SpinnerNumberModel rejects a value outside minimum..maximum with
        // IllegalArgumentException.
        super(new Long(value), new Long(minimum), new Long(maximum), new Long(stepSize));
        myValue = value;
        myNonSequenceValuesAllowed = allowNonSequenceValues;
    }

    /**
     * Constructs a SpinnerLongModel without minimum or maximum limits. The initial value will be set to zero.
     */
    public SpinnerLongModel() {
        // This model has no limits, step 1, and sequence values only. Increments are counted from
        // zero.
        super(Long.valueOf(0), null, null, Long.valueOf(1));
        myValue = 0l;
    }

    public boolean isNonSequenceValuesAllowed() {
        return myNonSequenceValuesAllowed;
    }

    /**
     * Sets the current value of this <code>SpinnerModel</code>. If <code>value</code> is a {@link Long} or {@code null} a new
     * value is set and {@code ChangeEvents} are fired. If {@code value} is an empty String, the value is set to {@code null};
     * any other String is parsed to {@code Long}. If value cannot be parsed to {@code Long} value is not changed.
     * 
     * @param value New value to be set to this model.
     */
    @Override
    public void setValue(Object value) {
        if (value == null && myValue == null) {
            return;
        } else if (value != null && value.equals(myValue)) {
            return;
        } else if (value instanceof Long) {
            myValue = (Long) value;
            fireStateChanged();
        } else if (value == null) {
            myValue = null;
            fireStateChanged();
        } else if (value instanceof String) {
            String text = (String) value;
            // An empty string when the value is already null falls through to parsing. That
            // throws, so nothing changes and no event fires.
            if ("".equals(text) && myValue != null) { // Cancelled focus from an empty text field.
                myValue = null; // Update the model value to null.
                fireStateChanged(); // and fire state change to update text field and change it to prompt mode.
                return;
            }
            try {
                myValue = Long.valueOf(value.toString()); // Parse the string to the long value.
                // If the value cannot be parsed, simply leave the value as is and do not send ChangeEvent.
                fireStateChanged();
            } catch (NumberFormatException e) {
            }
        }
    }

    /**
     * Returns the value of this <code>SpinnerModel</code> as Long.
     * 
     * @return The latest value of the model.
     */
    @Override
    public Number getNumber() {
        return myValue;
    }

    /**
     * Returns the <em>current value</em> of this model.
     * 
     * @return value of this model
     */
    @Override
    public Object getValue() {
        return myValue;
    }

    /**
     * Returns the next legal value of this model's sequence. If the current value is {@code null}, the minimum is returned.
     * 
     * @return The next value in this sequence or null if sequence has reached the end.
     */
    @Override
    public Object getNextValue() {
        // In the no-limit model the minimum is null, so the spinner stays empty.
        if (myValue == null) {
            return getMinimum();
        }
        return incrementValue(1l);
    }

    /**
     * Returns the previous element of this model's sequence. If the current value is {@code null}, the maximum is returned.
     * 
     * @return The previous value in this sequence or null if sequence has reached the beginning.
     */
    @Override
    public Object getPreviousValue() {
        if (myValue == null) {
            return getMaximum();
        }
        return incrementValue(-1l);
    }

    /**
     * Returns (as {@link Long}) the maximum allowed value or {@code null} for none.
     * 
     * @return Maximum value (as Long) for this model or null for no limit.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Comparable<Long> getMaximum() {
        return (Comparable<Long>) super.getMaximum();
    }

    /**
     * Returns (as {@link Long}) the minimum allowed value or {@code null} for none.
     * 
     * @return Minimum value (as Long) for this model or null for no limit.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Comparable<Long> getMinimum() {
        return (Comparable<Long>) super.getMinimum();
    }

    /**
     * Increments value by one step in direction defined in method arguments. A value that is not on a step counted from the
     * minimum is moved to the nearest step in the given direction.
     * 
     * @param dir Direction of the step, negative for down, positive for up.
     * @return The new long value, or null if it would cross a limit.
     */
    private Long incrementValue(long dir) {
        // Worked example with minimum 1 and step 5: for value 8, diff is 7 and the remainder is 2.
        // Going up gives 13 - 2 = 11 and going down gives 3 + 5 - 2 = 6; both are steps from 1.
        // For value 11 the remainder is 0, so the plain 16 or 6 is kept. Sums near the long limits
        // wrap around unchecked.
        Long newValue = myValue + getStepSize().longValue() * dir;
        long diff = myValue;

        // Without a minimum, steps are counted from zero.
        if (getMinimum() instanceof Long) {
            diff -= (Long) getMinimum(); // Normalize value to 0 in order to get the correct remainder.
        }

        // floorMod keeps the remainder in [0, step) even when the value lies below the minimum. A
        // step size of 0 makes it throw ArithmeticException.
        Long remainder = Math.floorMod(diff, getStepSize().longValue()); // distance to last available step

        if (remainder != 0) {
            if (dir > 0) {
                newValue -= remainder;
            } else {
                newValue += getStepSize().longValue() - remainder; // = newValue -= (mod - step)
            }
        }

        // Above the maximum, null is returned in either direction, and the spinner keeps its
        // value.
        if (getMaximum() != null && getMaximum().compareTo(newValue) < 0) { // newValue > maximum
            return null;
        } else if (getMinimum() != null && getMinimum().compareTo(newValue) > 0) { // newValue < minimum
            // Below the minimum, stepping down gives null. Stepping up snaps to the minimum, so a
            // typed value under the range recovers with one press.
            if (dir < 0) {
                return null;
            } else {
                return (Long) getMinimum();
            }
        }
        return newValue;
    }
}
