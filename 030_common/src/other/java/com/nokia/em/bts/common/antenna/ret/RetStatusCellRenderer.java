/*
 * Shows the status icon on rows of a RetTableModel that have changes, but only while the
 * controller reports no pending changes; other rows get no icon.
 */
package com.nokia.em.bts.common.antenna.ret;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

import com.nokia.em.poseidon.gui.common.edittable.renderers.EditTableCellRenderer;
import com.nokia.widgets.icons.Icons;

class RetStatusCellRenderer extends EditTableCellRenderer
{
	/**
	 * Consulted on every render call, so the icon follows the controller's pending-change state as
	 * of the last repaint.
	 */
	private RetControllerImpl controller;

	public RetStatusCellRenderer(RetControllerImpl controller)
	{
		super( 4 );
		this.controller = controller;
	}

	@Override
	public Component getTableCellRendererComponent( final JTable table,
			final Object value,
			final boolean isSelected,
			final boolean hasFocus,
			final int row,
			final int column )
	{
		boolean flag = RetSetupDialog.flag2;
		// Requires the table's model to be a RetTableModel; any other model makes this cast throw
		// a ClassCastException.
		final RetTableModel model = (RetTableModel) table.getModel();

		final JLabel iconLabel = (JLabel) super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );

		block1:{
			if( model.hasChanges( row ) && !controller.hasPendingChanges() ) {
				iconLabel.setIcon( Icons.getStatusIcon() );
				if(!flag)
					break block1;
			}
			iconLabel.setIcon( null );
		}
		return iconLabel;
	}

}
