package com.nokia.em.elm.model.cm.cfgitem;

import com.nokia.em.elm.model.ElmModelRoot;

import javax.swing.table.TableModel;

/**
 * Decides, beyond the table's edit options, whether one cell of a configuration table may be
 * edited. The class is named in the table's template and gets the model root after creation.
 */
public abstract class CellEditabilityVerifier {

	/** The model root, for the connection and user details a verifier needs. */
	protected ElmModelRoot modelRoot;

	public void setModelRoot(ElmModelRoot modelRoot) {
		// The root is null until this is called, so a verifier that uses it must not be asked
		// before.
		this.modelRoot = modelRoot;
	}

	/**
	 * @param tableModel the table's data as shown
	 * @param rowIndex row of the cell
	 * @param columnIndex column of the cell
	 * @return whether the cell may be edited
	 */
	public abstract boolean isCellEditable(TableModel tableModel, int rowIndex, int columnIndex);
}
