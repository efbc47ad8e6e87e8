/*
 * Cell values of a grid, read and written by row and column, plus the number of rows.
 */
package com.nokia.em.bts.common.util.ui;

public interface GridModel {

	public Object getValueAt(int row, int col);
	
	public void setValueAt(Object val, int row, int col);

	public int getRowCount();
}
