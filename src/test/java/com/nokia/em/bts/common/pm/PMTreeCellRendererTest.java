package com.nokia.em.bts.common.pm;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

/**
 * The counter tree shows the time of a measurement node as its date and time.
 */
public class PMTreeCellRendererTest {

    /** An afternoon time is shown on the 24-hour clock. */
    @Test
    public void anAfternoonTimeIsShownOnThe24HourClock() {
        // Calendar months count from zero, hence the constant. The time is local, in the default
        // time zone.
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(
                new GregorianCalendar(2020, Calendar.MARCH, 5, 13, 30).getTime());

        JLabel label = (JLabel) new PMTreeCellRenderer().getTreeCellRendererComponent(
                new JTree(node), node, false, false, true, 0, false);

        // Day.month.year with the 24-hour clock: 13:30, not 1:30.
        assertEquals("05.03.2020 13:30", label.getText());
    }
}
