/*
 * Draws every cell it is assigned to with one shared button, which is set up anew for each cell
 * from the cell's value, the cell's editability and the table's rollover point.
 */
package com.nokia.em.elm.gui.widgets.cfg.table;

import java.awt.Component;
import java.awt.Point;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class ButtonCellRenderer implements TableCellRenderer {
    
    private final AbstractButton button;

    public ButtonCellRenderer(AbstractButton button) {
        this.button = button;
    }
    
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        if (value instanceof Boolean) {
            button.setSelected((Boolean) value);
        }
        
        // Cells that cannot be edited show a disabled button, and only editable cells can show
        // rollover.
        boolean cellEditable = table.getModel().isCellEditable(row, column);
        button.setEnabled(cellEditable);
        // The table publishes the hovered point as a client property. Rollover is set when that
        // point falls inside this cell and is cleared otherwise, so the shared button does not
        // carry state over from the previous cell.
        Point rollovered = (Point) table.getClientProperty("BlueTouch.rolloveredCell");
        if (cellEditable && rollovered != null && table.getCellRect(row, column, true).contains(rollovered)) {
            button.getModel().setRollover(true);
        }
        else {
            button.getModel().setRollover(false);
        }
        
        return button;
    }

}
