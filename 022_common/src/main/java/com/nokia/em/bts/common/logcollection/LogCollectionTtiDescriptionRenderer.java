/*
 * Renders a text cell and adds the info icon on the east side only for rows whose model value in
 * column myEnableIconRow is Boolean.TRUE.
 */
package com.nokia.em.bts.common.logcollection;

import com.nokia.em.poseidon.gui.common.edittable.PTextIconValue;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PTextIconTableCellRenderer;
import com.nokia.widgets.icons.CommonIcons;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;

public class LogCollectionTtiDescriptionRenderer extends PTextIconTableCellRenderer {
	
	private static final long serialVersionUID = 1L;
	
	private final Icon myInfoIcon = CommonIcons.getInfoIcon();
    private final int myEnableIconRow;
    
    /**
     * enableIconRow is used as a column index into the table model, not as a row.
     */
    public LogCollectionTtiDescriptionRenderer(final int enableIconRow) {
        super(CommonIcons.getInfoIcon(), "East", 2);
        myEnableIconRow = enableIconRow;
    }
    
    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row,
            final int column) {
        PTextIconValue iconValue = null;
        // Both null and false give plain text. The cell value must be a String or null, or the
        // cast fails.
        if (Boolean.TRUE.equals(table.getModel().getValueAt(row, myEnableIconRow))) {
            iconValue = new PTextIconValue(myInfoIcon, (String) value);
        } else {
            iconValue = new PTextIconValue((String) value);
        }
        return super.getTableCellRendererComponent(table, iconValue, isSelected, hasFocus, row, column);
    }
}
