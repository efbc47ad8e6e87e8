/*
 * Presents RF data as a read-only four-column table of name, transmit power, channel and receive
 * power. Rows are written whole by setRow, and getValueAt turns the -1 marker that
 * RfDataTableModel uses for absent values into null, so those cells show empty instead of -1.
 * Every cell reports itself as filterable, and never as disabled or highlighted.
 */
package com.nokia.em.bts.common.rfview;

import com.nokia.em.bts.common.rfview.rfdata.RfData;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.table.RowFilterTable;
import com.nokia.widgets.util.MathUtil;

/**
 * Holds RF view as table data model.
 */
public class RfDataTableView extends RfDataTableModel implements RowFilterTable {
	/**
	 * Header texts are translated once at construction; the name at index i labels the column that
	 * setRow fills at index i.
	 */
	private String[] columnNames;

	private Translator messages = TranslatorFactory.getInstance().getTranslator(RfViewMessages.class);
	private static final String[] lookupKeys = new String[]
		{"tXU8WO#9ftQ#S$JXQEXg(g2&re5B70*6CT(xYCJJHS4k@rtbA@5vA*^7V3uQ0Jm".intern(),
		 "pB&Nw1&(COwHRGQXHvgly59![PQaZd0LIT!#q*(UdbEk@HkQNKnS42M(RYQ$JKp9".intern(),
		 "CEdWrlGoe5OyMHwEKPFmt4kj#cIMGIZC9krl6iqVLEFkpXRb!&PPq2chwEGb5Ws$".intern(),
		 "U6c4hPYNT(B5@90a97Rc$FedPqdTeVu6".intern()
		};

	public RfDataTableView() {
		super();
		// The order here is important
		columnNames = new String[] {
			messages.translate(lookupKeys[3]),
			messages.translate(lookupKeys[2]),
			messages.translate(lookupKeys[0]),
			messages.translate(lookupKeys[1])};
	}

	/**
	 * Set RFDATA into a row. Null data means that the row is empty
	 * @param rfdata
	 * @param row
	 */
	public void setRow(RfData rfdata, int row) {
		// Rows must already exist in the underlying DefaultTableModel, because setValueAt does not
		// add them.
		if (rfdata != null) {
			this.setValueAt(rfdata.getName(), row, 0);
			this.setValueAt(rfdata.getTxPower(), row, 1);
			this.setValueAt(rfdata.getChannel(), row, 2);
			this.setValueAt(rfdata.getRxPower(), row, 3);
		} else {
			this.setValueAt(null, row, 0);
			this.setValueAt(null, row, 1);
			this.setValueAt(null, row, 2);
			this.setValueAt(null, row, 3);
		}
		// Fires a whole-table change after each row, even when only one row changed.
		fireTableDataChanged();
	}

    @Override
    public int getColumnCount() {
        return 4;
    }

    @Override
    public String getColumnName(int columnIndex) {
        return columnNames[columnIndex];
    }

    @Override
    public Class<?> getColumnClass(int col) {
    	// These classes match the values setRow stores: an Integer channel, Double powers, and the
    	// name as Object.
    	if (col == 2) {
    		return Integer.class;
    	}
    	if (col == 1 || col == 3) {
    		return Double.class;
    	}
        return Object.class;
    }

	@Override
	public Object getValueAt(int row, int col) {
		// here are transformed invalid values to exact null
		Object data = super.getValueAt(row, col);
		// Integer channels count too: a stored channel of -1 gives -1.0 and becomes null, with 0.1
		// as the tolerance passed to the comparison.
		if (data instanceof Number) {
			if (MathUtil.isEqual(((Number)data).doubleValue(), -1.0d, 0.1)) { // -1 marks an invalid value
			 	data = null;
			}
		}
		return data;
	}

    @Override
    public boolean isCellEditable(int row, int col) {
        return false;
    }

	@Override
	public boolean isCellDisabled(int row, int column) {
		return false;
	}

	@Override
	public boolean isCellFilterable(int row, int column) {
		return true;
	}

	@Override
	public boolean isCellHighlighted(int row, int column) {
		return false;
	}
}
