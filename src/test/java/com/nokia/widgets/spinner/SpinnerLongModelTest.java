package com.nokia.widgets.spinner;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SpinnerLongModelTest {

    @Test
    public void negativeValueOffTheStepMovesToTheNearestStep() {
        SpinnerLongModel model = new SpinnerLongModel(0, -100, 100, 5);
        model.setMinimum(null);
        model.setValue(Long.valueOf(-7));
        assertEquals(Long.valueOf(-5), model.getNextValue());
        assertEquals(Long.valueOf(-10), model.getPreviousValue());
    }
}
