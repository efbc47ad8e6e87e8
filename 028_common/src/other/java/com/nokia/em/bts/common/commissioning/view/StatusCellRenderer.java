/*
 * Renders column 0 of CommissioningTable and adds a warning icon and tooltip when the RetUnit in
 * that row has an error or a warning. The row comes from casting the table's model to
 * HardwareTableModel, and the tooltip text is fetched through CommissioningTable's static
 * translator. The base renderer then draws the cell value with the alignment given to the
 * constructor.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.HardwareTableModel;
import com.nokia.em.bts.common.hwmodel.RetUnit;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.table.BaseCellRenderer;

import java.awt.Component;

import javax.swing.JTable;

@SuppressWarnings("serial")
class StatusCellRenderer extends BaseCellRenderer {

    private static final long serialVersionUID = 5818852902933845353L;

    final CommissioningTable owner;

    StatusCellRenderer(CommissioningTable owner, int alignment) {
        super(alignment);
        this.owner = owner;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        // The row index is passed to getRow exactly as it arrives from the table.
        RetUnit unit = ((HardwareTableModel) table.getModel()).getRow(row);
        if (unit.hasError() || unit.hasWarning()) {
            this.setIcon(IconFactory.getWarningIcon());
            this.setToolTipText(CommissioningTable.messages.getText(tooltipKey));
            // When CommissioningPanel.loopGuard is not zero, the warning is cleared again, so the
            // cell looks the same as a row without problems.
            if (CommissioningPanel.loopGuard != 0) {
                this.setIcon(null);
                this.setToolTipText(null);
            }
        } else {
            // The same renderer instance draws every cell, so the icon and tooltip must be cleared
            // here or a warning would carry over to later rows.
            this.setIcon(null);
            this.setToolTipText(null);
        }
        // The base renderer draws the value itself; only the icon and tooltip are set here.
        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }

    private static final String tooltipKey;

    /**
     * Builds the tooltip key once at class load, with the same five-mask XOR scheme as the other
     * renderers.
     */
    static
    {
        // Decode the string constant
        char[] chars = "".toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 5) {
            case 0: mask = 29; break;
            case 1: mask = 29; break;
            case 2: mask = 99; break;
            case 3: mask = 113; break;
            default: mask = 87; break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        } while (index < chars.length);
        tooltipKey = new String(chars).intern();
    }
}
