package com.nokia.widgets.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.swing.event.DocumentEvent;
import javax.swing.text.PlainDocument;

import org.junit.Test;

/**
 * The rules of the number inputs that the text field factory puts together: the integer document
 * refuses what is out of its bounds and tells the field, the range validator follows the
 * document's bounds, the step and special-value validators accept their values only.
 */
public class NumberInputTest {

    /** Counts the refused inputs, as a text field does to flash. */
    static class Refusals implements ErrorReportingDocumentListener {
        int count;

        public void notifyUpdateError() {
            count++;
        }

        public void insertUpdate(DocumentEvent e) {
        }

        public void removeUpdate(DocumentEvent e) {
        }

        public void changedUpdate(DocumentEvent e) {
        }
    }

    private static PValidationEvent event(String text) throws Exception {
        PlainDocument doc = new PlainDocument();
        doc.insertString(0, text, null);
        return new PValidationEvent(new Object(), doc);
    }

    private static boolean accepts(PValidationListener v, String text) throws Exception {
        try {
            v.validate(event(text));
            return true;
        } catch (PValidationException e) {
            return false;
        }
    }

    @Test
    public void integerDocumentRefusesWhatLeavesItsBounds() throws Exception {
        IntegerDocument doc = new IntegerDocument(0, 100);
        Refusals refusals = new Refusals();
        doc.addDocumentListener(refusals);
        doc.insertString(0, "42", null);
        doc.insertString(2, "5", null);
        doc.insertString(0, "-", null);
        doc.insertString(2, "x", null);
        assertEquals("42", doc.getText(0, doc.getLength()));
        assertEquals(3, refusals.count);
        assertEquals(42, doc.getValue());
    }

    @Test
    public void rangeValidatorFollowsTheDocumentBoundsAndNamesThem() throws Exception {
        IntegerDocument doc = new IntegerDocument(0, 100);
        NumberRangeValidator range = new NumberRangeValidator(0, 100);
        doc.addPropertyChangeListener(range);
        doc.setMaxValue(200);
        assertEquals(200.0, range.getMaxValue(), 0.0);
        doc.insertString(0, "150", null);
        range.validate(new PValidationEvent(this, doc));

        doc.setMaxValue(120);
        try {
            range.validate(new PValidationEvent(this, doc));
            fail("150 is above 120");
        } catch (PValidationException e) {
            assertEquals("150 is out of range (0 - 120)", e.getMessage());
        }
    }

    @Test
    public void stepValidatorAcceptsMultiplesOfTheStepInItsRangeOnly() throws Exception {
        DiscontinuousNumberRangeValidator step = new DiscontinuousNumberRangeValidator(0, 10, 0.5);
        assertTrue(accepts(step, ""));
        assertTrue(accepts(step, "1.5"));
        assertTrue(!accepts(step, "1.3"));
        assertTrue(!accepts(step, "10.5"));
        assertTrue(!accepts(step, "abc"));
    }

    @Test
    public void specialValuesWidenARangeThroughTheUnion() throws Exception {
        UnionValidator union = new UnionValidator();
        union.addValidationListener(new DecimalListValidator(new double[] {-1, 99}));
        union.addValidationListener(new NumberRangeValidator(0, 10));
        assertTrue(accepts(union, "-1"));
        assertTrue(accepts(union, "5"));
        assertTrue(!accepts(union, "50"));
    }
}
