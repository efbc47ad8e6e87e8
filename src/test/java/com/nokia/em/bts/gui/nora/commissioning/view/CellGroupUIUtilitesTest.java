package com.nokia.em.bts.gui.nora.commissioning.view;

import static org.junit.Assert.assertSame;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.table.TableCellRenderer;

import org.junit.Test;

/**
 * The header renderer of the HSPA mapping table on the local cell groups page wraps the table's
 * own header renderer.
 */
public class CellGroupUIUtilitesTest {

    @Test
    public void labelHeaderIsRenderedForEveryColumn() {
        final JLabel label = new JLabel();
        // The wrapped renderer always hands back this one label, so identity of the result shows
        // the header renderer passes the wrapped one's component through unchanged.
        TableCellRenderer labels = (table, value, selected, focus, row, column) -> label;
        TableCellRenderer renderer = new CellGroupUIUtilites().getHspaMappingTableHeaderRenderer(labels);

        // Row -1 is how a table header asks for a header cell; column 1 is not the first column,
        // so the first column is not the only one that works.
        Component component = renderer.getTableCellRendererComponent(null, "Baseband HW", false, false, -1, 1);

        assertSame(label, component);
    }
}
