package com.nokia.widgets.text;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.text.BadLocationException;

/**
 * <p/>
 * This class implements the PValidationListener interface and can be added as
 * a validation listener for PTextField. This validation listener will restrict the input
 * in the PTextField to one of the predefined long values.
 * </p>
 */

public class LongListValidator implements PValidationListener {

    /**
     * This is the caller's list itself, so later changes the caller makes to it change which
     * values are accepted.
     */
    private List myValidValues;

    /**
     * Constructs a LongListValidator object with specified values.
     *
     * @param validValues list which contains all valid values of the LongListValidator.
     *                    All elements of valuesarray must be Long objects.
     */
    public LongListValidator(List validValues) {
        // The check runs before assignment, so a list containing a non-Long is never stored.
        checkListValidity(validValues);
        myValidValues = validValues;
    }

    /**
     * Constructs a LongListValidator object with specified values.
     *
     * @param validValues array which contains all valid values of the LongListValidator.
     */
    public LongListValidator(long[] validValues) {
        // The array is copied into a new list, so later changes to the array have no effect.
        myValidValues = asLongList(validValues);
    }

    /**
     * Allows to set allowable values for this validation class.
     *
     * @param validValues list which contains all valid values of the LongListValidator.
     *                    All elements of valuesarray must be Long objects.
     */
    public void setValues(List validValues) {
        checkListValidity(validValues);
        myValidValues = validValues;
    }

    /**
     * Returns list containing all the values which are allowed.
     */
    public List getValues() {
        return myValidValues;
    }

    /**
     * Check validity of given list
     *
     * @param values list
     */
    protected void checkListValidity(List values) {
        // A null list passes this check.
        if (values != null) {
            Iterator i = values.iterator();
            while (i.hasNext()) {
                Object value = i.next();
                if (!(value instanceof Long)) {
                    throw new IllegalArgumentException("The \'" + value + "\' is not instance of Long.");
                }
            }
        }
    }

    /**
     * This method validates the PValidationEvent. If the given event is invalid it will throw the
     * PValidationException with suitable exception message.
     * This method will get the text from the validation event document and will check
     * validity of this text. If text is invalid, PValidationException will be thrown.
     *
     * @param e The validation event that needs to be validated.
     * @throws PValidationException if the given event is invalid.
     */
    public void validate(PValidationEvent e) throws PValidationException {
        String strText = "";
        try {
            strText = e.getDocument().getText(0, e.getDocument().getLength());
        } catch (BadLocationException ble) {
            // Internal error - this should never happen
            throw new PValidationException();
        }

        // Blank or whitespace-only text always passes; requiring a value is left to other
        // validators.
        if (strText.trim().length() == 0) {
            // This validator should have no effect if the text is empty
            return;
        }

        try {
            // The Long produced here matches only Long elements, so an Integer 5 in the list would
            // never match "5". That is why the list is type-checked.
            Long value = Long.valueOf(strText);
            if (!myValidValues.contains(value)) {
                throw new PValidationException();
            }

        } catch (NumberFormatException ex) {
            // Non-numeric and out-of-long-range text are reported the same way as a value missing
            // from the list.
            throw new PValidationException();
        }
    }

    /**
     * Converts given long array to List
     */
    private static List<Long> asLongList(long[] values) {
        List<Long> result = new ArrayList<Long>();
        for (int idx = 0; idx < values.length; idx++) {
            // Each long is autoboxed to a Long so contains matches in validate.
            result.add(values[idx]);
        }
        return result;
    }
}
