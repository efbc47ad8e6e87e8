/*
 * Cell editor for the module table's parameter column: every time editing starts, it refills its
 * combo box with the allowed values for that row's setting, found through the view's settings
 * model, and preselects the option's current display value. Each value is shown with its first
 * character unchanged and the rest lowercased.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.ModuleSettingsModel;
import com.nokia.em.bts.common.commissioning.model.ModuleTableModel;
import com.nokia.em.bts.common.commissioning.model.SettingOption;
import com.nokia.widgets.ComboField;
import com.nokia.widgets.table.TextFieldCellEditor;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;

class ParameterComboEditor extends TextFieldCellEditor {

	private static final long serialVersionUID = 7549287214004266774L;
	final ModuleTableModel tableModel;
	final CommissioningModuleView view;

	ParameterComboEditor(CommissioningModuleView view, JComboBox comboBox, ModuleTableModel tableModel) {
		super(comboBox);
		this.view = view;
		this.tableModel = tableModel;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
			int column) {
		Component component = super.getTableCellEditorComponent(table, value, isSelected, row, column);
		// Only a ComboField is repopulated; any other component is returned as the superclass
		// built it.
		if (component instanceof ComboField) {
			SettingOption settingOption = tableModel.getOption(row);
			// A row with no option leaves the combo's contents unchanged.
			if (settingOption == null)
				return component;
			ComboField comboBox = (ComboField) component;
			// One combo serves every row, so the previous row's items must be removed first.
			comboBox.removeAllItems();
			ModuleSettingsModel.SettingValue detailValue = view.getSettingsModel().getSettingValue(settingOption.getDetail());
			// With no value list, the combo stays empty but the selection is still set below.
			if (detailValue != null) {
				for (String valueName : detailValue.getValues()) {
					String displayName = valueName;
					// For example, "AUTO" becomes "Auto"; the length check keeps charAt from
					// running on an empty string.
					if (displayName.length() > 0)
						displayName = displayName.charAt(0) + displayName.substring(1).toLowerCase();
					comboBox.addItem(displayName);
				}
			}
			comboBox.setSelectedItem(settingOption.getDisplayValue());
		}
		return component;
	}

}
