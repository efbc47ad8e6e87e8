package com.nokia.em.poseidon.widgets.uicl.text;

import static org.junit.Assert.assertEquals;

import com.nokia.widgets.text.PValidationEvent;
import com.nokia.widgets.text.PValidationException;

import javax.swing.JTextField;

import org.junit.Test;

/**
 * The range and step check of the framework's numeric text fields.
 */
public class DiscontinuousNumberRangeValidatorTest {

    /**
     * Runs the validator on a field holding the text. Any validation exception counts as invalid.
     */
    private static String check(DiscontinuousNumberRangeValidator validator, String text) {
        JTextField field = new JTextField(text);
        try {
            validator.validate(new PValidationEvent(field, field.getDocument()));
            return "valid";
        } catch (PValidationException e) {
            return "invalid";
        }
    }

    @Test
    public void valuesMustLieInTheRangeOnTheSteps() {
        // Values from 0.5 to 10 on multiples of 0.5, as the checks below show.
        DiscontinuousNumberRangeValidator validator = new DiscontinuousNumberRangeValidator(0.5, 10, 0.5);
        // An empty field is valid.
        assertEquals("valid", check(validator, ""));
        assertEquals("valid", check(validator, "0.5"));
        assertEquals("valid", check(validator, "7.5"));
        // 7.3 is within the range but not on a step.
        assertEquals("invalid", check(validator, "7.3"));
        assertEquals("invalid", check(validator, "10.5"));
        // 0 is a multiple of the step but lies below the minimum.
        assertEquals("invalid", check(validator, "0"));
        assertEquals("invalid", check(validator, "abc"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void aZeroStepIsRefused() {
        // The constructor itself refuses a step of 0.
        new DiscontinuousNumberRangeValidator(0, 10, 0);
    }
}
