/*
 * Fills a table's combo-box cell editor with the choices for the row being edited. When editing
 * starts, the editor looks up that row's option in the table model. It then asks the owning
 * panel's settings model for the choices that match the option's setting type, and preselects the
 * option's current display value.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.ModuleOption;
import com.nokia.em.bts.common.commissioning.model.ModuleSettingsModel;
import com.nokia.em.bts.common.commissioning.model.SettingsTableModel;
import com.nokia.widgets.SelectableComboBox;
import com.nokia.widgets.table.WidgetCellEditor;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;

class ComboCellEditor extends WidgetCellEditor 
{

    private static final long serialVersionUID = 7549287214004266774L;

    final ModuleTablePanel owner;
    final SettingsTableModel tableModel;
        
    ComboCellEditor(ModuleTablePanel owner, JComboBox cb, SettingsTableModel model)
    {
        super(cb);
        this.owner = owner;
        this.tableModel = model;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) 
    {        
        Component retval = super.getTableCellEditorComponent(table, value, isSelected, row, column);
        
        // Only a SelectableComboBox is refilled; any other component returned by the superclass is
        // handed back unchanged.
        if (retval instanceof SelectableComboBox)
        {
            ModuleOption o = tableModel.getRow(row);
            if (o != null)
            {
                SelectableComboBox combo = (SelectableComboBox)retval;
                // The combo is shared by every row, so it is cleared first; without this, the
                // previous row's choices would pile up.
                combo.removeAllItems();                
                
                ModuleSettingsModel model = (ModuleSettingsModel)owner.getModel();                                
                ModuleSettingsModel.Choices choices = model.getChoices(o.getSettingType());
                
                if (choices != null)
                {
                    for (String choice : choices.getValues())
                    {
                        // Keeps the first character as it is and lowercases the rest, so "ACTIVE"
                        // becomes "Active"; the length check stops charAt(0) from failing on an
                        // empty choice.
                        if (choice.length() > 0)
                        {
                            choice = choice.charAt(0) + choice.substring(1).toLowerCase();
                        }
                        combo.addItem(choice);
                    }
                }
                // Runs even when no choices were found, selecting the display value in a combo
                // that may be empty.
                combo.setSelectedItem(o.getDisplayValue());
            }
        }
        return retval;
    }        
}
