package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.HardwareTableModel;
import com.nokia.em.bts.common.hwmodel.HardwareItem;
import com.jalsalor.widgets.icons.Icons;
import com.jalsalor.widgets.table.AlignedCellRenderer;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Renders column 0 of a CommissioningTable, adding a warning icon and a tooltip from the shared
 * message bundle to rows whose hardware item is in fault or alarm state. The renderer is reused
 * for every cell, so each call sets the icon and tooltip or clears them before the superclass
 * fills in the value and alignment.
 */
class TooltipCellRenderer extends AlignedCellRenderer {

    private static final long serialVersionUID = 5818852902933845353L;
    
    private static final String tooltipText = decode("");
    
    /**
     * Stored, but rendering reads the table passed to each call instead.
     */
    final CommissioningTable owner;
    
    TooltipCellRenderer(final CommissioningTable owner, int horizontalAlignment) {
        super(horizontalAlignment);
        this.owner = owner;
    }
    
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The row index is passed to the model unchanged, and the model must be a
        // HardwareTableModel.
        HardwareItem item = ((HardwareTableModel)table.getModel()).getItem(row);
        if (item.isInFaultState() || item.isInAlarmState()) {
            setIcon(Icons.getWarningIcon());
            setToolTipText(CommissioningTable.messages.getString(tooltipText));
            if(BalloonValidationView.breakFlag!=0){
            	setIcon(null);
                setToolTipText(null);
            }
        } else {
            // Clearing is required because the same component draws every row; otherwise a warning
            // icon would carry over to healthy rows.
            setIcon(null);
            setToolTipText(null);
        }
        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }
    
    /** Restores a string constant that is stored in scrambled form. */
    private static String decode(String encoded) {
        // Same XOR scheme as in CommissioningTable, with its own masks.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 35;
                    break;
                case 1:
                    mask = 73;
                    break;
                case 2:
                    mask = 24;
                    break;
                case 3:
                    mask = 103;
                    break;
                default:
                    mask = 22;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
    
}
