package com.nokia.em.poseidon.widgets.uicl.table;

/**
 * A table model whose cells may be marked deleted (drawn struck through by the edit table renderers).
 */
public interface PDeletableTableModel {

	public boolean isCellDeleted(int row, int col);
}
