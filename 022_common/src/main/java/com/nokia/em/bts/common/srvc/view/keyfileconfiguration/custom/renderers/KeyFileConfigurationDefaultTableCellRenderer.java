/*
 * Renders the key file table's body cells with the base renderer's look. It then greys the text of
 * the last row while that row stands for adding a key, which happens only while the handler
 * reports that not every row is valid and not every row is taken.
 */
package com.nokia.em.bts.common.srvc.view.keyfileconfiguration.custom.renderers;

import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.KeyFileConfigurationTableHandler;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PDefaultTableCellRenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

public class KeyFileConfigurationDefaultTableCellRenderer extends PDefaultTableCellRenderer {
	
	private final KeyFileConfigurationTableHandler myHandler;
	
	public KeyFileConfigurationDefaultTableCellRenderer(KeyFileConfigurationTableHandler handler) {
		myHandler = handler;
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row,
			int col) {
		Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
		if(shouldChangeTextColor(table, row)) {
			component.setForeground(Color.gray);
		} else {
			// Setting null in the other case clears any grey left from an earlier call on the same
			// component, so the table's default foreground applies again.
			component.setForeground(null);
		}
		return component;
	}
	
	private boolean isLastRow(JTable table, int row) {
		return (row == table.getModel().getRowCount() - 1);
	}
	
	private boolean shouldChangeTextColor(JTable table, int rowIndex) {
        return !myHandler.allRowsValid() &&
                isRowTheNewRowCreator(table, rowIndex);
    }
	
	private boolean isRowTheNewRowCreator(JTable table, int rowIndex)
    {
        // With a four-row model only row 3 can qualify, and only while allRowsTaken() returns
        // false.
        return isLastRow(table, rowIndex) &&
            !myHandler.allRowsTaken();
    }
}
