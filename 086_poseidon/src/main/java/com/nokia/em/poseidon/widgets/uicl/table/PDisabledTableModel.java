/*
 * Lets a table model mark single cells as disabled by row and column index.
 */
package com.nokia.em.poseidon.widgets.uicl.table;

public interface PDisabledTableModel {

	public boolean isCellDisabled(int row, int col);
	
}
