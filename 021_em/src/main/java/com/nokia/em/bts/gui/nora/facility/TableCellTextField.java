package com.nokia.em.bts.gui.nora.facility;

import com.nokia.widgets.text.AlphaNumericDocument;
import com.nokia.widgets.text.PTextField;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTable;

/**
 * Special TextField of OSS-GUI which supports table cell editing capability.
 * <br>
 * <em><b>Scope</b></em> <br>
 */
public class TableCellTextField extends PTextField implements FocusListener {

	/** The JTable which hosts the field */
	private JTable hostTable;

	/** Row of the last updated cell */
	private int lastEditingRow;

	/** Column of the last updated cell */
	private int lastEditingColumn;

	/**
	 * CTOR - sets up necessary GUI components for table cell editing TextField
	 * features.
	 *
	 * @param hostTable
	 *            the hosting Table
	 * @param documentLength
	 *            the maximum document length
	 */
	public TableCellTextField(JTable hostTable, int documentLength) {
		super();
		// The document caps the input length at documentLength characters.
		setDocument(new AlphaNumericDocument(documentLength));
		this.hostTable = hostTable;
		this.addFocusListener(this);
	}

	/**
	 * stops cell editing, leaves focus gain anyway
	 *
	 * @param ev
	 *            FocusEvent
	 */
	public final void focusLost(FocusEvent ev) {
		if (hostTable.isEditing()
				&& lastEditingColumn == hostTable.getEditingColumn()
				&& lastEditingRow == hostTable.getEditingRow()) {
			hostTable.getCellEditor().stopCellEditing();
		}
	}

	/**
	 * sets up required Row/Column (of the table) information
	 *
	 * @param ev
	 *            FocusEvent
	 */
	public final void focusGained(FocusEvent ev) {
		if (hostTable.isEditing()) {
			// The cell is recorded only while the table is editing; otherwise the previous row and
			// column, initially 0 and 0, remain.
			lastEditingColumn = hostTable.getEditingColumn();
			lastEditingRow = hostTable.getEditingRow();
		}
		((Component)ev.getSource()).repaint();
	}
}
