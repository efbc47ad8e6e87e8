package com.nokia.widgets.text;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.text.BadLocationException;

/**
 * <p/>
 * This class implements the PValidationListener interface and can be added as
 * a validation listener for PTextField. This validation listener will restrict the input
 * in the PTextField to one of the predefined integer values.
 * </p>
 */

public class IntegerListValidator implements PValidationListener {

    /**
     * This is the caller's list itself, so later changes the caller makes to it change which
     * values are accepted.
     */
    private List myValidValues;

    /**
     * Constructs a IntegerListValidator object with specified values.
     *
     * @param validValues list which contains all valid values of the IntegerListValidator.
     *                    All elements of valuesarray must be Integer objects.
     */
    public IntegerListValidator(List validValues) {
        // The check runs before assignment, so a list containing a non-Integer is never stored.
        checkListValidity(validValues);
        myValidValues = validValues;
    }

    /**
     * Constructs a IntegerListValidator object with specified values.
     *
     * @param validValues array which contains all valid values of the IntegerListValidator.
     */
    public IntegerListValidator(int[] validValues) {
        // The array is copied into a new list, so later changes to the array have no effect.
        myValidValues = asIntegerList(validValues);
    }

    /**
     * Allows to set allowable values for this validation class.
     *
     * @param validValues list which contains all valid values of the IntegerListValidator.
     *                    All elements of valuesarray must be Integer objects.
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
     * Checks validity of given list
     * @param values list
     */
    protected void checkListValidity(List values) {
        // A null list passes this check.
        if (values != null) {
            Iterator i = values.iterator();
            while (i.hasNext()) {
                Object value = i.next();
                if (!(value instanceof Integer)) {
                    throw new IllegalArgumentException("The \'" + value + "\' is not instance of Integer.");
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
            // Integer.valueOf does not trim, so text with surrounding spaces fails. The resulting
            // Integer matches only Integer elements, which is why the list is type-checked.
            Integer value = Integer.valueOf(strText);
            if (!myValidValues.contains(value)) {
                throw new PValidationException();
            }

        } catch (NumberFormatException ex) {
            // Non-numeric and out-of-int-range text are reported the same way as a value missing
            // from the list.
            throw new PValidationException();
        }
    }

    /**
     * Converts given int array to List
     */
    private static List<Integer> asIntegerList(int[] values) {
        List<Integer> result = new ArrayList<Integer>();
        for (int idx = 0; idx < values.length; idx++) {
            // Each int is autoboxed to an Integer so contains matches in validate.
            result.add(values[idx]);
        }
        return result;
    }

}
