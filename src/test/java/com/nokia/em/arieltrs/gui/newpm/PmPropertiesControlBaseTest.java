package com.nokia.em.arieltrs.gui.newpm;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/**
 * The sample times of a PM measurement, counted back from its end time in quarter hours.
 */
public class PmPropertiesControlBaseTest {

    @Test
    public void anEndTimeAtMidnightStartsAtTheLastQuarterOfThePreviousDay() {
        Calendar midnight = Calendar.getInstance();
        // clear() drops the current time's fields and milliseconds, so the computed and expected
        // times can be equal.
        midnight.clear();
        midnight.set(2024, Calendar.JUNE, 12, 0, 0, 0);

        // One sample ending at midnight: counting back one quarter hour gives 23:45 of the
        // previous day.
        List<Date> times = PmPropertiesControlBase.getSampleTimeList(1, midnight.getTimeInMillis());

        Calendar expected = Calendar.getInstance();
        expected.clear();
        expected.set(2024, Calendar.JUNE, 11, 23, 45, 0);
        assertEquals(expected.getTime(), times.get(0));
    }
}
