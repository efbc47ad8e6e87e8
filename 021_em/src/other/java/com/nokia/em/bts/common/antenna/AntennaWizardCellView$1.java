/*
 * A JTable that keeps a reference to its owning cell view and has no column header.
 */
package com.nokia.em.bts.common.antenna;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

class AntennaWizardCellView$1 extends JTable
{
	final AntennaWizardCellView cellView;

	AntennaWizardCellView$1(AntennaWizardCellView view)
	{
		super();
		cellView = view;
	}

	@Override
	protected JTableHeader createDefaultTableHeader()
	{
		// Returning null leaves the table without a header row.
		return null;
	}
}
