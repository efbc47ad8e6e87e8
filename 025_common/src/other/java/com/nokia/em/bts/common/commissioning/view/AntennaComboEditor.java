/*
 * A device table whose first column is edited through a combo box. Each time that editor opens,
 * its items are rebuilt from the known names. The cell can then hold its own current value or any
 * name the owning panel does not already report as used.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.CommissioningFormBase;
import com.nokia.em.bts.common.component.module.ModuleAntennaDevice.DeviceTable;
import com.nokia.widgets.SelectableComboBox;

import java.awt.Component;
import java.util.List;

import javax.swing.table.TableCellEditor;

class AntennaComboEditor extends DeviceTable {

	private final CommissioningBasePanel owner;

	AntennaComboEditor(CommissioningBasePanel owner) {
		this.owner = owner;

	}

	/**
	 * Empty override, so the base class setup does not run for this table.
	 */
	@Override
	protected void setup() {
	}

	@Override
	public Component prepareEditor(TableCellEditor editor, int row, int column) {
		boolean altFlow = ViewFlags.altFlow;

		Component comp = super.prepareEditor(editor, row, column);

		if (column == 0) {
			SelectableComboBox sel = (SelectableComboBox) comp;
			String val = (String) getValueAt(row, column);

			// Clearing first keeps items from an earlier row's edit from piling up.
			sel.removeAllItems();

			// Offer the current value plus every name not yet used elsewhere
			List<String> allNames = CommissioningFormBase.getKnownNames();
			List<String> usedNames = owner.getUsedNames();

			for (String name : allNames) {
				if (name.equals(val)) {
					sel.addItem(name);
				} else if (!usedNames.contains(name)) {
					sel.addItem(name);
				}

				// When altFlow is set, the loop stops after the first known name.
				if (altFlow) {
					break;
				}
			}

			sel.setSelectedItem(val);
		}

		return comp;
	}
}
