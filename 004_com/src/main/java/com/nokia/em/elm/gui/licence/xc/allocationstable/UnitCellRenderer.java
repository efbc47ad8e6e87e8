/*
 * Renders a unit cell as the unit's SDN text, top-aligned on white with the shared cell border.
 * hasFocus is passed as false, so no focus border is drawn.
 */
package com.nokia.em.elm.gui.licence.xc.allocationstable;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * CellRenderer for showing the unit SDN in the allocations table.
 * 
 */
public class UnitCellRenderer extends DefaultTableCellRenderer
{

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column)
    {

        AllocationsTableDataObject data = (AllocationsTableDataObject)value;
        String idText = data.getUnit().getSDN();
        Component comp = super.getTableCellRendererComponent(table, idText, isSelected, false, 
                row, column);

        JLabel unitLabel = (JLabel)comp;
        unitLabel.setVerticalAlignment(SwingConstants.TOP);
        unitLabel.setBackground(Color.WHITE);
        unitLabel.setBorder(Commons.getCellRendererBorder());
        return comp;
    }

}
