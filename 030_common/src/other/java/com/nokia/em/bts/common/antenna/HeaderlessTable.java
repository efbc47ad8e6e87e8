/*
 * Table for the antenna table panel whose default header is suppressed, so it shows no column
 * header.
 */
package com.nokia.em.bts.common.antenna;

import javax.swing.table.JTableHeader;

import com.nokia.widgets.table.SimTable;

class HeaderlessTable extends SimTable {
	final AntennaTablePanel owner;

	HeaderlessTable(AntennaTablePanel aantennatablepanel) {
		super();
		owner = aantennatablepanel;
	}

	@Override
	protected JTableHeader createDefaultTableHeader() {
		return null;
	}
}
