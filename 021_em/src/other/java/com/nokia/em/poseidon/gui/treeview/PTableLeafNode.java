package com.nokia.em.poseidon.gui.treeview;

import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * A PTableLeafNode is a leaf node in the PTreeView. This class cannot accept
 * child nodes. PTableLeafNode holds its content in a TableModel.
 * 
 */
public class PTableLeafNode extends PLeafNode {
	private boolean myShowHeaders = true;

	private TableModel myTableModel = new DefaultTableModel();

	private boolean myHeadersAdded = false;

	public PTableLeafNode(boolean expand) {
		super(expand);
	}

	public PTableLeafNode(boolean expand, boolean showHeaders) {
		super(expand);
		myShowHeaders = showHeaders;
	}

	/**
	 * Set TableModel. DefaultTableModel recommended.
	 * 
	 * @param model
	 *            TableModel
	 */
	public void setTableModel(TableModel model) {
		myTableModel = model;
	}

	/**
	 * Get TableModel
	 * 
	 * @return TableModel
	 */
	public TableModel getTableModel() {
		return myTableModel;
	}

	/**
	 * The PTableLeafNode takes a list header names to specify the header
	 * columns.
	 * 
	 * @return the headers in a List interface (i.e. Vector, ArrayList, etc.)
	 */
	public List getHeaders() {
		Vector returnVector = new Vector();
		for (int i = 0; i < myTableModel.getColumnCount(); i++) {
			returnVector.add(myTableModel.getColumnName(i));

		}
		return returnVector;
	}

	/**
	 * Set headers with Object[]
	 */
	public void setHeaders(Object[] headers) {
		((DefaultTableModel) myTableModel).setColumnIdentifiers(headers);
		// After this, addRow no longer creates blank columns. The model must be a
		// DefaultTableModel.
		myHeadersAdded = true;
	}

	/**
	 * Returns the rows that are to be printed into the table which corresponds
	 * to the headers. The list can be any form as long as it implements the
	 * List interface (i.e., Vector, ArrayList, etc.). The List could contain
	 * other List(s) which represent the rows.
	 * 
	 * @return the rows in a List interface (i.e. List of Lists)
	 */
	public List getRows() {
		return ((DefaultTableModel) myTableModel).getDataVector();
	}

	/**
	 * Add row to the model.
	 * 
	 * @param v
	 *            Vector
	 */
	public void addRow(Vector v) {
		if (v == null) {
			return;
		}
		// The first row added without headers creates one blank-named column for each cell, so
		// later rows match the model's column count.
		if (!myHeadersAdded) {

			int n = v.size();
			for (int i = 0; i < n; i++) {
				((DefaultTableModel) myTableModel).addColumn("");

			}
			myHeadersAdded = true;
		}
		((DefaultTableModel) myTableModel).addRow(v);
	}

	/**
	 * Remove row from model.
	 * 
	 * @param row
	 *            where the element is to be removed.
	 */
	public void removeRow(int row) {
		((DefaultTableModel) myTableModel).removeRow(row);
	}

	/**
	 * Set boolean value if all the headers should show or not.
	 * 
	 * @param showHeaders
	 *            boolean showing headers or not
	 */
	public void setShowHeaders(boolean showHeaders) {
		myShowHeaders = showHeaders;
	}

	/**
	 * Get boolean value if all the headers should show or not.
	 * 
	 * @return showHeaders boolean showing headers or not
	 */
	public boolean isShowHeaders() {
		return myShowHeaders;
	}

