/*
 * Presents the shared model's input lines as a Swing table, one row per EACInputLine in list order
 * and one column per Attribute position. Reads and writes go straight to the line objects.
 * getValueAt maps the column to an Attribute and calls the matching getter, and setValueAt changes
 * only the enable and test selections. It observes EACCommonModel through update, which recounts
 * the rows and fires a row update.
 */
package com.nokia.em.bts.gui.common.eac.model;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public class EACInputSwingModel extends DefaultTableModel implements Observer {
	private static final int COLNUM_STATUS = 6;
	private static final int COLNUM_TEST = 7;

	/**
	 * Column positions 0 to 7; the constructor's status flag decides how many leading columns the
	 * table shows.
	 */
	public enum Attribute {
		ID(0), INUSE(1), NAME(2), STARTDELAY(3), CANCELDELAY(4), STATE(5), TESTSTATUS(
				6), SELECTEDTOTEST(7);

		private int myPosition;
		/**
		 * Stored on the enum constant, so every table built from this class shares the same names,
		 * which each constructor sets again.
		 */
		private String myColumnName;

		//constructor
		Attribute(int pos) {
			this.myPosition = pos;
		}

		//getters and setters
		public int getPosition() {
			return this.myPosition;
		}

		public void setColName(String columnName) {
			this.myColumnName = columnName;
		}

		public String getColName() {
			return this.myColumnName;
		}
	}

	public static int NUM_ROWS = 24;

	protected EACCommonModel myModel;
	protected static Logger myLogger;
	/**
	 * Static, so each new instance replaces the bundle and logger used by all instances.
	 */
	protected static ResourceBundle myRB;
	private final int numCols;
	protected int numRows;

	public EACInputSwingModel(EACCommonModel model, boolean status) {

		myRB = I18n.getI18n().getBundle(getClass());
		myLogger = Logger.getLogger(getClass());

		// status true gives 6 columns, ID to STATE; false gives 7, adding TESTSTATUS at position
		// 6.
		numCols = status ? COLNUM_STATUS : COLNUM_TEST;

		myModel = model;
		// Row count is a snapshot taken here and refreshed only by update.
		numRows = myModel.getInputEACs().size();
		initColumnNames();
	}

	/**
	 * Method getColumnCount.
	 * 
	 * @return int
	 */
	public int getColumnCount() {
		return numCols;
	}

	/**
	 * Method getRowCount.
	 * 
	 * @return int
	 */
	public int getRowCount() {
		return numRows;
	}

	/**
	 * Method getColumnName.
	 * 
	 * @param column
	 * @return String
	 */
	public String getColumnName(int column) {
		return (getEnum(column).getColName());
	}

	/**
	 * Method getAttribute.
	 * 
	 * @param row
	 * @param col
	 * @return Object
	 */
	public Object getAttribute(int row, int col) {
		// Any row past the end of the list, including every row of an empty list, gives null.
		if (myModel.getInputEACs().size() == 0
				|| myModel.getInputEACs().size() <= row) {
			return null;
		}

		EACInputLine obj = myModel.getInputEACs().get(row);
		// col must be 0 to 7; otherwise getEnum returns null and the switch throws
		// NullPointerException.
		switch (getEnum(col)) {
		case ID:
			// Primitives are boxed, so the ID column yields an Integer and INUSE a Boolean.
			return obj.getId();
		case INUSE:
			return obj.isSelected();
		case NAME:
			return obj.getName();
		case STARTDELAY:
			return obj.getStartDelay();
		case CANCELDELAY:
			return obj.getCancelDelay();
		case STATE:
			return obj.checkState();
		case TESTSTATUS:
			return obj.getTestStatus();
		case SELECTEDTOTEST:
			return obj.isSelectedToTest();
		}

		return null;
	}

	/**
	 * Method setAttribute.
	 * 
	 * @param row
	 * @param col
	 * @param obj
	 */
	public void setAttribute(int row, int col, Object obj) {
		// Only INUSE and SELECTEDTOTEST are written and other columns are ignored, though
		// setValueAt still fires a cell update; the row must exist in the list.
		EACInputLine inputLine = myModel.getInputEACs()
				.get(row);
		switch (getEnum(col)) {
		case INUSE:
			inputLine.setSelected(((Boolean) obj).booleanValue());
			break;
		case SELECTEDTOTEST:
			inputLine.setSelectedToTest(((Boolean) obj).booleanValue());
			break;
		}
	}

	/**
	 * Method getEnum.
	 * 
	 * @param tmpposition
	 * @return Attribute
	 */
	public Attribute getEnum(int tmpposition) {
		// Linear search over the eight constants by their stored position, not their ordinal.
		for (Attribute att_tmp : Attribute.values()) {
			if (att_tmp.getPosition() == tmpposition) {
				return att_tmp;
			}
		}
		return null;
	}

	/**
	 * Method setValueAt.
	 * 
	 * @param obj
	 * @param row
	 * @param col
	 */
	public void setValueAt(Object obj, int row, int col) {
		setAttribute(row, col, obj);
		fireTableCellUpdated(row, col);
	}

	/**
	 * Method getValueAt.
	 * 
	 * @param row
	 * @param col
	 * @return Object
	 */
	public Object getValueAt(int row, int col) {
		return getAttribute(row, col);
	}

	/**
	 * Method getColumnClass.
	 * 
	 * @param col
	 * @return Class
	 */
	public Class getColumnClass(int col) {
		// The class is taken from row 0, so INUSE reports Boolean and JTable can render it as a
		// check box; with no rows, or a null value, the column reports String.
		return getAttribute(0, col) == null ? String.class : getAttribute(0,
				col).getClass();
	}

	public void setCommonModel(EACCommonModel pModel) {
		myModel = pModel;
	}

	//getter & setter
	public List<EACInputLine> getInputEACs() {
		return (myModel.getInputEACs());
	}

	public void clearPending() {
		// Clears pending on every line without notifying anyone, so isChanged may report those
		// lines again.
		for (EACInputLine inEAC : myModel.getInputEACs()) {
			inEAC.setPending(false);
		}
	}

	private void initColumnNames() {
		Attribute.ID.setColName(myRB.getString("LineIdColumn"));
		Attribute.INUSE.setColName(myRB.getString("EnabledColumn"));
		Attribute.NAME.setColName(myRB.getString("NameColumn"));
		Attribute.STARTDELAY.setColName(myRB.getString("StartDelayColumn"));
		Attribute.CANCELDELAY.setColName(myRB.getString("CancelDelayColumn"));
		Attribute.STATE.setColName(myRB.getString("AlarmStateColumn"));
		Attribute.TESTSTATUS.setColName(myRB.getString("TestStatusColumn"));
		Attribute.SELECTEDTOTEST.setColName(myRB.getString("TestExposedColumn"));
	}

	/**
	 * Method update.
	 * 
	 * @param o
	 * @param arg
	 */
	public void update(Observable o, Object arg) {
		numRows = myModel.getInputEACs().size();
		// With zero rows this fires the range 0 to -1.
		fireTableRowsUpdated(0, numRows - 1);
	}
}
