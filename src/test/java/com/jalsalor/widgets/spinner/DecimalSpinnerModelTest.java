package com.jalsalor.widgets.spinner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.math.BigDecimal;

import org.junit.Test;

public class DecimalSpinnerModelTest {

    @Test
    public void stepsSnapToTheGridOfTheMinimum() {
        // 0.3 lies off the 0.25 grid that starts at 0.0. Next rounds up to 0.50 and previous down
        // to 0.25, where a plain step would give 0.55 and 0.05. Scale 2 matters because
        // BigDecimal.equals compares scale, so "0.5" would not match.
        DecimalSpinnerModel model = new DecimalSpinnerModel(0.3, 0.0, 1.0, 0.25, 2);
        assertEquals(new BigDecimal("0.50"), model.getNextValue());
        assertEquals(new BigDecimal("0.25"), model.getPreviousValue());
    }

    @Test
    public void stepsBeyondTheBoundsKeepTheValue() {
        DecimalSpinnerModel model = new DecimalSpinnerModel(1.0, 0.0, 1.0, 0.25, 2);
        // null means there is no step past a bound, as SpinnerModel specifies.
        assertNull(model.getNextValue());
        model.setValue(Double.valueOf(0.0));
        assertNull(model.getPreviousValue());
    }

    @Test
    public void anEmptySpinnerStartsAtTheMinimum() {
        DecimalSpinnerModel model = new DecimalSpinnerModel(0.5, 0.0, 1.0, 0.25, 2);
        model.setValue(null);
        // An empty value starts at the minimum as it was given, a Double, not a BigDecimal.
        assertEquals(Double.valueOf(0.0), model.getNextValue());
        assertNull(model.getPreviousValue());
    }
}