	/**
	 * <strong>Can be overriden in subclass when more detailed data representation is
	 * needed.</strong>
	 * 
	 * In case some special function needs to be called when
	 * PTreeViewCommandHandler is executing an action named "Save" it can be
	 * overiden in subclass and the ouput will be added to PTreeViewLevelNode
	 * ouput array in the PTreeViewCommandHandler.
	 * 
	 * @return the content of this leaf node as array representing the table
	 *         content in text format.
	 */
	public Object[] getSaveFormat() {
		// With headers shown there are three extra lines: a dash rule, the header line and another
		// dash rule.
		Object[] outputContent = null;
		if (isShowHeaders()) {
			outputContent = new String[3 + getRows().size()];
		} else {
			outputContent = new String[getRows().size()];
		}
		int counter = 0;
		int[] width = getMaxColLength();
		if (isShowHeaders()) {
			List headers = getHeaders();
			String tempHeaders = "";
			String tempDotString = "";
			for (int i = 0; i < headers.size(); i++) {
				String value = (String) headers.get(i);
				// Each column is padded to its widest entry plus 2 spaces. For example, width 5
				// with "ab" gives "ab" followed by 5 spaces.
				int diff = width[i] - value.length() + 2;
				tempHeaders = tempHeaders + value + getIndentation(diff);
				int length = tempDotString.length();
				// The dash rule grows to the header line's current length, so it always matches
				// that line exactly.
				for (int j = length; j < tempHeaders.length(); j++) {
					tempDotString = tempDotString + "-";
				}
			}
			outputContent[counter++] = tempDotString;
			outputContent[counter++] = tempHeaders;
			outputContent[counter++] = tempDotString;
		}
		List rows = getRows();
		String returnVal = "";
		// loop the rows
		for (int i = 0; i < rows.size(); i++) {
			List acolumnList = (List) rows.get(i);
			returnVal = "";
			// loop the columns in this row
			for (int j = 0; j < acolumnList.size(); j++) {
				Object adiffColumn = acolumnList.get(j);
				// A null cell is padded to its column width. Icon cells add nothing to the text, so
				// the cells after them are not aligned with their header.
				if (adiffColumn == null) {
					returnVal = returnVal + getIndentation(width[j] + 2);
				}
				// if this kind of column would have object this should be
				// modified
				else if (adiffColumn instanceof Icon) {

				} else {
					returnVal = returnVal
							+ adiffColumn.toString()
							+ getIndentation(width[j] - adiffColumn.toString().length() + 2);
				}

			}
			outputContent[counter++] = returnVal;
		}
		return outputContent;
	}

	private String getIndentation(int number) {
		String ret = "";
		for (int i = 0; i < number; i++) {
			ret = ret + " ";
		}
		return ret;
	}

	/**
	 * Returns, for each column, the longest string among the headers and the string cells. The
	 * array grows to fit the widest row, and only String cells are measured.
	 */
	private int[] getMaxColLength() {
		int length = 0;
		int[] headerLength = null;
		if (isShowHeaders()) {
			List headers = getHeaders();
			headerLength = new int[headers.size()];
			for (int i = 0; i < headers.size(); i++) {
				// Here length is a running maximum across all headers, so each entry holds the
				// longest header so far, not the length of that column's own header.
				length = Math.max(length, ((String) headers.get(i)).length());

				headerLength[i] = length;

			}
		}
		List rows = getRows();

		for (int i = 0; i < rows.size(); i++) {
			List alist = (List) rows.get(i);
			if (headerLength != null) {
				if (headerLength.length < alist.size()) {
					int[] temp = (int[]) headerLength.clone();
					headerLength = new int[alist.size()];
					for (int x = 0; x < temp.length; x++) {
						headerLength[x] = temp[x];
					}
				}
			}else{
				headerLength = new int[alist.size()];
			}
			for (int j = 0; j < alist.size(); j++) {
				if (alist.get(j) instanceof String) {

					String val = (String) alist.get(j);
					if (val != null) {
						// this column is of type string
						// check if this number is biggest then the on earlier.
						headerLength[j] = Math.max(headerLength[j], val.length());
					}
				}
			}
		}

		return headerLength;
	}

	/**
	 * <strong>Can be overriden in subclass when more detailed data representation is
	 * needed.</strong>
	 * 
	 * In case some special function needs to be called when
	 * PTreeViewCommandHandler is executing an action named "Print" it can be
	 * overiden in subclass and the output will be added to PTreeViewLevelNode
	 * output array in the PTreeViewCommandHandler.
	 * 
	 * @return an array holding the table model of this leaf node.
	 */
	public Object[] getPrintFormat() {
		((DefaultTableModel) myTableModel).setColumnIdentifiers(getHeaders().toArray());
		return new Object[] { myTableModel };
	}

}
