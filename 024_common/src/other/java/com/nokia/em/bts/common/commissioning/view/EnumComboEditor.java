/*
 * Builds the combo box choices for the options column again each time editing starts. When the
 * base editor's component is a ComboBox, it takes the edited row's ModuleOption from the table
 * model, asks the panel's ModuleSettingsModel for the setting definition that matches that
 * option's definition limits, fills the combo with those values and then selects the option's
 * current display value.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.ModuleOption;
import com.nokia.em.bts.common.commissioning.model.ModuleSettingsModel;
import com.nokia.em.bts.common.commissioning.model.ModuleSettingsTableModel;
import com.jalsalor.widgets.ComboBox;
import com.jalsalor.widgets.table.ComboBoxCellEditor;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;

class EnumComboEditor extends ComboBoxCellEditor {

    private static final long serialVersionUID = 7549287214004266774L;
    final ModuleSettingsTableModel tableModel;
    final ModuleTablePanel panel;

    EnumComboEditor(ModuleTablePanel moduleTablePanel, JComboBox comboBox, ModuleSettingsTableModel tableModel) {
        super(comboBox);
        this.panel = moduleTablePanel;
        this.tableModel = tableModel;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // The base editor prepares the component first; the combo's contents are only changed when
        // that component is a ComboBox and the row has an option.
        Component c = super.getTableCellEditorComponent(table, value, isSelected, row, column);
        if (c instanceof ComboBox) {
            ModuleOption requester = this.tableModel.getRow(row);
            if (requester != null) {
                // Update items; change list if applicable
                ComboBox combo = (ComboBox) c;
                // One combo is shared by every row, so without clearing it the values from earlier
                // rows would pile up.
                combo.removeAllItems();

                // Look up the allowed values for this row
                ModuleSettingsModel settings = (ModuleSettingsModel) this.panel.getSettings();
                ModuleSettingsModel.SettingDefinition list = settings.getSettingDefinition(requester.getDefinitionLimits());
                // With no matching definition the combo stays empty, but the display value is
                // still set as the selection.
                if (list != null) {
                    // Put into list, keeping only the first letter upper case
                    for (String item : list.getValues()) {
                        if (item.length() > 0) {
                            // Only the rest of the string is lowercased and the first character
                            // stays as it is, so "ENABLED" becomes "Enabled" while "auto" stays
                            // "auto"; empty items are added unchanged.
                            item = item.charAt(0) + item.substring(1).toLowerCase();
                        }
                        combo.addItem(item);
                    }
                }
                // Set pre selected value
                combo.setSelectedItem(requester.getDisplayValue());
            }
        }
        return c;
    }
}
