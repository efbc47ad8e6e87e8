/*
 * One-row, one-column Swing table model with a blank header that returns the same report string
 * for every cell, for TableTextExporter.
 */
package com.nokia.em.bts.common.antenna;

import javax.swing.table.AbstractTableModel;

class ReportModel extends AbstractTableModel {

	ReportModel(AntennaConnectPage antennaconnectpage, String s) {

		owner = antennaconnectpage;
		report = s;
	}

	@Override
	public int getColumnCount() {

		return 1;
	}

	@Override
	public int getRowCount() {

		return 1;
	}

	@Override
	public Object getValueAt(int i, int j) {

		return report;
	}

	@Override
	public String getColumnName(int i) {

		return "";
	}

	final String report;
	final AntennaConnectPage owner;
}
