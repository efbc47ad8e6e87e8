/*
 * Holds how a table may be edited: whether rows can be added or removed, the row limit and an
 * optional per-cell editability check. The defaults are fixed rows, no effective limit and no
 * verifier.
 */
package com.nokia.em.elm.model.cm.cfgitem;

public class EditOptions {

	private boolean variableRows = false;
	private int maxRows = Integer.MAX_VALUE;
	private CellEditabilityVerifier cellEditabilityVerifier = null;

	public int getMaxRows() {
		return maxRows;
	}

	public void setMaxRows(int maxRows) {
		this.maxRows = maxRows;
	}

	public boolean isVariableRows() {
		return variableRows;
	}

	public void setVariableRows(boolean variableRows) {
		this.variableRows = variableRows;
	}

	public CellEditabilityVerifier getCellEditabilityVerifier() {

		return cellEditabilityVerifier;
	}

	public void setCellEditabilityVerifier(CellEditabilityVerifier cellEditabilityVerifier) {

		this.cellEditabilityVerifier = cellEditabilityVerifier;
	}
}
