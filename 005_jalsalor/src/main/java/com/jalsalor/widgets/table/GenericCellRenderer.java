package com.jalsalor.widgets.table;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The table's renderer for any value: its text, leading. The renderers of numbers, dates and
 * icons extend {@link BaseCellRenderer}.
 */
public class GenericCellRenderer extends DefaultTableCellRenderer {

    public GenericCellRenderer() {
        super();
        // Leading follows the component orientation: left in left-to-right layouts, right
        // otherwise.
        setHorizontalAlignment(SwingConstants.LEADING);
    }

    /**
     * A label renderer of table cells with a given alignment; subclasses show the value in
     * setValue.
     */
    public static class BaseCellRenderer extends DefaultTableCellRenderer {

        public BaseCellRenderer() {
            super();
        }

        /**
         * The alignment is a SwingConstants value such as LEADING, CENTER or TRAILING.
         */
        public BaseCellRenderer(int horizontalAlignment) {
            super();
            setHorizontalAlignment(horizontalAlignment);
        }
    }
}
