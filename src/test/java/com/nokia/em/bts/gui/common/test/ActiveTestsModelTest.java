package com.nokia.em.bts.gui.common.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.scenario.btstests.BtsTest;

import java.util.Vector;

import org.junit.Test;

/**
 * The active tests table: clearing the own tests empties the table.
 */
public class ActiveTestsModelTest {

    @Test
    public void clearedTestsLeaveNoRowsAndNoActiveTests() {
        ActiveTestsModel model = new ActiveTestsModel();
        Vector<BtsTest> tests = new Vector<BtsTest>();
        tests.add(new BtsTest("berTest", 1, true, 0));
        tests.add(new BtsTest("berTest", 2, true, 0));
        model.updateData(tests);
        assertEquals(2, model.getRowCount());

        model.clearTests();

        assertEquals(0, model.getRowCount());
        assertTrue(model.getActiveTests().isEmpty());
    }
}
