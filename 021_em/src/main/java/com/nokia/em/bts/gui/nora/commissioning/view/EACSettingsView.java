/*
 * Abstract wizard page that lets the user move on only when a validatable table has no mandatory
 * cells left empty. On each table change it counts the cells that are both mandatory and missing
 * in the table's model, and enables the controller's Next action only when that count is zero.
 * validateAll accepts the page when nothing is missing, or when exactly one missing cell is the
 * one open in an editor. Subclasses supply myTable, and its model must be a PValidatableTableModel
 * because both checks cast to it.
 */
package com.nokia.em.bts.gui.nora.commissioning.view;

import com.nokia.em.bts.gui.common.commissioning.model.PageModel;
import com.nokia.em.bts.gui.common.commissioning.view.PageView;
import com.nokia.em.bts.gui.nora.commissioning.controller.EACSettingsController;
import com.nokia.em.bts.gui.nora.commissioning.model.EACSettingsModel;
import com.nokia.em.poseidon.gui.wizard.PWizardPageController;
import com.nokia.widgets.labels.PLabel;
import com.nokia.em.poseidon.widgets.uicl.table.PValidatableTableModel;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;

public abstract class EACSettingsView extends PageView implements TableModelListener {

	protected static final float COMBO_FONT_SCALER = 0.9f;
	protected static final int BUTTON_MARGINS = 15;
	protected static final int CELL_MARGINS = 10;

	protected PLabel myEACTitleLabel;
	protected JTable myTable;
	protected EACSettingsModel myEACModel;
	protected EACSettingsController myController;
	protected final DefaultTableCellRenderer basicRenderer = new DefaultTableCellRenderer();
	protected boolean blnFirstActivation = true;
	protected JScrollPane myTablePane;

	public EACSettingsView(PWizardPageController aController, PageModel aModel) {
		super(aController, aModel);
		// The controller and model must be the EAC-specific subtypes; any other type fails here
		// with a ClassCastException.
		this.myController = (EACSettingsController) aController;
		this.myEACModel = (EACSettingsModel) aModel;
	}

	@Override
	public void activated() {
		// No implementation in this class
	}

	@Override
	public void tableChanged(TableModelEvent aEvent) {
		this.myController.setNextEnabled(this.checkTableValues(this.myTable) == 0);
	}

	@Override
	public boolean validateAll() {
		boolean blnInvalidEditedField = this.isEditingInvalidField(this.myTable);
		int aFieldsToEdit = this.checkTableValues(this.myTable);
		// A single missing cell is accepted only if it is the cell under the active editor. Two
		// missing cells, or one missing cell elsewhere, fail validation.
		if (aFieldsToEdit == 0 || (aFieldsToEdit == 1 && blnInvalidEditedField)) {
			return true;
		} else {
			return false;
		}
	}

	protected int checkTableValues(JTable aTable) {
		// The count covers every row and column and stays 0 for an empty table.
		int MandatoryCellsToEdit = 0;
		PValidatableTableModel model = (PValidatableTableModel) aTable.getModel();
		for (int i = 0; i < model.getRowCount(); i++) {
			for (int j = 0; j < model.getColumnCount(); j++) {
				if (model.isMandatory(i, j) && model.isMissing(i, j)) {
					MandatoryCellsToEdit++;
				}
			}
		}
		return MandatoryCellsToEdit;

	}

	protected boolean isEditingInvalidField(JTable aTable) {
		// getEditingRow returns -1 when no cell editor is active, so the result is false whenever
		// nothing is being edited.
		if (aTable.getEditingRow() > -1) { // Editor is being shown
			int row = aTable.getEditingRow();
			int col = aTable.getEditingColumn();
			PValidatableTableModel model = (PValidatableTableModel) aTable.getModel();
			return model.isMandatory(row, col) && model.isMissing(row, col);
		}
		return false;
	}
}
