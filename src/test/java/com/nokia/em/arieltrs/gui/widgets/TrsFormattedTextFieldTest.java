package com.nokia.em.arieltrs.gui.widgets;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * A mandatory field is flagged as required but missing while it is empty, and not once a value
 * has been entered.
 */
public class TrsFormattedTextFieldTest {

    @Test
    public void emptyMandatoryFieldIsMissingAndAFiveCharacterEntryIsNot() {
        TrsFormattedTextField field = new TrsFormattedTextField();
        field.setMandatoryEntry(true);
        assertTrue(field.isRequiredButMissing());

        // With any non-empty text the field is no longer missing. Five characters are used here.
        field.setText("12345");
        assertFalse(field.isRequiredButMissing());
    }
}
