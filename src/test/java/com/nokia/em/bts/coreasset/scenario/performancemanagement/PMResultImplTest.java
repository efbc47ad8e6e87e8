package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.Test;

/**
 * The views a PM result gives of the counter values parsed into it.
 */
public class PMResultImplTest {

    @Test
    public void countersAreOrderedByNameAndNumberAndTheirValuesByTime() {
        PMResultImpl result = new PMResultImpl("group");
        Date first = new Date(1000L);
        Date second = new Date(2000L);
        // The values are added out of time and name order, and both Long and Double values are
        // mixed in.
        result.addData("cell1", "M8000C10", second, Long.valueOf(7));
        result.addData("cell1", "M8000C2", first, Long.valueOf(3));
        result.addData("cell1", "M8000C10", first, Double.valueOf(5.0));

        assertArrayEquals(new String[] {"cell1"}, result.getCellNames());
        // Counter names sort by the number after C, so C2 comes before C10, unlike plain string
        // order.
        assertArrayEquals(new String[] {"M8000C2", "M8000C10"}, result.getCounterNames("cell1"));
        assertArrayEquals(new Date[] {first, second}, result.getTimes("cell1"));

        PMCounterData[] byTime = result.getCounters("cell1", "M8000C10");
        assertEquals(2, byTime.length);
        // The Double 5.0 comes back equal to the Long 5.
        assertEquals(5L, byTime[0].getValue());
        assertEquals(7L, byTime[1].getValue());

        PMCounterData[] atFirst = result.getCounters("cell1", first);
        assertEquals("M8000C2", atFirst[0].getName());
        assertEquals("M8000C10", atFirst[1].getName());
        // An unknown cell gives an empty array, not null.
        assertEquals(0, result.getCounterNames("unknown").length);
    }
}
