/*
 * Callback that receives the row and column of a grid cell.
 */
package com.nokia.em.bts.common.util.ui;

public interface GridListener {
	public void selectCell(int row, int col);
}
