/*
 * Lets a table model report, by row and column index, whether a cell is modified or warned.
 */
package com.nokia.em.poseidon.widgets.uicl.table;

public interface PCellStatusTableModel {

	public boolean isCellModified(int row, int column);
	public boolean isCellWarned(int row, int column);

}
