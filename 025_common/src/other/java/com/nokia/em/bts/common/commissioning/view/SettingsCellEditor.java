/*
 * Each time editing starts, refills a combo-box cell editor with the option values of the row's
 * setting and preselects the setting's current value. It finds the setting in the shared table
 * model and its option set through the view's current ModuleSettingsModel, so the choices follow
 * the model at edit time.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.ModuleSetting;
import com.nokia.em.bts.common.commissioning.model.ModuleSettingsModel;
import com.nokia.em.bts.common.commissioning.model.SettingsTableModel;
import com.nokia.widgets.SelectableComboBox;
import com.nokia.widgets.table.BaseCellEditor;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;

class SettingsCellEditor extends BaseCellEditor {

	private static final long serialVersionUID = 7549287214004266774L;

    final SettingsTableModel tableModel;
	final ModuleSettingsView view;

    SettingsCellEditor(ModuleSettingsView view, JComboBox combo, SettingsTableModel tableModel)
    {
		super(combo);
		this.view = view;
		this.tableModel = tableModel;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
        Component comp = super.getTableCellEditorComponent(table, value, isSelected, row, column);
		// Only a SelectableComboBox is refilled; any other component is returned as the base
		// editor prepared it.
		if (comp instanceof SelectableComboBox) {
            SelectableComboBox combo = (SelectableComboBox) comp;

			ModuleSetting setting = tableModel.getSetting(row);
			// For a row without a setting, the combo keeps the items it already has.
			if (setting != null) {
				// Clearing the items first keeps the previous row's options out of this row's
				// list.
				combo.removeAllItems();

				ModuleSettingsModel model = (ModuleSettingsModel) view.getModel();
				ModuleSettingsModel.Options optionSet = model.getOptions(setting.getOption());

				// With no option set, the combo stays empty.
				if (optionSet != null) {
					for (Object option : optionSet.getValues()) {
						String s = (String) option;
						String v = s;
						if (v.length() > 0) {
							// Keeps the first character and lowercases the rest, so "ENABLED" is
							// shown as "Enabled"; an empty option is added unchanged.
							v = v.charAt(0) + v.substring(1).toLowerCase();
						}
						combo.addItem(v);
					}
				}
				combo.setSelectedItem(setting.getValueLowerCase());
			}
        }

        return comp;
    }

};
