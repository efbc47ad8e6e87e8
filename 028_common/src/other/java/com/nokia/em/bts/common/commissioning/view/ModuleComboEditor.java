/*
 * Makes the module setting cell editor offer only the choices that fit the row being edited. Each
 * time editing starts, getTableCellEditorComponent looks up that row in the table model, fetches
 * the list of allowed values for the row's full name from the owning view's settings model,
 * refills the combo with them and preselects the row's current setting. The view passed in is read
 * on every edit, so its settings model must be ready before any cell is edited.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.ModuleSettingRow;
import com.nokia.em.bts.common.commissioning.model.ModuleSettingsModel;
import com.nokia.em.bts.common.commissioning.model.ModuleSettingsTableModel;
import com.nokia.widgets.ComboBoxEditorField;
import com.nokia.widgets.table.TableCellEditor2;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;

/**
 * Custom combo editor for Module Setting column of Module Settings table.
 *
 */
class ModuleComboEditor extends TableCellEditor2 {

    private static final long serialVersionUID = 7549287214004266774L;

    /**
     * The combo given here becomes the editor component that the superclass hands back, and it is
     * refilled on each edit.
     */
    ModuleComboEditor(ModuleSettingsView tab, JComboBox editor, ModuleSettingsTableModel tableModel) {
        super(editor);
        this.tab = tab;
        this.tableModel = tableModel;
    }

    final ModuleSettingsTableModel tableModel;
    final ModuleSettingsView tab;

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int col) {
        Component retComponent = super.getTableCellEditorComponent(table, value, isSelected, row, col);

        // Only a ComboBoxEditorField is refilled; any other component is returned as the
        // superclass built it.
        if (retComponent instanceof ComboBoxEditorField) {
            ModuleSettingRow selected = tableModel.getRow(row);
            // With no row at this index the combo keeps whatever items it held before.
            if (selected != null) {
                String fullName = selected.getFullName();
                // keep the first character and lower-case the rest
                ComboBoxEditorField combo = (ComboBoxEditorField)retComponent;
                // Clearing first stops the choices of the previously edited row from staying in
                // the list.
                combo.removeAllItems();
                ModuleSettingsModel.ModuleSettingList moduleSettingList = tab.getSettingsModel().getModuleSettingList(fullName);
                // With no list for this name the combo stays empty, but the current setting is
                // still passed to setSelectedItem below.
                if (moduleSettingList != null) {
                    for (String moduleSetting : moduleSettingList.getValues()) {
                        String properCase = moduleSetting;
                        // Empty values are added unchanged, because charAt(0) would throw on them;
                        // for example "AUTO" becomes "Auto".
                        if (moduleSetting.length() > 0) {
                            properCase = moduleSetting.charAt(0) + moduleSetting.substring(1).toLowerCase();
                        }
                        combo.addItem(properCase);
                    }                    
                }
                combo.setSelectedItem(selected.getSetting());
            }
        }
        return retComponent;
    }
}
