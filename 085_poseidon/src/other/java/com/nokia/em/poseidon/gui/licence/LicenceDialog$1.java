/*
 * Table model whose isCellEditable returns false for any row and column, so no table cell can be
 * edited.
 */
package com.nokia.em.poseidon.gui.licence;

import javax.swing.table.DefaultTableModel;

class LicenceDialog$1 extends DefaultTableModel
{
	final LicenceDialog dialog;

	LicenceDialog$1(LicenceDialog dialog)
	{
		super();
		this.dialog = dialog;
	}

	@Override
	public boolean isCellEditable(int row, int column)
	{
		return false;
	}
}
