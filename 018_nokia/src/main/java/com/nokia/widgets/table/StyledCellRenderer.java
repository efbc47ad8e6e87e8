package com.nokia.widgets.table;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The default cell renderer that the widgets' table UIs install; {@link Basic} is the label
 * renderer with a fixed alignment that their number, date and icon renderers build on.
 */
public class StyledCellRenderer extends DefaultTableCellRenderer {

    public StyledCellRenderer() {
        // LEADING follows the component orientation: left for left-to-right, right for
        // right-to-left.
        setHorizontalAlignment(SwingConstants.LEADING);
    }

    /** A label cell renderer aligned as given (leading by default). */
    public static class Basic extends DefaultTableCellRenderer {

        public Basic() {
            this(SwingConstants.LEADING);
        }

        /**
         * Takes a SwingConstants alignment such as LEADING, CENTER or TRAILING.
         */
        public Basic(int horizontalAlignment) {
            setHorizontalAlignment(horizontalAlignment);
        }
    }
}
